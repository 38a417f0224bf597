/*
 * Represents a login account whose JSON is one flat object, with the account keys beside the user
 * keys of the nested UserEntity. parseJsonString reads the account keys, picks a UserEntity
 * subclass from the type value and lets that subclass parse the same text. toObject starts from
 * the user's object and adds the account keys to it.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 帐号实体
 */
public class AccountEntity extends JsonEntity {

    /**
     * The ban flags are strings to match isBan, which is read and written as a JSON string.
     */
    public static final String ISBAN = "1";
    public static final String ISNOTBAN = "0";

    public static final String TYPE_T = "t";

    public static final String TYPE_S = "s";

    public static final String TYPE_F = "f";

    public static final String TYPE_O = "o";

    private String type;//用户类型
    private String inviteCode;// 推荐码邀请码
    private String isBan;// 是否被禁用
    private long agoraId;//视频ID
    private UserEntity userEntity;// 用户信息实体

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getIsBan() {
        return isBan;
    }

    public void setIsBan(String isBan) {
        this.isBan = isBan;
    }

    public long getAgoraId() {
        return agoraId;
    }

    public void setAgoraId(long agoraId) {
        this.agoraId = agoraId;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * userEntity starts null, so toObject writes only the account keys until a user is set or
     * parsed.
     */
    public AccountEntity(){
        this.type = "";
        this.inviteCode = "";
        this.isBan = "";
        this.agoraId = 0l;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        if (userEntity != null){
            // Using the user's object as the base keeps the flat layout that parseJsonString
            // expects; an account key with the same name as a user key overwrites that key.
            jsonObject = (JSONObject)userEntity.toObject();
        }
        try {
            jsonObject.put("type",type);
            jsonObject.put("inviteCode",inviteCode);
            jsonObject.put("isBan",isBan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("type")) {
            type = jsonObject.getString("type");
        }

        if (!jsonObject.isNull("inviteCode")) {
            inviteCode = jsonObject.getString("inviteCode");
        }

        if (!jsonObject.isNull("isBan")) {
            isBan = jsonObject.getString("isBan");
        }

        if (!jsonObject.isNull("agoraId")) {
            agoraId = jsonObject.getLong("agoraId");
        }

        // The class is chosen from the type just read, or from the value already held if the key
        // was absent: TYPE_T gives TeacherEntity, TYPE_S gives StudentEntity, TYPE_F gives
        // FatherEntity, and anything else, TYPE_O included, gives a plain UserEntity.
        if (TYPE_T.equals(type)) {
            userEntity = new TeacherEntity();
        } else if (TYPE_S.equals(type)) {
            userEntity = new StudentEntity();
        }else if (TYPE_F.equals(type)){
            userEntity = new FatherEntity();
        }else{
            userEntity = new UserEntity();
        }

        // The whole account text is passed on, so user fields are read from the same object, and a
        // fresh instance replaces any earlier user.
        userEntity.parseJsonString(json);
    }
}
