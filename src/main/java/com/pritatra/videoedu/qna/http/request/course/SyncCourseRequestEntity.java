/*
 * Holds the courseId for a course sync call; toObject wraps it in a new JSONObject, and
 * parseJsonString restores it from JSON text.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

/**
 * 同步课程的请求实体
 */
public class SyncCourseRequestEntity implements JsonParser{

    private String courseId="";

    public SyncCourseRequestEntity(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (!jsonObject.isNull("courseId")) {
            this.courseId = jsonObject.getString("courseId");
        }
    }
}
