#!/usr/bin/env bash
# Android resource step for the plain-Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in the generate-sources phase.
#
#   android-resources.sh BASEDIR AAPT FRAMEWORK_RES MAIN_AAR_LIST ALL_AAR_LIST BUILD_DIR
#
# MAIN_AAR_LIST / ALL_AAR_LIST: files written by dependency:build-classpath
# (':'-separated absolute paths of the .aar files of the runtime resp. test scope,
# in Maven's resolution order).
#
# It
#  1. explodes every AAR under target/aar/<name>/,
#  2. unzips classes.jar (+ libs/*.jar) of runtime-scope AARs into target/classes
#     and of test-only AARs (androidx.test:monitor, ...) into target/test-classes,
#     so they are on javac's and surefire's class path,
#  3. runs aapt (v1) once over the app's res + every AAR's res, generating R.java
#     for the app package and, via --extra-packages, for every library package,
#     and packaging target/android/resources.ap_ (resources.arsc + compiled XML +
#     assets),
#  4. writes com/android/tools/test_config.properties for Robolectric
#     (Robolectric 4.18.1 reads android_merged_manifest, android_resource_apk and
#     android_custom_package from it; assets are read from the .ap_).
set -euo pipefail

BASEDIR=$1
AAPT=$2
FRAMEWORK=$3
MAIN_LIST=$4
ALL_LIST=$5
T=$6

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"
EXPLODED="$T/aar"
GEN_R="$T/generated-sources/r"
APK_DIR="$T/android"
TEST_CFG_DIR="$T/generated-test-resources/robolectric/com/android/tools"

command -v "$AAPT" >/dev/null || { echo "aapt not found ($AAPT): apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework-res.apk not found ($FRAMEWORK): apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN_R" "$APK_DIR" "$TEST_CFG_DIR"
mkdir -p "$EXPLODED" "$GEN_R" "$APK_DIR" "$TEST_CFG_DIR" "$T/classes" "$T/test-classes"

IFS=':' read -r -a main_aars <<< "$(cat "$MAIN_LIST")"
IFS=':' read -r -a all_aars <<< "$(cat "$ALL_LIST")"

declare -A is_main=()
for a in "${main_aars[@]}"; do [ -n "$a" ] && is_main["$a"]=1; done

# AAR res/ is written for aapt2; rewrite the few constructs aapt (v1) rejects:
#  - <id name="x"/>                          -> <item type="id" name="x"/>
#  - <attr format="..." name="android:x"/>   -> <attr name="android:x"/>  (aapt1: "already defined")
#  - "@id/x" in layouts etc. (forward/foreign reference) -> "@+id/x"
sanitize_for_aapt1() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

res_args=()
packages=()
n_main=0; n_test=0
for aar in "${all_aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$EXPLODED/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -n "${is_main[$aar]:-}" ]; then dest="$T/classes"; n_main=$((n_main+1)); else dest="$T/test-classes"; n_test=$((n_test+1)); fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null   # "excluded filename not matched" is rc 0
  done
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    sanitize_for_aapt1 "$dir/res"
    res_args+=(-S "$dir/res")
  fi
  # Library code references <its package>.R.* (non-namespaced R: own + dependencies' ids),
  # so every AAR with a non-empty R.txt needs an R class in its package.
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then
    packages+=("$pkg")
  fi
done
echo "[android-resources] AARs: $n_main runtime, $n_test test-only; R packages: ${#packages[@]}"

# the post maker's classes use the app's R from their own package
packages+=("com.vellerex.textonphotos.app")
extra=$(IFS=':'; echo "${packages[*]}")
asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  -S "$RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN_R" \
  -F "$APK_DIR/resources.ap_"
{ set +x; } 2>/dev/null

cat > "$TEST_CFG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK_DIR/resources.ap_
android_custom_package=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
PROPS
echo "[android-resources] wrote $APK_DIR/resources.ap_ and $TEST_CFG_DIR/test_config.properties"
