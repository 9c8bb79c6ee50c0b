#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, then makes R and target/resources.ap_ with
# Debian's aapt, and points Robolectric at them. Run by maven-antrun-plugin in generate-sources.
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r src/main/assets
RES=
PKGS=
for a in $T/aars/all/*.aar; do
  n=$(basename $a .aar)
  d=$T/aar/$n
  unzip -qo $a -d $d
  out=$T/test-classes
  [ -f $T/aars/main/$n.aar ] && out=$T/classes
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out -x 'META-INF/*'; done
  [ $out = $T/classes ] || continue
  [ -d $d/res ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages ${PKGS#:} -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
