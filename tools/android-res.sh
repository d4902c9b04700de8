#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (runs in generate-sources).
#  1. unzips every AAR copied by maven-dependency-plugin (target/aar/{main,test}/*.aar)
#     and puts its classes.jar (+ libs/*.jar) on the class path (target/classes, target/test-classes);
#  2. strips android: attributes that the API-29 framework-res.apk does not know;
#  3. pins every resource that the hand-written R classes name to their id;
#  4. compiles app res + all AAR res with aapt1 into target/app.ap_;
#  5. checks the hand-written R classes against aapt's ids, generates the other R classes, writes Robolectric's
#     test_config.properties.
set -euo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd); cd "$BASE"
T=$BASE/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
GEN=$T/generated-sources/aapt
WORK=$T/aapt-work
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$WORK"; mkdir -p "$GEN" "$WORK/res" "$T/classes" "$T/test-classes"

# 1. explode AARs (target/aar is wiped in "initialize" so it holds only the current ones); library classes are
#    unzipped into target/classes + target/test-classes, which are wiped first whenever the set of AARs changed
STAMP=$T/aar-set.txt
ls "$T"/aar/*/*.aar 2>/dev/null | xargs -r -n1 basename | sort > "$WORK/aar-set.txt"
if ! cmp -s "$WORK/aar-set.txt" "$STAMP"; then
  rm -rf "$T/classes" "$T/test-classes"; mkdir -p "$T/classes" "$T/test-classes"; UNZIP_CLASSES=1
else UNZIP_CLASSES=0; fi
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aar/$scope/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    if [ $UNZIP_CLASSES = 1 ]; then for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done; fi
  done
done
cp "$WORK/aar-set.txt" "$STAMP"

# 2. library res -> $WORK/res/<n>, without android: attrs unknown to $FW
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z_0-9]*\): flags=0x40000000.*/\1/p' | sort -u > "$WORK/fw-attrs.txt"
RES_ARGS=()
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] || continue
  n=$(basename "$d"); cp -r "$d/res" "$WORK/res/$n"; RES_ARGS+=(-S "$WORK/res/$n")
done
# aapt2-only syntax -> aapt1: <id name=".."/>, <macro> (inlined), duplicate attrs inside a declare-styleable
grep -rhoE '<macro name="[A-Za-z0-9_]+">[^<]*</macro>' "$WORK/res" | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > "$WORK/macros.sed" || true
if [ -s "$WORK/macros.sed" ]; then grep -rl '@macro/' "$WORK/res" | xargs -r sed -i -f "$WORK/macros.sed"; fi
for v in $(grep -rlE '<(id|macro|dimen) name=|<declare-styleable' "$WORK/res" --include='*.xml'); do
  sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#<id name="([^"]+)"( */>|></id>)#<item type="id" name="\1"/>#g; /<macro name=/d' "$v"
  awk '/<declare-styleable/ { ins=1; split("", seen) } /<\/declare-styleable>/ { ins=0 }
       ins && match($0, /<attr name="[^"]+" *\/>/) { k=substr($0,RSTART,RLENGTH); if (k in seen) next; seen[k]=1 } { print }' "$v" > "$v.tmp" && mv "$v.tmp" "$v"
done
# resource dirs for API >= 30 (they use @android:color/system_* etc. that API 29 lacks); the base dirs remain
find "$WORK/res" -mindepth 2 -maxdepth 2 -type d | grep -E -- '-v(3[0-9]|[4-9][0-9])(-|$)' > "$WORK/dropped-dirs.txt" || true
xargs -r rm -rf < "$WORK/dropped-dirs.txt"
# ids referenced before their @+id (aapt2 allows forward refs, aapt1 does not): declare all in values
mkdir -p "$WORK/res/zz-ids/values"
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$APP_RES" "$WORK/res" | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'; echo '</resources>'; } > "$WORK/res/zz-ids/values/ids.xml"
RES_ARGS+=(-S "$WORK/res/zz-ids")
# android: attributes unknown to the API-29 framework: <attr name="android:X"/>, <item name="android:X">, android:X="..."
{ grep -rhoE '(<attr|<item) name="android:[A-Za-z_0-9]+"' "$WORK/res" | sed 's/.*android://; s/"//'
  grep -rhoE '[[:space:]]android:[A-Za-z_0-9]+=' "$WORK/res" | sed 's/.*android://; s/=//'; } | sort -u > "$WORK/used-attrs.txt" || true
comm -23 "$WORK/used-attrs.txt" "$WORK/fw-attrs.txt" > "$WORK/unknown-attrs.txt"
if [ -s "$WORK/unknown-attrs.txt" ]; then
  echo "[android-res] stripping android: attrs unknown to API-29 framework: $(paste -sd' ' "$WORK/unknown-attrs.txt")"
  pat=$(paste -sd'|' "$WORK/unknown-attrs.txt")
  grep -rlE "android:($pat)\b" "$WORK/res" | xargs -r sed -i -E "/<(attr|item) name=\"android:($pat)\"/d; s/[[:space:]]+android:($pat)=\"[^\"]*\"//g"
fi

