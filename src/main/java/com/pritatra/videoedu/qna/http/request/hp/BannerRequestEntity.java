/*
 * Builds the banner query body, whose only key is userType. The no-argument constructor keeps the
 * field's fixed default.
 */
package com.pritatra.videoedu.qna.http.request.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

/**
 * 首页-Banner数据请求实体
 */
public class BannerRequestEntity implements JsonParser{

    /**
     * This default is sent unchanged unless parseJsonString finds a non-null userType key and
     * replaces it; no constructor alters it.
     */
    private String userType = "ss";

    public BannerRequestEntity() {
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (!jsonObject.isNull("userType")) {
            this.userType = jsonObject.getString("userType");
        }
    }
}
