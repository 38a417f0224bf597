/*
 * Describes one courseware item by id, name, first-page picture and picture count, and maps these
 * four fields to and from a JSON object under keys equal to the field names.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课件信息
 *
 */
public class CoursewareEntity extends JsonEntity {
    private String coursewareId = "";                   //课件ID
    private String coursewareName = "";                   //课件名称
    private String firstPic = "";                 //第一页图片
    /**
     * Defaults to 0, so an item parsed without "picCount" reports no pictures.
     */
    private int picCount = 0;                        //课件的图片数

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    @Override
    public Object toObject() {
        JSONObject object = new JSONObject();
        try {
            // These keys match the ones read in parseJsonString, so the output parses back to the
            // same values.
            object.put("coursewareId", coursewareId);
            object.put("coursewareName", coursewareName);
            object.put("firstPic", firstPic);
            object.put("picCount", picCount);
        } catch (JSONException e) {
            // On a failed put the error is printed and the partly filled object is returned.
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        // A missing or null key keeps the field's current value: "" for the strings and 0 for
        // picCount on a fresh instance.
        if (!jsonObj.isNull("coursewareId")) {
            coursewareId = jsonObj.getString("coursewareId");
        }

        if (!jsonObj.isNull("coursewareName")) {
            coursewareName = jsonObj.getString("coursewareName");
        }

        if (!jsonObj.isNull("firstPic")) {
            firstPic = jsonObj.getString("firstPic");
        }

        if (!jsonObj.isNull("picCount")) {
            // getInt throws JSONException if the value cannot be read as an int; by then the three
            // strings above are already set.
            picCount = jsonObj.getInt("picCount");
        }
    }
}
