#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their
# res/ (patched for Debian's aapt v1) and the app's res/ become R classes and target/resources.ap_,
# and Robolectric is told where to find them (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath --relative-to=. "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/libres" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/libres" "$T/assets" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

# Overlay priority order of the library resources (the app's own res/ goes first).
ORDER="material appcompat appcompat-resources viewpager2 recyclerview swiperefreshlayout fragment activity core
coordinatorlayout constraintlayout cardview transition play-services-basement lifecycle-runtime lifecycle-viewmodel
savedstate datastore glide core-common annotation-experimental"
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$T/classes"; done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/libres/$name"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

# Patches for aapt v1: <id name> in values, format on android: attrs in styleables, forward @id refs.
find "$T/libres" -path '*/values*/*.xml' -exec sed -i \
  -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
mkdir -p "$T/libres/zz-ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$T"/libres/*/layout* | sed 's|@+id/||' | sort -u |
    while read -r id; do echo "  <item type=\"id\" name=\"$id\"/>"; done
  echo '</resources>'; } > "$T/libres/zz-ids/values/ids.xml"

res_args=(-S src/main/res)
for name in $ORDER; do [ -d "$T/libres/$name" ] && res_args+=(-S "$T/libres/$name"); done
for dir in "$T"/libres/*; do
  case " $(echo $ORDER) zz-ids " in *" $(basename "$dir") "*) ;; *) res_args+=(-S "$dir");; esac
done
res_args+=(-S "$T/libres/zz-ids")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" -A "$T/assets" --auto-add-overlay --extra-packages "$extra" -F "$T/resources.ap_"

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/$T/assets
android_custom_package=com.briravio.animeandcartoon
PROPS
