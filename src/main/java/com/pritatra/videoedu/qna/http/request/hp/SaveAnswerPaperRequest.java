/*
 * Sends an entity's payload as the saveAnswerPaper action under the tutor/examinationPaper/ path
 * type, set after the superclass constructor returns.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

/**
 * 首页-保存答案卷的请求
 */
public class SaveAnswerPaperRequest extends SXHHttpRequest{

    public SaveAnswerPaperRequest(Context context, JsonParser entity) {
        super(context, entity);
        action = "saveAnswerPaper";
        hostAddressType = "tutor/examinationPaper/";
    }
}
