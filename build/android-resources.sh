#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR of the class path into $TARGET/aar-files.
#  0. unzips each AAR into $TARGET/aars/<groupId>.<artifactId>-<version>/;
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by
#     unzipping it into target/classes (on javac's, kotlinc's and surefire's path);
#  2. copies each AAR's res/ and makes it aapt-10 friendly (build/fix-aar-res.pl);
#  3. runs Debian's aapt2 (compile each res folder, then link): R.java for the app, the extra app packages
#     and every AAR package with resources, plus target/resources.apk. aapt2, unlike aapt 1, keeps the
#     resource ids that res/values/public*.xml pin for every type (aapt 1 insists that attr be type 1,
#     which the ids of the tree's R files, attr 0x04 and anim 0x01, contradict);
#     package with resources, plus target/resources.apk;
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${GEN_DIR:?}" "${APP_PACKAGE:?}"
EXTRA_APP_PACKAGES="${EXTRA_APP_PACKAGES:-}"
AAPT2="${AAPT2:-aapt2}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
AAR_FILES="$TARGET/aar-files"
AAR_FILES_TEST="$TARGET/aar-files-test"   # all scopes; the ones not in $AAR_FILES are test-only
TEST_CLASSES="$TARGET/test-classes"
AARS="$TARGET/aars"
CLASSES="$TARGET/classes"
AAR_RES="$TARGET/aar-res"
APK="$TARGET/resources.apk"
TEST_CONFIG_DIR="$TARGET/test-classes/com/android/tools"
export LC_ALL=C

command -v "$AAPT2" >/dev/null || { echo "error: aapt2 not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "error: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# Highest API level the framework-res.apk knows (29 for Debian's android-framework-res 10).
FRAMEWORK_API="${FRAMEWORK_API:-29}"

# Skip when nothing changed since the last run (AAR files by name+size: released versions are immutable).
STAMP="$TARGET/android-resources.stamp"
stamp=$( { echo "$APP_PACKAGE|$EXTRA_APP_PACKAGES|$FRAMEWORK_API|$FRAMEWORK_RES"
           cat "$0" "$BASEDIR/build/fix-aar-res.pl" "$MANIFEST"
           { find "$AAR_FILES" "$AAR_FILES_TEST" -type f -printf '%p %s\n' 2>/dev/null || true; } | sort
           { find "$APP_RES" "$APP_ASSETS" -type f -printf '%p %s %T@\n' 2>/dev/null || true; } | sort; } | sha256sum | cut -d' ' -f1)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$stamp" ] && [ -f "$APK" ] && [ -d "$GEN_DIR" ] \
   && [ -f "$TEST_CONFIG_DIR/test_config.properties" ] && [ -f "$CLASSES/.aar-classes" ] \
   && [ -f "$TEST_CLASSES/.aar-classes" ]; then
  echo "android-resources: up to date"
  exit 0
fi
rm -f "$STAMP"

mkdir -p "$CLASSES"
rm -rf "$AAR_RES" "$GEN_DIR"
mkdir -p "$AAR_RES" "$GEN_DIR" "$TEST_CONFIG_DIR"

res_args=()
packages=()
[ -n "$EXTRA_APP_PACKAGES" ] && IFS=: read -r -a packages <<<"$EXTRA_APP_PACKAGES"

# unzip each AAR (copied by maven-dependency-plugin) into its own folder
rm -rf "$AARS"; mkdir -p "$AARS"
aar_dirs=()
for f in $(find "$AAR_FILES" -name '*.aar' 2>/dev/null | sort); do
  d="$AARS/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  aar_dirs+=("$d")
done
for d in "${aar_dirs[@]}"; do
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$CLASSES"
  fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$CLASSES"; fi
  done
  # the old support libraries (only ARouter, jiecao and tinker's class references need them) repeat
  # androidx's resources: their classes go on the class path, their res/ stays out
  case "${d##*/}" in com.android.support.*|android.arch.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    name=$(echo "${d#"$AARS"/}" | tr '/' '_')
    cp -r "$d/res" "$AAR_RES/$name"
    res_args+=(-S "$AAR_RES/$name")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

rm -f "$CLASSES/META-INF/MANIFEST.MF" "$CLASSES/module-info.class"
printf '%s\n' "${aar_dirs[@]##*/}" > "$CLASSES/.aar-classes"

# test-only AARs: classes (and libs/*.jar) into target/test-classes; their res is not used
mkdir -p "$TEST_CLASSES"
: > "$TEST_CLASSES/.aar-classes"
for f in $(find "$AAR_FILES_TEST" -name '*.aar' 2>/dev/null | sort); do
  [ -f "$AAR_FILES/${f##*/}" ] && continue
  d="$AARS/test/$(basename "$f" .aar)"; mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$TEST_CLASSES"
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$TEST_CLASSES"; fi
  done
  echo "${d##*/}" >> "$TEST_CLASSES/.aar-classes"
done
rm -f "$TEST_CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/module-info.class"

# aapt2-only constructs and API>29 references in AAR res -> aapt 10 friendly (see the script)
if [ ${#res_args[@]} -gt 0 ]; then perl "$BASEDIR/build/fix-aar-res.pl" "$FRAMEWORK_API" "$AAR_RES"/*; fi

extra=$(printf '%s\n' "${packages[@]}" | { grep -vx "$APP_PACKAGE" || true; } | sort -u | paste -sd: -)
extra_args=()
[ -n "$extra" ] && extra_args=(--extra-packages "$extra")
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

# compile each folder into its own archive of .flat files; link them as overlays, lowest priority first
# (the AARs, then the app's own res/, whose resources win)
COMPILED="$TARGET/aapt2-compiled"
rm -rf "$COMPILED"; mkdir -p "$COMPILED"
overlays=()
n=0
for ((k=${#res_args[@]}-1; k>=1; k-=2)); do
  dir=${res_args[$k]}; n=$((n + 1))
  "$AAPT2" compile --dir "$dir" -o "$COMPILED/aar-$n.zip"
  overlays+=(-R "$COMPILED/aar-$n.zip")
done
"$AAPT2" compile --dir "$APP_RES" -o "$COMPILED/app.zip"
overlays+=(-R "$COMPILED/app.zip")
"$AAPT2" link --auto-add-overlay --no-version-vectors \
  --manifest "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${overlays[@]}" \
  "${asset_args[@]}" \
  --java "$GEN_DIR" \
  "${extra_args[@]}" \
  -o "$APK"

cat > "$TEST_CONFIG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "$stamp" > "$STAMP"
echo "android-resources: ${#aar_dirs[@]} AARs, $(echo "$extra" | tr ':' '\n' | grep -c .) extra R packages, $APK"
