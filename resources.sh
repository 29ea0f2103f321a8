#!/usr/bin/env bash
# Run by Maven (generate-sources): links the resources of src/main/res and of the AARs in
# target/aars with aapt2 into target/app.apk, with the ids of the checked-in R.java files, puts
# the AARs' classes into target/classes and writes the R classes of the AARs' packages.
set -euo pipefail
t=target; work=$t/res-work; gen=$t/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" $t/classes $t/test-classes/com/android/tools
links=(); packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar); dir=$work/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$work/$name.zip"
        links+=(-R "$work/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt2 compile --dir src/main/res -o $work/app.zip
# One line "com.ms.susk:TYPE/NAME = 0x7f..." a field of the checked-in R classes, styleables left out.
awk '/static final class/ { type = $5 }
     type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
         name = $4; if (type == "style") gsub("_", ".", name)
         printf "com.ms.susk:%s/%s = 0x%08x\n", type, name, $6 }' \
    src/main/java/com/ms/susk/R.java src/main/java/androidx/fragment/R.java > $work/stable-ids.txt
aapt2 link -o $t/app.apk -I $framework --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${links[@]}" -R $work/app.zip --java "$gen" --stable-ids $work/stable-ids.txt \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# These two are compiled from src/main/java.
rm "$gen/com/ms/susk/R.java" "$gen/androidx/fragment/R.java"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.apk
android_custom_package=com.ms.susk
PROPERTIES
