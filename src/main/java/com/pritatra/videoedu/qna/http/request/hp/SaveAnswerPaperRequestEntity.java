/*
 * Builds the save body for an answer paper: studentId, examinationPaperId and an answerPics array
 * of plain strings. parseJsonString reads the same three keys back, each only when it is present
 * and not null.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

/**
 * 首页-保存答案卷的请求实体
 */
public class SaveAnswerPaperRequestEntity implements JsonParser{

    private String studentId = "";
    private String examinationPaperId = "";
    /**
     * Replaced by the constructor with the caller's own list, so later changes by the caller show
     * up in toObject, and parsing appends to that list.
     */
    private List<String> answerPics = new ArrayList<String>();

    public SaveAnswerPaperRequestEntity(String studentId, String examinationPaperId,
            List<String> answerPics) {
        this.studentId = studentId;
        this.examinationPaperId = examinationPaperId;
        this.answerPics = answerPics;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentId", studentId);
            jsonObject.put("examinationPaperId", examinationPaperId);
            JSONArray jsonArray = new JSONArray();
            // Strings are copied in list order: a list of "p1" and "p2" becomes ["p1","p2"]. An
            // empty list still sends an empty answerPics array rather than omitting the key.
            for (int i = 0; i < answerPics.size(); i++) {
                jsonArray.put(answerPics.get(i));
            }
            jsonObject.put("answerPics", jsonArray);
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
        if(!jsonObject.isNull("examinationPaperId")){
            this.examinationPaperId = jsonObject.getString("examinationPaperId");
        }
        // Parsed entries are appended after any existing ones, so a list of one entry plus a
        // parsed array of two ends with three entries.
        if (!jsonObject.isNull("answerPics")) {
            JSONArray jsonArray = jsonObject.getJSONArray("answerPics");
            for(int i=0;i<jsonArray.length();i++){
                this.answerPics.add(jsonArray.getString(i));
            }
        }
    }
}
