package renrarix.whiteboard.xmpp;

/**
 * Room messages. userJID is the sender's nickname in the room.
 */
public interface OnXmppMessageListener {
    void receiveXmppMessage(Smack smack, String userJID, String body);
}
