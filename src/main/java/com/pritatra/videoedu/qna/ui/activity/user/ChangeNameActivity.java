/*
 * Lets the logged-in user edit their name: the field is prefilled from the cached user entity, and
 * save sends an update-student request that carries only the new name. The response goes to this
 * activity and to the person info and person center callbacks; on success this activity only shows
 * a toast and closes.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.entity.user.UserEntity;
import com.pritatra.videoedu.qna.http.request.user.UpdateStudentRequest;
import com.pritatra.videoedu.qna.http.request.user.UpdateStudentRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.UpdateStudentResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.base.StringUtil;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public class ChangeNameActivity extends SXHActivity
{
    private static final String TAG = "ChangeNameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_change_name);
        initViews();
    }

    private void initViews()
    {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        EditText et = (EditText) findViewById(R.id.et_name);
        et.setText(userEntity.getName());
        // Puts the cursor after the prefilled name so typing appends to it.
        et.setSelection(et.length());
    }

    private void submit()
    {
        EditText et = (EditText) findViewById(R.id.et_name);
        // The name is trimmed first, so a name of only spaces counts as empty and is rejected with
        // a hint.
        String name = et.getText().toString().trim();
        if (StringUtil.isEmpty(name))
        {
            ToastUtil.showToast(this, R.string.user_name_hint);
            return;
        }
        // The loading view is shown only after validation passes, so a rejected name leaves the
        // screen usable.
        showLoadingView();
        UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        // Only the third argument carries a value besides the user id in first place; every other
        // field is sent as an empty string.
        UpdateStudentRequestEntity entity = new UpdateStudentRequestEntity(userEntity.getId(),"",name,"","","");
        UpdateStudentRequest request = new UpdateStudentRequest(this,entity);
        UpdateStudentResponse response = new UpdateStudentResponse(this,StudentEntity.class);
        // Besides this activity, the callbacks registered as "PersonInfoActivity" and under
        // PersonCenterFragment.TAG get the same response.
        HttpManager.startRequest(this,request,response,this, HttpCallbackStorage.getHttpCallback("PersonInfoActivity"), HttpCallbackStorage.getHttpCallback(PersonCenterFragment.TAG));
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);
        // Other responses get only the base class's handling.
        if(response instanceof UpdateStudentResponse)
        {
            dismissLoadingView();
            ToastUtil.showToast(this, R.string.user_modify_name_success);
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
                case R.id.tv_save:
                    submit();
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
