#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): puts the AAR classes on the class path,
# makes R (com.zenronor.zouyizou.R and com.beldeto.core.R) and the resource package with aapt,
# and writes the config Robolectric reads to find the manifest and resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
unpack() { # $1 = folder of AARs, $2 = class output folder
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  local tmp; tmp=$(mktemp -d)
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    unzip -qo "$aar" classes.jar -d "$tmp" 2>/dev/null || continue
    unzip -qo "$tmp/classes.jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]  # 11: only META-INF inside
    rm -f "$tmp/classes.jar"
  done
  rm -rf "$tmp"
}
unpack "$t/aar/main" "$t/classes"
unpack "$t/aar/test" "$t/test-classes"
gen="$t/generated-sources/aapt"
mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages com.beldeto.core -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.zenronor.zouyizou
PROPS
