#!/bin/bash
# Unpacks every AAR copied to the build folder, puts its classes.jar into classes/, and compiles the
# app's resources with the libraries' resources, making R for the app and each library package.
# Also writes Robolectric's test_config.properties, which names the manifest and resource package.
set -euo pipefail
T=${1:-target}
mkdir -p $T/generated-sources/r $T/classes $T/aar-x $T/test-classes/com/android/tools
SRES=(); PKGS=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && SRES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${SRES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
  --auto-add-overlay --extra-packages "$EXTRA"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.pritatra.videoedu.qna\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
