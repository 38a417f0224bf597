/*
 * Carries the userId for the assignment-list query. toObject writes it into a new JSONObject, and
 * parseJsonString reads it back from JSON text.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

/**
 * 首页-获取作业列表请求实体
 */
public class GetAllExaminationPaperRequestEntity implements JsonParser{

    private String userId = "";

    public GetAllExaminationPaperRequestEntity(String userId) {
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
        // A missing or null userId key keeps the current value; malformed text throws
        // JSONException to the caller.
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (!jsonObject.isNull("userId")) {
            this.userId = jsonObject.getString("userId");
        }
    }
}
