/*
 * Two requests drive the screen. A search sends the typed name with the student's grade, and the
 * results are drawn as tappable rows; tapping a row sends an update request with that school. Both
 * replies come back to onHttpSuccess, which tells them apart by response type: a search result
 * redraws the list, and an update success shows a toast and closes. Rows use the shared onClick,
 * matched by their tv_name id, and carry the school name in their tag.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.SchoolEntity;
import com.pritatra.videoedu.qna.entity.user.SchoolListEntity;
import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.http.request.user.SelectSchoolRequest;
import com.pritatra.videoedu.qna.http.request.user.SelectSchoolRequestEntity;
import com.pritatra.videoedu.qna.http.request.user.UpdateStudentRequest;
import com.pritatra.videoedu.qna.http.request.user.UpdateStudentRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.SelectSchoolResponse;
import com.pritatra.videoedu.qna.http.response.user.UpdateStudentResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import java.util.List;

import util.base.ApplicationUtil;
import util.base.StringUtil;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

/**
 * Searches the schools of the student's level (junior or senior, from the grade) by name; tapping
 * one saves it as the student's school.
 */
public class ChangeSchoolActivity extends SXHActivity
{
    private static final String TAG = "ChangeSchoolActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_change_school);
        initViews();
    }

    private void initViews()
    {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    private void search()
    {
        EditText et = (EditText) findViewById(R.id.et_name);
        String name = et.getText().toString().trim();
        // A blank or spaces-only name stops with a hint before any loading view or request.
        if (StringUtil.isEmpty(name))
        {
            ToastUtil.showToast(this, R.string.user_school_hint);
            return;
        }
        showLoadingView();
        // The logged-in user entity is cast to StudentEntity, so this screen needs a student
        // account; its grade is sent with the name.
        StudentEntity userEntity = (StudentEntity) GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        SelectSchoolRequestEntity entity = new SelectSchoolRequestEntity(name, userEntity.getGrade());
        SelectSchoolRequest request = new SelectSchoolRequest(this, entity);
        SelectSchoolResponse response = new SelectSchoolResponse(this, SchoolListEntity.class);
        HttpManager.startRequest(this, request, response, this);
    }

    private void refreshSchools(List<SchoolEntity> schools)
    {
        LinearLayout llSchools = (LinearLayout) findViewById(R.id.ll_schools);
        // Old rows are removed first, so each search replaces the list instead of adding to it.
        llSchools.removeAllViews();
        for (int i = 0; i < schools.size(); i++)
        {
            View view = layoutInflater.inflate(R.layout.user_layout_normal1, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            tv.setText(schools.get(i).getName());
            // The tag is the school's name, not its id, so submit sends the name as the school
            // value.
            tv.setTag(schools.get(i).getName());
            // The row's click goes to this activity's onClick, where the tv_name case reads the
            // tag.
            tv.setOnClickListener(this);
            llSchools.addView(view);
        }
        // An empty result still clears the old rows and then shows the no-result toast.
        if (schools.size() <= 0)
        {
            ToastUtil.showToast(this, R.string.user_school_search_empty);
        }
    }

    private void submit(String school)
    {
        showLoadingView();
        StudentEntity userEntity = (StudentEntity) GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        // Only the fifth argument, the school, carries a value besides the user id; the rest are
        // empty strings.
        UpdateStudentRequestEntity entity = new UpdateStudentRequestEntity(userEntity.getId(),"","","",school,"");
        UpdateStudentRequest request = new UpdateStudentRequest(this,entity);
        UpdateStudentResponse response = new UpdateStudentResponse(this,StudentEntity.class);
        // As on the name screen, the person info and person center callbacks get this response
        // too.
        HttpManager.startRequest(this,request,response,this, HttpCallbackStorage.getHttpCallback("PersonInfoActivity"), HttpCallbackStorage.getHttpCallback(PersonCenterFragment.TAG));
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);
        if(response instanceof SelectSchoolResponse)
        {
            dismissLoadingView();
            ApplicationUtil.hideSoftInput(this, findViewById(R.id.et_name));
            refreshSchools(((SchoolListEntity) response.getJsonEntity()).getSchools());
        }
        else if(response instanceof UpdateStudentResponse)
        {
            dismissLoadingView();
            ToastUtil.showToast(this, R.string.user_modify_school_success);
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        if(clickable)
        {
            super.onClick(v);
            switch (v.getId())
            {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    search();
                    break;
                case R.id.tv_name:
                    // toString on the tag gives back the school name set in refreshSchools.
                    submit(v.getTag().toString());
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
