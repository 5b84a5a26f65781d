#!/bin/bash
# Builds the JNI stand-in for ss-stamp-sdk-native-lib into target/native (put it on java.library.path).
set -e
cd "$(dirname "$0")/../.."
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libss-stamp-sdk-native-lib.so stubs/native/stamp.c -lm
