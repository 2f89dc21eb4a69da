#!/usr/bin/env bash
# Runs Debian's aapt over src/main/res and the AAR libraries' res/: writes R.java for the app and
# each library package into TARGET/generated-sources/r, the resource apk (with src/main/assets
# packed in) into TARGET/app.apk, and the test_config.properties that tells Robolectric where that
# apk lies.
set -euo pipefail
root=$1
target=$2
libs="$root/libs/target"
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(-S "$root/src/main/res")
for res in "$libs"/aar/*/res; do [ -d "$res" ] && args+=(-S "$res"); done
pkgs=$(grep -v '^$' "$libs/aar-packages.txt" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$pkgs" -F "$target/app.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.dsi.v2
PROPS
