#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; run by exec-maven-plugin in generate-sources.
# Env (set in pom.xml): BASEDIR TARGET SRC_COPY R_DIR APP_PACKAGE
# Optional env: AAPT2 (default: Debian's /usr/lib/android-sdk/build-tools/debian/aapt2), AAPT_FRAMEWORK (default: $TARGET/aapt/aapt-framework.jar)
#  1. copies src/main/java to $SRC_COPY leaving out the files named in build/excluded-sources.txt
#  2. unzips the AARs that maven-dependency-plugin copied to target/aar/{main,test}-files and puts
#     their classes (classes.jar, libs/*.jar)
#     into target/classes resp. target/test-classes, so they are on Maven's class paths
#  3. runs aapt2 over src/main/res + every AAR's res/: R.java for the app and each library package,
#     and target/resources.ap_ (compiled resources + manifest) for Robolectric
#  4. writes com/android/tools/test_config.properties (Robolectric binary resources) into target/test-classes
set -euo pipefail
export LC_ALL=C
AAPT2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
FRAMEWORK=${AAPT_FRAMEWORK:-$TARGET/aapt/aapt-framework.jar}
[ -x "$AAPT2" ] || { echo "android-res.sh: $AAPT2 not found: apt-get install -y aapt" >&2; exit 1; }

# 1. filtered source copy (keeps timestamps, so javac's stale-source check still works)
rm -rf "$SRC_COPY"; mkdir -p "$SRC_COPY"
cp -a "$BASEDIR/src/main/java/." "$SRC_COPY/"
# stand-ins for outside code that no registry serves (stubs/java, see README)
[ -d "$BASEDIR/stubs/java" ] && cp -a "$BASEDIR/stubs/java/." "$SRC_COPY/"
EXCL="${EXCLUDED_SOURCES:-$BASEDIR/build/excluded-sources.txt}"
n_ex=0
if [ -f "$EXCL" ]; then
  while IFS= read -r f || [ -n "$f" ]; do
    f="${f%%#*}"; f="$(echo "$f" | xargs)"; [ -z "$f" ] && continue
    f="${f#src/main/java/}"
    if [ -e "$SRC_COPY/$f" ]; then rm -rf "$SRC_COPY/$f"; n_ex=$((n_ex+1)); else echo "android-res.sh: excluded file not found: $f" >&2; fi
  done < "$EXCL"
fi
echo "android-res.sh: sources copied, $n_ex excluded"
# javac's record of the classes it wrote last time: with it, maven-compiler-plugin deletes those files
# before it compiles again, even where kotlinc has just written a class of that name (a class moved from
# Java to Kotlin). Stale classes are dropped in step 2 instead.
rm -rf "$TARGET/maven-status"

# 2. AAR classes onto the class path. META-INF/*.kotlin_module get a per-AAR prefix (two AARs may
#    use the same module file name); META-INF/services/* are appended, not overwritten.
merge_jar() { # jar outdir tag
  local tmp; tmp=$(mktemp -d)
  (cd "$tmp" && jar xf "$1")
  if [ -d "$tmp/META-INF" ]; then
    for m in "$tmp"/META-INF/*.kotlin_module; do [ -e "$m" ] && mv "$m" "$tmp/META-INF/$3__$(basename "$m")"; done
    if [ -d "$tmp/META-INF/services" ]; then
      mkdir -p "$2/META-INF/services"
      for s in "$tmp"/META-INF/services/*; do cat "$s" >> "$2/META-INF/services/$(basename "$s")"; echo >> "$2/META-INF/services/$(basename "$s")"; done
      rm -rf "$tmp/META-INF/services"
    fi
    rm -f "$tmp/META-INF/MANIFEST.MF"
  fi
  cp -r "$tmp/." "$2/"; rm -rf "$tmp"
}
for kind in main test; do
  # unzip each AAR copied by maven-dependency-plugin into target/aar/$kind/<group.artifact-version>/
  mkdir -p "$TARGET/aar/$kind"
  for f in "$TARGET"/aar/"$kind"-files/*.aar; do
    [ -f "$f" ] || continue
    d="$TARGET/aar/$kind/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f"); fi
  done
  out="$TARGET/classes"; [ "$kind" = test ] && out="$TARGET/test-classes"
  mkdir -p "$out"
  # merge again only when the set of AARs changed (mvn clean also starts afresh)
  stamp="$out/.aar-classes-merged"
  now=$(cd "$TARGET/aar/$kind-files" 2>/dev/null && ls -l -- *.aar 2>/dev/null | awk '{print $5, $9}')
  listing="$out/.aar-classes.list"
  if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$now" ] && [ -f "$listing" ]; then
    # the AAR classes are there already: drop every other file (classes compiled by an earlier build,
    # among them those of sources left out since), so that nothing stale stands in for a source
    (cd "$out" && find . -type f ! -name '.aar-classes*' | sort | comm -23 - "$listing" | tr '\n' '\0' | xargs -0 rm -f)
    continue
  fi
  rm -rf "$out"; mkdir -p "$out"
  rm -f "$out"/META-INF/services/* 2>/dev/null || true
  for d in "$TARGET"/aar/"$kind"/*/; do
    [ -d "$d" ] || continue
    tag=$(basename "$d")
    jar_in="$d/classes.jar"
    while read -r pre; do
      case "$pre" in ''|'#'*) continue;; esac
      case "$tag" in "$pre"*)
        java -cp "$(ls "$TARGET"/jetify/*.jar | tr '\n' ':')" "$BASEDIR/build/Jetify.java" "$BASEDIR/build/jetify-map.txt" "$d/classes.jar" "$d/classes-jetified.jar" < /dev/null
        jar_in="$d/classes-jetified.jar";;
      esac
    done < "$BASEDIR/build/jetify-libs.txt"
    [ -f "$jar_in" ] && merge_jar "$jar_in" "$out" "$tag"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && merge_jar "$j" "$out" "$tag-$(basename "$j" .jar)"; done
  done
  echo "$now" > "$stamp"
  (cd "$out" && find . -type f ! -name '.aar-classes*' | sort > "$listing")
