#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Needs: unzip, aapt (Debian: aapt android-framework-res), a JDK.
#  0. copy src/main/java less build-tools/excluded-sources.txt into target/app-sources
#  1. unpack every resolved AAR (lists written by maven-dependency-plugin:build-classpath) into target/aar/<name>/
#     and rewrite the few aapt2-only constructs in their resources that Debian's aapt (v1) rejects
#  2. copy each AAR's classes.jar (+ libs/*.jar) contents into target/classes (test-only AARs: target/test-classes)
#     so that kotlinc, javac, surefire and exec:java see them (Maven never puts an .aar on a class path)
#  3. aapt: the app's R.java + R.txt, and the binary resources package target/android/resources.ap_ (Robolectric)
#  4. RGen.java: one small R class per AAR package with that library's symbols at the app's values
set -euo pipefail
BASEDIR=$1; TARGET=$2; PKG=$3; AAPT=${4:-aapt}; FRAMEWORK=${5:-/usr/share/android-framework-res/framework-res.apk}
JAVA=${6:-java}

# 0. the sources that compile: src/main/java less the files listed in build-tools/excluded-sources.txt
#    (one path a line, then its reason), hard-linked into target/app-sources, which both compilers read
SRC=$TARGET/app-sources
rm -rf "$SRC"; cp -al "$BASEDIR/src/main/java" "$SRC"
sed -e 's/#.*//' -e 's/[[:space:]].*//' -e '/^$/d' "$BASEDIR/build-tools/excluded-sources.txt" | \
  sed 's#^src/main/java/##' | (cd "$SRC" && xargs -r rm -f)

AARDIR=$TARGET/aar
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
mkdir -p "$AARDIR" "$OUT" "$TARGET/classes" "$TARGET/test-classes"

# AAR resources are written for aapt2; Debian's aapt (v1) needs these rewrites:
#  <id name="x"/>                          -> <item type="id" name="x"/>          ("Found tag id where item is expected")
#  <attr format="f" name="android:x"/>     -> <attr name="android:x"/>            ("Attribute android:x has already been defined")
#  <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction"> ("Fraction types not allowed"; material 1.6)
#  "@id/x" in layouts etc. (forward ref)   -> "@+id/x"                            ("No resource found that matches the given name")
fix_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="android:([^"]*)" format="[^"]*"#<attr name="android:\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
split "$AARDIR/main-aars.txt" > "$AARDIR/main.lst.new"
split "$AARDIR/all-aars.txt"  > "$AARDIR/all.lst.new"
# keep the lists' mtimes when nothing changed (used by the up-to-date check below)
changed=
for l in main all; do
  if cmp -s "$AARDIR/$l.lst.new" "$AARDIR/$l.lst"; then rm "$AARDIR/$l.lst.new"
  else [ -f "$AARDIR/$l.lst" ] && changed=1; mv "$AARDIR/$l.lst.new" "$AARDIR/$l.lst"; fi
done
# another set of AARs (versions changed, profile switched): drop the library classes copied before
if [ -n "$changed" ]; then rm -rf "$TARGET/classes" "$TARGET/test-classes"; mkdir -p "$TARGET/classes" "$TARGET/test-classes"; fi

res_args=(); rgen_args=()
while read -r aar; do
  name=$(basename "$aar" .aar)
  dir=$AARDIR/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    fix_res "$dir/res"
    touch "$dir/.unpacked"
  fi
  if grep -qxF "$aar" "$AARDIR/main.lst"; then dest=$TARGET/classes; else dest=$TARGET/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    stamp=$dest/.aar-stamps/$name-$(basename "$jar").stamp
    if [ ! -f "$stamp" ]; then
      unzip -qo "$jar" -d "$dest"
      rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"
      mkdir -p "$(dirname "$stamp")"; touch "$stamp"
    fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ -s "$dir/R.txt" ]; then rgen_args+=("$p=$dir/R.txt"); fi
done < "$AARDIR/all.lst"

APK=$OUT/resources.ap_
if [ -f "$APK" ] && [ -f "$GEN/${PKG//.//}/R.java" ] && \
   [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/assets" "$MANIFEST" "$AARDIR/all.lst" "$BASEDIR/build-tools" -newer "$APK" -print -quit)" ]; then
  exit 0   # resources and R classes are up to date
fi
rm -rf "$GEN"; mkdir -p "$GEN"
# -S order = priority: the app first, then the AARs in Maven's resolution order (declare material before appcompat)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  -A "$BASEDIR/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -0 arsc \
  -F "$APK.tmp"
"$JAVA" "$BASEDIR/build-tools/RGen.java" "$OUT/R.txt" "$GEN" "${rgen_args[@]}"
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
mv "$APK.tmp" "$APK"
