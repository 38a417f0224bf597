/*
 * Holds a teacher's timeslots for one day of the week and converts them to and from JSON using the
 * keys teacherId, dayOfWeek and timeslotList. toObject sends the list as a JSON array of strings.
 * parseJsonString only overwrites fields whose keys are present and not null.
 */
package com.pritatra.videoedu.qna.http.request.reservation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SaveTimetableByTeacherRequestEntity implements JsonParser {
	/**
	 * 用户id
	 */
	private String teacherId = "";

	/**
	 * 星期的代号
	 */
	private String dayOfWeek = "";

	/**
	 * 课程列表
	 */
	private List<String>timeslotList=new ArrayList<String>();

    public SaveTimetableByTeacherRequestEntity(String teacherId, String dayOfWeek, List<String> timeslotList) {
        super();
        this.teacherId = teacherId;
        this.dayOfWeek = dayOfWeek;
        // Stores the list reference without copying it. Passing null makes toObject throw a
        // NullPointerException when it reads the size.
        this.timeslotList = timeslotList;
    }

    @Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("teacherId", teacherId);
			jsonObject.put("dayOfWeek", dayOfWeek);
			JSONArray jSONArray=new JSONArray();
			for(int i=0;i<timeslotList.size();i++){
				jSONArray.put(timeslotList.get(i));
			}
	        jsonObject.put("timeslotList", jSONArray);
		} catch (JSONException e) {
			// This is only logged, so the caller still gets the JSONObject, possibly without the
			// later keys.
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		if (!jsonObject.isNull("teacherId")) {
			teacherId = jsonObject.getString("teacherId");
		}
		if (!jsonObject.isNull("dayOfWeek")) {
			dayOfWeek = jsonObject.getString("dayOfWeek");
		}
		if (!jsonObject.isNull("timeslotList")) {
			JSONArray jSONArray=jsonObject.getJSONArray("timeslotList");
			for(int i=0;i<jSONArray.length();i++){
				// Appends to the current list, so calling parseJsonString twice adds the entries
				// twice.
				timeslotList.add(jSONArray.getString(i));
			}
		}
	}
}
