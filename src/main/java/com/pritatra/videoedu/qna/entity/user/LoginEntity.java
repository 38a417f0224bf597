package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 登录结果实体: {"token":..., "account":{...}}
 */
public class LoginEntity extends JsonEntity {
    private String token;// 用户令牌
    private AccountEntity accountEntity;// 帐号实体

    public String getToken() {
        return token;
    }

    public AccountEntity getAccountEntity() {
        return accountEntity;
    }

    public LoginEntity(){
        this.token = "";
        this.accountEntity = new AccountEntity();
    }

    /**
     * AccountEntity.toObject leaves agoraId out, so it is added here to survive the save and
     * reload through ShareManager.
     */
    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",token);
            JSONObject account = (JSONObject) accountEntity.toObject();
            account.put("agoraId",accountEntity.getAgoraId());
            jsonObject.put("account",account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Empty text throws a JSONException. GlobalManager.isLogin relies on that after logout.
     */
    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("token")) {
            token = jsonObject.getString("token");
        }

        if (!jsonObject.isNull("account")) {
            accountEntity.parseJsonString(jsonObject.getString("account"));
        }
    }
}
