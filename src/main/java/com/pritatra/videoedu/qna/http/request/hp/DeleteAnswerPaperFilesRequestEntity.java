/*
 * Turns a batch of answer-picture records into an answerPics array of their ids, and rebuilds
 * records from such an array. Only the id of each record crosses the JSON boundary.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import com.pritatra.videoedu.qna.entity.hp.AnswerPicEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

/**
 * 首页-批量删除已上传到服务器的图片请求实体
 */
public class DeleteAnswerPaperFilesRequestEntity implements JsonParser{

    private List<AnswerPicEntity> answerPics = new ArrayList<AnswerPicEntity>();

    /**
     * The caller's list is kept by reference, so later changes to it appear in toObject, and
     * parsing adds entries to that same list.
     */
    public DeleteAnswerPaperFilesRequestEntity(List<AnswerPicEntity> answerPics) {
        this.answerPics = answerPics;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // List order is kept: records with ids a and b become the array ["a","b"].
            for (int i = 0; i < answerPics.size(); i++) {
                jsonArray.put(answerPics.get(i).getId());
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
        if (!jsonObject.isNull("answerPics")) {
            JSONArray jsonArray = jsonObject.getJSONArray("answerPics");
            // Each parsed id gets a new record appended to the existing list, so parsing the same
            // text twice adds every id twice.
            for(int i=0;i<jsonArray.length();i++){
                AnswerPicEntity answerPicEntity = new AnswerPicEntity();
                answerPicEntity.setId(jsonArray.getString(i));
                this.answerPics.add(answerPicEntity);
            }
        }
    }
}
