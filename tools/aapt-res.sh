#!/usr/bin/env bash
# Android resources for a Maven build; run by exec-maven-plugin in generate-sources, from ${basedir}.
#   $1  file written by `dependency:build-classpath -DincludeTypes=aar`: ':'-separated .aar paths in
#       Maven's resolution order (a library before the libraries it depends on)
#   $2  ':'-separated packages of our own code that use the app's resources (get a full copy of R)
# Produces, under target/:
#   aar/NN-name/            each AAR unpacked; res/ patched for aapt 1 (see below)
#   classes/                every AAR's classes.jar and libs/*.jar unpacked: Maven puts no AAR on a
#                           class path, but target/classes is on both the compile and the test class path
#   generated-sources/r/    R.java: full for the app package and $2, lean (the library's own R.txt
#                           symbols, with the app's ids) for every AAR that has an R.txt
#   app.ap_                 resource APK (binary manifest, resources.arsc, res/, assets/) for Robolectric
#   aapt-command.txt        the aapt command line that was run
#   aapt-res.stamp          written last; the next build skips all this while no input is newer
set -euo pipefail
AARS_FILE=$1; OWN_PKGS=${2:-}
AAPT=${AAPT:-aapt}
FW_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target
command -v "$AAPT" >/dev/null && [ -f "$FW_RES" ] ||
  { echo "aapt-res: need $AAPT and $FW_RES: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# Up to date? (a complete earlier run, no input newer, the unpacked library classes still there)
STAMP=$T/aapt-res.stamp
if [ -f "$STAMP" ] && [ -f "$T/classes/.aar-classes" ] &&
   [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$AARS_FILE" "$0" pom.xml \
             -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi

unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

rm -rf "$STAMP" "$T/aar" "$T/generated-sources/r" "$T/aapt-ids" "$T/aapt-txt" "$T/app.ap_"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/aapt-ids/values" "$T/aapt-txt" "$T/classes"

res_dirs=(src/main/res)            # aapt: the first -S wins; then libraries in Maven order
lib_pkgs=(); lib_rtxt=()
IFS=: read -r -a aars < "$AARS_FILE" || true
i=0
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i+1)); d="$T/aar/$(printf %02d $i)-$(basename "$aar" .aar)"
  mkdir -p "$d"; unz "$aar" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt 1 cannot read two aapt2-isms found in these AARs:
    #  <id name="x"/> (lifecycle 2.3, savedstate 1.1)         -> <item type="id" name="x"/>
    #  <attr format=".." name="android:x"/> in a declare-styleable (constraintlayout 2.1) -> no format
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res_dirs+=("$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then lib_pkgs+=("$pkg"); lib_rtxt+=("$d/R.txt"); fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
touch "$T/classes/.aar-classes"

# aapt 1 resolves @id/x only when x is already defined; aapt2-era layouts use ids declared further
# down the same file (material 1.4 time picker). Pre-declare every @+id/ of every res dir.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' --include='*.xml' "${res_dirs[@]}" | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/aapt-ids/values/ids.xml"
res_dirs+=("$T/aapt-ids")

args=()
for r in "${res_dirs[@]}"; do args+=(-S "$r"); done
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M src/main/AndroidManifest.xml -I "$FW_RES" "${args[@]}"
     -J "$T/generated-sources/r" --output-text-symbols "$T/aapt-txt"
     ${OWN_PKGS:+--extra-packages "$OWN_PKGS"} -F "$T/app.ap_")
printf '%q ' "${cmd[@]}" > "$T/aapt-command.txt"; echo >> "$T/aapt-command.txt"
"${cmd[@]}"

# Lean R for each library package: its own R.txt symbols, with the values (ids, styleable arrays and
# indices) of the app's merged R.txt. Library bytecode reads <pkg>.R$type.name at run time.
# A library's R.txt also lists the symbols of the dependency versions it was built against; those
# that no longer exist (material 1.4.0 lists appcompat 1.1's abc_ic_star_black_16dp) are left out,
# as the Android Gradle plugin does.
for k in "${!lib_pkgs[@]}"; do
  pkg=${lib_pkgs[$k]}; out="$T/generated-sources/r/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR == FNR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; jt[key] = $1; next }
    NF >= 4 {
      key = $2 " " $3
      if (!(key in val)) next
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static " jt[key] " " $3 " = " val[key] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$T/aapt-txt/R.txt" "${lib_rtxt[$k]}" > "$out"
done
touch "$STAMP"
