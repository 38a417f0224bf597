/*
 * Covers the settings screen and what it leads to, against the server. It checks the version row
 * and update dialog, the help and about pages by the URL the WebView loads, and logout followed by
 * the server's answer to the old token. It also checks the account dialog shown once a login
 * elsewhere has replaced the token, feedback validation and storage, and the share screen's toast
 * when WeChat is absent. Token checks go through call, which returns only the reply's code.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.app.HomeActivity;

import java.util.List;

import org.junit.Test;

/** The settings screen and what it opens: version, pages, logout, feedback; the token error; sharing. */
public class SettingTest extends UserTestBase {
    @Test
    public void settingsShowTheVersionAndPagesAndLogOut() throws Exception {
        startHome();
        login("13800000001", "123456");
        // Kept before logout so the server can be asked afterwards what it answers for this token.
        String token = GlobalManager.getToken(app());
        host.tap("rl_person_center");
        host.tap("ll_setting");
        assertEquals("1.0.0", shownText("tv_version"));
        // HomeActivity stored the server's version record, which is newer.
        assertEquals(View.VISIBLE, host.find("iv_new_version").getVisibility());
        host.tap("rl_version");
        waitForDialog("1.0.1");
        // button2 is the dialog's negative button, so the update is declined and settings stay
        // open.
        host.tap("button2");
        host.tap("rl_help_center");
        assertEquals(server.getUrl() + "/MathOk/static/help.html", webPage());
        host.back();
        host.tap("rl_about_us");
        assertEquals(server.getUrl() + "/MathOk/static/aboutUs.html", webPage());
        host.back();

        host.tap("btn_logout");
        host.tap("button1");
        waitUntil(() -> host.top() instanceof HomeActivity);
        assertFalse(GlobalManager.isLogin(app()));
        assertTrue(host.find("rl_homepage").isSelected());
        host.tap("rl_person_center");
        assertEquals(text(R.string.user_no_login), shownText("tv_name"));
        // The old token must now get reply code 1502 instead of the 1 a live token gets, so the
        // logout reached the server and not only the app.
        assertEquals("1502", call("client/checkToken", token, "{}"));
    }

    @Test
    public void aTokenErrorShowsTheAccountDialogWhichLogsOut() throws Exception {
        login("13800000001", "123456");
        // Logging the same account in elsewhere gives a token that answers 1, and the app's next
        // request, the feedback below, is what meets the error.
        assertEquals("1", call("client/checkToken", loginElsewhere("13800000001"), "{}"));
        host.start("com.pritatra.videoedu.qna.ui.activity.user.FeedbackActivity");
        host.type("et_feedback", "hello");
        host.tap("btn_submit");
        waitForDialog("其他设备");
        host.tap("button1");
        assertFalse(GlobalManager.isLogin(app()));
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void feedbackIsStoredByTheServerAndEmptyTextIsRefused() throws Exception {
        login("13800000001", "123456");
        host.start("com.pritatra.videoedu.qna.ui.activity.user.SettingActivity");
        host.tap("rl_feedback");
        // Submitting with no text shows the error toast and sends nothing, which the single stored
        // entry below confirms.
        host.tap("btn_submit");
        assertEquals(text(R.string.user_feedback_error), toast());
        host.type("et_feedback", "白板很好用");
        host.tap("btn_submit");
        // A successful submit returns to SettingActivity.
        waitUntil(() -> host.top() instanceof SettingActivity);
        assertEquals(text(R.string.user_feedback_submit), toast());
        List<?> feedback = stored("feedback");
        // The stored feedback holds exactly one entry, tied to the logged-in account's id s1001.
        assertEquals("[{\"userId\":\"s1001\",\"content\":\"白板很好用\"}]", feedback.toString());
    }

    @Test
    public void sharingSaysWeChatIsNotInstalled() throws Exception {
        startHome();
        login("13900000001", "123456");
        host.tap("rl_person_center");
        host.tap("ll_share");
        host.tap("ll_wechat");
        assertEquals(text(R.string.user_wechat_not_installed), toast());
        // The share screen stays open after the toast.
        assertTrue(host.top() instanceof ShareActivity);
    }
}
