/*
 * Extends the user JSON mapping with four teacher strings (idAvatar, education, educationName and
 * experience) and offers a field-by-field copy. toObject adds the four keys to the object
 * UserEntity.toObject builds. parseJsonString lets UserEntity read the same text first and then
 * reads the four keys. Parsing therefore expects one flat object holding both user and teacher
 * keys, the same layout toObject writes.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师实体
 */
public class TeacherEntity extends UserEntity {
    private String idAvatar; // 视频头像Id
    private String education;// 学历
    private String educationName;// 学历名称
    private String experience;// 简介

    public String getIdAvatar() {
        return idAvatar;
    }

    public void setIdAvatar(String idAvatar) {
        this.idAvatar = idAvatar;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * All four strings start empty rather than null, so toObject writes their keys even on a new
     * instance.
     */
    public TeacherEntity(){
        super();
        this.idAvatar = "";
        this.education = "";
        this.educationName = "";
        this.experience = "";
    }

    @Override
    public Object toObject() {
        // The cast relies on UserEntity.toObject returning a JSONObject, the same thing
        // StudentEntity and FatherEntity rely on.
        JSONObject jsonObject = (JSONObject) super.toObject();
        try {
            jsonObject.put("idAvatar",idAvatar);
            jsonObject.put("education",education);
            jsonObject.put("educationName",educationName);
            jsonObject.put("experience",experience);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        // Keys that are absent or JSON null leave the field at its current value, which is empty
        // on a new instance.
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("idAvatar")) {
            idAvatar = jsonObject.getString("idAvatar");
        }

        if (!jsonObject.isNull("education")) {
            education = jsonObject.getString("education");
        }

        if (!jsonObject.isNull("educationName")) {
            educationName = jsonObject.getString("educationName");
        }

        if (!jsonObject.isNull("experience")) {
            experience = jsonObject.getString("experience");
        }

    }

    /**
     * Copies field by field through setters. A new field in this class or among the UserEntity
     * fields listed here must be added here, or copies lose it. ReservationEntity.copy relies on
     * this method, and its copy sets saved through setTeacherEntity.
     */
    public TeacherEntity copy() {
        TeacherEntity result = new TeacherEntity();
        result.setId(getId());
        result.setAvatar(getAvatar());
        result.setGender(getGender());
        result.setGenderName(getGenderName());
        result.setMobile(getMobile());
        result.setName(getName());
        result.setSchool(getSchool());
        result.setSchoolName(getSchoolName());
        result.setEducation(getEducation());
        result.setEducationName(getEducationName());
        result.setExperience(getExperience());
        result.setIdAvatar(getIdAvatar());
        return result;
    }

}
