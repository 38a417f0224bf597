/*
 * Receives each connection state change Smack reports for its current connection.
 */
package renrarix.whiteboard.xmpp;

public interface OnXmppConnectionChangedListener {
    void connectionChanged(Smack smack, ConnectionState state);
}
