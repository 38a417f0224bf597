package com.pritatra.videoedu.qna.http.response.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

/**
 * Carries whether the page was asked for by a refresh (replace the list) or by load-more (append).
 */
public class SelectFinishCourseListResponse extends SXHHttpResponse {
    private boolean refresh;

    public SelectFinishCourseListResponse(Context context, Class<? extends JsonEntity> clazz, boolean refresh) {
        super(context, clazz);
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
