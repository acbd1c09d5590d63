#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies (classes into target/classes, apklib sources into
# target/generated-sources/apklib, resources for aapt) and generates the R classes with Debian's aapt.
set -eu
t=target; mkdir -p $t/classes $t/generated-sources/r $t/generated-sources/apklib $t/aar-x
res=(-S src/main/res); pk=()
for a in $t/aar/*.aar $t/aar/*.apklib; do
  [ -f "$a" ] || continue
  n=$(basename "$a"); d=$t/aar-x/$n; rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/src" ] && cp -r "$d/src/." $t/generated-sources/apklib/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); pk+=("$p")
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cn.dorsalia.yolo
P
