/*
 * Main tabbed screen that swaps a fragment into fl_content for each tab. Each child of ll_btns is
 * a tab tagged with its position. clickTab turns a tap into that index, shows a login dialog
 * instead of the course tab for guests, marks the tab as selected and shows the fragment for it.
 * Fragments are cached per tab index and account type, so each role gets its own page. Login and
 * logout broadcasts re-run clickTab and hide the homepage tab for non-student accounts. A version
 * check at startup stores the update info and prompts for updates, showing optional ones at most
 * once a week, and its errors are not shown to the user.
 */
package com.pritatra.videoedu.qna.ui.activity.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.VersionEntity;
import com.pritatra.videoedu.qna.http.request.user.ShowVersionRequest;
import com.pritatra.videoedu.qna.http.request.user.ShowVersionRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.ShowVersionResponse;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.ShareManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.activity.course.CourseCenterFragment;
import com.pritatra.videoedu.qna.ui.activity.course.CoursesCenterFragment;
import com.pritatra.videoedu.qna.ui.activity.homepage.HomePageFragment;
import com.pritatra.videoedu.qna.ui.activity.user.FPersonCenterFragment;
import com.pritatra.videoedu.qna.ui.activity.user.PersonCenterFragment;
import com.pritatra.videoedu.qna.ui.activity.user.TPersonCenterFragment;

import java.util.HashMap;
import java.util.Map;

import util.base.ApplicationUtil;
import util.http.HttpManager;
import util.http.HttpResponse;

public class HomeActivity extends SXHActivity {
	private static final String TAG = "HomeActivity";

