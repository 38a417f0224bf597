/*
 * Holds one weekday's reservations as a day value plus a nested ReservationListEntity, and
 * converts them to and from JSON. toObject writes the keys "dayOfWeek" and "list", and
 * parseJsonString reads the same two keys, so an object it writes can be read back. Parsing hands
 * the "list" text to the nested instance that already exists instead of creating a new one.
 */
package com.pritatra.videoedu.qna.entity.reservation;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 各星期预约的时间
 */
public class DayReservationListEntity extends JsonEntity{

    private String dayOfWeek;// 周几
    private ReservationListEntity reservation;//预约时间段

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }


    public ReservationListEntity getReservations() {
        return reservation;
    }

    public void setReservations(ReservationListEntity reservation) {
        this.reservation = reservation;
    }

    /**
     * These defaults let toObject run without null checks: the nested list always exists, and the
     * day starts as "1".
     */
    public DayReservationListEntity(){
        this.dayOfWeek = "1";
        this.reservation = new ReservationListEntity();
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dayOfWeek",dayOfWeek);
            jsonObject.put("list",reservation.toObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        JSONObject jsonObject = new JSONObject(json);

        // A key that is absent or JSON null leaves the current value, so a parse changes only what
        // the input carries.
        if (!jsonObject.isNull("dayOfWeek")) {
            dayOfWeek = jsonObject.getString("dayOfWeek");
        }

        // The nested text goes to the instance made in the constructor, so how earlier contents
        // are treated is up to ReservationListEntity.parseJsonString.
        if (!jsonObject.isNull("list")) {
            reservation.parseJsonString(jsonObject.getString("list"));
        }

    }
}
