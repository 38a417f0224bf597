/*
 * Routes an entity's payload to the banner action under the advertisement/ path type, both set
 * once the superclass constructor returns.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

/**
 * 首页-Banner数据
 */
public class BannerRequest extends SXHHttpRequest{

    public BannerRequest(Context context, JsonParser entity) {
        super(context, entity);
        action = "banner";
        hostAddressType = "advertisement/";
    }
}
