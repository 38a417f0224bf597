/*
 * Runs a live class of lesson 101 against a local prosody XMPP server. One side is the app driven
 * through its screens; the other is a Peer that logs in with the app's Smack wrapper, joins the
 * same room, and sends or records message bodies. prosody starts before each test. After each
 * test, every open activity is finished, the app is logged out and the peer leaves, so no
 * connection carries into the next test. Checks read both sides: the peer's recorded bodies parsed
 * back into message classes, the app's WBCache pages, strokes and keys, and the HTTP actions the
 * app logged.
 */
package renrarix.whiteboard.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.SXHManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import renrarix.whiteboard.entity.XCheckImageEntity;
import renrarix.whiteboard.entity.XDrawEntity;
import renrarix.whiteboard.entity.XEntity;
import renrarix.whiteboard.entity.XEraseEntity;
import renrarix.whiteboard.entity.XGraphEntity;
import renrarix.whiteboard.entity.XImageEntity;
import renrarix.whiteboard.entity.XRoomEntity;
import renrarix.whiteboard.manager.ConfigManager;
import renrarix.whiteboard.manager.WBCache;
import renrarix.whiteboard.ui.widget.WBPath;
import renrarix.whiteboard.ui.widget.WBView;
import renrarix.whiteboard.xmpp.OnXmppMessageListener;
import renrarix.whiteboard.xmpp.Smack;

/**
 * The live class of lesson 101 (teacher t2001, student s1001) over prosody: one side through the app's
 * screens, the other as a second XMPP user of the room through the app's own Smack wrapper and messages.
 */
public class WhiteBoardActivityTest extends AppTest {
    /**
     * Mobiles of the teacher and student accounts and the lesson's course id; the room name is
     * "course" followed by that id.
     */
    private static final String TEACHER = "13900000001", STUDENT = "13800000001", COURSE = "101";
    /**
     * Started before or after the app enters, depending on which side must be in the room first;
     * null when no peer was started or it already left.
     */
    private Peer peer;

    @Before
    public void startXmppServer() throws Exception {
        startProsody();
    }

    @After
    public void leaveEverything() {
        // Finishing the top activity reveals the one below, so the loop runs until none is left,
        // and the 50 ms wait lets each finish be processed before top() is read again.
        while (host.top() != null) {
            host.top().finish();
            host.waitMs(50);
        }
        if (GlobalManager.isLogin(app())) {
            SXHManager.doLogout(app());
        }
        // A test that already made the peer leave sets it to null, so it does not leave twice.
        if (peer != null) {
            peer.leave();
        }
    }

    @Test
    public void teacherAndStudentEnterTheClass() throws Exception {
        openLesson(TEACHER);
        // The teacher must be listed alone first, so the student's arrival afterwards is a change
        // the member list shows.
        waitUntil(() -> members().equals(List.of("张老师")));
        peer = new Peer("s1001", "s");
        // The teacher sees the student arrive and shows the newcomer the page it is on.
        waitUntil(() -> members().equals(List.of("张老师", "李小明")));
        // The teacher announces its current page to the newcomer with a clickimage message whose
        // imageId must equal the page WBCache holds as checked.
        waitUntil(() -> !peer.received("clickimage").isEmpty());
        assertEquals(WBCache.getCheckId(COURSE), peer.parse(new XCheckImageEntity(), "clickimage", 0).getImageId());
        // Room members are nicknames of the form id#type#, with t for a teacher and s for a
        // student.
        assertTrue(peer.smack.getRoomMembers("course" + COURSE).containsAll(List.of("t2001#t#", "s1001#s#")));
    }

