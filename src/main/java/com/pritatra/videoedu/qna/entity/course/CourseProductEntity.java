/*
 * Holds one course product's descriptive fields and converts them to and from a flat JSON object
 * whose keys match the field names. Every field, including grade, period and price, is kept as a
 * string: values are read with getString and written back as strings, not numbers. All fields
 * start empty, so the getters never return null.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课程产品
 *
 */
public class CourseProductEntity extends JsonEntity {
    private String id = "";                 //产品Id
    private String name = "";               //产品名称
    private String imgUri = "";             //产品图片
    private String description = "";        //产品描述
    private String grade = "";              //年级 "7".."12"
    private String gradeName = "";          //年级名称
    private String typeName = "";           //类型名称
    private String period = "";             //课时数
    /**
     * Kept as text; nothing in this class turns it into a number.
     */
    private String preferentialPrice = "";  //优惠价

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUri() {
        return imgUri;
    }

    public String getDescription() {
        return description;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPeriod() {
        return period;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    @Override
    public Object toObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("name", name);
            object.put("imgUri", imgUri);
            object.put("description", description);
            object.put("grade", grade);
            object.put("gradeName", gradeName);
            object.put("typeName", typeName);
            object.put("period", period);
            // Only these nine keys are written, so any other key in the parsed JSON is dropped on
            // a round trip.
            object.put("preferentialPrice", preferentialPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        // A malformed string makes this constructor throw before any field changes, so the product
        // keeps its earlier values.
        JSONObject jsonObj = new JSONObject(jsonString);
        if (!jsonObj.isNull("id")) {
            id = jsonObj.getString("id");
        }

        if (!jsonObj.isNull("name")) {
            name = jsonObj.getString("name");
        }

        if (!jsonObj.isNull("imgUri")) {
            imgUri = jsonObj.getString("imgUri");
        }

        if (!jsonObj.isNull("description")) {
            description = jsonObj.getString("description");
        }

        // Absent or null keys skip their assignment, so parsing {"grade":"8"} into a fresh product
        // sets only grade and leaves the other eight fields empty.
        if (!jsonObj.isNull("grade")) {
            grade = jsonObj.getString("grade");
        }

        if (!jsonObj.isNull("gradeName")) {
            gradeName = jsonObj.getString("gradeName");
        }

        if (!jsonObj.isNull("typeName")) {
            typeName = jsonObj.getString("typeName");
        }

        if (!jsonObj.isNull("period")) {
            period = jsonObj.getString("period");
        }

        if (!jsonObj.isNull("preferentialPrice")) {
            preferentialPrice = jsonObj.getString("preferentialPrice");
        }
    }
}
