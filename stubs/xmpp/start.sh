#!/usr/bin/env bash
# Stand-in for the app's push server: starts Debian's prosody on 127.0.0.1 with stubs/xmpp/prosody.cfg.lua.
# Usage: start.sh [port] (default 5222). Makes a self-signed certificate for "localhost" in the run folder
# ($EZYTRAK_XMPP_DIR, default /tmp/ezytrak-xmpp), starts prosody in the background and waits until the port answers.
# The app then needs -Dezytrak.xmpp.host=127.0.0.1 -Dezytrak.xmpp.port=<port> -Dezytrak.xmpp.service=localhost.
# Stop it with: kill "$(cat "$EZYTRAK_XMPP_DIR/prosody.pid")"
set -euo pipefail
export EZYTRAK_XMPP_PORT="${1:-${EZYTRAK_XMPP_PORT:-5222}}"
export EZYTRAK_XMPP_DIR="${EZYTRAK_XMPP_DIR:-/tmp/ezytrak-xmpp}"
mkdir -p "$EZYTRAK_XMPP_DIR/data"
if [ ! -f "$EZYTRAK_XMPP_DIR/localhost.crt" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=localhost \
    -keyout "$EZYTRAK_XMPP_DIR/localhost.key" -out "$EZYTRAK_XMPP_DIR/localhost.crt" 2>/dev/null
fi
nohup prosody -F --config "$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua" >"$EZYTRAK_XMPP_DIR/console.log" 2>&1 &
echo $! >"$EZYTRAK_XMPP_DIR/prosody.pid"
for _ in $(seq 1 50); do
  if (exec 3<>"/dev/tcp/127.0.0.1/$EZYTRAK_XMPP_PORT") 2>/dev/null; then
    echo "prosody listening on 127.0.0.1:$EZYTRAK_XMPP_PORT (direct TLS, domain localhost)"
    exit 0
  fi
  sleep 0.2
done
echo "prosody did not start; see $EZYTRAK_XMPP_DIR/console.log and prosody.log" >&2
exit 1
