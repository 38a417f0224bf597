/*
 * Wraps a list of balance transaction records and maps it to a bare JSON array whose elements are
 * the records' own objects, in list order. parseJsonString adds each parsed record to the end of
 * the current list.
 */
package com.pritatra.videoedu.qna.entity.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 余额交易明细列表实体
 */
public class BalanceDetailListEntity extends JsonEntity {
    private List<BalanceDetailEntity> balanceDetails;

    public List<BalanceDetailEntity> getBalanceDetails() {
        return balanceDetails;
    }

    public void setBalanceDetails(List<BalanceDetailEntity> balanceDetails) {

    }

    /**
     * An empty starting list makes toObject return [] for a new instance.
     */
    public BalanceDetailListEntity() {
        balanceDetails = new ArrayList<>();
    }

    @Override
    public Object toObject() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < balanceDetails.size(); i++) {
            BalanceDetailEntity detailEntity = balanceDetails.get(i);

            // The cast relies on BalanceDetailEntity.toObject returning a JSONObject, which it
            // always does.
            JSONObject jsonObject = (JSONObject) detailEntity.toObject();

            jsonArray.put(jsonObject);

        }
        return jsonArray;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {

            BalanceDetailEntity detailEntity = new BalanceDetailEntity();

            detailEntity.parseJsonString(jsonArray.getString(i));

            balanceDetails.add(detailEntity);
        }
    }
}
