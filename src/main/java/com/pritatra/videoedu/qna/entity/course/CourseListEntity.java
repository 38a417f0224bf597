/*
 * Wraps a list of courses that maps to a bare JSON array, each element being one course object
 * handled by CourseEntity.
 */
package com.pritatra.videoedu.qna.entity.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课堂列表
 *
 */
public class CourseListEntity extends JsonEntity {

    private List<CourseEntity> courses = new ArrayList<CourseEntity>();

    public List<CourseEntity> getCourses() {
        return courses;
    }

    @Override
    public Object toObject() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < courses.size(); i++) {
            CourseEntity entity = courses.get(i);
            // The cast holds because CourseEntity.toObject always builds a JSONObject.
            JSONObject object = (JSONObject) entity.toObject();
            array.put(object);
        }
        return array;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        // A bare JSON array. Entries are appended without clearing.
        JSONArray array = new JSONArray(jsonString);
        for (int i = 0; i < array.length(); i++) {
            // Each element is read again as text and parsed into a new course; parsing
            // "[{...},{...}]" twice leaves the list holding four courses.
            CourseEntity entity = new CourseEntity();
            entity.parseJsonString(array.getString(i));
            courses.add(entity);
        }
    }

}
