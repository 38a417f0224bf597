/*
 * Connects a whiteboard screen to an XMPP chat room through the Smack wrapper. One shared instance
 * logs in and joins the course room. It sends local drawing, erasing, image and room-status events
 * as JSON, and replays remote events onto the WBView. The three Smack callbacks here only post
 * Messages to handler, and handleMessage turns them into calls on the XmppListener field, where
 * the UI work happens. Connection states are reduced to three XmppStatus values: reaching
 * connected starts joinRoom, and reaching joined enables the controls and announces this user.
 * startXmpp must run before sends or received messages do anything, because they read
 * courseEntity, and onDestory leaves the room and drops the shared instance.
 */
package renrarix.whiteboard.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.course.OpenfireInfoEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import renrarix.whiteboard.entity.XCheckImageEntity;
import renrarix.whiteboard.entity.XDrawEntity;
import renrarix.whiteboard.entity.XEntity;
import renrarix.whiteboard.entity.XEraseEntity;
import renrarix.whiteboard.entity.XGraphEntity;
import renrarix.whiteboard.entity.XImageEntity;
import renrarix.whiteboard.entity.XRoomEntity;
import renrarix.whiteboard.ui.activity.UIMemberManager;
import renrarix.whiteboard.ui.activity.UIPPTManager;
import renrarix.whiteboard.ui.activity.UIToolbarManager;
import renrarix.whiteboard.ui.activity.UIWhiteboardManager;
import renrarix.whiteboard.ui.widget.WBView;
import renrarix.whiteboard.xmpp.ConnectionState;
import renrarix.whiteboard.xmpp.OnXmppConnectionChangedListener;
import renrarix.whiteboard.xmpp.OnXmppMessageListener;
import renrarix.whiteboard.xmpp.OnXmppPresenceListener;
import renrarix.whiteboard.xmpp.Smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;

import util.base.HandlerCallback;
import util.base.MobilePhoneUtil;
import util.base.NormalHandler;
import util.base.StringUtil;

/**
 * 白板管理
 */
public class XmppManager implements OnXmppMessageListener, OnXmppConnectionChangedListener, OnXmppPresenceListener, HandlerCallback {
    /**
     * Callbacks invoked from handleMessage, one per kind of posted message; the anonymous field
     * below is the implementation that drives the whiteboard UI.
     */
    public interface XmppListener {
        void xmppStatusChanged(XmppStatus xmppStatus);

        void receiveXmppMessage(XEntity xEntity);

        void notifyMembers(List<String> members);

        void notifyCheckRoomStatus();
    }

    /**
     * Coarse connection phase; handleMessage maps each ConnectionState onto one of these before
     * notifying the listener.
     */
    public enum XmppStatus {
        connecting, connected, joined
    }

    /**
     * Values of Message.what posted to handler; each one matches a case in handleMessage.
     */
    private static final int MSG_STATUS_CHANGED = 1;
    private static final int MSG_XMPP_MESSAGE = 2;
    private static final int MSG_XMPP_MEMBERS = 3;
    private static final int MSG_XMPP_CHECK_ROOM_STATUS = 4;

