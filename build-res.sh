#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs' classes onto the class paths, compiles the
# resources with Debian's aapt into R and an APK, and points Robolectric at them.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar-x" && mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$t/classes
  [[ $aar == "$t/aar-test/"* ]] && out=$t/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$out"
  done
  if [[ $out == "$t/classes" && -d $d/res ]]; then
    # This aapt rejects <id name="x"/> in values; the older form means the same.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/launcher.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/launcher.apk
android_custom_package=com.valdetra.launcher
EOF
