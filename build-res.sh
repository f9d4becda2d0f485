#!/bin/bash
# Compiles src/main/res and the AARs' resources with Debian's aapt into R classes and the file Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target; G=$T/generated-sources/r; U=$T/aars-unpacked
rm -rf "$U" "$G" && mkdir -p "$U" "$G" "$T/classes" "$T/test-classes/com/android/tools"
RES=(-S src/main/res); PKGS="com.raldara.ugpro com.raldara.tonebridgekit com.raldara.react.ads com.raldara.utils"
for a in $T/aars/*.aar; do
  d=$U/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
  fi
  PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$G" -F $T/resources.ap_ --no-version-vectors -0 wav
for p in $PKGS; do
  mkdir -p "$G/${p//.//}"
  sed "s/^package .*;/package $p;/" "$G/R.java" > "$G/${p//.//}/R.java"
done
rm "$G/R.java"
{ echo "android_resource_apk=$PWD/$T/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.raldara.ugpro"
} > $T/test-classes/com/android/tools/test_config.properties
