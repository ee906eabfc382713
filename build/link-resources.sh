#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, links the app's and
# the AARs' resources with aapt (v1) into R and a resource apk, writes Robolectric's
# test_config.properties and builds the stand-in native library from stubs/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-res" "$T/generated-sources/r" "$T/native"

unpack_classes() { # aar, destination
    local tmp; tmp=$(mktemp -d)
    unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
    done
    rm -rf "$tmp" "$2/META-INF"
}

res_args=()
packages=()
for aar in "$T"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    unpack_classes "$aar" "$T/classes"
    dir="$T/aar-res/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] || continue
    # aapt v1 reads older resource syntax than the AARs are written in.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="fraction" name="\1">\2</item>#g' {} +
    for f in $(grep -rhoE '<item type="fraction" name="[^"]*"' "$dir/res" | cut -d'"' -f4 | sort -u); do
        grep -rl "@dimen/$f<" "$dir/res" | xargs -r sed -i "s#@dimen/$f<#@fraction/$f<#g"
    done
    find "$dir/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
done
for aar in "$T"/aar/all/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack_classes "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --max-res-version 29 \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

top=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$T/resources.ap_
android_custom_package=com.mivitro.fastcharging.fastcharger
PROPS

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$T/native/libbaseurl.so" stubs/baseurl.c
