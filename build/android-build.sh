#!/usr/bin/env bash
# Unpacks the AARs, merges their manifests into the app's, compiles the resources with aapt and
# writes Robolectric's test_config.properties. Args: BASEDIR TARGET PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; pkg=$3; framework=$4
manifest=$base/src/main/AndroidManifest.xml
apk=$target/resources.ap_
aars=$(tr ':' '\n' < "$target/aars.txt" | grep -v '^$' | sort)

newest=$(find "$base/src/main/res" "$manifest" "$target/aars.txt" "$base/build" -newer "$apk" 2>/dev/null | head -1 || true)
if [ -f "$apk" ] && [ -z "$newest" ] && [ -d "$target/generated-sources/r" ]; then exit 0; fi

if [ "$(cat "$target/aars.list" 2>/dev/null)" != "$aars" ]; then
  rm -rf "$target/classes" "$target/aars"
  echo "$aars" > "$target/aars.list"
fi
mkdir -p "$target/aars" "$target/classes" "$target/merged" "$target/test-classes/com/android/tools"
resdirs=(); libmanifests=(); packages=()
for aar in $aars; do
  name=$(basename "$aar" .aar); dir=$target/aars/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
  fi
  [ -f "$dir/AndroidManifest.xml" ] && libmanifests+=("$dir/AndroidManifest.xml")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || [ -s "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

java "$base/build/MergeManifests.java" "$manifest" "$target/merged/AndroidManifest.xml" "$pkg" "${libmanifests[@]}"

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | grep -v "^$pkg\$" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$target/merged/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resdirs[@]}" -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/merged/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=$pkg
PROPS
