/*
 * Exercises the timetable and booking screens for teacher and student accounts against the AppTest
 * server. The flows are a teacher opening and closing slots, a student booking once or weekly,
 * conflicting bookings, and both lesson-plan views. The helpers read lists by scrolling each row
 * into view, because an AbsListView holds child views only for rows it has drawn. shown flattens
 * the visible text of every row into one space-separated string that assertions compare whole or
 * search. tapSlot clicks the first visible TextView whose text equals a slot label. Within a test
 * the server keeps its data, so a booking made early shows in later steps and in the other
 * account's plan.
 */
package com.pritatra.videoedu.qna.ui.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Open timetables, booking lessons and both course plans, through the screens against the stand-in server. */
public class ReservationTest extends AppTest {
    @Test
    public void teacherOpensAndClosesSlotsOfADay() throws Exception {
        login("13900000001");
        openFromPersonCentre("ll_reservation");
        waitUntil(() -> shown("ptrlv1").contains("08:00-08:50 可预约"));
        // Edit mode makes each slot tap toggle the slot instead of booking it.
        host.tap("tv_edit");
        // 08:00 was open and closes, while 11:00 was closed and opens, as the full-list assertion
        // after reopening shows.
        tapSlot("ptrlv2", "08:00-08:50");
        tapSlot("ptrlv2", "11:00-11:50");
        ((AbsListView) host.find("ptrlv2")).setSelection(20);
        host.waitMs(50);
        host.tap("tv_save");
        // Saving may show a progress dialog; the wait passes once none is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        host.back();
        // Reopening loads the timetable from the server again, so the checks read what was saved
        // rather than the screen's own state.
        host.tap("ll_reservation");
        waitUntil(() -> shown("ptrlv1").contains("11:00-11:50"));
        assertEquals("我的课表 上午 09:00-09:50 可预约 11:00-11:50 可预约 下午 14:00-14:50 可预约", shown("ptrlv1"));
        // A slot a student booked stays; tapping it only tells so.
        host.tap("rb_saturday");
        host.tap("tv_edit");
        tapSlot("ptrlv2", "09:00-09:50");
        assertEquals("该时间段已有学生预约", dialogMessage());
        // With the server gone the timetable never arrives: saving then sends nothing.
        host.back();
        // The second back leaves the timetable screen, so the following tap on ll_reservation
        // opens it afresh with the server stopped.
        host.back();
        server.stop();
        host.tap("ll_reservation");
        host.tap("tv_edit");
        host.tap("tv_save");
        assertTrue(host.top() instanceof TReservationActivity);
    }

    @Test
    public void studentBooksAnOpenSlotOnce() throws Exception {
        openBooking("13800000001");
        tapSlot("ptrlv", "08:00-08:50");
        host.tap("tv_reservate");
        assertTrue(host.top() instanceof ReservationConfirmActivity);
        assertEquals("周一 08:00-08:50 初二数学同步提高", ((TextView) host.find("tv_name")).getText().toString());
        // rb_once picks a single booking; aWeeklyBookingFillsBothPlans skips this tap and books
        // weekly.
        host.tap("rb_once");
        host.tap("tv_confirm");
        waitUntil(() -> host.top().getClass().getName().equals(HOME));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The package holds 14 lessons: one booking leaves 13, while the weekly booking in
        // aWeeklyBookingFillsBothPlans uses all 14.
        waitUntil(() -> text("tv_residue").equals("剩余：13课时"));
        // The booked slot is no longer free: tapping it only tells so.
        host.tap("btn_appointment");
        // Reopening booking loads the slots anew; the wait for the Saturday label makes sure the
        // week has been drawn.
        waitUntil(() -> shown("ptrlv").contains("周六"));
        tapSlot("ptrlv", "08:00-08:50");
        assertEquals("该时间段已有学生预约", dialogMessage());
    }

    @Test
    public void studentPlanListsBookedLessonsByTime() throws Exception {
        login("13800000001");
        openFromPersonCentre("ll_reservation_history");
        waitUntil(() -> shown("ptrlv").contains("初二物理入门"));
        assertEquals("数学同步提高 物理入门 数学同步提高 数学同步提高",
                shown("ptrlv").replaceAll(".*?李小明 初二(\\S+) ?", "$1 ").trim());
    }

    @Test
    public void teacherPlanShowsTheBookingsOfTheChosenWeekday() throws Exception {
        login("13900000001");
        openFromPersonCentre("ll_reservation_history");
        host.tap("rb_saturday");
        waitUntil(() -> shown("ptrlv").contains("王小红 高一数学培优"));
        host.tap("rb_monday");
        // A weekday with no bookings shows the empty view instead of rows.
        assertEquals(View.VISIBLE, host.top().findViewById(com.pritatra.videoedu.qna.R.id.rl_empty).getVisibility());
    }

