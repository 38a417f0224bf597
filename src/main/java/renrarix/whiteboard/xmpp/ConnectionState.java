package renrarix.whiteboard.xmpp;

/**
 * The states Smack reports to OnXmppConnectionChangedListener, in the order a login goes through them.
 */
public enum ConnectionState {
    Connecting, Connected, Authenticated, Joined, Reconnecting, Reconnected, ReconnectFailed
}
