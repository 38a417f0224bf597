/*
 * Shows a course product's name and description and leads on to buying it. The product arrives
 * either whole, as a serializable intent extra, or only as an id. initDatas reads both extras, and
 * refreshViews fills the texts when a product is present. requestProductDetail fetches the product
 * by id only when none came in. A successful reply replaces courseProductEntity and fills the
 * views again, and the buy button forwards the product to CoursePayActivity only once it is known.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseProductEntity;
import com.pritatra.videoedu.qna.http.request.course.GetProductDetailRequest;
import com.pritatra.videoedu.qna.http.request.course.GetProductDetailRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.GetProductDetailResponse;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.http.HttpManager;
import util.http.HttpResponse;

public class CourseDetailActivity extends SXHActivity {

    private static final String TAG = "CourseDetailActivity";

    /**
     * These are the extra keys that callers use; if the full product is passed, the id is not
     * needed.
     */
    public static final String EXTRA_COURSE_PRODUCT = "extra_course_product";
    public static final String EXTRA_COURSE_PRODUCT_ID = "extra_course_product_id";

    /**
     * initDatas overwrites this with getStringExtra, which yields null when the id extra is
     * absent.
     */
    private String id = "";

    private CourseProductEntity courseProductEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.course_activity_course_detail);
        initDatas();
        initViews();
        refreshViews();
        // initDatas must run first, because refreshViews and requestProductDetail both branch on
        // whether courseProductEntity is already set.
        requestProductDetail();
    }

    private void requestProductDetail() {
        // When the caller passed the whole product, no network call is made at all.
        if (courseProductEntity == null) {
            GetProductDetailRequestEntity getProductDetailRequestEntity = new GetProductDetailRequestEntity(id);
            GetProductDetailRequest getProductDetailRequest = new GetProductDetailRequest(this, getProductDetailRequestEntity);
            GetProductDetailResponse getProductDetailResponse = new GetProductDetailResponse(this, CourseProductEntity.class);
            HttpManager.startRequest(this, getProductDetailRequest, getProductDetailResponse, this);
        }
    }

    private void initDatas() {
        courseProductEntity = (CourseProductEntity) getIntent().getSerializableExtra(EXTRA_COURSE_PRODUCT);
        id = getIntent().getStringExtra(EXTRA_COURSE_PRODUCT_ID);
    }

    private void initViews() {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);

        v = findViewById(R.id.tv_buy);
        v.setOnClickListener(this);
    }

    private void refreshViews() {
        // Until the intent or a reply supplies a product, the texts keep whatever the layout
        // defines.
        if (courseProductEntity != null) {
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            tvName.setText(courseProductEntity.getName());

            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            tvContent.setText(courseProductEntity.getDescription());
        }
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if (response instanceof GetProductDetailResponse) {
            // The fetched product replaces the field, and this also enables the buy button's
            // action.
            courseProductEntity = (CourseProductEntity) response.getJsonEntity();
            refreshViews();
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
                case R.id.tv_buy:
                    // A tap on buy before the product is known does nothing.
                    if (courseProductEntity != null) {
                        Intent intent = new Intent(this, CoursePayActivity.class);
                        // The product is passed under the literal key "extra_course".
                        intent.putExtra("extra_course", courseProductEntity);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
