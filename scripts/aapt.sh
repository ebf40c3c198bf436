#!/usr/bin/env bash
# Unpacks each AAR under target/aar (its classes into target/classes) and makes R.java with Debian's aapt;
# it packs src/main/assets with the resources into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/r
mkdir -p "$out" target/classes target/aar-unpacked
res_args=()
packages=()
for aar in target/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=target/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
stub_res=; [ -d stubs/res ] && stub_res=stubs/res
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml -S src/main/res ${stub_res:+-S "$stub_res"} "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F target/resources.ap_
# The app's R has the same name as the hand-written R.java kept in src/main/java, which the compiler
# leaves out by path in every source folder; so aapt's R is compiled here, before the sources.
javac -nowarn -source 8 -target 8 -d target/classes "$out/com/renmelin/ailing/sline/R.java" 2>&1 | grep -v "^warning\|^[0-9] warning" || true
