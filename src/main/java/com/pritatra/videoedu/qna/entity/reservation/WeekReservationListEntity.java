/*
 * Holds a week of reservations as a list of per-day entities and maps it to a bare JSON array with
 * one object per day, in list order. parseJsonString appends the parsed days to the current list,
 * so parsing into an instance that is already in use keeps its earlier entries.
 */
package com.pritatra.videoedu.qna.entity.reservation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class WeekReservationListEntity extends JsonEntity{

    private List<DayReservationListEntity> reservations;//预约时间段

    public List<DayReservationListEntity> getReservations() {
        return reservations;
    }

    public void setReservations(List<DayReservationListEntity> reservations) {
        this.reservations = reservations;
    }

    /**
     * Starting with an empty list lets toObject produce [] and lets parseJsonString append without
     * a null check.
     */
    public WeekReservationListEntity(){
        reservations = new ArrayList<>();
    }

    @Override
    public Object toObject() {

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < reservations.size(); i++){
            DayReservationListEntity reservation = reservations.get(i);

            // The cast holds because DayReservationListEntity.toObject always returns a JSONObject.
            JSONObject jsonObject = (JSONObject) reservation.toObject();

            jsonArray.put(jsonObject);

        }

        return jsonArray;

    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        // The input must be a JSON array, and each element is handed as text to a new
        // DayReservationListEntity.
        JSONArray jsonArray = new JSONArray(json);

        for (int i = 0; i < jsonArray.length();i++){
            DayReservationListEntity reservation = new DayReservationListEntity();
            reservation.parseJsonString(jsonArray.getString(i));
            reservations.add(reservation);
        }

    }
}