    @Test
    public void strokesShapesAndErasingReachTheOtherBoardAndClearScreenClearsBoth() throws Exception {
        WBView wbv = openLesson(TEACHER);
        peer = new Peer("s1001", "s");
        // The page id is read once before drawing, and every message below must name it.
        String page = WBCache.getCheckId(COURSE);
        stroke(wbv);
        // A stroke is down, move and up, so three draw messages; the first point's x near 0.25
        // shows positions are sent relative to the board's width.
        waitUntil(() -> peer.received("draw").size() == 3);
        XDrawEntity down = peer.parse(new XDrawEntity(), "draw", 0);
        assertEquals(page, down.getImageId());
        assertEquals(XDrawEntity.Action.down, down.getAction());
        assertEquals(0.25f, down.getPoints().get(0).x, 0.01f);
        assertEquals(app().getColor(R.color.whiteboard_pen_blue), down.getBrushColor());
        host.tap("iv_graph");
        // With the circle tool the same stroke goes out as graph messages, and the third one names
        // the shape.
        host.tap("wbcv_circle");
        stroke(wbv);
        waitUntil(() -> peer.received("graph").size() == 3);
        assertEquals(ConfigManager.GRAPH.CIRCLE, peer.parse(new XGraphEntity(), "graph", 2).getGraph());
        host.tap("tv_toolbox");
        // With the large eraser the stroke goes out as erase messages, and the move message at
        // index 1 carries brush size 36.
        host.tap("wbcv_eraser_l");
        stroke(wbv);
        waitUntil(() -> peer.received("erase").size() == 3);
        assertEquals(36f, peer.parse(new XEraseEntity(), "erase", 1).getBrushSize(), 0);

        // The student's stroke shows on the teacher's board.
        peer.send(new XDrawEntity(COURSE, page, null, 7, XDrawEntity.Action.down, XDrawEntity.Type.path,
                points(0.5f, 0.5f), 0xFFFF0000, 2));
        // The teacher's three strokes plus the student's make four paths on the page, with the
        // student's last and in its red color.
        waitUntil(() -> WBCache.getWBPaths(COURSE, page).size() == 4);
        assertEquals(0xFFFF0000, WBCache.getWBPaths(COURSE, page).get(3).getColor());

        host.tap("tv_clear");
        host.tap("button1");
        // Confirming the clear empties the page locally at once, before the clear reaches the peer
        // as a fourth erase message of type rect.
        assertTrue(WBCache.getWBPaths(COURSE, page).isEmpty());
        waitUntil(() -> peer.received("erase").size() == 4);
        XEraseEntity clear = peer.parse(new XEraseEntity(), "erase", 3);
        assertEquals(XEraseEntity.Type.rect, clear.getType());
        assertEquals(page, clear.getImageId());
    }

    @Test
    public void teacherOpensCoursewareAndThePageSwitchReachesTheStudent() throws Exception {
        WBView wbv = openLesson(TEACHER);
        peer = new Peer("s1001", "s");
        host.tap("iv_select_ppt");
        // More than three rows means the packages have loaded past the refresh row and the
        // course's own board.
        waitUntil(() -> rows("ptrlv_select_packages") > 3);
        host.item("ptrlv_select_packages", 2); // 初二数学, under the refresh row and the course's own board
        host.tap("rl_name");                   // its first folder
        host.item("ptrlv_select_ppts", 1);     // its first courseware, pages cw1p1..cw1p3
        // Opening courseware switches the checked page to cw1p1; the test then waits for the
        // page's bitmap and for the peer to hear a clickimage naming it.
        waitUntil(() -> "cw1p1".equals(WBCache.getCheckId(COURSE)) && rows("ptrlv_ppt_ppts") == 5);
        waitUntil(() -> wbv.getSrcBitmap() != null);
        waitUntil(() -> peer.received("clickimage").stream().anyMatch(b -> b.contains("\"cw1p1\"")));
    }

    @Test
    public void photoIsUploadedAndSharedOnTheWhiteboard() throws Exception {
        WBView wbv = openLesson(TEACHER);
        peer = new Peer("s1001", "s");
        String page = WBCache.getCheckId(COURSE);
        // A courseware page fetched from the server is written to the cache dir, so the album
        // result can point at a real file.
        byte[] photo = get("/MathOk/v1/api/tutor/courseware/loadPic?id=cw2p1");
        File file = new File(app().getCacheDir(), "photo.png");
        Files.write(file.toPath(), photo);
        host.tap("tv_toolbox");
        host.tap("wbcv_picture");
        // The phone's gallery answers with the picked picture.
        Activity album = host.top();
        assertEquals("AlbumActivity", album.getClass().getSimpleName());
        // The album screen's result is set by hand, RESULT_OK with the file path in the extra_urls
        // list, and finishing it hands that back to the whiteboard.
        album.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_urls", new ArrayList<>(List.of(file.getPath()))));
        album.finish();
        waitUntil(() -> !peer.received("image").isEmpty());
        String key = peer.parse(new XImageEntity(), "image", 0).getPhotoId();
        // The image message's photo id is the upload key: the app keeps it as the page's camera
        // key, and the server serves exactly the uploaded bytes under it.
        assertEquals(key, WBCache.getCameraKey(COURSE, page));
        assertArrayEquals(photo, get("/" + key));
        waitUntil(() -> wbv.getSrcBitmap() != null);
    }

