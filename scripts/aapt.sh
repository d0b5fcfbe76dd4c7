#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars and makes R for the app and each library with Debian's aapt.
set -e
cd target
res="" pkgs=""
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "aar/$name" && mkdir -p "aar/$name" classes
  unzip -qo "$aar" -d "aar/$name"
  [ -f "aar/$name/classes.jar" ] && unzip -qo "aar/$name/classes.jar" -d classes -x 'META-INF/*'
  [ -d "aar/$name/res" ] && res="$res -S aar/$name/res"
  if [ -s "aar/$name/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -n 1)
    pkgs="${pkgs:+$pkgs:}$pkg"
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages "$pkgs" -F resources.ap_
