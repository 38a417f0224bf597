/*
 * A school's id and name, written to and read from a JSON object with the keys "id" and "name".
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 学校实体
 */
public class SchoolEntity extends JsonEntity {
    private String id;// 学校Id
    private String name;// 学校名称

    public String getName() {
        return name;
    }

    public SchoolEntity(){
        this.id = "";
        this.name = "";
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("name",name);
        } catch (JSONException e) {
            // A failed put is only logged; the object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        JSONObject jsonObject = new JSONObject(json);
        // isNull is true for a missing key as well as for a JSON null, so either case keeps the
        // current value, which starts as an empty string.
        if (!jsonObject.isNull("id")) {
            id = jsonObject.getString("id");
        }

        if (!jsonObject.isNull("name")) {
            name = jsonObject.getString("name");
        }
    }
}
