/*
 * Holds one balance transaction record (amount, time text, transaction type code, type code and
 * type name) and maps it to and from a flat JSON object whose keys are named like the fields.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 余额交易明细Entity
 */
public class BalanceDetailEntity extends JsonEntity {
    /**
     * No constructor sets defaults, so the int fields start at 0 and the strings start as null.
     */
    private int amount;
    private String currTime;
    private int transType;
    private int type;
    private String transTypeName;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTransTypeName() {
        return transTypeName;
    }

    public void setTransTypeName(String transTypeName) {
        this.transTypeName = transTypeName;
    }

    @Override
    public Object toObject() {
        // org.json drops a key whose value is null, so an unset currTime or transTypeName is left
        // out rather than written; for example, a new entity gives
        // {"amount":0,"transType":0,"type":0}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount",amount);
            jsonObject.put("currTime",currTime);

            jsonObject.put("transType",transType);
            jsonObject.put("type",type);
            jsonObject.put("transTypeName",transTypeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        // Keys that are absent or JSON null leave the field unchanged, and getInt truncates a
        // fractional number, so 12.9 becomes 12.
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("amount")) {
            amount = jsonObject.getInt("amount");
        }

        if (!jsonObject.isNull("currTime")) {
            currTime = jsonObject.getString("currTime");
        }

        if (!jsonObject.isNull("transType")) {
            transType = jsonObject.getInt("transType");
        }

        if (!jsonObject.isNull("type")) {
            type = jsonObject.getInt("type");
        }

        if (!jsonObject.isNull("transTypeName")) {
            transTypeName = jsonObject.getString("transTypeName");
        }

    }

}
