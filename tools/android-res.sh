#!/usr/bin/env bash
# Run by Maven at generate-sources, after target/aars.txt lists the AARs. Unpacks each AAR once,
# puts its classes into target/classes and has Debian's aapt make R (app and AAR packages) and
# target/resources.ap_, the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aar
gen=$target/generated-sources/r
apk=$target/resources.ap_
mkdir -p "$aars" "$gen" "$target/classes"

res_dirs=()
packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir.tmp"
    if [ -d "$dir.tmp/res/values" ]; then
      # Two forms that this aapt rejects: a format on an android: attr inside declare-styleable,
      # and <id name="x"/> in values.
      sed -i -E -e 's/<attr format="[^"]*" (name="android:[^"]+")/<attr \1/g' \
        -e 's/<id name="([^"]+)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' "$dir.tmp"/res/values/*.xml
    fi
    for jar in "$dir.tmp"/classes.jar "$dir.tmp"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; fi
    done
    mv "$dir.tmp" "$dir"
  fi
  if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# Up to date when the package is newer than the manifest, every resource and the AAR list.
if [ -f "$apk" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res "$target/aars.txt" -newer "$apk" | head -n 1)" ]; then
  exit 0
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_dirs[@]}" \
  -J "$gen" -F "$apk" --extra-packages "$extra"
