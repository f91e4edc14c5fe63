#!/usr/bin/env bash
# Stand-in for the app's API server: `run.sh start` builds it if needed, makes (in target/) the
# self-signed certificate for every made-up *.example host the app names (and SearchActivity's
# address, the S3 storage's and YouTube's), the trust store and the JVM hosts file that the app's test JVM uses, and starts the
# server in the background; `run.sh stop` stops it. The test JVM gets:
#   -Djdk.net.hosts.file=stubs/server/target/hosts
#   -Djavax.net.ssl.trustStore=stubs/server/target/truststore.jks -Djavax.net.ssl.trustStorePassword=stubserver
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
root="$(cd "$here/../.." && pwd)"
target="$here/target"
pass=stubserver
pidfile="$target/server.pid"

running() {
  [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null
}

case "${1:-}" in
  start)
    if [ ! -f "$target/api-server.jar" ] || [ -n "$(find "$here/src" "$here/pom.xml" -newer "$target/api-server.jar" | head -1)" ]; then
      log="$(mktemp)"
      mvn -q -B -f "$here/pom.xml" package >"$log" 2>&1 || { cat "$log" >&2; rm -f "$log"; exit 1; }
      rm -f "$log"
    fi
    # every made-up host in the app's code, plus localhost, the outside address that SearchActivity names,
    # the S3 storage that S3UploadTask stores files in and YouTube's watch pages (FileHost)
    hosts="$( (echo localhost; echo api.learn2crack.com; echo s3.ap-south-1.amazonaws.com; echo www.youtube.com; grep -rIhoE 'https?://[A-Za-z0-9.-]+\.example' "$root/src/main" | sed -E 's#^https?://##' | tr 'A-Z' 'a-z') | sort -u)"
    mapped="$(for h in $hosts; do echo "127.0.0.1 $h"; done)"
    if [ ! -f "$target/truststore.jks" ] || [ "$mapped" != "$(cat "$target/hosts" 2>/dev/null)" ]; then
      san="ip:127.0.0.1"
      for h in $hosts; do san="$san,dns:$h"; done
      rm -f "$target/server.p12" "$target/server.crt" "$target/truststore.jks"
      keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.learning-portal.example" \
        -ext "SAN=$san" -keystore "$target/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
      keytool -exportcert -rfc -alias api -keystore "$target/server.p12" -storepass "$pass" -file "$target/server.crt" >/dev/null 2>&1
      keytool -importcert -noprompt -alias api -file "$target/server.crt" -keystore "$target/truststore.jks" \
        -storetype JKS -storepass "$pass" >/dev/null 2>&1
      echo "$mapped" >"$target/hosts"
      "$0" stop
    fi
    running && exit 0
    nohup java -jar "$target/api-server.jar" "$root/src/main/assets/crypto.properties" "$target/server.p12" "$pass" \
      "$target/outbox.txt" >"$target/server.log" 2>&1 &
    echo $! >"$pidfile"
    for _ in $(seq 1 150); do
      if ! running; then
        echo "The API server stand-in did not start:" >&2
        cat "$target/server.log" >&2
        rm -f "$pidfile"
        exit 1
      fi
      (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
      sleep 0.1
    done
    echo "The API server stand-in does not answer on port 443 (see $target/server.log)." >&2
    exit 1
    ;;
  stop)
    if running; then
      pid="$(cat "$pidfile")"
      kill "$pid"
      for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    fi
    rm -f "$pidfile"
    ;;
  *)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