done
echo "android-res.sh: AAR classes merged into target/classes and target/test-classes"

# 3. aapt2 (from Debian's package aapt): compile each res/ dir once, then link them all.
#    Libraries go in as overlays (-R, alphabetical), the app's own res last, so the app wins;
#    aapt2 merges the declare-styleables that several libraries declare.
#    -I: framework resources of android-all 14 (API 34): lStar and other API 31+ attributes that
#    newer libraries name are there; Debian's framework-res.apk (API 29) lacks them.
mkdir -p "$R_DIR" "$TARGET/assets" "$TARGET/aapt2"
OVERLAYS=()
LIBR=()
for d in "$TARGET"/aar/main/*/ "$TARGET"/aar/test/*/; do
  [ -d "$d" ] || continue
  d="${d%/}"; n=$(basename "$d")
  # androidx.media's res (media-style notification layouts) names @android:drawable/..., and this
  # aapt2 crashes on every @android:drawable reference into android-all 14: its classes stay, its res not
  case "$n" in androidx.media.media-*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z="$TARGET/aapt2/$n.zip"
    if [ ! -f "$z" ] || [ "$d" -nt "$z" ]; then
      grep -rqs '<macro' "$d/res" && java "$BASEDIR/build/InlineMacros.java" "$d/res"
      "$AAPT2" compile --dir "$d/res" -o "$z"
    fi
    OVERLAYS+=(-R "$z")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && [ -s "$d/R.txt" ] && LIBR+=("$p=$d/R.txt")
  fi
done
rm -f "$TARGET/aapt2/app.zip"
"$AAPT2" compile --dir "$BASEDIR/src/main/res" -o "$TARGET/aapt2/app.zip"
rm -rf "$R_DIR"; mkdir -p "$R_DIR"
# the original app's modules: each gets an R with the app's ids
MODULE_R=com.evnelor.core:com.evnelor.messenger:com.evnelor.android.wallet:com.evnelor.android.editor:com.evnelor.android.stories:com.evnelor.android.comments
"$AAPT2" link -I "$FRAMEWORK" --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  -o "$TARGET/resources.ap_" --java "$R_DIR" \
  --auto-add-overlay --no-version-vectors --output-text-symbols "$TARGET/R.txt" --extra-packages "$MODULE_R" \
  "${OVERLAYS[@]}" -R "$TARGET/aapt2/app.zip" 2>&1 | grep -v "Unknown chunk type '200'" || true
[ -f "$TARGET/resources.ap_" ] || { echo "android-res.sh: aapt2 link failed" >&2; exit 1; }
# R classes of the library packages: each with its own R.txt symbols, ids from the app's R.txt
java "$BASEDIR/build/LibraryR.java" "$TARGET/R.txt" "$R_DIR" "${LIBR[@]}"
echo "android-res.sh: aapt2 made target/resources.ap_; $(find "$R_DIR" -name R.java | wc -l) R.java files"

# 4. Robolectric: binary resources from the apk aapt made
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_merged_assets=$TARGET/assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
