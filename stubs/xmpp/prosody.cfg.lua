-- Stand-in for the app's push server (XMPP): Debian's prosody on this machine, started by start.sh.
-- Direct TLS on one port (the app opens an SSL socket at once), accounts made by in-band registration.
local run_dir = ENV_EZYTRAK_XMPP_DIR or "/tmp/ezytrak-xmpp"
local port = tonumber(ENV_EZYTRAK_XMPP_PORT or "5222")

run_as_root = true
pidfile = run_dir .. "/prosody.pid"
data_path = run_dir .. "/data"
log = { info = run_dir .. "/prosody.log" }
certificates = run_dir
-- The app connects by address, without SNI: the port gets the certificate itself.
ssl = { key = run_dir .. "/localhost.key", certificate = run_dir .. "/localhost.crt" }

interfaces = { "127.0.0.1" }
c2s_ports = {}
s2s_ports = {}
c2s_direct_tls_ports = { port }
c2s_require_encryption = true
allow_unencrypted_plain_auth = false

modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register" }
modules_disabled = { "s2s", "offline" }
allow_registration = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "localhost"