    /**
     * Shared instance read by the static senders and the worker threads, which all check it for
     * null because onDestory sets it back to null.
     */
    private static XmppManager xmppManager = null;
    private NormalHandler<HandlerCallback> handler;
    /**
     * Fixed by the first getInstance call; later calls with another activity still return the
     * instance holding this one.
     */
    private SXHActivity activity;
    /**
     * Set by startXmpp; the send methods and requestRoomMembers do nothing while it is null.
     */
    private CourseEntity courseEntity;
    // 将连接状态、消息和成员变化反映到白板界面
    private XmppListener xmppListener = new XmppListener() {
        // On joined, enables the controls, clears the status text, fetches the members and sends a
        // join XRoomEntity. On connecting or connected, disables the controls and shows the
        // connecting text, and connected also starts joinRoom, whose Joined state comes back
        // through here.
        @Override
        public void xmppStatusChanged(XmppStatus xmppStatus) {
            if (xmppStatus == XmppStatus.joined) {
                setButtonsEnable(true);
                ((TextView) activity.findViewById(R.id.tv_message)).setText("");
                requestRoomMembers();
                sendRoomStatusMessage(true, GlobalManager.getUserId(activity) + "#" + GlobalManager.getUserName(activity));
            } else if (xmppStatus == XmppStatus.connecting || xmppStatus == XmppStatus.connected) {
                setButtonsEnable(false);
                ((TextView) activity.findViewById(R.id.tv_message)).setText(R.string.whiteboard_connecting);
                if (xmppStatus == XmppStatus.connected) {
                    joinRoom();
                }
            }
        }

        // Replays a remote event on the local board. Draw, erase-path and graph events carry one
        // point per touch event, so only the first point goes to notifyTouchEvent, with the
        // sender's action converted back to a touch action. Empty point lists are dropped before
        // any cache update. Each branch stores the sender's photo id in WBCache so the image shown
        // matches theirs.
        @Override
        public void receiveXmppMessage(XEntity xEntity) {
            WBView wbView = (WBView) activity.findViewById(R.id.wbv);
            if (xEntity instanceof XDrawEntity) {
                XDrawEntity xDrawEntity = (XDrawEntity) xEntity;
                if (xDrawEntity.getPoints() == null || xDrawEntity.getPoints().isEmpty()) {
                    return;
                }
                // Switches to the target image, if needed, before the stroke is applied to it.
                UIWhiteboardManager.checkSyncImage(xDrawEntity.getDialogId(), xDrawEntity.getImageId());
                WBCache.setCameraKey(xEntity.getDialogId(), xEntity.getImageId(), xEntity.getPhotoId());
                wbView.notifyTouchEvent(xDrawEntity.getImageId(), "" + xDrawEntity.getCmd(), XDrawEntity.Action.toEventAction(xDrawEntity.getAction()), xDrawEntity.getPoints().get(0).x, xDrawEntity.getPoints().get(0).y, xDrawEntity.getBrushColor(), xDrawEntity.getBrushSize(), WBView.TYPE.PEN, null);
            } else if (xEntity instanceof XEraseEntity) {
                XEraseEntity xEraseEntity = (XEraseEntity) xEntity;
                UIWhiteboardManager.checkSyncImage(xEraseEntity.getDialogId(), xEraseEntity.getImageId());
                WBCache.setCameraKey(xEntity.getDialogId(), xEntity.getImageId(), xEntity.getPhotoId());
                // rect is the clear-screen form built by sendClearScreenMessage: it wipes every
                // cached path for that image instead of replaying a stroke.
                if (xEraseEntity.getType() == XEraseEntity.Type.rect) {
                    WBCache.clearWBPaths(courseEntity.getId(), xEraseEntity.getImageId());
                    wbView.refresh();
                } else if (xEraseEntity.getType() == XEraseEntity.Type.path) {
                    if (xEraseEntity.getPoints() == null || xEraseEntity.getPoints().isEmpty()) {
                        return;
                    }
                    // Eraser strokes pass Color.BLACK because the erase message carries no colour;
                    // only the brush size travels with it.
                    wbView.notifyTouchEvent(xEraseEntity.getImageId(), "" + xEraseEntity.getCmd(), XEraseEntity.Action.toEventAction(xEraseEntity.getAction()), xEraseEntity.getPoints().get(0).x, xEraseEntity.getPoints().get(0).y, Color.BLACK, xEraseEntity.getBrushSize(), WBView.TYPE.ERASER, null);
                }
            } else if (xEntity instanceof XGraphEntity) {
                XGraphEntity xGraphEntity = (XGraphEntity) xEntity;
                if (xGraphEntity.getPoints() == null || xGraphEntity.getPoints().isEmpty()) {
                    return;
                }
                UIWhiteboardManager.checkSyncImage(xGraphEntity.getDialogId(), xGraphEntity.getImageId());
                WBCache.setCameraKey(xEntity.getDialogId(), xEntity.getImageId(), xEntity.getPhotoId());
                wbView.notifyTouchEvent(xGraphEntity.getImageId(), "" + xGraphEntity.getCmd(), XGraphEntity.Action.toEventAction(xGraphEntity.getAction()), xGraphEntity.getPoints().get(0).x, xGraphEntity.getPoints().get(0).y, xGraphEntity.getBrushColor(), xGraphEntity.getBrushSize(), WBView.TYPE.GRAPH, xGraphEntity.getGraph());
            } else if (xEntity instanceof XCheckImageEntity) {
                XCheckImageEntity xCheckImageEntity = (XCheckImageEntity) xEntity;
                UIWhiteboardManager.checkImage(xCheckImageEntity.getDialogId(), xCheckImageEntity.getImageId());
                WBCache.setCameraKey(xEntity.getDialogId(), xEntity.getImageId(), xEntity.getPhotoId());
                wbView.refresh();
            } else if (xEntity instanceof XRoomEntity) {
                // Status "0" is a join, since sendRoomStatusMessage maps join to "0". A teacher
                // answers it by resending the current checked image so the newcomer shows the same
                // page. Any room status, join or leave, refreshes the member list.
                if ("0".equals(((XRoomEntity) xEntity).getStatus()) && GlobalManager.isTeacher(activity)) {
                    sendCheckImageMessage(WBCache.getCheckId(courseEntity.getId()), true);
                }
                requestRoomMembers();
            } else if (xEntity instanceof XImageEntity) {
                WBCache.setCameraKey(xEntity.getDialogId(), xEntity.getImageId(), xEntity.getPhotoId());
                wbView.refresh();
            }
        }

        @Override
        public void notifyMembers(List<String> members) {
            // A null list becomes an empty one, so the member panel is cleared rather than
            // skipped.
            UIMemberManager.refreshMembers(members == null ? new ArrayList<String>() : members);
        }

        @Override
        public void notifyCheckRoomStatus() {
            // Reached through receiveXmppPresence on any presence update in the room.
            WBRoomManager.checkCourse();
        }
    };
    /**
     * Starts as connecting and is changed only in handleMessage; requestRoomMembers works only
     * while it is joined.
     */
    private XmppStatus xmppStatus = XmppStatus.connecting;

