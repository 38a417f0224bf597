/*
 * Wraps a list of SchoolEntity items and maps it to a bare JSON array of the items' own objects,
 * in list order; parseJsonString appends each parsed element to the current list.
 */
package com.pritatra.videoedu.qna.entity.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 学校列表实体
 */
public class SchoolListEntity extends JsonEntity {
    private List<SchoolEntity> schools;

    public List<SchoolEntity> getSchools() {
        return schools;
    }

    public void setSchools(List<SchoolEntity> schools) {
        this.schools = schools;
    }

    /**
     * The empty starting list makes a new instance serialize to [].
     */
    public SchoolListEntity(){
        schools = new ArrayList<>();
    }

    @Override
    public Object toObject() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < schools.size(); i++) {

            SchoolEntity school = schools.get(i);

            JSONObject jsonObject = (JSONObject) school.toObject();

            jsonArray.put(jsonObject);

        }
        return jsonArray;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        // Each array element is passed as text to a new SchoolEntity, so the input must be an
        // array.
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {

            SchoolEntity school = new SchoolEntity();

            school.parseJsonString(jsonArray.getString(i));

            schools.add(school);
        }
    }
}
