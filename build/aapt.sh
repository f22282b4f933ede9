#!/bin/bash
# Unpacks each AAR (its classes.jar and libs/*.jar into the class path's target/classes), then
# compiles the app's res/ with each AAR's res/ (Debian's aapt): writes R for net.welvetec.mixin
# and for every AAR package, and the resource APK (with src/main/assets) that Robolectric loads.
set -e
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$base/src/main/res")
pkgs=()
mkdir -p "$target/classes" "$target/aars"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar"
    python3 -m zipfile -e "$file" "$aar"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$target/classes"
    done
  fi
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
rm -rf "$target/classes/META-INF"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
pkgs+=(com.netease.nim.uikit com.luck.picture.lib)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$target/generated-sources/r" --custom-package net.welvetec.mixin \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=net.welvetec.mixin
PROPS