    @Test
    public void teacherFinishesTheLessonAndItMovesToTheHistory() throws Exception {
        openLesson(TEACHER);
        peer = new Peer("s1001", "s");
        host.tap("tv_finish");
        // button1 confirms the finish dialog.
        host.tap("button1");
        waitUntil(() -> !(host.top() instanceof WhiteBoardActivity));
        assertEquals(app().getString(R.string.whiteboard_course_finish), ShadowToast.getTextOfLatestToast());
        // The exitRoom action must appear in the app's url log.
        assertTrue(requested("tutor/course/exitRoom"));
        // The peer hears status 1 from the app, the leaving announcement.
        waitUntil(() -> peer.received("userstatus").stream().anyMatch(b -> b.contains("\"status\":\"1\"")));
        // The titles helper returns nothing while the whiteboard is on top, so this waits for the
        // lesson list to be back, loaded and without the finished lesson.
        waitUntil(() -> titles("ptrlv1").size() > 0 && !titles("ptrlv1").contains("初二数学同步提高 第5课"));
        host.tap("rl_person_center");
        host.tap("ll_course_history");
        waitUntil(() -> titles("ptrlv").contains("初二数学同步提高 第5课"));
    }

    @Test
    public void studentsBoardFollowsTheTeachersPagesStrokesAndClearing() throws Exception {
        // Here the peer plays the teacher and is in the room before the student enters.
        peer = new Peer("t2001", "t");
        WBView wbv = openLesson(STUDENT);
        // Nothing draws the screen here, and the board takes its size for replaying from its last drawing.
        wbv.draw(new Canvas(Bitmap.createBitmap(wbv.getWidth(), wbv.getHeight(), Bitmap.Config.ARGB_8888)));
        String board = WBCache.getCheckId(COURSE);
        // A path added by hand to the board page must survive the clearing of another page at the
        // end.
        WBCache.getWBPaths(COURSE, board).add(new WBPath()); // a stroke on the course's own board
        // A picture the teacher put on the board is fetched from the server by its key.
        peer.send(new XImageEntity(COURSE, board, "product/pd801.png"));
        waitUntil(() -> wbv.getSrcBitmap() != null);
        assertEquals("product/pd801.png", WBCache.getCameraKey(COURSE, board));
        // Switching to courseware page cw1p2 must also load that page's picture onto the board.
        peer.send(new XCheckImageEntity(COURSE, "cw1p2", null, "1"));
        waitUntil(() -> "cw1p2".equals(WBCache.getCheckId(COURSE)) && wbv.getSrcBitmap() != null);
        // A stroke on another page brings the student there as well, and is replayed at the board's size.
        peer.send(new XDrawEntity(COURSE, "cw1p3", null, 9, XDrawEntity.Action.down, XDrawEntity.Type.path, points(0.5f, 0.25f), 0xFF00FF00, 2));
        peer.send(new XGraphEntity(COURSE, "cw1p3", null, 10, XGraphEntity.Action.down, XGraphEntity.Type.path, points(0.1f, 0.1f), 0xFF00FF00, 2, ConfigManager.GRAPH.RECT));
        peer.send(new XEraseEntity(COURSE, "cw1p3", null, 11, XEraseEntity.Action.down, XEraseEntity.Type.path, points(0.2f, 0.2f), 24));
        // One message of each kind on page cw1p3 becomes three paths there, in arrival order:
        // stroke, rectangle, eraser.
        waitUntil(() -> WBCache.getWBPaths(COURSE, "cw1p3").size() == 3);
        List<WBPath> paths = WBCache.getWBPaths(COURSE, "cw1p3");
        assertEquals("cw1p3", WBCache.getCheckId(COURSE));
        // Relative points are scaled by the board's size from its last draw: x is 0.5 of the width
        // and y 0.25 of the height, within half a pixel.
        assertEquals(wbv.getWidth() * 0.5f, paths.get(0).getDownX(), 0.5f);
        assertEquals(wbv.getHeight() * 0.25f, paths.get(0).getDownY(), 0.5f);
        assertEquals(ConfigManager.GRAPH.RECT, paths.get(1).getGraph());
        assertEquals(WBView.TYPE.ERASER, paths.get(2).getType());
        // Clearing a page leaves the other pages' strokes.
        peer.send(new XEraseEntity(COURSE, "cw1p3", null, XEraseEntity.Type.rect));
        waitUntil(() -> WBCache.getWBPaths(COURSE, "cw1p3").isEmpty());
        // The board page keeps the one path added above.
        assertEquals(1, WBCache.getWBPaths(COURSE, board).size());
    }

