package com.pritatra.videoedu.qna.entity.reservation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * The timeslots of a day, each held by a ReservationEntity. Serializes as a bare JSON array of
 * timeslot objects, the reply of selectTimeslot.
 */
public class TimeslotListEntity extends JsonEntity{

    private List<ReservationEntity> reservations;//预约时间段

    public List<ReservationEntity> getReservations() {
        return reservations;
    }

    public void setReservations(List<ReservationEntity> reservations) {
        this.reservations = reservations;
    }

    public TimeslotListEntity(){
        reservations = new ArrayList<>();
    }

    @Override
    public Object toObject() {

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < reservations.size(); i++){
            ReservationEntity reservation = reservations.get(i);

            JSONObject timeslot = (JSONObject) reservation.getTimeslotEntity().toObject();

            jsonArray.put(timeslot);

        }

        return jsonArray;

    }

    /**
     * Each timeslot fills the timeslot of a new ReservationEntity. New entries are appended.
     */
    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONArray jsonArray = new JSONArray(json);

        for (int i = 0; i < jsonArray.length();i++){
            ReservationEntity reservation = new ReservationEntity();
            reservation.getTimeslotEntity().parseJsonString(jsonArray.getString(i));
            reservations.add(reservation);
        }

    }
}
