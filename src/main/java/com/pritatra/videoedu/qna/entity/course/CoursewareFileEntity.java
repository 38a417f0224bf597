/*
 * Describes one courseware page by its page id, parent courseware id and page number, with setters
 * so pages can be built locally as well as parsed from JSON. Both conversions leave out the
 * whiteboard flag, so a page rebuilt from toObject output on a new instance comes back with
 * whiteboard false.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课件页
 *
 */
public class CoursewareFileEntity extends JsonEntity {
    private String id = "";              //课件页Id, loaded through courseware/loadPic
    private String coursewareId = "";    //课件Id
    /**
     * Starts at 1 and changes only through a parsed "pxh" value or setPxh; nothing here checks
     * that it stays positive.
     */
    private int pxh = 1;                 //页码
    /**
     * Marks a blank page the teacher added in class. Local state only, not in JSON.
     */
    private boolean whiteboard = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getPxh() {
        return pxh;
    }

    public void setPxh(int pxh) {
        this.pxh = pxh;
    }

    public boolean isWhiteboard() {
        return whiteboard;
    }

    public void setWhiteboard(boolean whiteboard) {
        this.whiteboard = whiteboard;
    }

    @Override
    public Object toObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("coursewareId", coursewareId);
            object.put("pxh", pxh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        if (!jsonObj.isNull("id")) {
            id = jsonObj.getString("id");
        }

        if (!jsonObj.isNull("coursewareId")) {
            coursewareId = jsonObj.getString("coursewareId");
        }

        if (!jsonObj.isNull("pxh")) {
            // Stored as getInt returns it; a fresh page parsed without "pxh" keeps page number 1.
            pxh = jsonObj.getInt("pxh");
        }
    }
}
