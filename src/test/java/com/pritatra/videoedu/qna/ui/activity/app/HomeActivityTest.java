/*
 * Starts HomeActivity under different logins and checks which bottom tabs show and which fragment
 * fills fl_content. A visitor gets the home page and a login prompt on the course tab. The student
 * account gets home, courses and person centre. The teacher and parent accounts start on a course
 * fragment with the home tab gone. The last test logs in and out while the activity stays open and
 * waits for the tabs to follow.
 */
package com.pritatra.videoedu.qna.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.ui.activity.course.CourseCenterFragment;
import com.pritatra.videoedu.qna.ui.activity.course.CoursesCenterFragment;
import com.pritatra.videoedu.qna.ui.activity.homepage.HomePageFragment;
import com.pritatra.videoedu.qna.ui.activity.user.LoginActivity;
import com.pritatra.videoedu.qna.ui.activity.user.PersonCenterFragment;
import com.pritatra.videoedu.qna.ui.activity.user.TPersonCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher's tabs by account type, and as logging in and out switches them. */
public class HomeActivityTest extends AppTest {
    @Before
    public void noUpdate() throws Exception {
        // Setting the server's record to the app's own version keeps an update dialog from opening
        // over the tabs, where its button1 would take the taps meant for the login prompt.
        this.<JsonObject>stored("version").addProperty("version", "1.0.0");
    }

    /**
     * Whatever fragment the last tab switch attached to fl_content.
     */
    private Fragment shownTab() {
        return host.top().getFragmentManager().findFragmentById(R.id.fl_content);
    }

    private int homeTab() {
        return host.top().findViewById(R.id.rl_homepage).getVisibility();
    }

    @Test
    public void aVisitorSeesHomeAndIsAskedToLogInForCourses() throws Exception {
        host.start(HOME);
        assertTrue(shownTab() instanceof HomePageFragment);
        host.tap("rl_course_center");
        // For a visitor the course tab only opens the login dialog, and the selection stays on
        // home.
        assertEquals(app().getString(R.string.user_no_login), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(host.find("rl_homepage").isSelected());
        // button1 is the dialog's positive button, which leads to LoginActivity.
        host.tap("button1");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aStudentHasHomeCourseAndPersonCentre() throws Exception {
        login("13800000001");
        host.start(HOME);
        assertTrue(shownTab() instanceof HomePageFragment);
        host.tap("rl_course_center");
        assertTrue(shownTab() instanceof CoursesCenterFragment);
        host.tap("rl_person_center");
        assertTrue(shownTab() instanceof PersonCenterFragment);
    }

    @Test
    public void aTeacherStartsOnTheCourseCentreWithoutTheHomeTab() throws Exception {
        login("13900000001");
        host.start(HOME);
        // For a teacher the home tab is GONE, not just unselected, and the course tab is selected
        // from the start.
        assertEquals(View.GONE, homeTab());
        assertTrue(host.find("rl_course_center").isSelected());
        assertTrue(shownTab() instanceof CoursesCenterFragment);
        host.tap("rl_person_center");
        assertTrue(shownTab() instanceof TPersonCenterFragment);
    }

    @Test
    public void loggingInAndOutWhileOpenSwitchesTheTabs() throws Exception {
        host.start(HOME);
        login("13700000001");
        // The switch after a login is not immediate, so the test waits for HomeActivity to be on
        // top again with the parent's CourseCenterFragment shown.
        waitUntil(() -> host.top() instanceof HomeActivity && shownTab() instanceof CourseCenterFragment);
        assertEquals(View.GONE, homeTab());
        assertTrue(host.find("rl_course_center").isSelected());
        host.tap("rl_person_center");
        // Logout runs through person centre, settings and the logout button, then the confirmation
        // dialog's positive button.
        host.tap("ll_setting");
        host.tap("btn_logout");
        host.tap("button1");
        waitUntil(() -> host.top() instanceof HomeActivity && shownTab() instanceof HomePageFragment);
        // After logout the home tab is visible again and selected.
        assertEquals(View.VISIBLE, homeTab());
        assertTrue(host.find("rl_homepage").isSelected());
    }
}
