/*
 * Routes the settings rows to feedback, two static web pages shown in WebViewActivity, a version
 * check and a logout dialog. On start it shows the installed version name and compares it with the
 * version info that ShareManager cached, to show or hide a new-version marker. A version check
 * sends the installed version through HttpManager. When the returned version differs, the reply is
 * stored in ShareManager, which the marker reads the next time the screen is built, and an update
 * dialog is shown.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.VersionEntity;
import com.pritatra.videoedu.qna.http.request.user.ShowVersionRequest;
import com.pritatra.videoedu.qna.http.request.user.ShowVersionRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.ShowVersionResponse;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.ShareManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.activity.app.WebViewActivity;

import org.json.JSONException;

import util.base.ApplicationUtil;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public class SettingActivity extends SXHActivity
{
	private static final String TAG = "SettingActivity";
	
	private static final String URL_HELP_CENTER = "https://m.service.example:8443/MathOk/static/help.html";
	private static final String URL_ABOUT_US = "https://m.service.example:8443/MathOk/static/aboutUs.html";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.user_activity_setting);
		initViews();
	}

	private void initViews()
	{
        View v=findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        v=findViewById(R.id.rl_feedback);
        v.setOnClickListener(this);
        v=findViewById(R.id.rl_help_center);
        v.setOnClickListener(this);
        v=findViewById(R.id.rl_version);
        v.setOnClickListener(this);
        v=findViewById(R.id.rl_about_us);
        v.setOnClickListener(this);
        v=findViewById(R.id.btn_logout);
        v.setOnClickListener(this);
        
        TextView tv=(TextView) findViewById(R.id.tv_version);
        tv.setText(ApplicationUtil.getVersionName(this));
        
        // The cached update info is parsed as JSON; if parsing throws, only the stack trace is
        // printed and the marker keeps the visibility set in the layout.
        try
		{
			VersionEntity versionEntity=new VersionEntity();
			versionEntity.parseJsonString(ShareManager.getVersionUpdateInfo(this));
			
			ImageView iv=(ImageView) findViewById(R.id.iv_new_version);
			// The marker is hidden when the cached version equals the installed name and is
			// visible for any other value.
			iv.setVisibility(ApplicationUtil.getVersionName(this).equals(versionEntity.getVersion())?View.INVISIBLE:View.VISIBLE);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void feedback()
	{
		Intent intent=new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}
	
	private void helpCenter()
	{
		Intent intent=new Intent(this, WebViewActivity.class);
		intent.putExtra("extra_title", getString(R.string.user_help_center));
		intent.putExtra("extra_url", URL_HELP_CENTER);
		startActivity(intent);
	}
	
	private void aboutUs()
	{
		Intent intent=new Intent(this, WebViewActivity.class);
		intent.putExtra("extra_title", getString(R.string.user_about_us));
		intent.putExtra("extra_url", URL_ABOUT_US);
		startActivity(intent);
	}
	
	private void checkVersion()
	{
		// The loading view is dismissed in onHttpSuccess when the version reply arrives.
		showLoadingView();
		
		String version=ApplicationUtil.getVersionName(this);
		ShowVersionRequestEntity showVersionRequestEntity=new ShowVersionRequestEntity(version);
		ShowVersionRequest request=new ShowVersionRequest(this, showVersionRequestEntity);
		ShowVersionResponse response=new ShowVersionResponse(this, VersionEntity.class);
		HttpManager.startRequest(this, request, response, this);
	}
	
	@Override
	protected void onHttpSuccess(HttpResponse response)
	{
		// Only the version reply is handled here.
		if(response instanceof ShowVersionResponse)
		{
			dismissLoadingView();
			VersionEntity entity=(VersionEntity) response.getJsonEntity();
			
			// Equal names mean the app is up to date and only a toast is shown. Any difference,
			// not only a newer server version, stores the entity's JSON form and opens the update
			// dialog.
			if (ApplicationUtil.getVersionName(this).equals(entity.getVersion()))
			{
				ToastUtil.showToast(this, R.string.user_version_prompt);
			}
			else
			{
				// Saved before the dialog opens, so the new-version marker reflects this reply
				// when the screen is next built.
				ShareManager.setVersionUpdateInfo(this, entity.toObject().toString());
				DialogUtil.showUpdateVersionDialog(this, entity);
			}
		}
	}

    @Override
    public void onClick(View v)
    {
        // Clicks are ignored while the inherited clickable flag is false.
        if(clickable)
        {
            super.onClick(v);
            switch(v.getId())
            {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_feedback:
            	feedback();
                break;

            case R.id.rl_help_center:
            	helpCenter();
                break;
                
            case R.id.rl_version:
            	checkVersion();
                break;
                
            case R.id.rl_about_us:
            	aboutUs();
                break;
                
            case R.id.btn_logout:
            	// Logout confirmation is left to the dialog; this screen performs no logout
            	// itself.
            	DialogUtil.showLogoutDialog(this);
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