    /**
     * The network receiver is registered once per instance here and unregistered in the leave
     * branch of sendRoomStatusMessage.
     */
    private XmppManager(SXHActivity activity) {
        this.activity = activity;
        handler = new NormalHandler<HandlerCallback>(this);
        registerNetworkStatusChangedBroadcast();
    }

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized XmppManager getInstance(SXHActivity activity) {
        if (xmppManager == null) {
            xmppManager = new XmppManager(activity);
        }
        return xmppManager;
    }

    /**
     * Login runs on a new thread. It first logs out any earlier session and drops pending status
     * posts. It then registers this instance for messages, connection changes and presence before
     * login, so the states raised by login are delivered. courseEntity is assigned before the
     * thread starts because the worker and the listeners read it.
     */
    public static void startXmpp(final SXHActivity activity, CourseEntity courseEntity) {
        getInstance(activity);
        xmppManager.courseEntity = courseEntity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (xmppManager != null) {
                        Smack.getInstance().logout();
                        // Without this, status posts queued by the old session would be handled
                        // after the new login starts.
                        xmppManager.handler.removeMessages(MSG_STATUS_CHANGED);

                        Smack.getInstance().addOnXmppMessageListener(xmppManager);
                        Smack.getInstance().addOnXmppConnectionChangedListener(xmppManager);
                        Smack.getInstance().addOnXmppPresenceListener(xmppManager);

                        // Service name, host and port all come from the course's chat room info.
                        OpenfireInfoEntity openfireInfoEntity = xmppManager.courseEntity.getChatRoomEntity().getOpenfireInfoEntity();
                        Smack.getInstance().login(GlobalManager.getMainId(xmppManager.activity), "123456", openfireInfoEntity.getServiceName(), openfireInfoEntity.getPublicIp(), openfireInfoEntity.getClientPort());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // onDestory may have cleared the manager while the login was under way.
                    if (xmppManager != null) {
                        // Any failure is reported as ReconnectFailed after 200 ms. handleMessage
                        // then calls startXmpp again, so a failing login keeps being retried while
                        // this is still the shared instance.
                        Message msg = new Message();
                        msg.what = MSG_STATUS_CHANGED;
                        msg.obj = ConnectionState.ReconnectFailed;
                        xmppManager.handler.sendMessageDelayed(msg, 200);
                    }
                }
            }
        }).start();
    }

    /**
     * The nickname is mainId#userType#, and receiveXmppMessage compares senders against the same
     * string to skip this user's own messages. The join runs on a new thread, off the caller.
     */
    public static void joinRoom() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (xmppManager != null)
                    Smack.getInstance().joinRoom(xmppManager.courseEntity.getChatRoomEntity().getRoomName(), GlobalManager.getMainId(xmppManager.activity) + "#" + GlobalManager.getUserType(xmppManager.activity) + "#");
            }
        }).start();
    }

    private static void notifyXmppStatusChanged() {
        if (xmppManager != null && xmppManager.xmppListener != null) {
            xmppManager.xmppListener.xmppStatusChanged(xmppManager.xmppStatus);
        }
    }

    private static void notifyReceiveXmppMessage(XEntity xEntity) {
        if (xmppManager != null && xmppManager.xmppListener != null) {
            xmppManager.xmppListener.receiveXmppMessage(xEntity);
        }
    }

    /**
     * Filters the member list in place before passing it on. It removes blank entries, entries
     * with fewer than two '#'-separated fields, and entries whose second field is "f" or "o". For
     * example, ["12#t#", "", "34#f#"] leaves ["12#t#"], since "12#t#".split("#") gives ["12", "t"]
     * and passes.
     */
    private static void notifyMembers(List<String> members) {
        if (xmppManager != null && xmppManager.xmppListener != null) {
            for (int i = 0; i < members.size(); i++) {
                String str = members.get(i);
                if (StringUtil.isEmpty(str)) {
                    members.remove(str);
                    // Stepping i back makes the loop re-examine the element that shifted into slot
                    // i after the removal.
                    i--;
                } else {
                    String[] strs = members.get(i).split("#");
                    if (strs.length < 2) {
                        members.remove(str);
                        i--;
                    } else {
                        if ("f".equals(strs[1]) || "o".equals(strs[1])) {
                            members.remove(str);
                            i--;
                        }
                    }
                }
            }

            xmppManager.xmppListener.notifyMembers(members);
        }
    }

    private static void notifyCheckRoomStatus() {
        if (xmppManager != null && xmppManager.xmppListener != null) {
            xmppManager.xmppListener.notifyCheckRoomStatus();
        }
    }

    /**
     * 注册活动网络状态波动广播
     */
    public void registerNetworkStatusChangedBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkChangedReceiver, intentFilter);
    }

    /**
     * Reacts to connectivity broadcasts; reconnect starts on its own thread only when
     * MobilePhoneUtil reports no network available.
     */
    private BroadcastReceiver networkChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!MobilePhoneUtil.isNetworkAvailable(context)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Smack.getInstance().reconnect();
                        }
                    }).start();
                }
            }
        }
    };

    /**
     * Does anything only once joined. The worker waits one second, asks Smack for the room
     * members, and re-checks the instance because onDestory may have cleared it during the wait.
     * The list reaches notifyMembers through MSG_XMPP_MEMBERS; a null result posts nothing.
     */
    public static void requestRoomMembers() {
        if (xmppManager != null && xmppManager.courseEntity != null && xmppManager.xmppStatus == XmppStatus.joined) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        if (xmppManager != null && xmppManager.courseEntity != null) {
                            List<String> members = Smack.getInstance().getRoomMembers(xmppManager.courseEntity.getChatRoomEntity().getRoomName());
                            if (members != null) {
                                Message msg = new Message();
                                msg.what = MSG_XMPP_MEMBERS;
                                msg.obj = members;
                                if (xmppManager != null && xmppManager.handler != null) {
                                    xmppManager.handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Each touch event is sent as its own message holding a single point, with the touch action
     * converted by fromEventAction; receivers convert it back with toEventAction.
     */
    public static void sendDrawMessage(String imageId, long id, int action, float x, float y, int color, float size) {
        if (xmppManager != null && xmppManager.courseEntity != null) {
            List<PointF> points = new ArrayList<>();
            points.add(new PointF(x, y));

            // The photo id behind this image goes with every event, so receivers can select the
            // same photo through WBCache.setCameraKey.
            String photoId = WBCache.getCameraKey(xmppManager.courseEntity.getId(), imageId);
            XDrawEntity xDrawEntity = new XDrawEntity(xmppManager.courseEntity.getId(), imageId, photoId, id, XDrawEntity.Action.fromEventAction(action), XDrawEntity.Type.path, points, color, size);
            sendMessage(xDrawEntity);
        }
    }

    /**
     * Same single-point form as sendDrawMessage, but without a colour.
     */
    public static void sendEraseMessage(String imageId, long id, int action, float x, float y, float size) {
        if (xmppManager != null && xmppManager.courseEntity != null) {
            List<PointF> points = new ArrayList<>();
            points.add(new PointF(x, y));

            String photoId = WBCache.getCameraKey(xmppManager.courseEntity.getId(), imageId);
            XEraseEntity xEraseEntity = new XEraseEntity(xmppManager.courseEntity.getId(), imageId, photoId, id, XEraseEntity.Action.fromEventAction(action), XEraseEntity.Type.path, points, size);
            sendMessage(xEraseEntity);
        }
    }

    /**
     * Like sendDrawMessage, plus the shape kind that receivers pass to notifyTouchEvent with
     * WBView.TYPE.GRAPH.
     */
    public static void sendGraphMessage(String imageId, long id, int action, float x, float y, int color, float size, ConfigManager.GRAPH graph) {
        if (xmppManager != null && xmppManager.courseEntity != null) {
            List<PointF> points = new ArrayList<>();
            points.add(new PointF(x, y));

            String photoId = WBCache.getCameraKey(xmppManager.courseEntity.getId(), imageId);
            XGraphEntity xGraphEntity = new XGraphEntity(xmppManager.courseEntity.getId(), imageId, photoId, id, XGraphEntity.Action.fromEventAction(action), XGraphEntity.Type.path, points, color, size, graph);
            sendMessage(xGraphEntity);
        }
    }

    /**
     * Sends the rect erase form, which receivers handle by clearing all cached paths of the image.
     */
    public static void sendClearScreenMessage(String imageId) {
        if (xmppManager != null && xmppManager.courseEntity != null) {
            String photoId = WBCache.getCameraKey(xmppManager.courseEntity.getId(), imageId);
            XEraseEntity xEraseEntity = new XEraseEntity(xmppManager.courseEntity.getId(), imageId, photoId, XEraseEntity.Type.rect);
            sendMessage(xEraseEntity);
        }
    }

    public static void sendCameraImageMessage(String imageId, String photoId) {
        if (xmppManager != null && xmppManager.courseEntity != null) {
            XImageEntity xImageEntity = new XImageEntity(xmppManager.courseEntity.getId(), imageId, photoId);
            sendMessage(xImageEntity);
        }
    }

    /**
     * check is sent as "1" or "0"; receivers switch to the image through
     * UIWhiteboardManager.checkImage.
     */
    public static void sendCheckImageMessage(String imageId, boolean check) {
        if (xmppManager != null && xmppManager.courseEntity != null) {
            String photoId = WBCache.getCameraKey(xmppManager.courseEntity.getId(), imageId);
            XCheckImageEntity xCheckImageEntity = new XCheckImageEntity(xmppManager.courseEntity.getId(), imageId, photoId, check ? "1" : "0");
            sendMessage(xCheckImageEntity);
        }
    }

    /**
     * join sends status "0" through sendMessage. Leave sends "1" directly while still in the room,
     * then tears the session down: it unregisters the network receiver, drops queued status,
     * message and member posts, leaves the room, removes the message listener and logs out.
     */
    public static void sendRoomStatusMessage(boolean join, String nickname) {
        if (xmppManager != null && xmppManager.courseEntity != null) {
            XRoomEntity xRoomEntity = new XRoomEntity(xmppManager.courseEntity.getId(), join ? "0" : "1");
            if (join) {
                sendMessage(xRoomEntity);
            } else {
                Smack.getInstance().sendMessage(xmppManager.courseEntity.getChatRoomEntity().getRoomName(), xRoomEntity.toJsonObject().toString());
                xmppManager.activity.unregisterReceiver(xmppManager.networkChangedReceiver);
                xmppManager.handler.removeMessages(MSG_STATUS_CHANGED);
                xmppManager.handler.removeMessages(MSG_XMPP_MESSAGE);
                xmppManager.handler.removeMessages(MSG_XMPP_MEMBERS);

                Smack.getInstance().leaveRoom(xmppManager.courseEntity.getChatRoomEntity().getRoomName());
                Smack.getInstance().removeOnXmppMessageListener(xmppManager);
                Smack.getInstance().logout();
            }
        }
    }

    /**
     * Every outgoing event is the entity's JSON text sent to the course's room.
     */
    public static void sendMessage(XEntity xEntity) {
        if (xmppManager != null && xmppManager.courseEntity != null) {
            Smack.getInstance().sendMessage(xmppManager.courseEntity.getChatRoomEntity().getRoomName(), xEntity.toJsonObject().toString());
        }
    }

    /**
     * The instance is cleared only after the leave sequence returns; the next getInstance then
     * builds a new manager bound to the activity it is given.
     */
    public static void onDestory() {
        if (xmppManager != null) {
            try {
                sendRoomStatusMessage(false, GlobalManager.getUserId(xmppManager.activity) + "#" + GlobalManager.getUserName(xmppManager.activity));
                xmppManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles each posted message; all listener callbacks, and so all UI updates, start here.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STATUS_CHANGED:
                ConnectionState status = (ConnectionState) msg.obj;
                switch (status) {
                    case Connecting:
                    case Reconnecting:
                        xmppStatus = XmppStatus.connecting;
                        break;
                    // Connected and Reconnected still count as connecting. The state becomes
                    // connected only at Authenticated, and that is what triggers joinRoom.
                    case Connected:
                    case Reconnected:
                        xmppStatus = XmppStatus.connecting;
                        break;
                    case Authenticated:
                        xmppStatus = XmppStatus.connected;
                        break;
                    case Joined:
                        xmppStatus = XmppStatus.joined;
                        break;
                    // Restarts only if this is still the shared instance, so a manager dropped by
                    // onDestory does not start a new login.
                    case ReconnectFailed:
                        xmppStatus = XmppStatus.connecting;
                        if (xmppManager == this) {
                            startXmpp(activity, courseEntity);
                        }
                        break;

                    default:
                        break;
                }

                notifyXmppStatusChanged();
                break;

            case MSG_XMPP_MESSAGE:
                XEntity xEntity = (XEntity) msg.obj;
                notifyReceiveXmppMessage(xEntity);
                break;

            case MSG_XMPP_MEMBERS:
                List<String> members = (List<String>) msg.obj;
                notifyMembers(members);
                break;

            case MSG_XMPP_CHECK_ROOM_STATUS:
                notifyCheckRoomStatus();
                break;

            default:
                break;
        }
    }

    /**
     * Only forwards the state through handler; the mapping to XmppStatus happens in handleMessage.
     */
    @Override
    public void connectionChanged(Smack smack, ConnectionState state) {
        Message msg = new Message();
        msg.what = MSG_STATUS_CHANGED;
        msg.obj = state;
        handler.sendMessage(msg);
    }

    @Override
    public void receiveXmppMessage(Smack smack, String userJID, String body) {
        try {
            // Drops this user's own messages, whose sender matches the joinRoom nickname, and
            // messages whose dialog id is not this course. startXmpp sets courseEntity before
            // registering this listener.
            if ((GlobalManager.getMainId(activity) + "#" + GlobalManager.getUserType(activity) + "#").equals(userJID) || !courseEntity.getId().equals(XEntity.getDialogId(body))) {
                return;
            }

            // The event field picks the entity class; an unknown event leaves it null and the body
            // is ignored. A malformed body throws JSONException, which is logged, and the message
            // is dropped.
            XEntity.Event event = XEntity.getEvent(body);
            XEntity xEntity = null;
            if (event == XEntity.Event.erase) {
                xEntity = new XEraseEntity();
            } else if (event == XEntity.Event.draw) {
                xEntity = new XDrawEntity();
            } else if (event == XEntity.Event.clickimage) {
                xEntity = new XCheckImageEntity();
            } else if (event == XEntity.Event.userstatus) {
                xEntity = new XRoomEntity();
            } else if (event == XEntity.Event.image) {
                xEntity = new XImageEntity();
            } else if (event == XEntity.Event.graph) {
                xEntity = new XGraphEntity();
            }
            if (xEntity == null) {
                return;
            }
            // Parsing happens here, on the calling thread; only the finished entity is posted to
            // handler.
            xEntity.parseEntity(body);

            Message msg = new Message();
            msg.what = MSG_XMPP_MESSAGE;
            msg.obj = xEntity;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables the slide, toolbar and whiteboard controls together.
     */
    private void setButtonsEnable(boolean enable) {
        UIPPTManager.enablePPT(enable);
        UIToolbarManager.enableToolbar(enable);
        UIWhiteboardManager.enableWhiteboard(enable);
    }

    /**
     * Every presence update, whatever its mode, posts a room-status check.
     */
    @Override
    public void receiveXmppPresence(Smack smack, String userJID, Presence.Mode mode) {
        handler.sendEmptyMessage(MSG_XMPP_CHECK_ROOM_STATUS);
    }
}
