/*
 * Converts between a JSON array and a list of CoursewareEntity, one element per item, passing each
 * element to CoursewareEntity's toObject and parseJsonString.
 */
package com.pritatra.videoedu.qna.entity.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * CoursewareList (课件列表)
 *
 */
public class CoursewareListEntity extends JsonEntity {

    private List<CoursewareEntity> coursewares = new ArrayList<CoursewareEntity>();

    public List<CoursewareEntity> getCoursewares() {
        return coursewares;
    }

    public void setCoursewares(List<CoursewareEntity> coursewares) {
        this.coursewares = coursewares;
    }

    @Override
    public Object toObject() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < coursewares.size(); i++) {
            CoursewareEntity entity = coursewares.get(i);
            // The cast holds because CoursewareEntity.toObject always returns a JSONObject.
            JSONObject object = (JSONObject) entity.toObject();
            array.put(object);
        }
        return array;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        // Input must be a JSON array. For example, [{"coursewareId":"a"},{"picCount":3}] yields
        // two entities, and an empty array adds none.
        JSONArray array = new JSONArray(jsonString);
        for (int i = 0; i < array.length(); i++) {
            CoursewareEntity entity = new CoursewareEntity();
            entity.parseJsonString(array.getString(i));
            // Appends without clearing, so existing entries stay ahead of the newly parsed ones.
            coursewares.add(entity);
        }
    }

}
