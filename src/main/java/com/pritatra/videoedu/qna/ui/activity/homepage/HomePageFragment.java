/*
 * Home screen fragment: it inflates its layout, sets up a looping banner carousel and three entry
 * tiles, then asks the server for the banner list. The reply comes back through the shared HTTP
 * callback and fills the carousel adapter. Each tile click first passes checkLogin, then opens the
 * free-trial web page, the course purchase screen or the testing list.
 */
package com.pritatra.videoedu.qna.ui.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.BannerEntity;
import com.pritatra.videoedu.qna.entity.hp.BannerListEntity;
import com.pritatra.videoedu.qna.http.request.hp.BannerRequest;
import com.pritatra.videoedu.qna.http.request.hp.BannerRequestEntity;
import com.pritatra.videoedu.qna.http.response.hp.BannerResponse;
import com.pritatra.videoedu.qna.ui.activity.SXHFragment;
import com.pritatra.videoedu.qna.ui.activity.app.WebViewActivity;
import com.pritatra.videoedu.qna.ui.activity.course.BuyCourseActivity;
import com.pritatra.videoedu.qna.ui.adapter.homepage.LoopAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.LoopersView;

public class HomePageFragment extends SXHFragment {
    private static final String TAG = "HomePageFragment";

    /**
     * Page that WebViewActivity loads through the extra_url extra when the free-trial tile is
     * tapped.
     */
    private static final String URL_FREE_TRY = "https://m.tutor.example:8443/service/static/freeTrial.html";

    /**
     * 广告位
     */
    private LoopAdapter loopAdapter;
    /**
     * Root view set in onCreateView; initViews finds every child through it, so it must be
     * assigned before initViews runs.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hp_fragment, container, false);
        // The adapter has to exist before the request starts, because onHttpSuccess writes the
        // banners into loopAdapter.
        initViews();
        requestBanners();
        return view;
    }

    private void initViews() {
        LoopersView lv = (LoopersView) view.findViewById(R.id.lv);
        // Pixel size read from the ssize235 dimension and handed to the looper together with the
        // adapter.
        int size = getResources().getDimensionPixelSize(R.dimen.ssize235);
        loopAdapter = new LoopAdapter(activity);
        lv.setAdapter(loopAdapter, size);
        View v = view.findViewById(R.id.ll_free_try);
        // The fragment listens to all three tiles, and onClick tells them apart by view id.
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_course);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_test);
        v.setOnClickListener(this);
    }

    private void requestBanners() {
        BannerRequestEntity bannerRequestEntity = new BannerRequestEntity();
        BannerRequest bannerRequest = new BannerRequest(activity, bannerRequestEntity);
        BannerResponse bannerResponse = new BannerResponse(activity, BannerListEntity.class);
        // The fragment is passed as the callback, so the reply arrives in onHttpSuccess;
        // BannerListEntity.class tells the response which entity to parse.
        HttpManager.startRequest(activity, bannerRequest, bannerResponse, this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if (response instanceof BannerResponse) {
            BannerListEntity entity = (BannerListEntity) response.getJsonEntity();
            List<BannerEntity> banners = entity.getBanners();
            // Fewer than three banners are ignored and the carousel keeps what it had: a list of
            // two, for example, changes nothing.
            if (banners.size() >= 3) {
                loopAdapter.setBanners(banners);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // clickable comes from the base class; while it is false every click is dropped before the
        // base handling runs.
        if (clickable) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.ll_free_try:
                    // checkLogin comes from the base class, and each tile opens its screen only
                    // when it returns true.
                    if (checkLogin()) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("extra_title", getString(R.string.hp_free_try));
                        intent.putExtra("extra_url", URL_FREE_TRY);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_course:
                    if(checkLogin()){
                        Intent intent=new Intent(activity, BuyCourseActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_test:
                    if(checkLogin()){
                        Intent intent=new Intent(activity, TestingListActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        // Tag this fragment hands to the base class's HTTP callback handling.
        return TAG;
    }
}
