#!/usr/bin/env bash
# The README's start command. Starts the MQTT broker (Debian's mosquitto, loopback) unless one already
# listens, then the app in Robolectric (StartApp, which starts the stand-in backend first), and stops
# the broker it started.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto -p 1883 >/dev/null 2>&1 &
  broker=$!
  trap 'kill $broker 2>/dev/null || true' EXIT
fi
mvn -q test -Dtest=StartApp
