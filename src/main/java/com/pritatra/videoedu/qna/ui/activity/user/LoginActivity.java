/*
 * Signs a user in with a mobile number and password, and opens the registration and
 * password-recovery screens. The login button runs field checks, hides the soft keyboard, shows
 * the loading view and starts a request through HttpManager. On success the loading view is
 * dismissed and the app's login broadcast is sent; this screen does not finish there, since it
 * registers for the same action in onCreate and finishes in broadcastLogin. A checkbox toggles
 * password visibility, and a layout listener scrolls the form when the scroll view gets shorter.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.LoginEntity;
import com.pritatra.videoedu.qna.http.request.user.LoginRequest;
import com.pritatra.videoedu.qna.http.request.user.LoginRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.LoginResponse;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.MD5Util;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.base.ApplicationUtil;
import util.base.BroadcastManager;
import util.base.MobilePhoneUtil;
import util.base.StringUtil;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public class LoginActivity extends SXHActivity {

    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast(BroadcastManagerConstants.ACTION_LOGIN);
        setContentView(R.layout.user_activity_login);
        initViews();
    }

    private void initViews() {
        ImageView iv = (ImageView) findViewById(R.id.iv);
        int scale = MobilePhoneUtil.getScreenScale(this);
        // Scale values 1 and 2 select a background; any other value leaves the layout's default.
        if (scale == 1) {
            iv.setImageResource(R.mipmap.user_bg_login3x4);
        } else if (scale == 2) {
            iv.setImageResource(R.mipmap.user_bg_login5x8);
        }

        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

        CheckBox cb = (CheckBox) findViewById(R.id.cb_password_visiable);
        cb.setOnCheckedChangeListener(onCheckedChangeListener);

        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // Runs on every layout pass of the scroll view. Only a drop in height triggers a scroll;
        // growth or an unchanged height does nothing.
        sv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ScrollView sv = (ScrollView) findViewById(R.id.sv);
                int height = bottom - top;
                int oldHeight = oldBottom - oldTop;
                int marginBottom = getResources().getDimensionPixelSize(R.dimen.size390);

                if (height < oldHeight) {
                    // The scroll distance is the size390 dimension minus the new height. With a
                    // 900-pixel dimension and a 600-pixel height, the view scrolls down 300. If
                    // the height exceeds the dimension, the value is negative and the view scrolls
                    // up.
                    int scrollY = marginBottom - height;
                    sv.scrollBy(0, scrollY);
                }
            }
        });
    }

    private void login() {
        TextView tv = (TextView) findViewById(R.id.et_account);
        String mobile = tv.getText().toString().trim();

        // Checks stop at the first failure: first the mobile format, then a trimmed password of 6
        // to 20 characters. A 5-character password, for example, shows the password error.
        if (!StringUtil.isMobile(mobile)) {
            ToastUtil.showToast(this, R.string.user_mobilephone_number_error);
        } else {
            tv = (TextView) findViewById(R.id.et_password);
            String password = tv.getText().toString().trim();

            if (StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 20) {
                ToastUtil.showToast(this, R.string.user_password_error);
            } else {
                // The keyboard is hidden only once both fields are valid, so a validation toast
                // leaves it open for correction.
                ApplicationUtil.hideSoftInput(this, getCurrentFocus());

                showLoadingView();
                // Only the MD5Util.MD5 result of the password goes into the request entity, and
                // the response is parsed as LoginEntity.
                LoginRequestEntity entity = new LoginRequestEntity(mobile, MD5Util.MD5(password));
                LoginRequest request = new LoginRequest(this, entity);
                LoginResponse response = new LoginResponse(this, LoginEntity.class);

                HttpManager.startRequest(this, request, response, this);
            }
        }
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if (response instanceof LoginResponse) {
            dismissLoadingView();
            // The action is expanded with BroadcastManager.getFullAction from the same constant
            // that this screen and ForgetPasswordActivity pass to initBroadcast in onCreate.
            Intent intent = new Intent(BroadcastManager.getFullAction(this, BroadcastManagerConstants.ACTION_LOGIN));
            sendBroadcast(intent);
        }
    }

    private void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    private void forgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            EditText et = (EditText) findViewById(R.id.et_password);
            // When checked, the field uses the visible-password variation alone. When unchecked,
            // it goes back to class text combined with the password variation, which masks the
            // input.
            et.setInputType(isChecked? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Places the cursor at the end of the text after the type change, so typing continues
            // where it left off.
            et.setSelection(et.getText().length());
        }
    };

    @Override
    protected void broadcastLogin() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // All four click targets, including back, do nothing while the inherited clickable flag is
        // false.
        if (clickable) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_register:
                    register();
                    break;
                case R.id.tv_forget_password:
                    forgetPassword();
                    break;
                case R.id.btn_login:
                    login();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
