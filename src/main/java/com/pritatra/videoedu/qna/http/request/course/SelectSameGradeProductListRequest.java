/*
 * Sends an entity's JSON payload as the selectSameGradeProductList action under the
 * tutor/courseProduct/ path type; both fields are assigned only after the superclass constructor
 * returns.
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

/**
 * 我的课程-选择相同年级产品的请求
 */
public class SelectSameGradeProductListRequest extends SXHHttpRequest{

    public SelectSameGradeProductListRequest(Context context, JsonParser entity) {
        super(context, entity);
        action = "selectSameGradeProductList";
        hostAddressType = "tutor/courseProduct/";
    }
}
