/*
 * Holds one order's id, amount, payment timestamp and the product bought, mapping them to a JSON
 * object with the product nested under "courseProduct". CourseProductEntity serializes and parses
 * the product, so this class handles only the three order-level fields itself.
 */
package com.pritatra.videoedu.qna.entity.user;

import com.pritatra.videoedu.qna.entity.course.CourseProductEntity;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 订单实体
 */
public class OrderEntity extends JsonEntity {
    private String id;// 订单号
    /**
     * Kept as text rather than a number, both when read and when written.
     */
    private String amount;// 金额
    private long payTime;// 支付时间戳
    private CourseProductEntity courseProductEntity;// 课程产品实体

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public long getPayTime() {
        return payTime;
    }

    public CourseProductEntity getCourseProductEntity() {
        return courseProductEntity;
    }

    /**
     * The product is never null: OrderAdapter reads it without a check, and parse fills it in place.
     */
    public OrderEntity(){
        this.id = "";
        this.amount = "";
        this.payTime = 0l;
        this.courseProductEntity = new CourseProductEntity();
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("amount",amount);
            jsonObject.put("payTime",payTime);
            // The JSON key is "courseProduct", not the field name, and parseJsonString reads that
            // same key.
            jsonObject.put("courseProduct",courseProductEntity.toObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("id")) {
            id = jsonObject.getString("id");
        }

        if (!jsonObject.isNull("amount")) {
            amount = jsonObject.getString("amount");
        }

        if (!jsonObject.isNull("payTime")) {
            payTime = jsonObject.getLong("payTime");
        }

        if (!jsonObject.isNull("courseProduct")) {
            // Parsed into the existing product, so product keys missing from this JSON keep
            // whatever that product held before.
            courseProductEntity.parseJsonString(jsonObject.getString("courseProduct"));
        }
    }
}
