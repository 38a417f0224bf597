/*
 * Collects a mobile number, password, grade and verification code for sign-up, checks them
 * locally, and starts two kinds of HTTP request through HttpManager with this activity as the
 * callback. A successful code request stamps getVerifyCodeTime and starts a once-a-second handler
 * loop that counts down on the code button and re-enables it after the wait. The grade comes from
 * a dialog whose item clicks return to onClick's default branch and set the grade field that
 * register() requires. A successful registration sends the login broadcast, which this activity
 * also listens for and answers by finishing.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.LoginEntity;
import com.pritatra.videoedu.qna.http.request.user.GetVerifyCodeRequest;
import com.pritatra.videoedu.qna.http.request.user.GetVerifyCodeRequestEntity;
import com.pritatra.videoedu.qna.http.request.user.RegisterRequest;
import com.pritatra.videoedu.qna.http.request.user.RegisterRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.GetVerifyCodeResponse;
import com.pritatra.videoedu.qna.http.response.user.RegisterResponse;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.MD5Util;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.activity.app.WebViewActivity;

import util.base.BroadcastManager;
import util.base.JsonEntity;
import util.base.MobilePhoneUtil;
import util.base.StringUtil;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public class RegisterActivity extends SXHActivity
{
	private static final String TAG = "RegisterActivity";

	private static final String URL_AGREEMENT = "https://m.service.example:8443/MathOk/static/userAgreement.html";
	/**
	 * Wait in milliseconds before the code button is enabled again; 60 * 1000 is 60 seconds.
	 */
	private static final int REGET_VERIFY_CODE_TIME = 60 * 1000;
	private static final int MSG_REFRESH_VERIFY_CODE_BUTTON = 1;

	/**
	 * Index into the user_grades array picked in the grade dialog; -1 means nothing was picked,
	 * which register() rejects.
	 */
	private int grade = -1;
	/**
	 * Wall-clock milliseconds of the last successful code request; the countdown in handleMessage
	 * is measured from it.
	 */
	private long getVerifyCodeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// listen for the login broadcast
		initBroadcast(BroadcastManagerConstants.ACTION_LOGIN);
		setContentView(R.layout.user_activity_register);
		initViews();
	}

	private void initViews()
	{
		ImageView iv=(ImageView) findViewById(R.id.iv);
		// The background drawable is chosen by screen scale class; for any other value the image
		// from the layout is kept.
		int scale=MobilePhoneUtil.getScreenScale(this);
		if(scale == 1)
			iv.setImageResource(R.mipmap.user_bg_login3x4);
		else if(scale==2)
			iv.setImageResource(R.mipmap.user_bg_login5x8);
		
        View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);
		v = findViewById(R.id.btn_verify_code);
		v.setOnClickListener(this);
		v = findViewById(R.id.tv_grade);
		v.setOnClickListener(this);
		v = findViewById(R.id.tv_agreement);
		v.setOnClickListener(this);
		v = findViewById(R.id.btn_register);
		v.setOnClickListener(this);
	}

	/**
	 * The number is validated before anything is sent; a bad number only shows a toast, and a good
	 * one shows the loading view and starts the request.
	 */
	private void getVerifyCode()
	{
		TextView tv = (TextView) findViewById(R.id.et_account);
		String mobile = tv.getText().toString().trim();
		if (!StringUtil.isMobile(mobile))
		{
			ToastUtil.showToast(this, R.string.user_mobilephone_number_error);
		}
		else
		{
			showLoadingView();
			GetVerifyCodeRequestEntity getVerifyCodeRequestEntity = new GetVerifyCodeRequestEntity(mobile, "register");
			GetVerifyCodeRequest request = new GetVerifyCodeRequest(this, getVerifyCodeRequestEntity);
			GetVerifyCodeResponse response = new GetVerifyCodeResponse(this, JsonEntity.class);
			HttpManager.startRequest(this, request, response, this);
		}
	}

	/**
	 * Fields are checked in a fixed order, and the first failure stops with its own toast: mobile
	 * format, trimmed password length from 6 to 20, a picked grade, a code of at least 4
	 * characters, then the agreement box. Only when all pass is the request sent, with the
	 * password passed as its MD5 digest.
	 */
	private void register()
	{
		TextView tv;
		TextView tv_account = (TextView) findViewById(R.id.et_account);
		String mobile = tv_account.getText().toString().trim();
		if (!StringUtil.isMobile(mobile))
		{
			ToastUtil.showToast(this, R.string.user_mobilephone_number_error);
		}
		else
		{
			tv = (TextView) findViewById(R.id.et_password);
			String password = tv.getText().toString().trim();
			if (StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 20)
			{
				ToastUtil.showToast(this, R.string.user_password_error);
			}
			else
			{
				if (grade < 0)
				{
					ToastUtil.showToast(this, R.string.user_grade_error);
				}
				else
				{
					tv = (TextView) findViewById(R.id.et_verify_code);
					String verifyCode = tv.getText().toString().trim();
					if (StringUtil.isEmpty(verifyCode) || verifyCode.length() < 4)
					{
						ToastUtil.showToast(this, R.string.user_verify_code_error);
					}
					else
					{
						CheckBox cb = (CheckBox) findViewById(R.id.cb_agree);
						if (!cb.isChecked())
						{
							ToastUtil.showToast(this, R.string.user_agreement_error);
						}
						else
						{
							showLoadingView();
							// the server's grade id is the list index offset by 7
							RegisterRequestEntity registerRequestEntity = new RegisterRequestEntity(mobile, MD5Util.MD5(password), (grade + 7) + "", verifyCode);
							RegisterRequest request = new RegisterRequest(this, registerRequestEntity);
							RegisterResponse response = new RegisterResponse(this, LoginEntity.class);
							HttpManager.startRequest(this, request, response, RegisterActivity.this);
						}
					}
				}
			}
		}
	}

	/**
	 * The dialog gets this activity as its click listener, so the picked item arrives in onClick's
	 * default branch.
	 */
	private void selectGrade()
	{
		DialogUtil.showGradeDialog(this, this);
	}

	@Override
	protected void onHttpSuccess(HttpResponse response)
	{
		super.onHttpSuccess(response);
		// Each branch dismisses the loading view that its own request showed.
		if (response instanceof GetVerifyCodeResponse)
		{
			dismissLoadingView();
			ToastUtil.showToast(this, R.string.user_verify_code_send_ok);
			// Stamping the time before the first message makes the countdown start at the full
			// wait; 15 seconds after sending, time is 15000 and the button shows 45.
			getVerifyCodeTime = System.currentTimeMillis();
			handler.sendEmptyMessage(MSG_REFRESH_VERIFY_CODE_BUTTON);
		}
		else if (response instanceof RegisterResponse)
		{
			dismissLoadingView();

			// The full action is built from the same ACTION_LOGIN constant registered in onCreate,
			// so this activity receives its own broadcast and broadcastLogin finishes it.
			Intent intent=new Intent(BroadcastManager.getFullAction(this, BroadcastManagerConstants.ACTION_LOGIN));
			sendBroadcast(intent);
		}
	}
	
	@Override
	protected void broadcastLogin()
	{
		finish();
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case MSG_REFRESH_VERIFY_CODE_BUTTON:
			// Milliseconds elapsed since the last successful code request.
			long time = System.currentTimeMillis() - getVerifyCodeTime;
			TextView tv = (TextView) findViewById(R.id.btn_verify_code);
			// Once the wait has passed, the button is restored and enabled; otherwise it shows the
			// remaining whole seconds, truncated by integer division, so 60000 - 15400 = 44600
			// shows 44.
			if (time > REGET_VERIFY_CODE_TIME)
			{
				tv.setText(R.string.user_get_verify_code);
				tv.setEnabled(true);
			}
			else
			{
				String timeString = (REGET_VERIFY_CODE_TIME - time) / 1000 + "";
				tv.setText(getString(R.string.user_reget_verify_code, timeString));
				tv.setEnabled(false);
			}
			// The message reschedules itself in both branches, so the button is refreshed every
			// second after the first successful code request.
			handler.sendEmptyMessageDelayed(MSG_REFRESH_VERIFY_CODE_BUTTON, 1000);
			break;
		}
	}

	@Override
	protected String getHttpCallbackTag()
	{
		return TAG;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are ignored while the inherited clickable flag is false.
		if (clickable)
		{
			super.onClick(v);
			switch (v.getId())
			{
			case R.id.iv_back:
				finish();
				break;

			case R.id.btn_verify_code:
				getVerifyCode();
				break;

			case R.id.tv_grade:
				selectGrade();
				break;

			case R.id.tv_agreement:
				// The agreement page opens in WebViewActivity, with its title and URL passed as
				// the extra_title and extra_url extras.
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("extra_title", getString(R.string.user_agreement_title));
				intent.putExtra("extra_url", URL_AGREEMENT);
				startActivity(intent);
				break;

			case R.id.btn_register:
				register();
				break;

			// A view that has none of the ids above is taken to be a grade-dialog item whose tag
			// holds its user_grades index as a string; the index is stored and its label shown in
			// the grade field.
			default:
				String[] grades = getResources().getStringArray(R.array.user_grades);
				grade = Integer.parseInt(v.getTag().toString());
				TextView tv = (TextView) findViewById(R.id.tv_grade);
				tv.setText(grades[grade]);
				break;
			}
		}
	}
}
