/*
 * Carries studentId and examinationPaperId for the answer-paper query. toObject writes both into a
 * new JSONObject, and parseJsonString reads either key back when present.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

/**
 * 首页-获取预览图片请求实体
 */
public class GetAnswerPaperRequestEntity implements JsonParser{

    private String studentId = "";
    private String examinationPaperId = "";

    /**
     * examinationPaperId keeps its initial value here, yet toObject still writes it.
     */
    public GetAnswerPaperRequestEntity(String studentId) {
        this.studentId = studentId;
    }

    public GetAnswerPaperRequestEntity(String studentId, String examinationPaperId) {
        this.studentId = studentId;
        this.examinationPaperId = examinationPaperId;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both keys are always written, unlike request bodies that skip empty values, so the
            // server receives examinationPaperId even when it was never set.
            jsonObject.put("studentId", studentId);
            jsonObject.put("examinationPaperId", examinationPaperId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (!jsonObject.isNull("studentId")) {
            this.studentId = jsonObject.getString("studentId");
        }
        // Each key is checked separately, so text holding only studentId leaves examinationPaperId
        // unchanged.
        if(!jsonObject.isNull("examinationPaperId")){
            this.examinationPaperId = jsonObject.getString("examinationPaperId");
        }
    }
}
