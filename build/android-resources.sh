#!/usr/bin/env bash
# Android resource + AAR step of the Maven build (run by exec-maven-plugin in generate-sources).
#
# usage: android-resources.sh BASEDIR APP_PACKAGE ANDROID_ALL_JAR [FRAMEWORK_RES_APK]
#
# Input : target/aar/main/*.aar  compile+runtime AARs (maven-dependency-plugin copy-dependencies)
#         target/aar/all/*.aar   every AAR, test scope included
#         src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Output: target/aar/x/<name>/            each AAR unpacked
#         target/classes/                  classes.jar (+ libs/*.jar) of every main AAR
#         target/test-classes/             classes of test-only AARs (androidx.test:monitor, ...)
#         target/generated-sources/r/      R.java for the app and for every AAR package (same ids)
#         target/resources.ap_             binary resources (resources.arsc + compiled xml + assets)
#         target/android-all-jvm.jar       android-all without android.os.Build, for surefire's class path
#         target/framework-extras/         only if resources use framework attrs newer than API 29
set -euo pipefail
BASEDIR=${1:?basedir}
APP_PACKAGE=${2:?app package}
ANDROID_ALL=${3:?android-all jar}
FRAMEWORK_RES=${4:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
T="$BASEDIR/target"
X="$T/aar/x"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }
command -v zip >/dev/null || { echo "zip not found: apt-get install -y zip" >&2; exit 1; }

rm -rf "$X" && mkdir -p "$X" "$T/classes" "$T/test-classes"
shopt -s nullglob

# unpack AAR $1 into $X/<name>; its classes.jar and libs/*.jar into directory $2
unpack() {
  local aar=$1 dest=$2 d j
  d="$X/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$dest"; fi
  done
  # AARs are built by aapt2, which accepts two things Debian's aapt (v1) rejects:
  #  - the <id name="x"/> shorthand                      -> <item type="id" name="x"/>
  #  - a format on a framework attr inside a styleable,
  #    <attr format="dimension" name="android:translationX"/> (constraintlayout) -> drop the format
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
}

APP_RES=() APP_RES_ARGS=()
if [ -d "$BASEDIR/src/main/res" ]; then APP_RES=("$BASEDIR/src/main/res"); APP_RES_ARGS=(-S "$BASEDIR/src/main/res"); fi
RES_ARGS=() RES_DIRS=() PKGS=()
for aar in "$T"/aar/main/*.aar; do
  unpack "$aar" "$T/classes"
  d="$X/$(basename "$aar" .aar)"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n 1 || true)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then PKGS+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); RES_DIRS+=("$d/res"); fi
done
for aar in "$T"/aar/all/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] && continue   # already unpacked into target/classes
  unpack "$aar" "$T/test-classes"
done

# Framework attributes newer than Debian's framework-res.apk (API 29) that the resources use
# (androidx.core >= 1.7 needs android:lStar, API 31). Declare them, with their real ids taken
# from android-all's android.R$attr, in a small extra "android" package passed as a second -I.
INCLUDES=(-I "$FRAMEWORK_RES")
known=$("$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u)
used=$({ grep -rhoE 'android:[A-Za-z0-9_]+' "${APP_RES[@]}" "${RES_DIRS[@]}" /dev/null 2>/dev/null || true; } \
  | sed 's/^android://' | sort -u)
missing=$(comm -13 <(echo "$known") <(echo "$used"))
if [ -n "$missing" ]; then
  ids=$(javap -constants -cp "$ANDROID_ALL" 'android.R$attr' \
    | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p')
  E="$T/framework-extras"
  rm -rf "$E" && mkdir -p "$E/res/values"
  {
    echo '<resources>'
    for name in $missing; do
      id=$(awk -v n="$name" '$1 == n { print $2 }' <<<"$ids")
      [ -n "$id" ] || continue
      printf '  <attr name="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' "$name" "$name" "$id"
      echo "framework-extras: android:attr/$name = $(printf '0x%08x' "$id")" >&2
    done
    echo '</resources>'
  } > "$E/res/values/public.xml"
  if grep -q '<attr' "$E/res/values/public.xml"; then
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$E/AndroidManifest.xml"
    "$AAPT" package -f -x -M "$E/AndroidManifest.xml" -S "$E/res" -F "$E/framework-extras.apk"
    INCLUDES+=(-I "$E/framework-extras.apk")
  fi
fi

# The test JVM's own class path needs android.* classes so that surefire/JUnit can load the
# test classes (Robolectric then loads them again inside its sandbox from its own android-all).
# But the real android.os.Build cannot initialise outside the sandbox (native SystemProperties),
# and libraries that look it up through the system class loader (RxJava 1 PlatformDependent,
# Conscrypt) then crash with NoClassDefFoundError. Give the test JVM a copy without Build.
if [ ! -f "$T/android-all-jvm.jar" ] || [ "$ANDROID_ALL" -nt "$T/android-all-jvm.jar" ]; then
  cp "$ANDROID_ALL" "$T/android-all-jvm.jar.tmp"
  zip -qd "$T/android-all-jvm.jar.tmp" 'android/os/Build.class' 'android/os/Build$*.class'
  mv "$T/android-all-jvm.jar.tmp" "$T/android-all-jvm.jar"
fi

GEN="$T/generated-sources/r"
rm -rf "$GEN" && mkdir -p "$GEN"
# assets: the libraries' first, the app's last so that its files win
ASSETS=()
rm -rf "$T/merged-assets"
for d in "$X"/*/assets "$BASEDIR/src/main/assets"; do
  if [ -d "$d" ]; then mkdir -p "$T/merged-assets" && cp -r "$d/." "$T/merged-assets/"; fi
done
if [ -d "$T/merged-assets" ]; then ASSETS=(-A "$T/merged-assets"); fi
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi

# -S order = priority: the app first, then the libraries. aapt prints harmless
# "ResourceType W ... entry index(...) is beyond type entryCount(...)" lines when it looks
# an extra attribute up in the API 29 table first: filter them.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${INCLUDES[@]}" \
  "${APP_RES_ARGS[@]}" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  "${EXTRA[@]}" \
  -J "$GEN" \
  -F "$T/resources.ap_" 2> >(grep -vE 'is beyond type entryCount|entry count inconsistent' >&2)
echo "android-resources: R.java for $APP_PACKAGE + ${#PKGS[@]} library packages, $T/resources.ap_"
