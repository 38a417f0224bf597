package com.pritatra.videoedu.qna.ui.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.entity.user.UserEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.MD5Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account and profile tests share: logging in with a password, and the stand-in server's side. */
public abstract class UserTestBase extends AppTest {
    protected static final String HOME = "com.pritatra.videoedu.qna.ui.activity.app.HomeActivity";
    protected static final String LOGIN = "com.pritatra.videoedu.qna.ui.activity.user.LoginActivity";

    /** Logs in through the login screen (opened from the current one); waits for that account and the screen to close. */
    protected void login(String mobile, String password) throws Exception {
        host.start(LOGIN);
        host.type("et_account", mobile);
        host.type("et_password", password);
        host.tap("btn_login");
        waitUntil(() -> GlobalManager.isLogin(app()) && mobile.equals(user().getMobile()) && !(host.top() instanceof LoginActivity));
    }

    /** Starts the launcher and closes the update dialog it shows for the server's newer version. */
    protected void startHome() throws Exception {
        host.start(HOME);
        waitForDialog("1.0.1");
        host.back();
    }

    protected static UserEntity user() {
        return GlobalManager.getLoginEntity(app()).getAccountEntity().getUserEntity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(int resId) {
        return app().getString(resId);
    }

    protected String shownText(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Waits for a dialog (not the loading one) whose message holds the text. */
    protected void waitForDialog(String text) {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
        });
    }

    /** The page the shown WebView was pointed at. */
    protected String webPage() {
        return shadowOf((WebView) host.find("wv")).getLastLoadedUrl();
    }

    /** A part of the stand-in server's state, read where the server keeps it. */
    @SuppressWarnings("unchecked")
    protected <T> T state(String name) throws Exception {
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Field field = store.getType().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(store.get(server));
    }

    /** The verify code the server holds for a mobile and action type, once it has one. */
    protected String verifyCode(String mobile, String actionType) throws Exception {
        Map<String, String[]> codes = state("codes");
        waitUntil(() -> codes.containsKey(mobile + "/" + actionType));
        return codes.get(mobile + "/" + actionType)[0];
    }

    /** Sends an action to the stand-in server as another client would; returns the reply's code. */
    protected String call(String action, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/MathOk/v1/api/" + action + "?token=" + token).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(read(c), StandardCharsets.UTF_8)).getString("code");
    }

    protected String loginElsewhere(String mobile) throws Exception {
        return call("client/login", "", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + MD5Util.MD5("123456") + "\"}");
    }

    protected byte[] get(String path) throws IOException {
        return read((HttpURLConnection) new URL(server.getUrl() + path).openConnection());
    }

    private static byte[] read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
