/*
 * Sends an entity's payload as the getAllExaminationPaper action under the tutor/examinationPaper/
 * path type, set after the superclass constructor returns.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

/**
 * 首页-获取作业列表请求
 */
public class GetAllExaminationPaperRequest extends SXHHttpRequest{

    public GetAllExaminationPaperRequest(Context context, JsonParser entity) {
        super(context, entity);
        action = "getAllExaminationPaper";
        hostAddressType = "tutor/examinationPaper/";
    }
}
