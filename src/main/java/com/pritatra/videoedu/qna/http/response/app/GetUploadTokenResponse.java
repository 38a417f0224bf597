/*
 * SXHHttpResponse subtype that also carries a path string and a check id string, each stored and
 * read through plain accessors.
 */
package com.pritatra.videoedu.qna.http.response.app;

import android.content.Context;

import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

public class GetUploadTokenResponse extends SXHHttpResponse {
    /**
     * Both fields start as empty strings, so the getters return "" rather than null until a setter
     * runs.
     */
    private String path="";
    private String checkId="";
    public GetUploadTokenResponse(Context context, Class<? extends JsonEntity> clazz) {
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
