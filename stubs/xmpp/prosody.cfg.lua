-- XMPP server of the live class for this machine: Debian's prosody, started by stubs/xmpp/start.
-- c2s on 127.0.0.1:15222, domain "localhost", multi-user chat on "conference.localhost" (rooms are
-- made on first join, unlocked), plain password login. Run-time data goes to $XMPP_DIR (set by the
-- start script), else target/xmpp relative to the working directory.
local dir = ENV_XMPP_DIR or "target/xmpp"

run_as_root = true
data_path = dir
certificates = dir .. "/certs" -- none: TLS is off
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
s2s_ports = { }
http_ports = { }
https_ports = { }

modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "presence"; "posix" }
modules_disabled = { "s2s"; "tls" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "localhost"

Component "conference.localhost" "muc"
    muc_room_locking = false
