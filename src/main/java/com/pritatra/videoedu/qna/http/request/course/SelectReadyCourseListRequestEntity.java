/*
 * Builds and reads the JSON body for the ready-course list query. toObject puts userId, and
 * teacherName when it is present, into a new JSONObject. parseJsonString copies the same keys from
 * JSON text back into the fields.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;
import util.base.StringUtil;

/**
 * 我的课程-已准备好的-请求实体
 */
public class SelectReadyCourseListRequestEntity implements JsonParser{

    private String userId = "";
    private String teacherName = "";

    public SelectReadyCourseListRequestEntity(String userId) {
        this.userId = userId;
    }

    public SelectReadyCourseListRequestEntity(String userId, String teacherName) {
        this.userId = userId;
        this.teacherName = teacherName;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // The teacherName key is added only when StringUtil.isEmpty rejects the value, so a
            // body built with the one-argument constructor normally carries userId alone.
            if(!StringUtil.isEmpty(teacherName)) {
                jsonObject.put("teacherName", teacherName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        // A key that is missing or JSON null leaves the current field value unchanged.
        if (!jsonObject.isNull("userId")) {
            this.userId = jsonObject.getString("userId");
        }
        if(!jsonObject.isNull("teacherName")) {
            this.teacherName = jsonObject.getString("teacherName");
        }
    }
}
