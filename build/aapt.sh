#!/bin/bash
# Makes R.java (app + the libraries whose classes use their R) and the resources .ap_ with Debian's aapt v1.
# usage: aapt.sh <target dir> <app package> <framework-res.apk> <local repo>
set -euo pipefail
T=$1; PKG=$2; FW=$3; REPO=$4
AAR=$T/aar; GEN=$T/generated-sources/aapt
rm -rf "$GEN" "$AAR"; mkdir -p "$GEN" "$AAR"
IFS=: read -r -a FILES < "$T/aars.txt" || true   # no trailing newline -> read returns 1
for f in "${FILES[@]}"; do
  [ -n "$f" ] || continue
  rel=${f#"$REPO"/}; rel=$(dirname "$rel")            # androidx/core/core/1.3.0
  d=$AAR/${rel//\//.}; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
done
# aapt v1 does not know the <id name="x"/> shorthand
{ grep -rl --include='*.xml' '<id ' "$AAR"/*/res/values* 2>/dev/null || true; } | while read -r x; do
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$x"
done
RES=(-S src/main/res)          # app first: leftmost -S wins
ASSETS=()
[ -d src/main/assets ] && ASSETS+=(-A src/main/assets)
EXTRA=()
for d in "$AAR"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && [ "$p" != "$PKG" ] && [ -f "$d/classes.jar" ] || continue
  n=$(unzip -p "$d/classes.jar" '*.class' 2>/dev/null | grep -ac "${p//.//}/R\\$" || true)
  [ "${n:-0}" -gt 0 ] && EXTRA+=("$p")
done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" --custom-package "$PKG" --extra-packages "$EXTRA_PKGS" \
  -F "$T/resources.ap_"
