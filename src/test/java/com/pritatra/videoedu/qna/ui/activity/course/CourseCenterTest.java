/*
 * Logs in as different kinds of account, opens HomeActivity and compares the text lists rows()
 * returns for a list and a row view with the expected lessons. The student sees lessons to come in
 * ptrlv1 and packages with hours left in ptrlv2. The teacher sees the student on each row. The
 * parent's screen has a single list and no search, and the observer searches lessons by teacher
 * name. Lesson history and finished packages are reached through the person centre.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import renrarix.whiteboard.ui.activity.WhiteBoardActivity;

/** The course centre (students, teachers, parents), the search by teacher, lesson history and finished packages. */
public class CourseCenterTest extends AppTest {

    /**
     * Login comes before start so HOME opens with the tabs of that account.
     */
    private void openCourseTab(String mobile) throws Exception {
        login(mobile);
        host.start(HOME);
        host.tap("rl_course_center");
    }

    @Test
    public void studentSeesLessonsToComeEntersOneAndSeesLessonsLeft() throws Exception {
        openCourseTab("13800000001");
        // Rows arrive from the server later, so the count is awaited before reading them.
        waitUntil(() -> rows(host.top(), "ptrlv1", "tv_title").size() == 2);
        assertEquals(Arrays.asList("初二数学同步提高 第5课", "初二数学同步提高 第6课"), rows(host.top(), "ptrlv1", "tv_title"));
        // tv_name joins teacher, school and lesson hours with |.
        assertEquals("张老师|第一中学|1课时", rows(host.top(), "ptrlv1", "tv_name").get(0));

        host.find("tv_start_course").performClick();
        // Taken here, so the live class itself is not started.
        Intent intent = shadowOf(host.top()).getNextStartedActivityForResult().intent;
        assertEquals(WhiteBoardActivity.class.getName(), intent.getComponent().getClassName());
        // The lesson passed is the first row's CourseEntity, with id 101.
        assertEquals("101", ((CourseEntity) intent.getSerializableExtra("extra_course")).getId());

        // rb_remain shows the second list, whose rows give the hours left in each package.
        host.tap("rb_remain");
        waitUntil(() -> rows(host.top(), "ptrlv2", "tv_title").size() == 1);
        assertEquals("张老师", rows(host.top(), "ptrlv2", "tv_name").get(0));
        assertEquals("剩余：14课时", rows(host.top(), "ptrlv2", "tv_residue").get(0));
    }

    @Test
    public void teacherSeesTheStudentOfEachLessonAndPackage() throws Exception {
        openCourseTab("13900000001");
        waitUntil(() -> rows(host.top(), "ptrlv1", "tv_name").size() == 3);
        // Lesson rows repeat a student who has two lessons, while the package list below has one
        // row per student.
        assertEquals(Arrays.asList("李小明|初二|1课时", "李小明|初二|1课时", "王小红|高一|1课时"), rows(host.top(), "ptrlv1", "tv_name"));
        host.tap("rb_remain");
        waitUntil(() -> rows(host.top(), "ptrlv2", "tv_name").size() == 2);
        assertEquals(Arrays.asList("李小明", "王小红"), rows(host.top(), "ptrlv2", "tv_name"));
    }

    @Test
    public void parentSeesTheChildsLessonsWithoutSearch() throws Exception {
        login("13700000001");
        host.start(HOME);
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_title").size() == 2);
        assertEquals("初二数学同步提高 第5课", rows(host.top(), "ptrlv", "tv_title").get(0));
        // The parent lands on a course screen whose list is ptrlv, and the search icon is GONE.
        assertEquals(View.GONE, host.top().findViewById(R.id.iv_search).getVisibility());
    }

    @Test
    public void observerSearchesLessonsByTeacherName() throws Exception {
        login("13600000001");
        host.start(HOME);
        host.tap("iv_search");
        assertTrue(host.top() instanceof CourseSearchActivity);
        // The first iv_search opens the search screen; the second, with the field still empty, is
        // refused by toast.
        host.tap("iv_search");
        assertEquals(app().getString(R.string.course_search_empty), ShadowToast.getTextOfLatestToast());

        host.type("et", "张");
        host.tap("iv_search");
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_title").size() == 3);
        assertEquals("高一数学培优 第2课", rows(host.top(), "ptrlv", "tv_title").get(2));
        // iv_clear empties the results as well.
        host.tap("iv_clear");
        assertEquals(0, rows(host.top(), "ptrlv", "tv_title").size());

        host.type("et", "陈");
        host.tap("iv_search");
        // A name with no match ends in the empty-result toast and an empty list.
        waitUntil(() -> app().getString(R.string.course_search_result_empty).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(host.top(), "ptrlv", "tv_title").size());
    }

    @Test
    public void lessonHistoryIsLatestFirstAndPagedBy20() throws Exception {
        login("13800000002");
        host.start(HOME);
        host.tap("rl_person_center");
        host.tap("ll_course_history");
        // The first page holds at least 20 rows; the first two come from different courses.
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_title").size() >= 20);
        assertEquals(Arrays.asList("高一数学培优 第1课", "高一物理衔接 第21课"), rows(host.top(), "ptrlv", "tv_title").subList(0, 2));
        assertEquals("陈老师|实验高级中学", rows(host.top(), "ptrlv", "tv_type_name").get(1));

        ListView list = (ListView) host.top().findViewById(R.id.ptrlv);
        // Scrolling near the end loads the next page; it adds two rows, and the last one is lesson
        // 1 of the physics course.
        list.setSelection(list.getCount() - 2);
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_title").size() == 22);
        assertEquals("高一物理衔接 第1课", rows(host.top(), "ptrlv", "tv_title").get(21));
        list.setSelection(list.getCount() - 2);
        // After the last page another scroll loads nothing, so a fixed wait is enough to show the
        // count staying at 22.
        host.waitMs(300);
        assertEquals(22, rows(host.top(), "ptrlv", "tv_title").size());
    }

    @Test
    public void finishedPackagesShowTheirLastTeacherAndEndTime() throws Exception {
        login("13800000001");
        host.start(HOME);
        host.tap("rl_person_center");
        host.tap("ll_course_complete");
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_title").size() == 1);
        assertEquals("初二物理入门", rows(host.top(), "ptrlv", "tv_title").get(0));
        assertEquals("老师：陈老师", rows(host.top(), "ptrlv", "tv_person").get(0));
        // Only the prefix of the end time is checked.
        assertTrue(rows(host.top(), "ptrlv", "tv_time").get(0).startsWith("完成时间："));
    }
}
