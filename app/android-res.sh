#!/usr/bin/env bash
# Packages the app's resources (../src/main/res) with the Android libraries' res/ (unpacked by
# ../android-libs) into the resource apk that Robolectric loads, and generates R for the app's
# packages and the libraries' packages. Needs Debian's aapt and android-framework-res.
set -euo pipefail
cd "$(dirname "$0")"
src=../src/main
aars=../android-libs/target/aar
out=target
framework=/usr/share/android-framework-res/framework-res.apk
own=com.callalin.platform.ui:com.callalin.npaccount:com.callalin.ngsm.updater

# The libraries' res/ are written for aapt2; a copy is brought to what aapt reads (see aapt-compat.py).
rm -rf "$out/aar-res"
mkdir -p "$out"
aapt dump resources "$framework" | grep -oE "android:attr/[A-Za-z0-9_]+" | sed 's|android:attr/||' | sort -u > "$out/framework-attrs.txt"
python3 aapt-compat.py "$aars" "$out/aar-res" "$out/framework-attrs.txt"
res=(-S "$src/res")
packages=$own
for d in "$out"/aar-res/*/; do
    res+=(-S "$d/res")
    packages="$packages:$(cat "$d/package")"
done

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$src/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    -J "$out/generated-sources/r" --extra-packages "$packages" \
    -F "$out/resources.ap_"

# Robolectric reads the packaged resources through this file on the test class path.
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$out/resources.ap_")
android_merged_manifest=$(realpath "$src/AndroidManifest.xml")
android_custom_package=com.callalin.tfdc
PROPS
