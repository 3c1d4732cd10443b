#!/usr/bin/env bash
# Maven cannot use aar or apklib libraries: this unpacks the ones that maven-dependency-plugin
# copied to target/android-libs, puts their classes into target/classes, takes the two indicator
# sources from the viewpagerindicator apklib, and runs aapt once over the app's and the libraries'
# resources, giving R for every package and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
libs=$target/android-libs
unpacked=$target/unpacked
gen=$target/generated-sources/r
vpi=$target/generated-sources/viewpagerindicator/com/viewpagerindicator
mkdir -p "$unpacked" "$gen" "$vpi" "$target/classes"

res_args=()
packages=(com.lb.material_preferences_library)
for lib in "$libs"/*.aar "$libs"/*.apklib; do
    dir=$unpacked/$(basename "$lib")
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$lib")
    if [ "${lib##*.}" = apklib ]; then
        # Only its two indicator sources; its bundled support jar is left out.
        cp "$dir"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$vpi"/
    else
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
        done
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$target/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_" --extra-packages "$extra" 2> >(grep -v "libpng warning" >&2)
