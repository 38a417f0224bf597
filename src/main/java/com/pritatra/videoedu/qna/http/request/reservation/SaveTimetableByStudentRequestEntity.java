/*
 * Carries a student's timetable choice for one term plan and turns it into a JSON body. toObject
 * writes studentId, periodId, the timetableList strings as a JSON array, and the isOnce flag.
 * parseJsonString does the reverse and only copies keys that are present and not null.
 */
package com.pritatra.videoedu.qna.http.request.reservation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SaveTimetableByStudentRequestEntity implements JsonParser {
	private String studentId = "";

	/**
	 * 学校学期计划Id
	 */
	private String periodId = "";

	/**
	 * 课表列表
	 */
	private List<String>timetableList=new ArrayList<String>();
	
	/**
	 * 是否为一次性预约（0：否，1：是）
	 */
	private String isOnce = "0";

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * show up in toObject. A null list makes toObject throw at size().
     */
    public SaveTimetableByStudentRequestEntity(String studentId, String periodId, List<String> timetableList,String isOnce) {
        super();
        this.studentId = studentId;
        this.periodId = periodId;
        this.timetableList = timetableList;
        this.isOnce=isOnce;
    }

    @Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("studentId", studentId);
			jsonObject.put("periodId", periodId);
			JSONArray jSONArray=new JSONArray();
			for(int i=0;i<timetableList.size();i++){
			    jSONArray.put(timetableList.get(i));
			}
			// An empty list still produces an empty array, so the timetableList key is sent even
			// when nothing was chosen.
			jsonObject.put("timetableList", jSONArray);
			jsonObject.put("isOnce", isOnce);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		if (!jsonObject.isNull("studentId")) {
		    studentId = jsonObject.getString("studentId");
		}
		if (!jsonObject.isNull("periodId")) {
		    periodId = jsonObject.getString("periodId");
		}
		if (!jsonObject.isNull("timetableList")) {
			JSONArray jSONArray=jsonObject.getJSONArray("timetableList");
			for(int i=0;i<jSONArray.length();i++){
				// Adds to the list already held instead of replacing it, so entries from the
				// constructor's list come first and parsing twice repeats them.
				timetableList.add(jSONArray.getString(i));
			}
		}
		if (!jsonObject.isNull("isOnce")) {
		    isOnce = jsonObject.getString("isOnce");
		}
	}
}
