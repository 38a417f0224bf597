package com.pritatra.videoedu.qna.http.response.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

/**
 * Carries whether the page was asked for by a refresh (replace the list) or by load-more (append).
 */
public class SelectOrderListResponse extends SXHHttpResponse {
    private boolean refresh;

    public SelectOrderListResponse(Context context, Class<? extends JsonEntity> clazz, boolean refresh) {
        super(context, clazz);
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
