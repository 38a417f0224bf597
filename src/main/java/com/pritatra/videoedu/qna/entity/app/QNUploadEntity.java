/*
 * Wraps a single "key" string to and from JSON. toObject builds {"key": key}, and parseJsonString
 * sets key only when the input has a non-null "key", otherwise keeping the current value, which is
 * "" by default.
 */
package com.pritatra.videoedu.qna.entity.app;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class QNUploadEntity extends JsonEntity {

    private String key = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", key);
        } catch (JSONException e) {
            // A failed put is only printed, and the object is still returned.
            e.printStackTrace();
        }

        return jsonObj;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        if (!jsonObj.isNull("key")) {
            key = jsonObj.getString("key");
        }
    }
}
