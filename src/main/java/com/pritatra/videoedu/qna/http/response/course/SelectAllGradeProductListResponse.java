/*
 * Typed SXHHttpResponse with no fields of its own; the constructor hands the Context and the
 * JsonEntity payload class to the parent.
 */
package com.pritatra.videoedu.qna.http.response.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

public class SelectAllGradeProductListResponse extends SXHHttpResponse {
    public SelectAllGradeProductListResponse(Context context, Class<? extends JsonEntity> clazz) {
        super(context, clazz);
    }
}
