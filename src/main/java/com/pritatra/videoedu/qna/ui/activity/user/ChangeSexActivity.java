/*
 * Offers two choices, male and female, and sends the selection as a student profile update. Like
 * the grade screen, it also passes the "PersonInfoActivity" callback. On success it shows a toast
 * and closes.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.view.View;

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

public class ChangeSexActivity extends SXHActivity
{
    private static final String TAG = "ChangeSexActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_change_sex);
        initViews();
    }

    private void initViews()
    {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        findViewById(R.id.tv_male).setOnClickListener(this);
        findViewById(R.id.tv_female).setOnClickListener(this);
    }

    private void submit(String sex)
    {
        // The loading view is dismissed in onHttpSuccess before the screen finishes.
        showLoadingView();
        // Requires the logged-in user to be a StudentEntity; the cast fails otherwise.
        StudentEntity userEntity = (StudentEntity) GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        // The sex code goes in the fourth argument. The other four arguments are empty strings.
        UpdateStudentRequestEntity entity = new UpdateStudentRequestEntity(userEntity.getId(),"","",sex,"","");
        UpdateStudentRequest request = new UpdateStudentRequest(this,entity);
        UpdateStudentResponse response = new UpdateStudentResponse(this,StudentEntity.class);
        // The callback registered under "PersonInfoActivity" is handed to the same request as an
        // additional callback.
        HttpManager.startRequest(this,request,response,this, HttpCallbackStorage.getHttpCallback("PersonInfoActivity"));
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);
        if(response instanceof UpdateStudentResponse)
        {
            dismissLoadingView();
            ToastUtil.showToast(this, R.string.user_modify_sex_success);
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
                case R.id.tv_male:
                    // Male sends the literal "m" and female sends "w". These strings are exactly
                    // what the update request carries.
                    submit("m");
                    break;
                case R.id.tv_female:
                    submit("w");
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag()
    {
        // This tag is what the HTTP layer gets from getHttpCallbackTag for this screen's requests.
        return TAG;
    }
}
