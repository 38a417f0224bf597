package com.pritatra.videoedu.qna.ui.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.pritatra.videoedu.qna.AppTest;

import java.util.Map;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account and profile tests share: the update dialog at start, and the stand-in server's side. */
public abstract class UserTestBase extends AppTest {
    /** Starts the launcher and closes the update dialog it shows for the server's newer version. */
    protected void startHome() throws Exception {
        host.start(HOME);
        waitForDialog("1.0.1");
        host.back();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(int resId) {
        return app().getString(resId);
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

    /** The verify code the server holds for a mobile and action type, once it has one. */
    protected String verifyCode(String mobile, String actionType) throws Exception {
        Map<String, String[]> codes = stored("codes");
        waitUntil(() -> codes.containsKey(mobile + "/" + actionType));
        return codes.get(mobile + "/" + actionType)[0];
    }

    /** Sends an action to the stand-in server as another client would; returns the reply's code. */
    protected String call(String action, String token, String body) throws Exception {
        return new JSONObject(api(action, token, body)).getString("code");
    }
}
