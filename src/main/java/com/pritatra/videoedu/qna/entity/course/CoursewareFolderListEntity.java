/*
 * Converts between a JSON array and a list of CoursewareFolderEntity. Each element round-trips
 * through that folder's own toObject and parseJsonString, so the output nests folders and then
 * their courseware items.
 */
package com.pritatra.videoedu.qna.entity.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课件文件夹列表
 *
 */
public class CoursewareFolderListEntity extends JsonEntity {
    private List<CoursewareFolderEntity> coursewareFolders = new ArrayList<CoursewareFolderEntity>();

    public List<CoursewareFolderEntity> getCoursewareFolders() {
        return coursewareFolders;
    }

    public void setCoursewareFolders(List<CoursewareFolderEntity> coursewareFolders) {
        this.coursewareFolders = coursewareFolders;
    }

    @Override
    public Object toObject() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < coursewareFolders.size(); i++) {
            CoursewareFolderEntity entity = coursewareFolders.get(i);
            // The cast holds because CoursewareFolderEntity.toObject always returns a JSONObject.
            JSONObject object = (JSONObject) entity.toObject();
            array.put(object);
        }
        return array;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        // Elements parse in order into fresh folder entities. The list is not cleared first, so a
        // second parse appends, and a failing element throws with the earlier folders already
        // added.
        JSONArray array = new JSONArray(jsonString);
        for (int i = 0; i < array.length(); i++) {
            CoursewareFolderEntity entity = new CoursewareFolderEntity();
            entity.parseJsonString(array.getString(i));
            coursewareFolders.add(entity);
        }
    }

}
