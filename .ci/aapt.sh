#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes), builds R and the resource package with aapt, and writes the file
# through which Robolectric finds the app's resources and manifest.
set -e
base=$1
out=$2
cd "$out"
mkdir -p aar aar-classes classes generated-sources/r test-aar-classes test-classes/com/android/tools
if [ ! -f aar/.done ] || [ -n "$(find aars -newer aar/.done -name '*.aar')" ]; then
    for f in aars/*.aar; do
        n=$(basename "$f" .aar)
        rm -rf "aar/$n" && mkdir -p "aar/$n"
        (cd "aar/$n" && jar xf "../../$f")
        (cd aar-classes && jar xf "../aar/$n/classes.jar")
        for j in "aar/$n"/libs/*.jar; do
            [ -f "$j" ] && (cd aar-classes && jar xf "../$j")
        done
    done
    for f in test-aars/*.aar; do
        n=$(basename "$f" .aar)
        rm -rf "aar/test-$n" && mkdir -p "aar/test-$n"
        (cd "aar/test-$n" && jar xf "../../$f")
        (cd test-aar-classes && jar xf "../aar/test-$n/classes.jar")
    done
    rm -rf aar-classes/META-INF
    touch aar/.done
fi
cp -r aar-classes/. classes/
res=()
pkgs=()
for d in aar/*/; do
    case "$d" in aar/test-*) continue ;; esac
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
