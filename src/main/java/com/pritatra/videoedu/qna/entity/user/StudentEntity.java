/*
 * Extends the user JSON mapping with a grade code and a grade name, both added to the object the
 * parent builds and read from the same text the parent parses. It also offers a field-by-field
 * copy.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生实体
 */
public class StudentEntity extends UserEntity{
    /**
     * grade starts null, so org.json omits the "grade" key until it is set, while gradeName starts
     * as an empty string and is always written.
     */
    private String grade;// 年级
    private String gradeName = "";//年级名称

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public StudentEntity() {
        super();
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = (JSONObject) super.toObject();
        try {
            jsonObject.put("grade",grade);
            jsonObject.put("gradeName",gradeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("grade")) {
            grade = jsonObject.getString("grade");
        }

        if (!jsonObject.isNull("gradeName")) {
            gradeName = jsonObject.getString("gradeName");
        }
    }

    /**
     * Copies each field through its setter, and any field not set here keeps the value of a new
     * StudentEntity, so fields added to this class or to UserEntity must be added here too.
     * ReservationEntity.copy uses this method for its student.
     */
    public StudentEntity copy() {
        StudentEntity result = new StudentEntity();
        result.setId(getId());
        result.setAvatar(getAvatar());
        result.setGender(getGender());
        result.setGenderName(getGenderName());
        result.setMobile(getMobile());
        result.setName(getName());
        result.setSchool(getSchool());
        result.setSchoolName(getSchoolName());
        result.setGrade(getGrade());
        result.setGradeName(getGradeName());
        return result;
    }
}
