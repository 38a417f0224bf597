/*
 * Sends an entity's payload as the getAnswerPaper action under the tutor/examinationPaper/ path
 * type, set after the superclass constructor returns.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

/**
 * 首页-获取预览图片请求
 */
public class GetAnswerPaperRequest extends SXHHttpRequest{

    public GetAnswerPaperRequest(Context context, JsonParser entity) {
        super(context, entity);
        action = "getAnswerPaper";
        hostAddressType = "tutor/examinationPaper/";
    }
}
