#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in <build>/aars,
# puts their classes into <build>/classes, compiles and links all resources with aapt2 into <build>/app.ap_
# (with the app's manifest and assets), writes R.java for the app and every library package, and tells
# Robolectric where the manifest and resource apk are. Test-only AARs' classes go to <build>/test-classes.
set -euo pipefail
B=$(realpath -m "$1"); ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
X=$B/aar-x; R=$B/generated-sources/r
rm -rf "$X" "$R"; mkdir -p "$X" "$R" "$B/classes" "$B/test-classes/com/android/tools"
overlays=(); packages=()
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$X/$name
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$B/classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$X/$name.zip"; overlays+=(-R "$X/$name.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$B"/aars-test/*.aar; do  # test-only AARs (androidx.test): classes for the test classpath alone
  if [ ! -f "$B/aars/$(basename "$aar")" ]; then
    unzip -p "$aar" classes.jar > "$X/test.jar"; unzip -qq -o "$X/test.jar" -d "$B/test-classes" -x 'META-INF/*'
  fi
done
aapt2 compile --dir "$ROOT/src/main/res" -o "$X/app.zip"
aapt2 link -o "$B/app.ap_" -I "$FW" --manifest "$ROOT/src/main/AndroidManifest.xml" -A "$ROOT/src/main/assets" \
  --auto-add-overlay "${overlays[@]}" -R "$X/app.zip" --java "$R" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/app.ap_
android_custom_package=com.app.ai.summary
PROPS
