/*
 * Shows purchasable course products for one grade at a time. A single request fetches products for
 * all grades for the current user and keeps them in courseProducts. Checking a grade radio button
 * filters that list locally and hands the result to the adapter. When the response arrives, the
 * button for the logged-in student's grade is checked, which runs the filter. Buttons carry grade
 * numbers starting at 7, so a button's position and its grade differ by 7.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseProductEntity;
import com.pritatra.videoedu.qna.entity.course.CourseProductListEntity;
import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.http.request.course.SelectAllGradeProductListRequest;
import com.pritatra.videoedu.qna.http.request.course.SelectAllGradeProductListRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.SelectAllGradeProductListResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.course.BuyCourseAdapter;

import java.util.ArrayList;
import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

public class BuyCourseActivity extends SXHActivity {
	private static final String TAG = "BuyCourseActivity";
	private BuyCourseAdapter buyCourseAdapter;
	/**
	 * The full unfiltered list from the last response; it stays empty until the request returns,
	 * so a grade checked earlier shows no products.
	 */
	private List<CourseProductEntity> courseProducts = new ArrayList<>();

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reads the grade number from the checked button's tag, e.g. the third button gives 9.
			int index = Integer.parseInt(findViewById(checkedId).getTag().toString());
			buyCourseAdapter.setCourseProducts((BuyCourseActivity.this.getCourseProductsByGrade(index)));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.course_activity_buy);
		initViews();
		requestSelectSameGradeProductList();
	}

	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			// The tag is i+7, so the first button stands for grade 7. The text comes from the same
			// position in user_grades, so that array needs at least as many entries as the group
			// has buttons.
			rb.setTag(i + 7);
			rb.setText(getResources().getStringArray(R.array.user_grades)[i]);
		}
		rg.setOnCheckedChangeListener(onCheckedChangeListener);
		PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
		// Pulling and load-more are turned off because the whole list arrives in one response.
		ptrlv.setPullToReFreshEnable(false);
		ptrlv.setLoadMoreEnable(false);
		View head = layoutInflater.inflate(R.layout.app_layout_header, null);
		ptrlv.addHeaderView(head);
		buyCourseAdapter = new BuyCourseAdapter(this);
		ptrlv.setAdapter(buyCourseAdapter);
	}

	/**
	 * 拉取课程，默认选中当前年级
	 */
	private void requestSelectSameGradeProductList() {
		showLoadingView();
		// The request carries only the user id; products for every grade come back together.
		SelectAllGradeProductListRequestEntity selectAllProductListRequestEntity = new SelectAllGradeProductListRequestEntity(
				GlobalManager.getUserId(this));
		SelectAllGradeProductListRequest selectAllProductListRequest = new SelectAllGradeProductListRequest(this, selectAllProductListRequestEntity);
		SelectAllGradeProductListResponse selectAllProductListResponse = new SelectAllGradeProductListResponse(this, CourseProductListEntity.class);
		HttpManager.startRequest(this, selectAllProductListRequest, selectAllProductListResponse, this);
	}

	/**
	 * 根据年级获取课程列表
	 * 
	 * @param grade
	 *            年级
	 * @return 课程列表
	 */
	private List<CourseProductEntity> getCourseProductsByGrade(int grade) {
		List<CourseProductEntity> mCourseProducts = new ArrayList<>();
		for (CourseProductEntity courseProduct : courseProducts) {
			// The grade is compared as text: 8 becomes "8" and must equal the product's grade
			// string exactly.
			if (("" + grade).equals(courseProduct.getGrade())) {
				mCourseProducts.add(courseProduct);
			}
		}
		return mCourseProducts;
	}

	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);
		if (response instanceof SelectAllGradeProductListResponse) {
			dismissLoadingView();
			CourseProductListEntity courseProductListEntity = (CourseProductListEntity) response.getJsonEntity();
			// The list is replaced before a button is checked, because checking fires the
			// listener, which filters this field.
			courseProducts = courseProductListEntity.getCourseProducts();
			// The account's user entity is cast to StudentEntity, so this path expects a student
			// login.
			StudentEntity studentEntity = (StudentEntity) GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
			// The button at position grade minus 7 is checked, e.g. grade "9" checks index 2, and
			// checking it triggers onCheckedChangeListener, which fills the adapter.
			RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
			((RadioButton) rg.getChildAt(Integer.parseInt(studentEntity.getGrade()) - 7)).setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (clickable) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			}
		}
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}
}
