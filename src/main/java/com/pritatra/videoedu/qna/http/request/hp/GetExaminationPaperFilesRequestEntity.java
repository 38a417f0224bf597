/*
 * Carries one examinationPaperId for fetching a paper's files. toObject writes it into a new
 * JSONObject, and parseJsonString restores it from JSON text.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

/**
 * 首页-获取预览图片请求实体
 */
public class GetExaminationPaperFilesRequestEntity implements JsonParser{

    private String examinationPaperId = "";

    public GetExaminationPaperFilesRequestEntity(String examinationPaperId) {
        this.examinationPaperId = examinationPaperId;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("examinationPaperId", examinationPaperId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        // A missing or null key keeps the current id; malformed text makes the JSONObject
        // constructor throw JSONException to the caller.
        if (!jsonObject.isNull("examinationPaperId")) {
            this.examinationPaperId = jsonObject.getString("examinationPaperId");
        }
    }
}