    @Test
    public void teacherLeavesByTheExitDialogAndEntersAgain() throws Exception {
        peer = new Peer("s1001", "s");
        openLesson(TEACHER);
        // A screenshot is still being saved when the teacher leaves: its thread reports back only afterwards.
        synchronized (Looper.getMainLooper().getQueue()) {
            host.tap("tv_shot_screen");
            host.tap("tv_exit");
            host.tap("button1");
        }
        waitUntil(() -> !(host.top() instanceof WhiteBoardActivity));
        // The success toast must still appear after the whiteboard has closed.
        waitUntil(() -> app().getString(R.string.whiteboard_shot_success_t).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requested("tutor/course/exitRoom"));
        host.tap("tv_start_course");
        // Entering again from the list must connect anew, with drawing enabled and both members
        // listed.
        waitUntil(() -> ((WBView) host.find("wbv")).isDrawEnable() && members().size() == 2);
        // Each stay in the room is announced once: the first one's session hears nothing of the second.
        List<String> statuses = new ArrayList<>();
        // The peer joined first, so it records the teacher's enter 0, leave 1 and second enter 0.
        for (int i = 0; i < peer.received("userstatus").size(); i++) {
            statuses.add(peer.parse(new XRoomEntity(), "userstatus", i).getStatus());
        }
        assertEquals(List.of("0", "1", "0"), statuses);
    }

