#!/bin/bash
# Build step (run by pom.xml in generate-sources): puts each unpacked AAR's classes on the class path
# (target/classes), makes R for the app and every library package with Debian's aapt, and writes the
# resource apk and the config through which Robolectric finds them.
set -euo pipefail
target="$1"
base="$(cd "$target/.." && pwd)"
aar="$target/aar"
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=()
for file in "$aar"/*.aar; do
    dir="${file%.aar}/"
    [ -d "$dir" ] || unzip -o -q "$file" -d "$dir"
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -o -q "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ir.brivirex.icepack
PROPS
