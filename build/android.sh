#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven resolved into target/classes
# (test-only ones into target/test-classes), has Debian's aapt make R and target/resources.ap_
# from the app's and the AARs' resources, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
framework=/usr/share/android-framework-res/framework-res.apk
res=()
packages=()

unpack() { # AAR, classes folder
  local dir=target/aar/$(basename "$1" .aar)
  rm -rf "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
  done
  if [ -d "$dir/res" ]; then
    # aapt (v1) reads none of three things these aapt2-built AARs hold.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e '/<attr [^>]*name="android:/s| format="[^"]*"||' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|@id/|@+id/|g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}

mkdir -p target/aar target/classes target/test-classes/com/android/tools target/generated-sources/r
runtime=$(tr ':' ' ' < target/aars-runtime.txt)
for aar in $runtime; do unpack "$aar" target/classes; done
for aar in $(tr ':' ' ' < target/aars-test.txt); do
  case " $runtime " in *" $aar "*) ;; *) unpack "$aar" target/test-classes ;; esac
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.priratix.ptudashi
EOF