    @Test
    public void studentsClassClosesWhenTheTeacherFinishesTheLesson() throws Exception {
        peer = new Peer("t2001", "t");
        openLesson(STUDENT);
        // The teacher's phone finishes the lesson and leaves the room.
        String token = loginElsewhere(TEACHER);
        // The lesson is finished through the server with a token from another teacher login, and
        // the code 1 reply shows it was accepted.
        assertTrue(api("tutor/course/finishCourse", token, "{\"courseId\":\"" + COURSE + "\"}").contains("\"code\":\"1\""));
        peer.leave();
        // Cleared after leaving, so the cleanup after the test does not leave again.
        peer = null;
        waitUntil(() -> !(host.top() instanceof WhiteBoardActivity));
        assertEquals(app().getString(R.string.whiteboard_course_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherLeavesWhileTheChatServerIsSilentAndTheLoginsEnd() throws Exception {
        // A chat server that takes connections and never answers: the class stays connecting.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The socket binds port 0 on loopback, so the system picks a free local port; each
            // accepted connection is recorded in a list the test thread can read while the accept
            // thread adds to it.
            List<Socket> logins = new CopyOnWriteArrayList<>();
            new Thread(() -> {
                try {
                    while (true) {
                        logins.add(silent.accept());
                    }
                } catch (IOException closed) {
                }
            }).start();
            // Pointing the server's stored chat port at the silent socket makes the app connect
            // there.
            this.<JsonObject>stored("openfireInfo").addProperty("clientPort", silent.getLocalPort());
            enterLesson(TEACHER);
            waitUntil(() -> logins.size() == 1);
            host.tap("tv_exit");
            host.tap("button1");
            waitUntil(() -> !(host.top() instanceof WhiteBoardActivity));
            host.waitMs(2000);
            // After leaving and two more seconds, the count is still one, so no further connection
            // was opened.
            assertEquals(1, logins.size());
        }
    }

    /** Logs in, opens the course centre and enters its first lesson to come (101, going on now). */
    private WBView openLesson(String mobile) throws Exception {
        enterLesson(mobile);
        // The first lesson to come must be lesson 101, handed to the whiteboard as extra_course.
        assertEquals(COURSE, ((CourseEntity) host.top().getIntent().getSerializableExtra("extra_course")).getId());
        // Waiting until drawing is enabled before returning lets callers draw or read members at
        // once.
        waitUntil(() -> ((WBView) host.find("wbv")).isDrawEnable());
        return (WBView) host.find("wbv");
    }

    /** Logs in, opens the course centre and taps its first lesson to come, without waiting for the class. */
    private void enterLesson(String mobile) throws Exception {
        login(mobile);
        host.start(HOME);
        host.tap("rl_course_center");
        waitUntil(() -> titles("ptrlv1").size() > 0);
        host.tap("tv_start_course");
    }

    /** Down at (1/4, 1/4), move, up at (3/4, 3/4) of the board. */
    private void stroke(WBView wbv) {
        // All three events share down time t, with event times 10 ms apart, and positions a
        // quarter, a half and three quarters of the board.
        long t = SystemClock.uptimeMillis();
        float w = wbv.getWidth(), h = wbv.getHeight();
        wbv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4, h / 4, 0));
        wbv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w / 2, h / 2, 0));
        wbv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w * 3 / 4, h * 3 / 4, 0));
        host.waitMs(20);
    }

    private static List<PointF> points(float x, float y) {
        return new ArrayList<>(List.of(new PointF(x, y)));
    }

    private List<String> members() {
        return rows(host.top(), "ptrlv_members", "tv_name");
    }

    /** The titles of the lessons in a list of lessons. */
    private List<String> titles(String list) {
        // Returning an empty list while the whiteboard is on top keeps a wait on titles from being
        // met before the lesson list shows.
        return host.top() instanceof WhiteBoardActivity ? List.of() : rows(host.top(), list, "tv_title");
    }

    /** Whether the app sent that action (its HTTP client logs each url). */
    private static boolean requested(String action) {
        // Any log entry under tag url whose message contains the action counts.
        return ShadowLog.getLogsForTag("url").stream().anyMatch(log -> log.msg.contains(action));
    }

    /** The other side of the class: a user of lesson 101's room with its own connection. */
    private static final class Peer implements OnXmppMessageListener {
        final Smack smack;
        final String nick;
        /**
         * A copy-on-write list, because the XMPP listener adds bodies while the test thread reads
         * them.
         */
        final List<String> bodies = new CopyOnWriteArrayList<>();

        Peer(String id, String type) throws Exception {
            smack = newSmack();
            nick = id + "#" + type + "#";
            // The listener is added before login and join, and the peer then announces its entry
            // with status 0.
            smack.addOnXmppMessageListener(this);
            smack.login(id, "123456", "localhost", "127.0.0.1", 15222);
            smack.joinRoom("course" + COURSE, nick);
            send(new XRoomEntity(COURSE, "0"));
        }

        @Override
        public void receiveXmppMessage(Smack s, String userJID, String body) {
            // Bodies sent under the peer's own nick are skipped, so received holds only the other
            // side's messages.
            if (!nick.equals(userJID)) {
                bodies.add(body);
            }
        }

        void send(XEntity entity) {
            smack.sendMessage("course" + COURSE, entity.toJsonObject().toString());
        }

        List<String> received(String event) {
            List<String> list = new ArrayList<>();
            for (String body : bodies) {
                // Filters on the exact text of the event field, keeping arrival order, so index 0
                // is the first message of that event.
                if (body.contains("\"event\":\"" + event + "\"")) {
                    list.add(body);
                }
            }
            return list;
        }

        <T extends XEntity> T parse(T entity, String event, int index) throws Exception {
            // get throws when fewer bodies have arrived, which is why tests wait on the count
            // before parsing.
            entity.parseEntity(received(event).get(index));
            return entity;
        }

        void leave() {
            // Status 1 is sent before leaving the room, so the app hears the departure.
            send(new XRoomEntity(COURSE, "1"));
            smack.leaveRoom("course" + COURSE);
            smack.logout();
        }
    }
}