	/**
	 * Keys join the tab index and the account type letter, e.g. "1t" for tab 1 of a "t" account,
	 * so a login change builds new fragments instead of reusing another role's page.
	 */
	private Map<String, Fragment> fragments = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast(BroadcastManagerConstants.ACTION_LOGIN);
		setContentView(R.layout.app_activity_home);
		initViews();
		// Logged-in non-students never see the homepage, so the tab is hidden and the course
		// center opens first.
		if(GlobalManager.isLogin(this) && !GlobalManager.isStudent(this)) {
			findViewById(R.id.rl_homepage).setVisibility(View.GONE);
			clickTab(findViewById(R.id.rl_course_center));
		} else {
			clickTab(findViewById(R.id.rl_homepage));
		}
		checkVersion();
	}

	/**
	 * 检测版本
	 */
	private void checkVersion() {
		// Sends the installed version name; the reply is handled in onHttpSuccess.
		ShowVersionRequestEntity showVersionRequestEntity = new ShowVersionRequestEntity(ApplicationUtil.getVersionName(this));
		ShowVersionRequest showVersionRequest = new ShowVersionRequest(this, showVersionRequestEntity);
		ShowVersionResponse showVersionResponse = new ShowVersionResponse(this, VersionEntity.class);
		HttpManager.startRequest(this, showVersionRequest, showVersionResponse, this);
	}

	/**
	 * Because super is not called, no view or fragment state goes into the bundle, and on
	 * re-creation onCreate rebuilds the tabs from scratch.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	private void initViews() {
		ViewGroup llBtns = (ViewGroup) findViewById(R.id.ll_btns);
		int count = llBtns.getChildCount();
		for (int i = 0; i < count; i++) {
			View btn = llBtns.getChildAt(i);
			// The tag is the child's position as a string, which clickTab parses back, so the
			// order of children in the layout fixes each tab's index.
			btn.setTag("" + i);
			// The activity itself is the listener; its onClick forwards the tap to clickTab.
			btn.setOnClickListener(this);
		}
	}

	/**
	 * 设置按钮状态为非点击
	 */
	private void setButtonsNoSelected() {
		// Clears every tab first so that exactly one tab ends up selected after clickTab.
		ViewGroup llBtns = (ViewGroup) findViewById(R.id.ll_btns);
		int count = llBtns.getChildCount();
		for (int i = 0; i < count; i++) {
			View btn = llBtns.getChildAt(i);
			btn.setSelected(false);
		}
	}

	private View getSelectedButtonView() {
		ViewGroup llBtns = (ViewGroup) findViewById(R.id.ll_btns);
		int count = llBtns.getChildCount();
		for (int i = 0; i < count; i++) {
			View btn = llBtns.getChildAt(i);
			if (btn.isSelected()) {
				return btn;
			}
		}
		// When no tab is selected, falls back to the last child, e.g. index 2 with three tabs.
		return llBtns.getChildAt(count - 1);
	}

	/**
	 * 设置Fragment
	 * 
	 * @param index
	 *            索引
	 */
	private void setFragment(int index) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Integer plus String concatenates, so index 2 for a logged-out user looks up "2s".
		Fragment fragment = fragments.get(index + getAccountType());
		if (fragment == null) {
			// initFragment stores the fragment under the same key, because it reads the account
			// type the same way.
			initFragment(index);
			fragment = fragments.get(index + getAccountType());
		}
		transaction.replace(R.id.fl_content, fragment);
		transaction.commit();
	}

	/**
	 * 初始化Fragment
	 * 
	 * @param index
	 *            索引
	 */
	private void initFragment(int index) {
		// Indexes outside 0 to 2, or types other than s, t, f and o on tabs 1 and 2, leave
		// fragment null, and that null is stored under the key.
		String type = getAccountType();
		Fragment fragment = null;
		switch (index) {
		case 0:
			fragment = new HomePageFragment();
			break;
		case 1:
			type = getAccountType();
			if ("s".equals(type) || "t".equals(type)) {
				fragment = new CoursesCenterFragment();
			} else if ("f".equals(type) || "o".equals(type)) {
				fragment = new CourseCenterFragment();
			}
			break;
		case 2:
			type = getAccountType();
			if ("s".equals(type)) {
				fragment = new PersonCenterFragment();
			} else if ("t".equals(type)) {
				fragment = new TPersonCenterFragment();
			} else if ("f".equals(type) || "o".equals(type)) {
				fragment = new FPersonCenterFragment();
			}
			break;
		}
		fragments.put(index + type, fragment);
	}

	/**
	 * 获取账号类型
	 * 
	 * @return 账号类型，如果未登录默认为学生
	 */
	private String getAccountType() {
		// Logged-out users count as "s", so guests get the student fragments and cache keys.
		String type = "s";
		if (GlobalManager.isLogin(HomeActivity.this)) {
			type = GlobalManager.getLoginEntity(HomeActivity.this).getAccountEntity().getType();
		}
		return type;
	}

	private void clickTab(View v) {
		int index = Integer.parseInt(v.getTag().toString());
		// Tab 1 needs a login; a guest gets the dialog and the current selection and fragment stay
		// unchanged.
		if (index == 1 && !GlobalManager.isLogin(this)) {
			DialogUtil.showCheckLoginDialog(this);
		} else {
			setButtonsNoSelected();
			v.setSelected(true);
			setFragment(index);
		}
	}

	@Override
	protected void onHttpSuccess(HttpResponse response) {
		if (response instanceof ShowVersionResponse) {
			VersionEntity versionEntity = (VersionEntity) response.getJsonEntity();
			// The version info is stored before the comparison, so it is saved even when no update
			// is needed.
			ShareManager.setVersionUpdateInfo(this, versionEntity.toObject().toString());
			// Any difference in the version name string counts as an update, not only a higher
			// number.
			if (!ApplicationUtil.getVersionName(this).equals(versionEntity.getVersion())) {
				// "1" marks a mandatory update: the dialog appears every time, without the weekly
				// limit and without setting the dot.
				if ("1".equals(versionEntity.getIsMustUpdate())) {
					DialogUtil.showUpdateVersionDialog(this, versionEntity);
				} else {
					View v = findViewById(R.id.v_pot);
					// Inside this branch the versions always differ, so the dot becomes VISIBLE.
					v.setVisibility(ApplicationUtil.getVersionName(this).equals(versionEntity.getVersion()) ? View.INVISIBLE : View.VISIBLE);
					long timestamp = ShareManager.getCancelVersionUpdateTimestamp(this);
					long curTimestamp = System.currentTimeMillis();
					// 7*24*60*60*1000 is 604,800,000 ms, which fits in an int. The timestamp is
					// written when the dialog is shown, so the next optional prompt comes a week
					// after this one.
					if (curTimestamp - timestamp > 7 * 24 * 60 * 60 * 1000) { // 距上次提示超过一周
						ShareManager.setCancelVersionUpdateTimestamp(this, curTimestamp);
						DialogUtil.showUpdateVersionDialog(this, versionEntity);
					}
				}
			}
		}
	}

	@Override
	protected void onHttpCallbackPromptOverride(HttpResponse response, String prompt) {
		// Prompts for the version check are dropped, so a failed or rejected check stays silent;
		// other requests keep the base behaviour.
		if (!(response instanceof ShowVersionResponse)) {
			super.onHttpCallbackPromptOverride(response, prompt);
		}
	}

	@Override
	protected void onHttpError(HttpResponse response, String errorMessage) {
		if (!(response instanceof ShowVersionResponse)) {
			super.onHttpError(response, errorMessage);
		}
	}

	@Override
	protected void broadcastLogin() {
		// Students re-click the selected tab, which rebuilds its fragment under the key for the
		// new account.
		if (GlobalManager.isStudent(this)) {
			clickTab(getSelectedButtonView());
		} else {
			findViewById(R.id.rl_homepage).setVisibility(View.GONE);
			View v = getSelectedButtonView();
			// The homepage tab is now hidden, so if it was selected the course center takes over.
			if(v.getId() == R.id.rl_homepage) {
				clickTab(findViewById(R.id.rl_course_center));
			} else {
				clickTab(getSelectedButtonView());
			}
		}
	}

	@Override
	protected void broadcastLogout() {
		// Logout shows the homepage again and selects it; the account type now reads as "s".
		findViewById(R.id.rl_homepage).setVisibility(View.VISIBLE);
		clickTab(findViewById(R.id.rl_homepage));
	}

	@Override
	public void onClick(View v) {
		// clickable is inherited; when it is false, taps on tabs do nothing.
		if (clickable) {
			super.onClick(v);
			clickTab(v);
		}
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}
}
