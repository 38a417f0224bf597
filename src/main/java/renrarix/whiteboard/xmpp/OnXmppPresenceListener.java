package renrarix.whiteboard.xmpp;

import org.jivesoftware.smack.packet.Presence;

/**
 * Presence of the room's occupants. userJID is the occupant's nickname in the room.
 */
public interface OnXmppPresenceListener {
    void receiveXmppPresence(Smack smack, String userJID, Presence.Mode mode);
}
