/*
 * Lets a student pick a grade from a list built from the user_grades string array, and sends that
 * choice as a student profile update. Each generated row carries a grade code, derived from its
 * position, in its tag. Tapping a row submits that code. The request also carries the callback
 * registered under "PersonInfoActivity". On success, this screen shows a toast and closes.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.http.request.user.UpdateStudentRequest;
import com.pritatra.videoedu.qna.http.request.user.UpdateStudentRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.UpdateStudentResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public class ChangeGradeActivity extends SXHActivity
{
    private static final String TAG = "ChangeGradeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_change_grade);
        initViews();
    }

    private void initViews()
    {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout llGrades = (LinearLayout)findViewById(R.id.ll_grades);
        // The order of the entries in user_grades fixes which code each row sends.
        String[] grades = getResources().getStringArray(R.array.user_grades);
        for(int i=0;i<grades.length;i++)
        {
            // Each row is inflated with a null parent. Every row's text view has the id tv_name,
            // so onClick can tell them apart only by their tags.
            View view = inflater.inflate(R.layout.user_layout_normal1,null);
            TextView tv = (TextView)view.findViewById(R.id.tv_name);
            tv.setText(grades[i]);
            // The code is the array index plus 7. For example, index 0 stores "7" and index 2
            // stores "9".
            tv.setTag(""+(i+7));
            tv.setOnClickListener(this);
            llGrades.addView(view);
        }
    }

    private void submit(String grade)
    {
        // This class dismisses the loading view only in onHttpSuccess.
        showLoadingView();
        // Assumes a logged-in account whose user entity is a StudentEntity; the cast fails
        // otherwise.
        StudentEntity userEntity = (StudentEntity) GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        // Only the last argument carries data, the grade. The other four are passed as empty
        // strings.
        UpdateStudentRequestEntity entity = new UpdateStudentRequestEntity(userEntity.getId(),"","","","",grade);
        UpdateStudentRequest request = new UpdateStudentRequest(this,entity);
        UpdateStudentResponse response = new UpdateStudentResponse(this,StudentEntity.class);
        // The callback stored under the "PersonInfoActivity" tag is passed as an extra callback
        // for this same request.
        HttpManager.startRequest(this,request,response,this, HttpCallbackStorage.getHttpCallback("PersonInfoActivity"));
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);
        if(response instanceof UpdateStudentResponse)
        {
            dismissLoadingView();
            ToastUtil.showToast(this, R.string.user_modify_grade_success);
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
                case R.id.tv_name:
                    // The tag string is the grade code that initViews attached to the row.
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
