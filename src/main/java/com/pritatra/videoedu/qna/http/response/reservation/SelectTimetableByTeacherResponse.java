/*
 * Subclass of SXHHttpResponse with no behaviour of its own; the constructor forwards the context
 * and JsonEntity class unchanged to the parent.
 */
package com.pritatra.videoedu.qna.http.response.reservation;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

public class SelectTimetableByTeacherResponse extends SXHHttpResponse {

    public SelectTimetableByTeacherResponse(Context context, Class<? extends JsonEntity> entityClass) {
        super(context, entityClass);
    }
}
