#!/bin/bash
# Unzips each AAR of target/libs, merges every classes.jar and plain jar into target/deps.jar,
# and lists each AAR's res folder and package in target/aar-res.txt for aapt.
set -e
T=$1
# unzip exits 11 when a jar holds nothing but META-INF
# (Kotlin's module files stay: the Kotlin compiler finds a library's top-level functions through them)
uz() { unzip -q -o "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; unzip -q -o "$1" 'META-INF/*.kotlin_module' -d "$2" || [ $? -eq 11 ]; }
cd "$T"
if [ -f deps.jar ] && [ -f aar-res.txt ] && [ -z "$(find libs -newer deps.jar)" ]; then exit 0; fi
rm -rf aar merged deps.jar aar-res.txt
mkdir -p aar merged
for f in libs/*; do
  case "$f" in
    *.aar)
      d=aar/$(basename "$f" .aar)
      mkdir -p "$d" && unzip -q -o "$f" -d "$d"
      [ -f "$d/classes.jar" ] && uz "$d/classes.jar" merged
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && uz "$j" merged; done
      if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        # aapt 10 reads <item type="id" name="x"/>, not <id name="x"/>
        find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        # nor an android: attribute given a format again inside a styleable
        find "$d/res" -name '*.xml' -exec sed -i -E 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
        # aapt 10 doesn't see an @+id that a layout defines after its first use: declare them all
        mkdir -p "$d/res/values"
        { echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' "$d/res" | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > "$d/res/values/ids_declared.xml"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        echo "$T/$d/res $pkg" >> aar-res.txt
      fi ;;
    *.jar) uz "$f" merged ;;
  esac
done
(cd merged && jar cf ../deps.jar .)
