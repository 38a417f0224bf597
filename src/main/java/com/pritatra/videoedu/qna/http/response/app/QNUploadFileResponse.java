package com.pritatra.videoedu.qna.http.response.app;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.QNHttpResponse;

import util.base.JsonEntity;

/**
 * The reply of the Qiniu upload. path and checkId ride along from the caller that started it.
 */
public class QNUploadFileResponse extends QNHttpResponse {
    private String path="";
    private String checkId="";

    public QNUploadFileResponse(Context context, Class<? extends JsonEntity> clazz) {
        super(context, clazz);
    }
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }
}
