#!/bin/bash
# Run by the build in target/: unpacks each AAR, puts its classes on the main or the test class
# path, and makes R for the app and every AAR, and the resource file that Robolectric reads.
set -e
cd "$(dirname "$0")/target"
for a in aar/*/*.aar; do d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d; done
mkdir -p classes test-classes generated-sources/r
for j in aar/main/*/classes.jar; do unzip -qo $j -d classes; done
for j in aar/test/*/classes.jar; do unzip -qo $j -d test-classes; done
res=; for r in aar/main/*/res; do res="$res -S $r"; done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/main/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages $pkgs -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
