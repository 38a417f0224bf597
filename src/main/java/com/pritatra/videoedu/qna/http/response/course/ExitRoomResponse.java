/*
 * Adds nothing to SXHHttpResponse; the constructor hands the Context and the JsonEntity payload
 * class straight to it.
 */
package com.pritatra.videoedu.qna.http.response.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

public class ExitRoomResponse extends SXHHttpResponse {
    public ExitRoomResponse(Context context, Class<? extends JsonEntity> clazz) {
        super(context, clazz);
    }
}
