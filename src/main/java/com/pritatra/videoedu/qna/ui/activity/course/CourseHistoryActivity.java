/*
 * Pages through finished courses. These are the logged-in user's own, or a given student's when
 * one is passed in. A pull-down calls requestHistorys(true) to reload page 1. Load-more calls
 * requestHistorys(false), which works out the next page from how many rows the adapter already
 * holds. The refresh flag travels inside the response object, so onHttpSuccess knows whether to
 * replace or append rows. Whether a reply fills a whole page decides if load-more stays on. The
 * title and empty text depend on whether the user is a teacher.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.course.CourseListEntity;
import com.pritatra.videoedu.qna.entity.user.MyStudentEntity;
import com.pritatra.videoedu.qna.http.request.course.SelectFinishCourseListRequest;
import com.pritatra.videoedu.qna.http.request.course.SelectFinishCourseListRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.SelectFinishCourseListResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.course.CourseHistoryAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;
import util.widget.ptrllv.PullToRefreshListView.RefreshListener;

public class CourseHistoryActivity extends SXHActivity {

    /**
     * Returned from getHttpCallbackTag as this activity's tag for its HTTP callbacks.
     */
    private static final String TAG = "CourseHistoryActivity";

    /**
     * This extra is an optional MyStudentEntity. When it is absent, the screen shows the logged-in
     * user's own history.
     */
    public static final String EXTRA_STUDENT = "extra_student";

    private CourseHistoryAdapter courseHistoryAdapter;
    private MyStudentEntity myStudentEntity;

    /**
     * Both directions are wired here, unlike the other course lists. A refresh restarts at page 1,
     * while load-more asks for the next page.
     */
    private RefreshListener refreshListener = new RefreshListener() {

        @Override
        public void onRefresh(PullToRefreshListView ptrlv) {
            requestHistorys(true);
        }

        @Override
        public void onLoadMore(PullToRefreshListView ptrlv) {
            requestHistorys(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.course_activity_course_history);
        initDatas();
        initViews();
    }

    private void initDatas() {
        myStudentEntity = (MyStudentEntity) getIntent().getSerializableExtra(EXTRA_STUDENT);
    }

    private void initViews() {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // For a teacher with no student, the title is the tutor-history string. For a teacher with
        // a student, it is the student's name. For anyone else, it is the course-history string,
        // even if a student was passed.
        tvTitle.setText(GlobalManager.isTeacher(this) ? ((myStudentEntity == null) ? getString(R.string.user_tutor_history) : myStudentEntity.getName()) : getString(R.string.user_course_history));

        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvEmpty.setText(GlobalManager.isTeacher(this) ? R.string.course_tutor_history_empty : R.string.course_history_empty);

        PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        ptrlv.setRefreshListener(refreshListener);
        ptrlv.setPullToReFreshEnable(true);
        // Load-more starts off. onHttpSuccess turns it on only after a full page arrives.
        ptrlv.setLoadMoreEnable(false);

        View head = layoutInflater.inflate(R.layout.app_layout_header, null);
        ptrlv.addHeaderView(head);

        courseHistoryAdapter = new CourseHistoryAdapter(this);
        ptrlv.setAdapter(courseHistoryAdapter);
    }

    /**
     * 请求历史课程列表
     *
     * @param refresh true 时从第一页重新加载，否则加载下一页
     */
    private void requestHistorys(boolean refresh) {
        int pageNo = 1;
        if (!refresh) {
            // Integer division turns the row count into a page number. Holding 2×PAGE_SIZE rows
            // gives page 3, and an empty adapter gives page 1.
            pageNo = courseHistoryAdapter.getCourses().size() / SelectFinishCourseListRequestEntity.PAGE_SIZE + 1;
        }

        // The student's id is used when a student was passed, otherwise the logged-in user's id.
        SelectFinishCourseListRequestEntity selectFinishCourseListRequestEntity = new SelectFinishCourseListRequestEntity((myStudentEntity == null) ? GlobalManager.getUserId(this) : myStudentEntity.getId(), pageNo);
        SelectFinishCourseListRequest selectFinishCourseListRequest = new SelectFinishCourseListRequest(this, selectFinishCourseListRequestEntity);
        // The refresh flag is stored in the response, and onHttpSuccess reads it back through
        // isRefresh().
        SelectFinishCourseListResponse selectFinishCourseListResponse = new SelectFinishCourseListResponse(this, CourseListEntity.class, refresh);
        HttpManager.startRequest(this, selectFinishCourseListRequest, selectFinishCourseListResponse, this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if (response instanceof SelectFinishCourseListResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();

            CourseListEntity courseListEntity = (CourseListEntity) response.getJsonEntity();
            List<CourseEntity> courses = courseListEntity.getCourses();

            // A full page suggests more may follow, and a shorter one marks the end. If the last
            // page is exactly full, load-more stays on once more, and the following request
            // returns no rows.
            if (courses.size() == SelectFinishCourseListRequestEntity.PAGE_SIZE) {
                ptrlv.setLoadMoreEnable(true);
            } else {
                ptrlv.setLoadMoreEnable(false);
            }

            SelectFinishCourseListResponse selectFinishCourseListResponse = (SelectFinishCourseListResponse) response;
            // A refresh replaces all rows, while load-more appends the new page after the existing
            // ones.
            if (selectFinishCourseListResponse.isRefresh()) {
                courseHistoryAdapter.setCourses(courses);
            } else {
                courseHistoryAdapter.addCourses(courses);
            }

            View v = findViewById(R.id.rl_empty);
            // The empty view appears only when a refresh returns nothing. An empty extra page
            // leaves the earlier rows in view.
            if (selectFinishCourseListResponse.isRefresh() && courses.size() <= 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
        super.onHttpCallbackPrompt(response, promptMessage);
        if (response instanceof SelectFinishCourseListResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();

            // On a prompt the empty view is hidden and the current rows are kept.
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage) {
        super.onHttpError(response, errorMessage);
        if (response instanceof SelectFinishCourseListResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();

            // On an error the handling matches the prompt case: the spinner stops, the empty view
            // is hidden and the rows stay.
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while clickable is false, and the base handler runs before the back
        // button closes the screen.
        if (clickable) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
