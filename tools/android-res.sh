#!/usr/bin/env bash
# Does the Android build steps that Maven has no plugin for here: unpacks the classes of every AAR
# that the dependency plugin copied to $1/aars, compiles the app's and the libraries' resources with
# Debian's aapt into R classes and a resource package, and writes the file that tells Robolectric
# where the manifest, resources and assets are.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$out/aar-unpacked
rm -rf "$work" "$out/generated-sources/r"
mkdir -p "$work" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x META-INF/MANIFEST.MF -d "$out/classes" 2>/dev/null || true
  [ -d "$dir/res" ] || continue
  # aapt 1 reads neither <id name=""/> in values, nor format= on android: attributes, nor forward
  # @id/ references in library layouts.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview's R is part of the sources with fixed numbers.
  [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" -I "$framework" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.daldeno
EOF
