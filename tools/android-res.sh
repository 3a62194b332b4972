#!/usr/bin/env bash
# Android glue for the Maven build (run by exec-maven-plugin in phase initialize,
# after maven-dependency-plugin:copy-dependencies has copied every AAR to target/aars/{main,test}/*.aar).
#  0. unzip each AAR into target/aars/{main,test}/<groupId.artifactId-version>/
#  1. AAR classes.jar (+ libs/*.jar): main ones into target/classes (so kapt/kotlinc/javac/surefire see
#     them), test-only ones (androidx.test:monitor from Robolectric) into target/test-classes.
#  2. aapt (Debian, aapt1) links src/main/res + every AAR res dir against framework-res.apk into
#     target/android/resources.ap_ (binary resources for Robolectric) and writes R.java for the
#     manifest package and, via --extra-packages, for every library package that has resources.
set -euo pipefail
BASE=${1:?usage: android-res.sh <basedir> <builddir> [classes-only-prefixes] [more-r-packages]}
OUT=${2:?usage: android-res.sh <basedir> <builddir> [classes-only-prefixes] [more-r-packages]}
# colon-separated prefixes of AAR file names (groupId.artifactId-version) whose res/ is NOT linked
# (e.g. the old com.android.support libs that only a pre-AndroidX library's bytecode needs)
CLASSES_ONLY=${3:-}
# colon-separated packages that get an R class too although no AAR brings them (a stand-in's R)
MORE_R=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$OUT/generated-sources/aapt
ANDROID_OUT=$OUT/android
command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }
mkdir -p "$ANDROID_OUT"
rm -rf "$GEN"; mkdir -p "$GEN"

# unzip is much faster than `jar xf` (one JVM start per archive); fall back to jar without it
unz() { # $1 = archive, $2 = destination dir, $3 = -n to keep files already there
  if command -v unzip >/dev/null; then unzip -q "${3:--o}" "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
unpack_aars() { # $1 = dir with *.aar files
  local a d
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unz "$a" "$d"
    rm -rf "$d/jni"          # native .so files can't load on the JVM
  done
}
unpack_aars "$OUT/aars/main"
unpack_aars "$OUT/aars/test"

# AARs are built with aapt2 for new platforms; Debian's aapt (aapt1) links against API-29
# framework-res.apk. Rewrite the few constructs aapt1 rejects (in our unzipped copies only):
#  - <id name="x"/>                         -> <item type="id" name="x"/>
#  - <attr format="..." name="android:x"/>  -> <attr name="android:x"/>   ("already defined")
#  - <attr name="android:lStar"/> (API 31) -> local attr android_lStar, which keeps the
#    R.styleable.ColorStateListItem_android_lStar field that androidx.core reads
#  - "@id/x" in layouts etc. -> "@+id/x" (aapt1 rejects a reference to an id defined later/elsewhere)
sanitize_res() { # $1 = res dir
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr format="float" name="android_lStar"/>#g'
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}
classes_only() { # $1 = aar dir; true when its name starts with one of $CLASSES_ONLY
  local n p; n=$(basename "$1")
  IFS=: read -ra _pfx <<< "$CLASSES_ONLY"
  for p in "${_pfx[@]}"; do [ -n "$p" ] && [[ "$n" == "$p"* ]] && return 0; done
  return 1
}
for d in "$OUT"/aars/main/*/; do
  if classes_only "${d%/}"; then rm -rf "$d/res" "$d/R.txt"; continue; fi
  [ -d "$d/res" ] && sanitize_res "$d/res"
done

# Unzip every classes.jar (+ libs/*.jar) of the AARs under $1 into a fresh staging dir, then copy it
# into $2 (target/classes or target/test-classes), first deleting what the previous run put there
# (so a removed/upgraded AAR leaves no stale classes behind).
extract_classes() { # $1 = aar root, $2 = destination dir, $3 = staging dir
  local d j list="$3.list"
  rm -rf "$3"; mkdir -p "$3" "$2"
  if [ -f "$list" ]; then (cd "$2" && xargs -r rm -f < "$list"); fi
  if [ -d "$1" ]; then
    for d in "$1"/*/; do
      # a classes-only AAR (old support library) never replaces a class that an AndroidX AAR ships
      keep=-o; if classes_only "${d%/}"; then keep=-n; fi
      for j in "$d"classes.jar "$d"libs/*.jar; do
        if [ -f "$j" ]; then unz "$j" "$3" "$keep"; fi
      done
    done
  fi
  rm -f "$3/META-INF/MANIFEST.MF"
  (cd "$3" && find . -type f) > "$list"
  cp -R "$3/." "$2/"
}
# warn about a class shipped by two AARs (e.g. an old and a KMP '-android' variant of one library)
dup_check() { # $1 = aar root
  local d j
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -Z1 "$j" 2>/dev/null | sed -n "/\.class\$/s#\$#\t$(basename "$d")#p"; fi
  done; done | sort | awk -F'\t' '$1==p{n++; if (n<=20) print "android-res.sh: WARNING duplicate class " $1 " in " pd " and " $2} {p=$1; pd=$2}'
}
if command -v unzip >/dev/null; then dup_check "$OUT/aars/main" || true; fi
extract_classes "$OUT/aars/main" "$OUT/classes" "$OUT/aar-classes"
extract_classes "$OUT/aars/test" "$OUT/test-classes" "$OUT/aar-test-classes"

res_args=()
[ -d "$BASE/src/main/res" ] && res_args+=(-S "$BASE/src/main/res")
pkgs=()
for d in "$OUT"/aars/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d%/}/res"); fi
  # a library needs an R class when its R.txt is non-empty
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
extra=${extra}${MORE_R:+${extra:+:}$MORE_R}
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$ANDROID_OUT/resources.ap_"
