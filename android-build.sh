#!/bin/bash
# Run by Maven (exec-maven-plugin). "main": unpacks the AARs that Maven copied to target/aar, puts
# their classes into target/classes and has Debian's aapt make R (app and libraries) and the
# resource package Robolectric reads. "test": puts the classes of the test-scope AARs into
# target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/target"

unpack() { # aar folder, classes folder
    for aar in "$1"/*.aar; do
        dir=$1-unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # exit 11: the classes.jar holds only META-INF
        unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
    done
}

if [ "$1" = test ]; then
    unpack aar-test test-classes
    exit 0
fi

unpack aar classes
res=() packages=()
for dir in aar-unpacked/*/; do
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
