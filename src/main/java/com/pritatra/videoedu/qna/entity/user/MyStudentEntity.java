/*
 * Extends the student entity with a course title, a start timestamp and a period count, all stored
 * in the same flat JSON object as the inherited student fields. Both conversions call the parent
 * first and then add or read the three extra keys.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学生实体: a student with the last course reserved with this teacher
 */
public class MyStudentEntity extends StudentEntity {
    private String title;// 课程名称
    private long reserveStartTime;// 预约日期时间戳, 0 means no course
    private int periodNum;// 课时数

    public String getTitle() {
        return title;
    }

    public long getReserveStartTime() {
        return reserveStartTime;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public MyStudentEntity() {
        super();
        this.title = "";
        // A zero start time and one period hold until parsing supplies other values.
        this.reserveStartTime = 0l;
        this.periodNum = 1;
    }

    @Override
    public Object toObject() {
        // Keys are added to the parent's JSONObject, so the cast needs StudentEntity.toObject to
        // return one. If the parent also wrote title, reserveStartTime or periodNum, these puts
        // overwrite those values.
        JSONObject jsonObject = (JSONObject) super.toObject();
        try {
            jsonObject.put("title",title);
            jsonObject.put("reserveStartTime",reserveStartTime);
            jsonObject.put("periodNum",periodNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The student fields are parsed from the same flat JSON first.
     */
    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("title")) {
            title = jsonObject.getString("title");
        }

        if (!jsonObject.isNull("reserveStartTime")) {
            reserveStartTime = jsonObject.getLong("reserveStartTime");
        }

        if (!jsonObject.isNull("periodNum")) {
            periodNum = jsonObject.getInt("periodNum");
        }
    }
}
