#!/usr/bin/env bash
# Unpacks each AAR (classes into target/classes, res/ kept for aapt) and generates R and the
# resources apk with Debian's aapt. Called by the build (pom.xml, antrun) with the target folder.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aar-x" "$target/generated-sources/r"
res=(-S src/main/res)
packages=com.facebook
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
# the small icon pack that the tests install (src/test/iconpack)
if [ -d src/test/iconpack ]; then
  aapt package -f -M src/test/iconpack/AndroidManifest.xml -S src/test/iconpack/res \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/iconpack.apk"
fi
