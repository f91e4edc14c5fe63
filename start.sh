#!/usr/bin/env bash
# Starts the app under Robolectric: the manifest's launcher, or the activity named as the first
# argument with the extras of the second (key=value,key=value; a value may hold spaces). Prints the text its screen shows
# and saves a PNG in target/start/. A third argument gives steps to take on the screens, e.g.
# "et_email=asha@learning-portal.example; et_password=Learn@123; click loginBtn" (see StartApp).
# The stand-in API server runs for the time of the start; the device's gallery holds the pictures
# of src/test/java/com/renrolix/academy/app/gallery.
set -euo pipefail
cd "$(dirname "$0")"
server=stubs/server/run.sh
[ -f "$server" ] && bash "$server" start
trap '[ -f "$server" ] && bash "$server" stop' EXIT
# Decoding a picture file with the start's native graphics needs java.io opened to Robolectric.
JDK_JAVA_OPTIONS="${JDK_JAVA_OPTIONS:-} --add-opens=java.base/java.io=ALL-UNNAMED" \
  START_ACTIVITY="${1:-}" START_EXTRAS="${2:-}" START_STEPS="${3:-}" START_OUTBOX="$PWD/stubs/server/target/outbox.txt" \
  START_GALLERY="$PWD/src/test/java/com/renrolix/academy/app/gallery" \
  mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
