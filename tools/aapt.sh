#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): Debian's aapt v1 makes R.java for the app's package, for every
# other package whose R the code uses and for each AAR's own package, and the resource package (.ap_) that
# Robolectric loads. Maven's initialize phase copied the AARs into target/aar: each is unpacked here, and its
# classes.jar into target/aar-classes (on the Kotlin class path; Kotlin does not read its own output directory)
# and from there into target/classes, which is on the compile and test class paths.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
mkdir -p target/classes target/aar-classes
for a in target/aar/*.aar; do
  d=${a%.aar}
  if [ ! -f "$d/classes.jar" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$top/$a")
    (cd target/aar-classes && jar xf "$top/$d/classes.jar" && rm -rf META-INF)
    cp -r target/aar-classes/. target/classes/
  fi
done
out=target/generated-sources/r
mkdir -p "$out"
res=(-S src/main/res)
pkgs=(com.norvalia com.nornenix com.prinefen com.solritra.cfmoneytransfer com.solritra.psmoneytransfer
      com.solritra.dmrcmmoneytransfer com.ecommerce.modulelib app app.payment app.payments app.dmr.transfer
      app.remit.dmt app.resources app.transfer.core)
for d in target/aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
