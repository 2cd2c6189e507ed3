#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path,
# and compiles the app's and the AARs' resources with Debian's aapt into target/app.ap_
# (read by Robolectric) and the library R classes (the app's own R.java is checked in).
set -euo pipefail
target=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes
mkdir -p "$classes" "$out"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        # aapt1 does not know aapt2's shorthand <id name="x"/>
        find "$dir/res" -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$out" -F "$target/app.ap_" -I "$framework" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --extra-packages "$extra"
rm -f "$out/jp/co/ralsafen/nsdev/kmlviewer/R.java"