# 3. the hand-written R classes (src/main/java/**/R.java) give the ids: a first aapt pass lists the resources
#    that exist, and each of those that they name is pinned to their id in a generated public.xml
rfields() { awk '/class [a-z]+ *\{/ { for(i=1;i<=NF;i++) if($i=="class") t=$(i+1) } match($0,/int +[A-Za-z_0-9]+ *= *0x[0-9a-fA-F]+/) { s=substr($0,RSTART,RLENGTH); gsub(/int +| /,"",s); split(s,kv,"="); print t" "kv[1]" "tolower(kv[2]) }' "$1" | grep -v '^styleable ' | sort; }
HAND=$(cd "$BASE/src/main/java" && find . -name R.java | sed 's|^\./||; s|/R\.java$||; s|/|.|g' | tr "\n" " ")
for p in $HAND; do rfields "$BASE/src/main/java/${p//.//}/R.java"; done | sort -u > "$WORK/hand.txt"
mkdir -p "$WORK/pass1"; cp -r "$APP_RES" "$WORK/appres"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f --auto-add-overlay -M "$MANIFEST" -S "$WORK/appres" "${RES_ARGS[@]}" -I "$FW" -J "$WORK/pass1" --output-text-symbols "$WORK/pass1"
awk '$1=="int" {print $2" "$3}' "$WORK/pass1/R.txt" | sort -u > "$WORK/exist.txt"
# aapt1 aborts ("First type is not attr!") unless attr is 0x01, and these R files give attr 0x04 and anim 0x01:
# compile with the two type ids swapped and swap back after
ATTR_T=$(awk '$1=="attr" {print substr($3,5,2); exit}' "$WORK/hand.txt")
swap_ids() { sed -i -E "s/0x7f01([0-9a-fA-F]{4})/0x7fTT\1/g; s/0x7f$ATTR_T([0-9a-fA-F]{4})/0x7f01\1/g; s/0x7fTT/0x7f$ATTR_T/g" "$@"; }
mkdir -p "$WORK/appres/values"  # (R.txt writes the dots of a style name as _)
awk 'FNR==NR {e[$1" "$2]=1; next} ($1" "$2) in e {
       n=$2; if ($1=="style") gsub(/_/, ".", n)
       if ($1=="id") print "  <item type=\"id\" name=\""$2"\"/>"; print "  <public type=\""$1"\" name=\""n"\" id=\""$3"\"/>" }
     BEGIN {print "<resources>"} END {print "</resources>"}' "$WORK/exist.txt" "$WORK/hand.txt" > "$WORK/appres/values/zz-public.xml"
[ "$ATTR_T" != 01 ] && swap_ids "$WORK/appres/values/zz-public.xml"

# 4. aapt1: one resource apk + the symbol table (R.txt) with the final ids
aapt package -f --auto-add-overlay -M "$MANIFEST" -S "$WORK/appres" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FW" \
  -F "$T/app.ap_" -J "$WORK" --output-text-symbols "$WORK"

if [ "$ATTR_T" != 01 ]; then
  java "$BASE/tools/SwapTypeIds.java" "$T/app.ap_" 01 "$ATTR_T"; swap_ids "$WORK/R.txt"
  echo "[android-res] swapped type ids 0x01 <-> 0x$ATTR_T (attr is 0x$ATTR_T)"
fi

# 5. R classes: each hand-written field whose resource exists must have aapt's id; every other library R
#    (and com.renvavo.payeasy's, which has no committed R) is generated from aapt's R.txt
awk '$1=="int" {print $2" "$3" "tolower($4)}' "$WORK/R.txt" | sort > "$WORK/ids.txt"
bad=$(awk 'FNR==NR {id[$1" "$2]=$3; next} ($1" "$2) in id && id[$1" "$2]!=$3 {print $0" vs "id[$1" "$2]}' "$WORK/ids.txt" "$WORK/hand.txt")
[ -z "$bad" ] || { echo "[android-res] hand-written R disagrees with aapt (hand-written vs aapt):" >&2; echo "$bad" >&2; exit 1; }
mkdir -p "$WORK/payeasy"; printf 'int layout pe_view 0\nint id zzzView 0\n' > "$WORK/payeasy/R.txt"
echo '<manifest package="com.renvavo.payeasy"/>' > "$WORK/payeasy/AndroidManifest.xml"
for d in "$T"/aar/main/*/ "$WORK/payeasy/"; do
  [ -s "$d/R.txt" ] || continue
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  case " $HAND " in *" $p "*) continue;; esac
  mkdir -p "$GEN/${p//.//}"
  awk -v pkg="$p" -f "$BASE/tools/gen-r.awk" "$WORK/R.txt" "$d/R.txt" > "$GEN/${p//.//}/R.java" 2>> "$WORK/r-notes.txt"
done
sort -u -o "$WORK/r-notes.txt" "$WORK/r-notes.txt"
grep -h '^alias' "$WORK/r-notes.txt" | sed 's/^/[android-res] /' || true
if grep -q '^MISSING' "$WORK/r-notes.txt"; then echo "[android-res] $(grep -c '^MISSING' "$WORK/r-notes.txt") library R symbols have no resource (see $WORK/r-notes.txt)"; fi

# Robolectric binary-resources config
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_resource_apk=$T/app.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
P
echo "[android-res] $(ls "$T/aar/main" | grep -c '\.aar$') AARs, $(find "$GEN" -name R.java | wc -l) generated R classes -> $T/app.ap_"
