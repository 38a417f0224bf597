/*
 * Downloads an app package through DownloadService and shows how far the download has got.
 * onCreate reads the URL extra, registers for the download-app broadcast and starts the service.
 * The service's reports come back through broadcastDownloadApp as a type code and a progress
 * value. On success the progress area gives way to an install button, and on failure to a retry
 * button that starts the service again with the same URL. Install opens a package-install view
 * intent on a fixed file path, and the back key is ignored.
 */
package com.pritatra.videoedu.qna.ui.activity.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.service.DownloadService;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import java.io.File;

import util.base.ApplicationUtil;
import util.base.IOUtil;

public class DownloadAPPActivity extends SXHActivity {
	/**
	 * Type codes that broadcastDownloadApp compares against; DOWNLOAD_APP_START has no branch
	 * there, so a start report leaves the screen unchanged.
	 */
	public static final int DOWNLOAD_APP_FAIL = 1;
	public static final int DOWNLOAD_APP_PROGRESS = 2;
	public static final int DOWNLOAD_APP_START = 3;
	public static final int DOWNLOAD_APP_SUCCESS = 0;
	public static final String TAG = "DownloadAPPActivity";

	/**
	 * Set from the launching intent and kept, so every retry downloads the same address.
	 */
	private String url = "";

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_install:
				openFile();
				break;
			case R.id.btn_again:
				// Hiding the retry button means it cannot be tapped again until the next failure
				// report shows it.
				findViewById(R.id.btn_again).setVisibility(View.GONE);
				startDownloadAPP();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before startDownloadAPP runs means the activity is already listening when
		// the service starts sending reports.
		initBroadcast(BroadcastManagerConstants.ACTION_DOWNLOAD_APP);
		setContentView(R.layout.app_activity_download_app);
		initDatas();
		startDownloadAPP();
	}

	private void initDatas() {
		// getStringExtra returns null when the extra is absent, and that null replaces the empty
		// default and is passed on to the service.
		url = getIntent().getStringExtra("extra_url");
	}

	/**
	 * 开始下载
	 */
	private void startDownloadAPP() {
		// The failure branch hides this area, so it is shown again here to restore the loading
		// view on a retry.
		findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
		((AppCompatTextView) findViewById(R.id.tv_note)).setText(R.string.app_download_loading);
		Intent intent = new Intent(DownloadAPPActivity.this, DownloadService.class);
		intent.putExtra("extra_url", url);
		startService(intent);
	}

	/**
	 * 更新进度
	 * 
	 * @param progress
	 *            进度
	 */
	private void refreshView(int progress) {
		TextView tv = (TextView) findViewById(R.id.tv_progress);
		// The number comes first and the percentage string resource is appended, e.g. 42 followed
		// by that resource's text.
		tv.setText(progress + getString(R.string.app_download_percentage));
		ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
		pb.setProgress(progress);
	}

	@Override
	protected void broadcastDownloadApp(int type, int progress) {
		// Each listener is attached only when its button becomes visible, so onClickListener
		// handles just install and retry.
		if (type == DOWNLOAD_APP_SUCCESS) {
			View v = findViewById(R.id.ll_progress);
			v.setVisibility(View.GONE);
			v = findViewById(R.id.btn_install);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(onClickListener);
			((TextView) findViewById(R.id.tv_note)).setText(R.string.app_download_successed);

		} else if (type == DOWNLOAD_APP_FAIL) {
			View v = findViewById(R.id.ll_progress);
			v.setVisibility(View.GONE);
			v = findViewById(R.id.btn_again);
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(onClickListener);
			((TextView) findViewById(R.id.tv_note)).setText(R.string.app_download_fail);

		} else if (type == DOWNLOAD_APP_PROGRESS) {
			refreshView(progress);
		}
	}

	/**
	 * The empty body consumes the back key, so it never finishes this activity.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 打开文件
	 */
	private void openFile() {
		// The path is built from the app file directory plus a fixed suffix, and install only
		// works if the downloaded package sits at exactly that location.
		String path = ApplicationUtil.getAppFilePath(DownloadAPPActivity.this) + "/renrarix/sxh/apk/sxh.apk";
		File file = IOUtil.createFile(path);
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the package installer open in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}
}
