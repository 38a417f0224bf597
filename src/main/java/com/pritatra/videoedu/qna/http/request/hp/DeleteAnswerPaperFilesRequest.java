/*
 * Sends an entity's payload as the deleteAnswerPaperFiles action under the tutor/examinationPaper/
 * path type, set after the superclass constructor returns.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

/**
 * 首页-批量删除已上传到服务器的图片请求
 */
public class DeleteAnswerPaperFilesRequest extends SXHHttpRequest{

    public DeleteAnswerPaperFilesRequest(Context context, JsonParser entity) {
        super(context, entity);
        action = "deleteAnswerPaperFiles";
        hostAddressType = "tutor/examinationPaper/";
    }
}
