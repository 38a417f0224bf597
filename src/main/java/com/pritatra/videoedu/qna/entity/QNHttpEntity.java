/*
 * Accepts any reply whose body parses as a JSON object and passes it through unchanged. Each
 * override builds a JSONObject only so that malformed text throws JSONException, then returns the
 * raw text, an empty message, or true.
 */
package com.pritatra.videoedu.qna.entity;

import java.io.Serializable;

import org.json.JSONObject;

import util.http.HttpEntity;

/**
 * QIniu Http Entity
 *
 */
public class QNHttpEntity extends HttpEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    protected String getResult(String json) throws Exception {
        new JSONObject(json);
        return json;
    }

    @Override
    protected String parseMessage(String json) throws Exception {
        new JSONObject(json);
        return "";
    }

    @Override
    protected boolean parseHeadInfo(String json) throws Exception {
        new JSONObject(json);
        return true;
    }

}