    @Test
    public void nextWithNoSlotChosenOnlyPrompts() throws Exception {
        openBooking("13800000001");
        host.tap("tv_reservate");
        assertEquals("请选择上课时间段", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof SReservationActivity);
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAndTheConfirmationStays() throws Exception {
        openBooking("13800000001");
        tapSlot("ptrlv", "08:00-08:50");
        host.tap("tv_reservate");
        // Another student of the same teacher books Monday 08:00 (tt1) first.
        String token = loginElsewhere("13800000002");
        // Takes tt1 through the API between the app showing the slot and the confirm tap, so the
        // app's booking request meets a slot that is already taken.
        api("tutor/timetable/saveTimetableByStudent", token,
                "{\"studentId\":\"s1002\",\"periodId\":\"p2\",\"timetableList\":[\"tt1\"],\"isOnce\":\"1\"}");
        host.tap("tv_confirm");
        waitUntil(() -> "该时间段已被预约".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof ReservationConfirmActivity);
    }

    @Test
    public void aWeeklyBookingFillsBothPlans() throws Exception {
        openBooking("13800000001");
        tapSlot("ptrlv", "19:00-19:50");
        host.tap("tv_reservate");
        host.tap("tv_confirm");
        // A weekly booking uses all 14 remaining lessons of the package.
        waitUntil(() -> text("tv_residue").equals("剩余：0课时"));
        host.start(SReservationHistoryActivity.class.getName());
        waitUntil(() -> shown("ptrlv").contains("19:00 - 19:50"));
        // The student's name appears once per row: four lessons were already planned and fourteen
        // weekly ones are added.
        assertEquals(4 + 14, count(shown("ptrlv"), "李小明"));
        assertEquals(14, count(shown("ptrlv"), "19:00 - 19:50"));
        login("13900000001");
        // Waits until the teacher login has been stored before the teacher's plan opens.
        waitUntil(() -> GlobalManager.isTeacher(app()));
        host.start(TReservationHistoryActivity.class.getName());
        host.tap("rb_wednesday");
        waitUntil(() -> shown("ptrlv").contains("李小明 初二数学同步提高"));
        assertFalse(shown("ptrlv").contains("已取消"));
    }

    /** Logs a student in and opens booking for the course centre's first package with lessons left. */
    private void openBooking(String mobile) throws Exception {
        login(mobile);
        host.start(HOME);
        host.tap("rl_course_center");
        host.tap("rb_remain");
        // text answers "" while tv_residue cannot be found, so the wait keeps polling instead of
        // throwing.
        waitUntil(() -> !text("tv_residue").isEmpty());
        host.tap("btn_appointment");
        waitUntil(() -> shown("ptrlv").contains("周六"));
    }

    /**
     * Turns the IllegalArgumentException from shownText into an empty string, so waitUntil
     * conditions can be checked before the screen is up.
     */
    private String text(String id) {
        try {
            return shownText(id);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String dialogMessage() {
        // Expects the latest dialog to be an AlertDialog and reads its standard message view.
        return ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Counts occurrences of part. The limit -1 keeps trailing empty pieces, so a match at the very
     * end still counts: "a x b x" split on "x" gives three pieces, hence 2. part is read as a
     * regular expression.
     */
    private static int count(String s, String part) {
        return s.split(part, -1).length - 1;
    }

    /** The texts of every row of a list (scrolled through), space-separated. */
    private String shown(String listId) {
        StringBuilder sb = new StringBuilder();
        AbsListView list = (AbsListView) host.find(listId);
        for (int n = 0; n < list.getCount(); n++) {
            // setSelection scrolls row n into view, and the short wait lets layout create its
            // view.
            list.setSelection(n);
            host.waitMs(20);
            // Child views are indexed from the first visible row, so row n sits at n minus that
            // position; a row that is not laid out gives null and is skipped.
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            if (row != null)
                texts(row, sb);
        }
        // trim drops the space appended after the last text.
        return sb.toString().trim();
    }

    /**
     * Walks the view tree depth first and appends non-empty TextView texts in drawing order. It
     * skips any view that is not VISIBLE, with its whole subtree.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Clicks the first slot with this text, scrolled into view (AppHost's tap takes the first view of an id). */
    private void tapSlot(String listId, String name) {
        // Scrolls through the list the same way shown does and clicks the first matching view. It
        // fails with an AssertionError naming the slot when no row holds that text.
        AbsListView list = (AbsListView) host.find(listId);
        for (int n = 0; n < list.getCount(); n++) {
            list.setSelection(n);
            host.waitMs(20);
            View slot = withText(list.getChildAt(n - list.getFirstVisiblePosition()), name);
            if (slot != null) {
                slot.performClick();
                // Gives the click's handlers time to run before the caller goes on.
                host.waitMs(20);
                return;
            }
        }
        throw new AssertionError("no slot " + name);
    }

    /**
     * Depth-first search for a visible TextView whose whole text equals the given text. It answers
     * null for an undrawn row (a null view), for hidden subtrees and when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }
}
