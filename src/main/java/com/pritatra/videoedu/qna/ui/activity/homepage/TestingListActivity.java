/*
 * Shows the current user's examination papers in a list. onCreate builds the list and immediately
 * sends a request keyed by the user id, and onHttpSuccess fills TestingAdapter with the returned
 * testings. Pull-to-refresh starts disabled and is switched on only after a successful response,
 * after which each pull sends the same request again. The divider header stays hidden until data
 * has arrived.
 */
package com.pritatra.videoedu.qna.ui.activity.homepage;

import android.os.Bundle;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.TestingListEntity;
import com.pritatra.videoedu.qna.http.request.hp.GetAllExaminationPaperRequest;
import com.pritatra.videoedu.qna.http.request.hp.GetAllExaminationPaperRequestEntity;
import com.pritatra.videoedu.qna.http.response.hp.GetAllExaminationPaperResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.homepage.TestingAdapter;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;
import util.widget.ptrllv.PullToRefreshListView.RefreshListener;

public class TestingListActivity extends SXHActivity {
	
	private static final String TAG = TestingListActivity.class.getSimpleName();
	
	private TestingAdapter testingAdapter;
	private View headView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.hp_activity_testing);
		initViews();
		// The request is sent after initViews so that headView and testingAdapter already exist
		// when onHttpSuccess touches them.
		getAllExaminationPaper();
	}
	
	/**
	 * Pairs a request built from the stored user id with a response that parses into
	 * TestingListEntity; HttpManager reports back through onHttpSuccess, which picks this response
	 * out by its type.
	 */
	public void getAllExaminationPaper(){
		GetAllExaminationPaperRequestEntity getAllExaminationPaperRequestEntity = new GetAllExaminationPaperRequestEntity(GlobalManager.getUserId(this));
		GetAllExaminationPaperRequest getAllExaminationPaperRequest = new GetAllExaminationPaperRequest(this, getAllExaminationPaperRequestEntity);
		GetAllExaminationPaperResponse getAllExaminationPaperResponse = new GetAllExaminationPaperResponse(this, TestingListEntity.class);
		HttpManager.startRequest(this, getAllExaminationPaperRequest, getAllExaminationPaperResponse, this);
	}
	
	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);
		
		PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
		// Refresh stays off until data is loaded, and only the success branch below turns it on;
		// load-more is never enabled, so onLoadMore is left empty.
		ptrlv.setPullToReFreshEnable(false);
		ptrlv.setLoadMoreEnable(false);
		ptrlv.setRefreshListener(refreshListener);
		// Inflated with no parent and hidden at the end of this method, so the line appears only
		// once a list has been loaded.
		headView = layoutInflater.inflate(R.layout.app_layout_line, null);
		ptrlv.addHeaderView(headView);
		testingAdapter = new TestingAdapter(this);
		ptrlv.setAdapter(testingAdapter);
		headView.setVisibility(View.GONE);
	}
	
	private RefreshListener refreshListener = new RefreshListener(){

		@Override
		public void onRefresh(PullToRefreshListView ptrlv) {
			getAllExaminationPaper();
		}

		@Override
		public void onLoadMore(PullToRefreshListView ptrlv) {
			
		}
		
	};

	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);
		if (response instanceof GetAllExaminationPaperResponse){
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			ptrlv.setPullToReFreshEnable(true);
			// On the first load this ends nothing visible; after a pull it ends the refresh
			// animation.
			ptrlv.stopRefresh();
			headView.setVisibility(View.VISIBLE);
			TestingListEntity testingListEntity = (TestingListEntity) response.getJsonEntity();
			// The adapter is handed the full list from each response, with no paging since
			// load-more is off.
			testingAdapter.setTestings(testingListEntity.getTestings());
			
		}
	}

	@Override
	public void onClick(View v) {
		// clickable comes from SXHActivity; while it is false every click here is ignored,
		// including back.
		if (clickable) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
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
