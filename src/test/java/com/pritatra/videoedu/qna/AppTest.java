package com.pritatra.videoedu.qna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.entity.user.UserEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.MD5Util;
import com.pritatra.videoedu.qna.ui.activity.user.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import renrarix.whiteboard.xmpp.Smack;
import stub.host.AppHost;
import stub.host.Camera;
import stub.host.Microphone;
import stub.server.StubServer;

/**
 * Base of the tests that run the app against the stand-in server, started afresh for each test and
 * named by the videoedu.server setting. Screens are driven through AppHost, as a person drives them,
 * on a phone with AppHost's parts (gallery, camera, media player, microphone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Microphone.class, Microphone.Recorder.class, Camera.class, Camera.Preview.class})
public abstract class AppTest {
    protected static final String HOME = "com.pritatra.videoedu.qna.ui.activity.app.HomeActivity";
    protected static final String LOGIN = "com.pritatra.videoedu.qna.ui.activity.user.LoginActivity";

    protected StubServer server;
    protected final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("videoedu.server", server.getUrl());
        // A new test is a new process: nothing of the last one's login stays in memory.
        GlobalManager.destory();
        AppHost.setUpPhone();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("videoedu.server");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the app run until the condition holds; fails after ten seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            host.waitMs(20);
        assertTrue(condition.getAsBoolean());
    }

    /** Logs in through the login screen, which closes itself afterwards. */
    protected void login(String mobile) throws Exception {
        login(mobile, "123456");
    }

    /** Logs in through the login screen (opened from the current one); waits for that account and the screen to close. */
    protected void login(String mobile, String password) throws Exception {
        host.start(LOGIN);
        host.type("et_account", mobile);
        host.type("et_password", password);
        host.tap("btn_login");
        waitUntil(() -> GlobalManager.isLogin(app()) && mobile.equals(user().getMobile()) && !(host.top() instanceof LoginActivity));
    }

    /** Opens a row of the person centre (我的) from the launcher, as the logged-in user does. */
    protected void openFromPersonCentre(String row) throws Exception {
        host.start(HOME);
        host.tap("rl_person_center");
        host.tap(row);
    }

    protected static UserEntity user() {
        return GlobalManager.getLoginEntity(app()).getAccountEntity().getUserEntity();
    }

    protected String shownText(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Rows of a shown list, header rows included, as AppHost's show counts them. */
    protected int rows(String id) {
        return ((AdapterView<?>) host.find(id)).getCount();
    }

    /** Every row that a list of the screen holds, drawn by the app's own adapter (header and footer rows left out). */
    public static List<View> drawnRows(Activity screen, String listId) {
        ListView list = (ListView) screen.findViewById(screen.getResources().getIdentifier(listId, "id", screen.getPackageName()));
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(adapter.getView(i, null, list));
        return rows;
    }

    /** One text of every row that a list of the screen holds, drawn by the app's own adapter. */
    public static List<String> rows(Activity screen, String listId, String textId) {
        int id = screen.getResources().getIdentifier(textId, "id", screen.getPackageName());
        List<String> texts = new ArrayList<>();
        for (View row : drawnRows(screen, listId))
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    /** A part of the stand-in server's stored state (a field of its store), to read or to set up what the app cannot. */
    @SuppressWarnings("unchecked")
    protected <T> T stored(String name) throws Exception {
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Field field = store.getType().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(store.get(server));
    }

    /** Sends an API action to the stand-in server as another phone would (a null token: none); returns the reply. */
    protected String api(String action, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/MathOk/v1/api/" + action
                    + (token == null ? "" : "?token=" + token)).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return new String(read(c), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Logs the account in on another phone; returns that phone's token. */
    protected String loginElsewhere(String mobile) throws Exception {
        String reply = api("client/login", null, "{\"mobile\":\"" + mobile + "\",\"password\":\"" + MD5Util.MD5("123456") + "\"}");
        return new JSONObject(reply).getJSONObject("result").getString("token");
    }

    /** What the stand-in server serves at the path. */
    protected byte[] get(String path) throws IOException {
        return read((HttpURLConnection) new URL(server.getUrl() + path).openConnection());
    }

    private static byte[] read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Starts prosody (stubs/xmpp) for the live class, unless 127.0.0.1:15222 answers already; the prosody
     * started here is stopped when the test run ends.
     */
    public static void startProsody() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 15222)) {
            return;
        } catch (IOException e) {
            assertEquals(0, new ProcessBuilder("stubs/xmpp/start").inheritIO().start().waitFor());
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    new ProcessBuilder("stubs/xmpp/start", "stop").inheritIO().start().waitFor();
                } catch (IOException | InterruptedException stopFailed) {
                    stopFailed.printStackTrace();
                }
            }));
        }
    }

    /** A second phone's XMPP session: the wrapper keeps one session per instance, and the app makes only one. */
    public static Smack newSmack() throws Exception {
        Constructor<Smack> constructor = Smack.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
