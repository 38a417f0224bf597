/*
 * Converts between a JSON array and a list of CoursewareFileEntity, passing each element to that
 * entity's toObject and parseJsonString.
 */
package com.pritatra.videoedu.qna.entity.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * CoursewareFileList (课件列表)
 *
 */
public class CoursewareFileListEntity extends JsonEntity {

    private List<CoursewareFileEntity> coursewareFiles = new ArrayList<CoursewareFileEntity>();

    public List<CoursewareFileEntity> getCoursewareFiles() {
        return coursewareFiles;
    }

    public void setCoursewareFiles(List<CoursewareFileEntity> coursewareFiles) {
        this.coursewareFiles = coursewareFiles;
    }

    @Override
    public Object toObject() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < coursewareFiles.size(); i++) {
            CoursewareFileEntity entity = coursewareFiles.get(i);
            // Elements are added in list order, so each array index matches its list index.
            JSONObject object = (JSONObject) entity.toObject();
            array.put(object);
        }
        return array;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        // Input must be a JSON array, and each element's text goes to a fresh
        // CoursewareFileEntity.
        JSONArray array = new JSONArray(jsonString);
        for (int i = 0; i < array.length(); i++) {
            CoursewareFileEntity entity = new CoursewareFileEntity();
            entity.parseJsonString(array.getString(i));
            // Appends without clearing, so a repeated parse keeps the earlier entries and adds the
            // new ones after them; a failing element throws after the earlier ones were added.
            coursewareFiles.add(entity);
        }
    }

}
