#!/usr/bin/env bash
# Unpacks each AAR given (a ':'-separated list): classes.jar and libs/*.jar into classes/
# (androidx.test's into test-libs/, for Robolectric),
# res/, R.txt and AndroidManifest.xml into aar/<name>/ for aapt and the libraries' R classes.
set -euo pipefail
out=$1; paths=$2
mkdir -p "$out/classes" "$out/test-libs" "$out/aar"
IFS=: read -ra aars <<< "$paths"
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  [ "$dir/AndroidManifest.xml" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  classes=$out/classes; case $aar in */androidx/test/*) classes=$out/test-libs ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x "META-INF/*" -d "$classes" >/dev/null 2>&1 || true
  done
  touch "$dir/AndroidManifest.xml"
done
