#!/usr/bin/env bash
# Unpacks every AAR under <aar dir> beside itself and puts its classes into <classes dir>; then runs
# Debian's aapt over the manifest, the app's res/ and the res/ of every AAR: writes R.java for the
# app package, for each AAR's manifest package and for com.quavizo.app.core, and the resource apk
# that Robolectric reads.
# Usage: build/aapt.sh <aar dir> <classes dir> <R.java dir> <resource apk>
set -euo pipefail
aars="$1"; classes="$2"; rdir="$3"; apk="$4"
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S "$base/src/main/res")
packages=com.quavizo.app.core
mkdir -p "$classes" "$rdir" "$(dirname "$apk")"
while IFS= read -r aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    for jarfile in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jarfile" ] && (cd "$classes" && jar xf "$jarfile")
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done < <(find "$(cd "$aars" && pwd)" -name '*.aar' | sort)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -J "$rdir" -F "$apk" --extra-packages "$packages"
