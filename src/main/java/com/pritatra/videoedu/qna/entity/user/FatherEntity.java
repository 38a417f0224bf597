/*
 * Extends the user JSON mapping with one extra string, mainId, which is added to the object the
 * parent builds and read from the same text the parent parses.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长实体
 */
public class FatherEntity extends UserEntity{
    private String mainId;// 家长主副id

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    @Override
    public Object toObject() {
        // mainId has no default, so until it is set it is null and org.json leaves the key out.
        JSONObject jsonObject = (JSONObject) super.toObject();
        try {
            jsonObject.put("mainId",mainId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("mainId")) {
            mainId = jsonObject.getString("mainId");
        }
    }
}
