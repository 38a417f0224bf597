/*
 * Covers the account flows through the login, registration and password-reset screens and through
 * GlobalManager's stored session. It checks logins for each user type, refusals of a wrong
 * password and of malformed input, registration with a verification code, and a reset after which
 * only the new password works. login, verifyCode, call, get, toast, text and user come from
 * UserTestBase. verifyCode is always called after the tap on btn_verify_code that asks for the
 * code.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.SXHManager;
import com.pritatra.videoedu.qna.ui.activity.app.WebViewActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Logging in, registering and resetting a forgotten password. */
public class AccountTest extends UserTestBase {
    @Test
    public void eachAccountTypeLogsInAndItsLoginIsStored() throws Exception {
        // Each row holds a mobile number, the expected user type and the expected main id.
        String[][] accounts = {{"13800000001", "s", "s1001"}, {"13900000001", "t", "t2001"}, {"13700000001", "f", "f3001"}};
        for (String[] account : accounts) {
            login(account[0], "123456");
            // What was stored, read back as a new start of the app reads it.
            GlobalManager.destory();
            assertEquals(account[1], GlobalManager.getUserType(app()));
            assertEquals(account[2], GlobalManager.getMainId(app()));
            // The stored token is still accepted by the server: checkToken answers "1".
            assertEquals("1", call("client/checkToken", GlobalManager.getToken(app()), "{}"));
        }
        // Checked once the third account is logged in: the user id reads s1001, so it is not the
        // main id f3001.
        assertEquals("s1001", GlobalManager.getUserId(app()));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        host.start(LOGIN);
        host.type("et_account", "13800000001");
        host.type("et_password", "654321");
        host.tap("btn_login");
        waitUntil(() -> "密码错误".equals(toast()));
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(GlobalManager.isLogin(app()));
    }

    @Test
    public void theLoginScreenRefusesAShortMobileOrPassword() throws Exception {
        host.start(LOGIN);
        // Seven digits is too short for a mobile number, and the screen refuses it before sending
        // anything.
        host.type("et_account", "1380000");
        host.type("et_password", "123456");
        host.tap("btn_login");
        assertEquals(text(R.string.user_mobilephone_number_error), toast());
        host.type("et_account", "13800000001");
        // A five-character password is refused the same way.
        host.type("et_password", "12345");
        host.tap("btn_login");
        assertEquals(text(R.string.user_password_error), toast());
        // The pause leaves time for a login request to complete had one been sent, so isLogin
        // staying false means none was.
        host.waitMs(300);
        assertFalse(GlobalManager.isLogin(app()));
    }

    @Test
    public void aNewStudentRegistersIsLoggedInAndLogsInAgainLater() throws Exception {
        host.start(LOGIN);
        host.tap("tv_register");
        host.type("et_account", "13811112222");
        host.tap("btn_verify_code");
        host.type("et_verify_code", verifyCode("13811112222", "register"));
        host.type("et_password", "654321");
        host.tap("tv_grade");
        // Choosing the first grade shows 初一, and it is saved as grade "7", as the assertion on the
        // registered user shows.
        host.tap("tv_name");
        assertEquals("初一", shownText("tv_grade"));
        host.tap("tv_agreement");
        assertTrue(host.top() instanceof WebViewActivity);
        assertEquals(server.getUrl() + "/MathOk/static/userAgreement.html", webPage());
        // The server serves the agreement page, so the web view has HTML to show.
        assertTrue(new String(get("/MathOk/static/userAgreement.html"), StandardCharsets.UTF_8).contains("<h1>"));
        host.back();
        host.tap("cb_agree");
        host.tap("btn_register");
        // The wait ends once the session is stored and the host has no screen on top.
        waitUntil(() -> GlobalManager.isLogin(app()) && host.top() == null);
        assertEquals("13811112222", user().getMobile());
        assertEquals("7", ((StudentEntity) user()).getGrade());

        // Logging out and logging in with the new password shows the account was really created on
        // the server.
        SXHManager.doLogout(app());
        login("13811112222", "654321");
        assertEquals("s", GlobalManager.getUserType(app()));
    }

    @Test
    public void registeringWithAWrongCodeIsRefusedByTheServer() throws Exception {
        host.start(LOGIN);
        host.tap("tv_register");
        host.type("et_account", "13811113333");
        host.tap("btn_verify_code");
        // A code is issued, but a different, wrong one is typed, so the server rejects the
        // registration.
        verifyCode("13811113333", "register");
        host.type("et_verify_code", "000000x");
        host.type("et_password", "654321");
        host.tap("tv_grade");
        host.tap("tv_name");
        host.tap("cb_agree");
        host.tap("btn_register");
        waitUntil(() -> "验证码错误或已过期".equals(toast()));
        assertTrue(host.top() instanceof RegisterActivity);
        assertFalse(GlobalManager.isLogin(app()));
    }

    @Test
    public void aForgottenPasswordIsResetAndOnlyTheNewOneWorks() throws Exception {
        host.start(LOGIN);
        host.tap("tv_forget_password");
        host.type("et_account", "13800000002");
        host.tap("btn_verify_code");
        host.type("et_verify_code", verifyCode("13800000002", "resetPassword"));
        host.type("et_password", "abcdef");
        host.tap("btn_submit");
        waitUntil(() -> host.top() instanceof LoginActivity);
        assertEquals(text(R.string.user_set_password_success), toast());

        host.type("et_account", "13800000002");
        host.type("et_password", "123456");
        host.tap("btn_login");
        waitUntil(() -> "密码错误".equals(toast()));
        // Logging in with the new password succeeds.
        login("13800000002", "abcdef");
    }
}
