/*
 * Plain SXHHttpResponse subclass whose constructor forwards the context and JsonEntity class, so
 * all response handling is inherited from the parent.
 */
package com.pritatra.videoedu.qna.http.response.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

public class FeedbackResponse extends SXHHttpResponse {

    public FeedbackResponse(Context context, Class<? extends JsonEntity> entityClass) {
        super(context, entityClass);
    }
}
