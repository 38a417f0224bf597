/*
 * Loads a server page in a WebView with JavaScript on and shows load progress in a bar. The back
 * key and the back icon both go through the same history-first back().
 */
package com.pritatra.videoedu.qna.ui.activity.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.http.HttpRequest;

/**
 * Shows a web page: extra "extra_title" in the title bar, "extra_url" in the web view. Links open
 * in place, and back goes back through the pages first.
 */
public class WebViewActivity extends SXHActivity {
	private static final String TAG = "WebViewActivity";

	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.app_activity_webview);
		initViews();
	}

	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("extra_title"));

		final ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside wv instead of passing it to an
		// outside browser.
		wv.setWebViewClient(new WebViewClient());
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// The bar stays visible while loading and is hidden once progress reaches 100.
				pb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		// The extra is passed through HttpRequest.getServerUrl rather than loaded as given.
		wv.loadUrl(HttpRequest.getServerUrl(getIntent().getStringExtra("extra_url")));
	}

	private void back() {
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		wv.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the inherited clickable flag is false.
		if (clickable) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.iv_back:
				back();
				break;
			}
		}
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}
}
