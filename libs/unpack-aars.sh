#!/usr/bin/env bash
# Unpacks each AAR in $1/aars: classes (and any jars it bundles) into $1/classes, res/ and the
# manifest into $1/aar/NAME, and the library's package (for aapt's --extra-packages) into
# $1/aar-packages.txt.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aar"
: > "$target/aar-packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  # Debian's aapt takes <item type="id"> but not the short <id> tag of newer libraries.
  [ -d "$dir/res" ] && grep -rl '<id ' "$dir/res" | xargs -r sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' || true
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$target/aar-packages.txt"
done
