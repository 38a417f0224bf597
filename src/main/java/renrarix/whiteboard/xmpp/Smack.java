package renrarix.whiteboard.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PresenceListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live class's XMPP session over Smack 4.4: one connection, the course's multi-user chat rooms
 * and the whiteboard's listeners. Room members are known by their room nicknames.
 */
public class Smack {
    private static Smack smack = null;

    private final List<OnXmppMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<OnXmppConnectionChangedListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<OnXmppPresenceListener> presenceListeners = new CopyOnWriteArrayList<>();
    private final Map<String, MultiUserChat> rooms = new HashMap<>();
    private volatile XMPPTCPConnection connection;
    private String serviceName;
    /**
     * Set when the connection is lost, so the next connect is reported as Reconnected.
     */
    private volatile boolean reconnecting;

    private Smack() {
    }

    public static synchronized Smack getInstance() {
        if (smack == null) {
            smack = new Smack();
        }
        return smack;
    }

    /**
     * Blocking: connects to host:port for the XMPP domain serviceName and logs in. States arrive
     * through the connection listener; any failure is thrown.
     */
    public void login(String username, String password, String serviceName, String host, int port) throws Exception {
        disconnect();
        this.serviceName = serviceName;
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(serviceName)
                .setHost(host)
                .setPort(port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(username, password)
                .build();
        final XMPPTCPConnection c = new XMPPTCPConnection(config);
        connection = c;
        // Callbacks of a connection that was logged out meanwhile are dropped.
        c.addConnectionListener(new ConnectionListener() {
            @Override
            public void connected(XMPPConnection xmppConnection) {
                notifyConnectionChanged(c, reconnecting ? ConnectionState.Reconnected : ConnectionState.Connected);
            }

            @Override
            public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
                reconnecting = false;
                notifyConnectionChanged(c, ConnectionState.Authenticated);
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                reconnecting = true;
                notifyConnectionChanged(c, ConnectionState.Reconnecting);
            }
        });
        ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(c);
        reconnectionManager.addReconnectionListener(new ReconnectionListener() {
            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void reconnectionFailed(Exception e) {
                notifyConnectionChanged(c, ConnectionState.ReconnectFailed);
            }
        });
        reconnectionManager.enableAutomaticReconnection();
        notifyConnectionChanged(c, ConnectionState.Connecting);
        try {
            c.connect();
            c.login();
        } catch (Exception e) {
            if (connection == c) {
                disconnect();
            }
            throw e;
        }
    }

    /**
     * Disconnects and forgets the rooms and the listeners: each session's owner adds its listeners
     * after logging out, so the owner of an earlier session hears nothing of the next one.
     */
    public void logout() {
        messageListeners.clear();
        connectionListeners.clear();
        presenceListeners.clear();
        disconnect();
    }

    /**
     * Disconnects and forgets the rooms. Nothing is reported afterwards for this connection.
     */
    private void disconnect() {
        XMPPTCPConnection c = connection;
        connection = null;
        reconnecting = false;
        synchronized (rooms) {
            rooms.clear();
        }
        if (c != null) {
            ReconnectionManager.getInstanceFor(c).disableAutomaticReconnection();
            try {
                c.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Connects and logs in again with the last login's account when the connection is down.
     */
    public void reconnect() {
        XMPPTCPConnection c = connection;
        if (c == null || c.isAuthenticated()) {
            return;
        }
        reconnecting = true;
        notifyConnectionChanged(c, ConnectionState.Reconnecting);
        try {
            if (!c.isConnected()) {
                c.connect();
            }
            if (!c.isAuthenticated()) {
                c.login();
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyConnectionChanged(c, ConnectionState.ReconnectFailed);
        }
    }

    /**
     * Enters the room under nickname without history, leaving it first if Smack still counts it as
     * joined (after a reconnect). Reports Joined on success; a failure is only logged.
     */
    public void joinRoom(String roomName, String nickname) {
        XMPPTCPConnection c = connection;
        try {
            MultiUserChat muc = getRoom(c, roomName);
            muc.join(muc.getEnterConfigurationBuilder(Resourcepart.from(nickname)).requestNoHistory().build());
            notifyConnectionChanged(c, ConnectionState.Joined);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The room nicknames of the occupants, in a list the caller may change. Null when logged out.
     */
    public List<String> getRoomMembers(String roomName) throws Exception {
        XMPPTCPConnection c = connection;
        if (c == null) {
            return null;
        }
        List<String> members = new ArrayList<>();
        for (EntityFullJid jid : getRoom(c, roomName).getOccupants()) {
            members.add(jid.getResourcepart().toString());
        }
        return members;
    }

    /**
     * Queues a groupchat message to the room; errors are only logged.
     */
    public void sendMessage(String roomName, String body) {
        try {
            getRoom(connection, roomName).sendMessage(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Smack waits for the room's answer, so this leaves on a worker thread and waits for it at
     * most a second (the caller is the UI thread, and logs out next).
     */
    public void leaveRoom(String roomName) {
        try {
            final MultiUserChat muc = getRoom(connection, roomName);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        muc.leave();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            thread.join(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOnXmppMessageListener(OnXmppMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeOnXmppMessageListener(OnXmppMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addOnXmppConnectionChangedListener(OnXmppConnectionChangedListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void addOnXmppPresenceListener(OnXmppPresenceListener listener) {
        if (!presenceListeners.contains(listener)) {
            presenceListeners.add(listener);
        }
    }

    /**
     * The room of this connection, made once with its listeners. A name without '@' is a room of
     * the "conference." service of the login's domain.
     */
    private MultiUserChat getRoom(final XMPPTCPConnection c, String roomName) throws Exception {
        if (c == null) {
            throw new IllegalStateException("not logged in");
        }
        synchronized (rooms) {
            MultiUserChat muc = rooms.get(roomName);
            if (muc == null) {
                String roomJid = roomName.contains("@") ? roomName : roomName + "@conference." + serviceName;
                muc = MultiUserChatManager.getInstanceFor(c).getMultiUserChat(JidCreate.entityBareFrom(roomJid));
                // The server's subject message has no body and the room itself has no nickname:
                // only occupants' messages are passed on.
                muc.addMessageListener(new MessageListener() {
                    @Override
                    public void processMessage(Message message) {
                        Resourcepart nick = message.getFrom().getResourceOrNull();
                        if (c == connection && nick != null && message.getBody() != null) {
                            for (OnXmppMessageListener listener : messageListeners) {
                                listener.receiveXmppMessage(Smack.this, nick.toString(), message.getBody());
                            }
                        }
                    }
                });
                muc.addParticipantListener(new PresenceListener() {
                    @Override
                    public void processPresence(Presence presence) {
                        if (c == connection) {
                            for (OnXmppPresenceListener listener : presenceListeners) {
                                listener.receiveXmppPresence(Smack.this, presence.getFrom().getResourceOrEmpty().toString(), presence.getMode());
                            }
                        }
                    }
                });
                rooms.put(roomName, muc);
            }
            return muc;
        }
    }

    private void notifyConnectionChanged(XMPPTCPConnection c, ConnectionState state) {
        if (c == connection) {
            for (OnXmppConnectionChangedListener listener : connectionListeners) {
                listener.connectionChanged(this, state);
            }
        }
    }
}
