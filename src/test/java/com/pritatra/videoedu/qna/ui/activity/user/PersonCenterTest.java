/*
 * Walks the home screen's person-centre tab through three states. A visitor sees the not-logged-in
 * name and is sent to log in. Three accounts are then logged in one after another while the same
 * home screen stays open. Finally, a logout through settings returns to the home page tab and the
 * visitor view.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.app.HomeActivity;

import org.junit.Test;

/** The person-centre tab of a visitor, a student, a teacher and a parent. */
public class PersonCenterTest extends UserTestBase {
    @Test
    public void eachPersonCentreShowsItsUserAndAVisitorIsSentToLogIn() throws Exception {
        startHome();
        host.tap("rl_person_center");
        assertEquals(text(R.string.user_no_login), shownText("tv_name"));
        host.tap("rl_person_info");
        assertTrue(host.top() instanceof LoginActivity);
        host.back();

        // Each row holds mobile, shown name and school; the last account has no school, so its
        // field must show empty text.
        String[][] users = {{"13800000001", "李小明", "第一中学"}, {"13900000001", "张老师", "第一中学"}, {"13700000001", "李爸爸", ""}};
        for (String[] u : users) {
            // The open home screen hears the login and puts up this account type's centre.
            login(u[0], "123456");
            View centre = host.find("fl_content");
            assertEquals(u[1], ((TextView) centre.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(u[0], ((TextView) centre.findViewById(R.id.tv_mobile)).getText().toString());
            assertEquals(u[2], ((TextView) centre.findViewById(R.id.tv_school)).getText().toString());
            // The stored version record is newer than the app.
            assertEquals(View.VISIBLE, centre.findViewById(R.id.v_pot).getVisibility());
        }

        host.tap("ll_setting");
        host.tap("btn_logout");
        // button1 is the dialog's positive button and confirms the logout.
        host.tap("button1");
        // Logout completes asynchronously, so both the cleared login and the return to
        // HomeActivity are waited on.
        waitUntil(() -> !GlobalManager.isLogin(app()) && host.top() instanceof HomeActivity);
        assertTrue(host.find("rl_homepage").isSelected());
        host.tap("rl_person_center");
        assertEquals(text(R.string.user_no_login), shownText("tv_name"));
    }
}
