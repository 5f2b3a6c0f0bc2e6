#!/bin/sh
# Run by exec-maven-plugin in phase generate-sources, working directory = project base dir.
#  in : target/aars.txt  ':'-separated list of all AAR files (all scopes), written by dependency:build-classpath
#  out: target/classes/...        classes.jar and libs/*.jar of every AAR, unpacked (=> compile and test class path)
#       target/generated-sources/r/.../R.java   R of the app and of every AAR package that has an R.txt
#       target/resources.ap_      binary resources + assets of app and AARs (AARs are aapt overlays)
#       target/test-classes/com/android/tools/test_config.properties   read by Robolectric
set -eu
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
# unzip is ~10x faster than the JDK's jar tool (one JVM per archive); jar is the fallback
extract() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
set -- -S src/main/res
if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi
PKGS="" i=0
IFS=:
for aar in $(cat "$T/aars.txt"); do
  i=$((i + 1)); d="$T/aar/$i-$(basename "$aar" .aar)"
  extract "$aar" "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
  if [ -d "$d/assets" ]; then set -- "$@" -A "$d/assets"; fi
  if [ -s "$d/R.txt" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml")
    case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS:$p" ;; esac
  fi
done
unset IFS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "$@" \
  ${PKGS:+--extra-packages "${PKGS#:}"} -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF2
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg_of src/main/AndroidManifest.xml)
EOF2
