#!/bin/bash
# Puts the AARs' classes on the class path and makes the R classes and the resource apk with
# Debian's aapt (see README). Run by Maven in generate-sources.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    out=$T/classes
    case $aar in $T/aars/test/*) out=$T/test-classes ;; esac
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    for jar in "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $out = $T/classes ] && [ -d "$d/res" ]; then
        # aapt v1 does not read aapt2's <id name="x"/> in values.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for dir in $T/classes $T/test-classes; do
    rm -f $dir/META-INF/MANIFEST.MF $dir/META-INF/*.SF $dir/META-INF/*.RSA $dir/META-INF/*.DSA
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/app-res.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.ap_
android_custom_package=com.prisavan_abuildingtfw
PROPS
