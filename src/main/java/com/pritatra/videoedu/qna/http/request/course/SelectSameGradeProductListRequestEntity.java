/*
 * Carries a single userId for the same-grade product query. toObject writes it into a fresh
 * JSONObject, and parseJsonString reads it back from JSON text.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

/**
 * 我的课程-选择相同年级产品的请求实体
 */
public class SelectSameGradeProductListRequestEntity implements JsonParser{

    private String userId = "";

    public SelectSameGradeProductListRequestEntity(String userId) {
        this.userId = userId;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String jsonStr) throws JSONException {
        // A missing or null userId key keeps the existing value. Malformed text makes the
        // JSONObject constructor throw JSONException to the caller.
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (!jsonObject.isNull("userId")) {
            this.userId = jsonObject.getString("userId");
        }
    }
}
