/*
 * Logs a teacher in, opens the student list from the person centre, and follows a student's answer
 * link to StudentAnswerActivity. It checks the student's name as the title, the paper name, one
 * answer in the grid and a hidden edit button.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.ui.activity.homepage.StudentAnswerActivity;

import org.junit.Test;

public class StudentsTest extends AppTest {

    @Test
    public void aTeacherSeesTheStudentsAndTheirAnswers() throws Exception {
        host.start(HOME);
        login("13900000001");
        host.tap("rl_person_center");
        host.tap("ll_my_student");
        waitUntil(() -> rows("ptrlv") == 5); // two students between the headers and the footer
        assertEquals("李小明", ((TextView) host.find("tv_name")).getText().toString());

        // The answer link found first belongs to the first student row, whose name the next screen
        // shows as its title.
        host.tap("tv_answer");
        waitUntil(() -> host.top() instanceof StudentAnswerActivity);
        assertEquals("李小明", ((TextView) host.find("tv_title")).getText().toString());
        assertEquals("试卷：初二数学第一单元测试", ((TextView) host.find("tv_name")).getText().toString());
        assertEquals(1, ((GridView) host.find("gv")).getCount());
        // A teacher only looks: the edit button stays hidden.
        assertFalse(host.top().findViewById(R.id.tv_edit).isShown());
    }
}
