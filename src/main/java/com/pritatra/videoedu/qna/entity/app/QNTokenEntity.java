/*
 * Carries a key and token pair read from a JSON object and writes the same two fields back out as
 * a JSONObject; both start as empty strings, so the getters never return null.
 */
package com.pritatra.videoedu.qna.entity.app;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * Holds the upload "key" and "token" that the Qiniu upload is sent with.
 */
public class QNTokenEntity extends JsonEntity {

    private String key = "";
    private String token = "";

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", key);
            jsonObj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        // A key that is missing or JSON null leaves its field at the previous value, so a fresh
        // instance keeps the empty string.
        if (!jsonObj.isNull("key")) {
            key = jsonObj.getString("key");
        }
        if (!jsonObj.isNull("token")) {
            token = jsonObj.getString("token");
        }
    }
}
