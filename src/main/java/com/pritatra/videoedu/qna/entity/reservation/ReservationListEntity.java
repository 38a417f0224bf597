/*
 * Holds an ordered list of reservation entries and converts it to and from a JSON array, handing
 * each element to ReservationEntity to handle its own fields.
 */
package com.pritatra.videoedu.qna.entity.reservation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * Serializes as a bare JSON array of reservation objects, and parses from one.
 */
public class ReservationListEntity extends JsonEntity{

    private List<ReservationEntity> reservations;//预约时间段

    public List<ReservationEntity> getReservations() {
        return reservations;
    }

    public ReservationListEntity(){
        reservations = new ArrayList<>();
    }

    @Override
    public Object toObject() {

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < reservations.size(); i++){
            ReservationEntity reservation = reservations.get(i);

            // The cast assumes ReservationEntity.toObject returns a JSONObject; any other result
            // throws a ClassCastException here.
            JSONObject jsonObject = (JSONObject) reservation.toObject();

            jsonArray.put(jsonObject);

        }

        return jsonArray;

    }

    /**
     * New entries are appended. The list is not cleared first.
     */
    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONArray jsonArray = new JSONArray(json);

        for (int i = 0; i < jsonArray.length();i++){
            // A fresh ReservationEntity per element keeps the entries independent, and array order
            // is kept: element i lands at index previous size plus i.
            ReservationEntity reservation = new ReservationEntity();
            reservation.parseJsonString(jsonArray.getString(i));
            reservations.add(reservation);
        }

    }
}
