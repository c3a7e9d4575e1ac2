#!/bin/sh
# Unpacks the AARs in target/aar; Debian's aapt compiles all resources into target/app.ap_ and R into target/r.
set -e
cd target
mkdir -p r
S= P=
for a in aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; (cd $d && jar xf ../../$a)
  case $d in *splashscreen*) continue; esac   # its res need API 31 attrs; its R is unused at SDK 35
  [ -d $d/res ] || continue
  find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +   # aapt1 lacks <id>
  S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -J r -F app.ap_ --extra-packages ${P#:}
