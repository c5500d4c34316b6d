#!/bin/sh
# Called by maven-antrun-plugin in generate-sources:  sh android-prep.sh <basedir> <target-dir>
#  1. unpack every AAR copied by dependency:copy-dependencies (target/aar-files/*.aar) to target/aars/<name>/
#     and make its res/ digestible for aapt1 (AARs are built for aapt2)
#  2. run Debian's aapt over src/main/res + every AAR's res/ -> R.java (app package; + tiny R per library package)
#     and a compiled resource apk (target/resources.ap_) for Robolectric's binary resource mode.
set -e
B="$1"; T="$2"
mkdir -p "$T/aars" "$T/generated-sources/r"
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  [ -d "$d" ] && continue
  mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
  [ -d "$d/res" ] || continue
  # aapt1 does not resolve forward @id/ references inside a layout: declare them all with @+id/
  find "$d/res" -path '*/values*' -prune -o -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  V="$d/res/values/values.xml"
  if [ -f "$V" ]; then
    # aapt2-only <macro> (material >= 1.7): inline every @macro/NAME reference, then drop the definitions
    if grep -q '<macro ' "$V"; then
      sed -n 's|^ *<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\([<"]\\)#\2\\1#g|p' "$V" > "$d/macros.sed"
      find "$d/res" -name '*.xml' -exec sed -i -f "$d/macros.sed" {} +
      sed -i '/<macro /d' "$V"
    fi
    # aapt1 fixes: <id name=.../> shorthand -> <item type="id" .../>; no format= on android: attrs;
    # drop android:lStar (API 31, framework-res here is API 29); fraction <dimen>30%</dimen> -> <item type="dimen">
    sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
           -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
           -e 's|<attr name="android:lStar"/>||g' \
           -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g' "$V"
  fi
done
RES="-S $B/src/main/res -S $B/stubs/res"
PKGS=""
for d in "$T"/aars/*; do
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -n1)
aapt package -f -m --auto-add-overlay --max-res-version 29 -A "$B/src/main/assets" \
  -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  $RES -J "$T/generated-sources/r" -F "$T/resources.ap_"
APPR="$T/generated-sources/r/$(echo "$APP" | tr . /)/R.java"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar index.
# Make R's nested classes non-final so each library package's R can simply extend them.
sed -i -e 's/\(public static final int ColorStateListItem\)_lStar\( *= *[0-9]*;\)/& \1_android_lStar\2/' \
       -e 's/public static final class /public static class /' "$APPR"
# One tiny R per library package (instead of aapt --extra-packages, which writes a full 2 MB copy per package):
# library bytecode does getstatic androidx/appcompat/R$attr.x, which the JVM resolves through the superclass.
CLASSES=$(sed -n 's/^ *public static class \([a-z_]*\) .*/\1/p' "$APPR")
for p in $PKGS; do
  [ "$p" = "$APP" ] && continue
  dir="$T/generated-sources/r/$(echo "$p" | tr . /)"; mkdir -p "$dir"
  { echo "package $p;"; echo "public final class R {"
    for c in $CLASSES; do echo "  public static final class $c extends $APP.R.$c {}"; done
    echo "}"; } > "$dir/R.java"
done
