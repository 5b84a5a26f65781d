#!/bin/bash
set -e
cd "$(dirname "$0")/.."
# partner-store databases for SQLiteAssetHelper, built from src/main/assets-src/stores.sql
d=src/main/assets/databases; mkdir -p $d; rm -f $d/kupenguin*.sqlite
python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1],encoding="utf-8").read()); c.close()' src/main/assets-src/stores.sql $d/kupenguin2.sqlite
for n in kupenguin2_w kupenguin_test kupenguin_test_w kupenguin_RD kupenguin_RD_w; do cp $d/kupenguin2.sqlite $d/$n.sqlite; done
out=target/generated-sources/r; mkdir -p $out target/classes
args=(); pkgs=()
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
  [ -d "$d/res" ] && args+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out ${extra:+--extra-packages $extra} -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
{ echo "android_resource_apk=$PWD/target/resources.ap_"; echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"; echo "android_merged_assets=$PWD/src/main/assets"; echo "android_custom_package=com.velbevel.cheerlife"; } > target/test-classes/com/android/tools/test_config.properties
