#!/usr/bin/env bash
# Starts the app-config stand-in server (port 8091, the app's default config URL), then the app in
# its host (Robolectric) from its launcher: prints the screen it reaches and saves its screenshot.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/server/ConfigServer.java 8091 &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
