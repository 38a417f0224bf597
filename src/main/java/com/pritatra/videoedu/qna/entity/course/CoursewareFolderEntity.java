/*
 * Describes one courseware folder by id, name, parent id and parent path, and holds the folder's
 * items in a nested CoursewareListEntity. toObject writes the four strings plus the items as a
 * JSON array under "list". parseJsonString reads the same keys and hands "list" to the nested
 * entity.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课件文件夹
 *
 */
public class CoursewareFolderEntity extends JsonEntity {

    private String courseId = "";
    private String courseName = "";
    private String courseParentId = "";
    private String courseParentPath = "";

    /**
     * Created eagerly and parsed into in place. Because CoursewareListEntity appends, parsing a
     * folder twice keeps the first items and adds the second set after them.
     */
    private CoursewareListEntity coursewareList = new CoursewareListEntity();

    public CoursewareListEntity getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(CoursewareListEntity coursewareList) {
        this.coursewareList = coursewareList;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseParentId() {
        return courseParentId;
    }

    public void setCourseParentId(String courseParentId) {
        this.courseParentId = courseParentId;
    }

    public String getCourseParentPath() {
        return courseParentPath;
    }

    public void setCourseParentPath(String courseParentPath) {
        this.courseParentPath = courseParentPath;
    }

    @Override
    public Object toObject() {
        JSONObject object = new JSONObject();
        try {

            object.put("courseId", courseId);
            object.put("courseName", courseName);
            object.put("courseParentId", courseParentId);
            object.put("courseParentPath", courseParentPath);

            // coursewareList.toObject returns a JSONArray, so "list" nests the items as an array
            // of objects.
            object.put("list", coursewareList.toObject());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        // Each key that is missing or null leaves its field unchanged.
        if (!jsonObj.isNull("courseId")) {
            courseId = jsonObj.getString("courseId");
        }

        if (!jsonObj.isNull("courseName")) {
            courseName = jsonObj.getString("courseName");
        }

        if (!jsonObj.isNull("courseParentId")) {
            courseParentId = jsonObj.getString("courseParentId");
        }

        if (!jsonObj.isNull("courseParentPath")) {
            courseParentPath = jsonObj.getString("courseParentPath");
        }

        // The "list" text must itself parse as a JSON array, or
        // CoursewareListEntity.parseJsonString throws JSONException after the four strings are
        // already set.
        if (!jsonObj.isNull("list")) {
            coursewareList.parseJsonString(jsonObj.getString("list"));
        }
    }
}
