/*
 * Holds one timeslot as three strings, code, name and range, converted to and from a flat JSON
 * object; copy gives a separate instance with the same values.
 */
package com.pritatra.videoedu.qna.entity.reservation;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 开课时间段
 */
public class TimeslotEntity extends JsonEntity {

    private String code;// 编号 "1".."n", the 1-based position in the timeslot list
    private String name;// 时间段, e.g. "08:00-08:50"
    private String range;// 上午 "AM", 下午 "PM", 晚上 "night"

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRange() {
        return range;
    }

    /**
     * range is never null: the adapters call equals on it.
     */
    public TimeslotEntity(){
        // code defaults to "1" while name and range default to empty, so a slot that has not been
        // parsed still has a code.
        code = "1";
        name = "";
        range = "";
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("name",name);
            jsonObject.put("range",range);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        JSONObject jsonObject = new JSONObject(json);
        // Absent or null keys keep their current values, so parsing {"name":"x"} into a new slot
        // leaves code at "1" and range empty.
        if (!jsonObject.isNull("code")) {
            code = jsonObject.getString("code");
        }

        if (!jsonObject.isNull("name")) {
            name = jsonObject.getString("name");
        }

        if (!jsonObject.isNull("range")) {
            range = jsonObject.getString("range");
        }
    }

    public TimeslotEntity copy() {
        // Strings are immutable, so copying the references gives a copy that later parsing of
        // either instance cannot change.
        TimeslotEntity entity = new TimeslotEntity();
        entity.code = code;
        entity.name = name;
        entity.range = range;
        return entity;
    }
}
