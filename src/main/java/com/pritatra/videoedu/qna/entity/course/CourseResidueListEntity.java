/*
 * Converts between a JSON array and a list of CourseResidueEntity, one element per record. Each
 * element is handled by CourseResidueEntity's own toObject and parseJsonString.
 */
package com.pritatra.videoedu.qna.entity.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * CourseActivity List (课程活动列表)
 *
 */
public class CourseResidueListEntity extends JsonEntity {
    private List<CourseResidueEntity> courseResidues = new ArrayList<CourseResidueEntity>();

    public List<CourseResidueEntity> getCourseResidues() {
        return courseResidues;
    }

    public void setCourseResidues(List<CourseResidueEntity> courseResidues) {
        this.courseResidues = courseResidues;
    }

    @Override
    public Object toObject() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < courseResidues.size(); i++) {
            CourseResidueEntity entity = courseResidues.get(i);
            // The cast holds because CourseResidueEntity.toObject always returns a JSONObject.
            JSONObject object = (JSONObject) entity.toObject();
            array.put(object);
        }
        return array;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        // Input must be a JSON array; an element that fails to parse throws and leaves the earlier
        // elements already added.
        JSONArray array = new JSONArray(jsonString);
        for (int i = 0; i < array.length(); i++) {
            CourseResidueEntity entity = new CourseResidueEntity();
            entity.parseJsonString(array.getString(i));
            // The list is not cleared first, so parsing twice appends the second batch after the
            // first.
            courseResidues.add(entity);
        }
    }

}
