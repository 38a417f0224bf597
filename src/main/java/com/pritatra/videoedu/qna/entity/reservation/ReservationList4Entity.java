package com.pritatra.videoedu.qna.entity.reservation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * Serializes as a bare JSON array of day entries, not as an object, and parses from one.
 */
public class ReservationList4Entity extends JsonEntity{

    private List<ReservationList3Entity> reservations;//预约时间段

    public List<ReservationList3Entity> getReservations() {
        return reservations;
    }

    public void setReservations(List<ReservationList3Entity> reservations) {
        this.reservations = reservations;
    }

    public ReservationList4Entity(){
        reservations = new ArrayList<>();
    }

    @Override
    public Object toObject() {

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < reservations.size(); i++){
            ReservationList3Entity reservation = reservations.get(i);

            // The cast holds because ReservationList3Entity.toObject always returns a JSONObject.
            JSONObject reservation3 = (JSONObject) reservation.toObject();

            jsonArray.put(reservation3);

        }

        return jsonArray;

    }

    /**
     * New entries are appended. The list is not cleared first, so parsing twice holds both
     * results.
     */
    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONArray jsonArray = new JSONArray(json);

        for (int i = 0; i < jsonArray.length();i++){
            ReservationList3Entity reservation3 = new ReservationList3Entity();
            reservation3.parseJsonString(jsonArray.getString(i));
            reservations.add(reservation3);
        }

    }
}
