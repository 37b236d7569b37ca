#!/bin/bash
# Makes com.chewei.hicam.R, each library's R and target/resources.ap_ with Debian's aapt.
set -e
root=$1
cd "$root"
gen=app/target/generated-sources/r
mkdir -p "$gen"
args=() pkgs=()
while read -r dir pkg; do args+=(-S "$dir"); pkgs+=("$pkg"); done < libs/target/aar-res.txt
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" \
  -J "$gen" -F app/target/resources.ap_
