#!/bin/sh
# Start command of the replacement server (stubserver.StubServer): compiles it with javac and runs
# it on 127.0.0.1, port $1 (default 8089). Runs from the project root, where it finds its seed files.
cd "$(dirname "$0")/../.." || exit 1
mkdir -p target/stubserver &&
  javac -nowarn -encoding UTF-8 -d target/stubserver stubs/server/java/stubserver/*.java &&
  exec java -cp target/stubserver stubserver.StubServer "$@"
