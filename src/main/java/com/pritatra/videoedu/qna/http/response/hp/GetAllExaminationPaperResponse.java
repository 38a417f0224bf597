/*
 * Typed SXHHttpResponse with no extra fields; the constructor simply hands the Context and the
 * JsonEntity payload class up.
 */
package com.pritatra.videoedu.qna.http.response.hp;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

public class GetAllExaminationPaperResponse extends SXHHttpResponse {
    public GetAllExaminationPaperResponse(Context context, Class<? extends JsonEntity> clazz) {
        super(context, clazz);
    }
}
