/*
 * Resets a password by phone number in two server steps: requesting a verification code, then
 * submitting the number, new password and code. Each step validates the form fields, shows the
 * loading view and starts a request through HttpManager, and onHttpSuccess tells the two responses
 * apart by type. A successful code request records its time and starts a handler loop that
 * relabels the code button every second, disabling it for sixty seconds. A successful reset
 * finishes the screen, as does broadcastLogin for the login action registered in onCreate.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.http.request.user.GetVerifyCodeRequest;
import com.pritatra.videoedu.qna.http.request.user.GetVerifyCodeRequestEntity;
import com.pritatra.videoedu.qna.http.request.user.ResetPasswordRequest;
import com.pritatra.videoedu.qna.http.request.user.ResetPasswordRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.GetVerifyCodeResponse;
import com.pritatra.videoedu.qna.http.response.user.ResetPasswordResponse;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.MD5Util;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.base.JsonEntity;
import util.base.MobilePhoneUtil;
import util.base.StringUtil;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public class ForgetPasswordActivity extends SXHActivity {

    private static final String TAG = "ForgetPasswordActivity";

    private static final int MSG_REFRESH_VERIFY_CODE_BUTTON = 1;
    /**
     * Resend cooldown in milliseconds; handleMessage compares the elapsed time against it and
     * divides the remainder by 1000 for the label.
     */
    private static final int REGET_VERIFY_CODE_TIME = 60000;

    /**
     * Wall-clock time of the last successful code request. It stays 0 until then, and the refresh
     * loop only starts after it is set.
     */
    private long getVerifyCodeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast(BroadcastManagerConstants.ACTION_LOGIN);
        setContentView(R.layout.user_activity_forget_password);
        initViews();
    }

    private void initViews() {
        ImageView iv = (ImageView) findViewById(R.id.iv);
        int scale = MobilePhoneUtil.getScreenScale(this);
        // Scale values 1 and 2 each pick a background image; any other value keeps whatever the
        // layout provides.
        if (scale == 1) {
            iv.setImageResource(R.mipmap.user_bg_login3x4);
        } else if (scale == 2) {
            iv.setImageResource(R.mipmap.user_bg_login5x8);
        }

        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        
        findViewById(R.id.btn_verify_code).setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void getVerifyCode() {
        TextView tv = (TextView) findViewById(R.id.et_account);
        String mobile = tv.getText().toString().trim();

        if (!StringUtil.isMobile(mobile)) {
            ToastUtil.showToast(this, R.string.user_mobilephone_number_error);
        } else {
            showLoadingView();

            // The number must pass StringUtil.isMobile before it goes into the entity, together
            // with the literal "resetPassword".
            GetVerifyCodeRequestEntity getVerifyCodeRequestEntity = new GetVerifyCodeRequestEntity(mobile, "resetPassword");
            GetVerifyCodeRequest request = new GetVerifyCodeRequest(this, getVerifyCodeRequestEntity);
            GetVerifyCodeResponse response = new GetVerifyCodeResponse(this, JsonEntity.class);

            HttpManager.startRequest(this, request, response, this);
        }
    }

    private void submit() {
        TextView tv = (TextView) findViewById(R.id.et_account);
        String mobile = tv.getText().toString().trim();

        // Checks run in order: mobile, then password, then verification code. The first failure
        // shows its toast and stops, so one tap reports only one error.
        if (!StringUtil.isMobile(mobile)) {
            ToastUtil.showToast(this, R.string.user_mobilephone_number_error);
        } else {
            tv = (TextView) findViewById(R.id.et_password);
            String password = tv.getText().toString().trim();

            // After trimming, a password of 6 to 20 characters is accepted; for example, 5 or 21
            // characters is rejected.
            if (StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 20) {
                ToastUtil.showToast(this, R.string.user_password_error);
            } else {
                tv = (TextView) findViewById(R.id.et_verify_code);
                String verifyCode = tv.getText().toString().trim();

                // Only a minimum of 4 characters is checked for the code; longer input is sent as
                // typed.
                if (StringUtil.isEmpty(verifyCode) || verifyCode.length() < 4) {
                    ToastUtil.showToast(this, R.string.user_verify_code_error);
                } else {
                    showLoadingView();
                    // The password goes through MD5Util.MD5 before it is placed in the request
                    // entity, so the typed text itself is not put there.
                    ResetPasswordRequestEntity resetPasswordRequestEntity = new ResetPasswordRequestEntity(mobile, MD5Util.MD5(password), verifyCode);
                    ResetPasswordRequest request = new ResetPasswordRequest(this, resetPasswordRequestEntity);
                    ResetPasswordResponse response = new ResetPasswordResponse(this, JsonEntity.class);

                    HttpManager.startRequest(this, request, response, this);
                }
            }
        }
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if (response instanceof GetVerifyCodeResponse) {
            dismissLoadingView();
            ToastUtil.showToast(this, R.string.user_verify_code_send_ok);

            // The time is stamped before the first message is sent, so the countdown runs from
            // this success. A second success restarts the countdown and starts another
            // self-rescheduling message chain.
            getVerifyCodeTime = System.currentTimeMillis();
            handler.sendEmptyMessage(MSG_REFRESH_VERIFY_CODE_BUTTON);
        } else if (response instanceof ResetPasswordResponse) {
            dismissLoadingView();
            ToastUtil.showToast(this, R.string.user_set_password_success);
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH_VERIFY_CODE_BUTTON:
                // Worked case: 15,400 ms after the stamp, 60000 - 15400 = 44600, and integer
                // division gives a label of 44 with the button disabled. Once more than 60000 ms
                // have passed, the original label returns and the button is enabled.
                long time = System.currentTimeMillis() - getVerifyCodeTime;
                TextView tv = (TextView) findViewById(R.id.btn_verify_code);
                if (time > REGET_VERIFY_CODE_TIME) {
                    tv.setText(R.string.user_get_verify_code);
                    tv.setEnabled(true);
                } else {
                    String timeString = "" + (REGET_VERIFY_CODE_TIME - time) / 1000;
                    tv.setText(getString(R.string.user_reget_verify_code, timeString));
                    tv.setEnabled(false);
                }
                
                // The message reschedules itself every second in both branches, so the label keeps
                // refreshing after the cooldown ends.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_VERIFY_CODE_BUTTON, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void broadcastLogin() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            super.onClick(v);
            switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_verify_code:
                getVerifyCode();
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
