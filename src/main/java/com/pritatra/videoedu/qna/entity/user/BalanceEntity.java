/*
 * Carries a single integer balance, written and read under the JSON key "balance".
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 余额Entity
 */
public class BalanceEntity extends JsonEntity {

    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public BalanceEntity(){
        this.balance = 0;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the exception is printed and the object comes back without the key.
        try {
            jsonObject.put("balance",balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        // An absent or JSON null key keeps the current value, which is 0 on a new instance, so
        // parsing {} into a new instance gives a balance of 0.
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("balance")) {
            balance = jsonObject.getInt("balance");
        }

    }
}
