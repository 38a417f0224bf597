/*
 * Searches courses by a typed keyword and lists the matches. The search button trims the field's
 * text and refuses an empty key with a toast; otherwise it sends the user id and key as a
 * course-list request. The reply replaces the adapter's courses and hides the keyboard. A text
 * watcher on the same field shows the clear button only while there is non-blank text and empties
 * the list whenever the text turns blank, which is also how the clear button resets the screen.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.course.CourseListEntity;
import com.pritatra.videoedu.qna.http.request.course.SelectReadyCourseListRequest;
import com.pritatra.videoedu.qna.http.request.course.SelectReadyCourseListRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.SelectReadyCourseListResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.course.CourseAdapter;

import java.util.List;

import util.base.ApplicationUtil;
import util.base.StringUtil;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;
import util.widget.ptrllv.PullToRefreshListView;

/**
 * 课程搜索
 */
public class CourseSearchActivity extends SXHActivity
{
    private static final String TAG = "CourseSearchActivity";

    private CourseAdapter courseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initBroadcast();

        setContentView(R.layout.course_activity_search);

        initViews();
    }

    private void initViews()
    {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        
        v = findViewById(R.id.iv_search);
        v.setOnClickListener(this);
        
        v = findViewById(R.id.iv_clear);
        v.setOnClickListener(this);
        
        PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        // Pull-to-refresh and load-more are both off, so results change only through the search
        // button or the text watcher.
        ptrlv.setPullToReFreshEnable(false);
        ptrlv.setLoadMoreEnable(false);

        View head = layoutInflater.inflate(R.layout.app_layout_header, null);
        ptrlv.addHeaderView(head);

        courseAdapter = new CourseAdapter(this);
        ptrlv.setAdapter(courseAdapter);
        
        EditText et = (EditText) findViewById(R.id.et);
        et.addTextChangedListener(textWatcher);
    }

    private void requestSelectCourseList()
    {
        EditText et = (EditText) findViewById(R.id.et);
        // Trimming means a key of only spaces counts as empty and gets the course_search_empty
        // toast instead of a request.
        String key = et.getText().toString().trim();
        if (StringUtil.isEmpty(key))
        {
            ToastUtil.showToast(this, R.string.course_search_empty);
        }
        else
        {
            showLoadingView();
            SelectReadyCourseListRequestEntity selectCourseListRequestEntity = new SelectReadyCourseListRequestEntity(GlobalManager.getUserId(this),key);
            SelectReadyCourseListRequest selectCourseListRequest = new SelectReadyCourseListRequest(this, selectCourseListRequestEntity);
            SelectReadyCourseListResponse selectCourseListResponse = new SelectReadyCourseListResponse(this, CourseListEntity.class);
            HttpManager.startRequest(this, selectCourseListRequest, selectCourseListResponse, this);
        }
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);

        if (response instanceof SelectReadyCourseListResponse)
        {
            // The loading view shown in requestSelectCourseList is dismissed here once the search
            // reply arrives.
            dismissLoadingView();
            
            EditText et = (EditText) findViewById(R.id.et);
            // The keyboard is hidden once results arrive, so the list is not covered by it.
            ApplicationUtil.hideSoftInput(this, et);
            
            CourseListEntity courseListEntity = (CourseListEntity) response.getJsonEntity();
            List<CourseEntity> courses = courseListEntity.getCourses();
            // Replaces the whole list, so an empty reply also wipes the previous results before
            // the course_search_result_empty toast.
            courseAdapter.setCourses(courses);
            
            if (courses.size() <= 0)
            {
                ToastUtil.showToast(this, R.string.course_search_result_empty);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Reads and trims the field again instead of using s, so text of only spaces hides the
            // clear button and empties the list, just as no text does.
            EditText et = (EditText) findViewById(R.id.et);
            View v = findViewById(R.id.iv_clear);
            String key = et.getText().toString().trim();
            if (StringUtil.isEmpty(key))
            {
                v.setVisibility(View.GONE);
                // Clearing the adapter here removes old results when the user deletes the keyword
                // or taps clear.
                courseAdapter.clearCourses();
            }
            else
            {
                v.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    @Override
    public void onClick(View v)
    {
        if (clickable)
        {
            super.onClick(v);

            switch (v.getId())
            {
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.iv_search:
                    requestSelectCourseList();
                    break;
                    
                case R.id.iv_clear:
                    EditText et = (EditText) findViewById(R.id.et);
                    // Setting empty text fires textWatcher, which hides this button and empties
                    // the results.
                    et.setText("");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag()
    {
        return TAG;
    }
}
