#!/usr/bin/env bash
# Unpacks each AAR copied to $1/aar: the whole AAR to $1/aars/<name>/, its classes.jar and any
# jars in its libs/ folder into $1/classes, the module's output.
set -e
target=$1
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"; fi
  done
done
