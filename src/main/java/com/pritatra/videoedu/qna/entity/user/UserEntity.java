/*
 * A user profile of eight string fields, each mapped to a JSON key of the same name. The
 * constructor sets every field to an empty string and toObject writes all eight. parseJsonString
 * overwrites only the keys that are present and not null, so parsing a partial object onto an
 * entity keeps the other values.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 用户实体
 */
public class UserEntity extends JsonEntity {
    private String id;// 用户Id
    private String name;// 姓名
    private String avatar;// 头像
    private String mobile;// 手机号
    private String gender;// 性别 m,w
    private String genderName;// 性别名称
    private String school;// 学校
    private String schoolName;// 学校名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * Every field starts as an empty string, so getters return "" rather than null until a setter
     * or a parse changes it.
     */
    public UserEntity(){
        this.id = "";
        this.name = "";
        this.avatar = "";
        this.mobile = "";
        this.gender = "";
        this.genderName = "";
        this.school = "";
        this.schoolName = "";
    }

    /**
     * A flat object. Subclasses and AccountEntity put their own keys on top of it.
     */
    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("name",name);
            jsonObject.put("avatar",avatar);
            jsonObject.put("mobile",mobile);
            jsonObject.put("gender",gender);
            jsonObject.put("genderName",genderName);
            jsonObject.put("school",school);
            jsonObject.put("schoolName",schoolName);
        } catch (JSONException e) {
            // A failed put is only printed; the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        // The base class gets the raw string first, then the same text is parsed again here into a
        // JSONObject.
        super.parseJsonString(json);
        JSONObject jsonObject = new JSONObject(json);
        // Each key is copied only when it is present and not null: parsing {"name":"x"} into an
        // entity whose mobile is "123" makes name "x" and leaves mobile "123".
        if (!jsonObject.isNull("id")) {
            id = jsonObject.getString("id");
        }

        if (!jsonObject.isNull("name")) {
            name = jsonObject.getString("name");
        }

        if (!jsonObject.isNull("avatar")) {
            avatar = jsonObject.getString("avatar");
        }

        if (!jsonObject.isNull("mobile")) {
            mobile = jsonObject.getString("mobile");
        }

        if (!jsonObject.isNull("gender")) {
            gender = jsonObject.getString("gender");
        }

        // genderName is read separately from gender, so a payload can change one without the
        // other.
        if (!jsonObject.isNull("genderName")) {
            genderName = jsonObject.getString("genderName");
        }

        if (!jsonObject.isNull("school")) {
            school = jsonObject.getString("school");
        }

        if (!jsonObject.isNull("schoolName")) {
            schoolName = jsonObject.getString("schoolName");
        }
    }
}
