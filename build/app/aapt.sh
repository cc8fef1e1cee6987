#!/usr/bin/env bash
# Runs Debian's aapt over the app's res and every library's res (linked against Debian's
# framework-res.apk), writes R for the app and for each library package with the app's final ids,
# and points Robolectric at the result.
set -euo pipefail
root=$1; aars=$2; out=$3
pkg=com.obreno.casttotvpro
gen=$out/generated-sources/aapt; libres=$out/aapt/lib-res; sym=$out/aapt/symbols
rm -rf "$gen" "$libres" "$sym"; mkdir -p "$gen" "$libres" "$sym" "$out/generated-test-resources/aapt/com/android/tools"

# aapt v1 needs three changes to AndroidX and Material resources: <id name=...> as <item type="id">,
# no format= on <attr name="android:...">, and the ids that layouts name with @id/ before any @+id.
args=()
for dir in "$aars"/aar/*/; do
  [ -d "$dir/res" ] || continue
  name=$(basename "$dir")
  cp -r "$dir/res" "$libres/$name"
  find "$libres/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' -e 's#<attr format="[^"]+" (name="android:)#<attr \1#g' {} +
  args+=(-S "$libres/$name")
done
mkdir -p "$libres/ids/values"
{ echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' "$libres" --include='*.xml' | sort -u | sed -E 's#"@id/(.*)"#<item type="id" name="\1"/>#'
  echo '</resources>'; } > "$libres/ids/values/ids.xml"

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${args[@]}" -S "$libres/ids" \
  -J "$gen" --output-text-symbols "$sym" -F "$out/resources.ap_"

# Each library's R: the names from its R.txt, the values from the app's symbols.
for dir in "$aars"/aar/*/; do
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
  lib=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$lib" ] && [ "$lib" != "$pkg" ] && [ ! -f "$gen/${lib//.//}/R.java" ] || continue
  mkdir -p "$gen/${lib//.//}"
  awk -v lib="$lib" '
    FNR == NR { key = $2 " " $3; line[key] = $0; next }
    { key = $2 " " $3; if (!(key in line) || seen[key]++) next; types[$2] = types[$2] "\n" line[key] }
    END {
      print "package " lib ";\npublic final class R {"
      for (t in types) {
        print "  public static final class " t " {"
        n = split(types[t], rows, "\n")
        for (i = 2; i <= n; i++) {
          split(rows[i], f, " "); v = rows[i]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
          if (f[1] == "int[]") print "    public static final int[] " f[3] " = " v ";"
          else print "    public static final int " f[3] " = " v ";"
        }
        print "  }"
      }
      print "}"
    }' "$sym/R.txt" "$dir/R.txt" > "$gen/${lib//.//}/R.java"
done

cat > "$out/generated-test-resources/aapt/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
