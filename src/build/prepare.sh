#!/usr/bin/env bash
# What Maven cannot do by itself (generate-sources): unpack the AARs that copy-dependencies put in
# target/aars, build the native stand-in and the phrase database asset, run aapt for R and the
# resource package, and tell Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native" "$T/assets"

res=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  dest=$T/classes
  case $name in monitor|espresso-idling-resource) dest=$T/test-classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" '*.class' -d "$dest"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done

# The native library behind MyJNIService (stand-in, see stubs/enphrverbs.c).
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$T/native/libenphrverbs.so" stubs/enphrverbs.c

# Assets: the committed ones plus the phrase database built from src/main/db.
cp -r src/main/assets/. "$T/assets/"
rm -f "$T/assets/enphrverbs_v2.db"
java src/build/EncodeDb.java src/main/db/enphrverbs_v2.sql | sqlite3 "$T/assets/enphrverbs_v2.db"

aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.bratedex.app.en.enphraseverbs
PROPS
