/*
 * Holds a list of OrderEntity and converts it to and from a JSON array, handing each element to
 * OrderEntity's own toObject and parseJsonString.
 */
package com.pritatra.videoedu.qna.entity.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 订单列表实体
 */
public class OrderListEntity extends JsonEntity {
    /**
     * Created empty in the constructor and never replaced, so getOrders returns the same live list
     * that parsing fills.
     */
    private List<OrderEntity> orders;

    public List<OrderEntity> getOrders() {
        return orders;
    }

    public OrderListEntity(){
        orders = new ArrayList<>();
    }

    /**
     * Serializes as a bare JSON array.
     */
    @Override
    public Object toObject() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < orders.size(); i++) {

            OrderEntity order = orders.get(i);

            // Each order's toObject result is cast to JSONObject, so OrderEntity must return one.
            JSONObject jsonObject = (JSONObject) order.toObject();

            jsonArray.put(jsonObject);

        }
        return jsonArray;
    }

    /**
     * Entries are appended without clearing the list.
     */
    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {

            OrderEntity order = new OrderEntity();

            // Each array element is read with getString and parsed as its own JSON text.
            order.parseJsonString(jsonArray.getString(i));

            orders.add(order);
        }
    }
}
