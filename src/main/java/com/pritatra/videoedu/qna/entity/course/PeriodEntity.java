/*
 * Describes one curriculum period record: an id, a curriculum name, a type, a grade, a total count
 * and a remaining count. It converts to and from a flat JSON object with the same six keys. copy
 * produces a detached duplicate.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class PeriodEntity extends JsonEntity {
	private String id;
	private String curriculumName;
	private String type;
	private String grade;
	private int periodAll;
	private int periodResidue;
	
	public PeriodEntity() {
		id = "";
		curriculumName = "";
		type = "";
		grade = "";
		// Before any parse, periodAll is 1 and periodResidue is 0. Keys that are absent or null
		// leave these defaults in place, so parsing {"id":"7"} gives periodAll 1 and periodResidue
		// 0.
		periodAll = 1;
		periodResidue = 0;
	} 
	
	public String getCurriculumName() {
		return curriculumName;
	}

	public void setCurriculumName(String curriculumName) {
		this.curriculumName = curriculumName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPeriodAll() {
		return periodAll;
	}

	public void setPeriodAll(int periodAll) {
		this.periodAll = periodAll;
	}

	public int getPeriodResidue() {
		return periodResidue;
	}

	public void setPeriodResidue(int periodResidue) {
		this.periodResidue = periodResidue;
	}

	@Override
	public Object toObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("curriculumName", curriculumName);
			object.put("type", type);
			object.put("grade", grade);
			object.put("periodAll", periodAll);
			object.put("periodResidue", periodResidue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONObject object = new JSONObject(str);
		if (!object.isNull("id")) {
			id = object.getString("id");
		}
		if (!object.isNull("curriculumName")) {
			curriculumName = object.getString("curriculumName");
		}
		if (!object.isNull("type")) {
			type = object.getString("type");
		}
		if (!object.isNull("grade")) {
			grade = object.getString("grade");
		}
		if (!object.isNull("periodAll")) {
			// getInt also accepts a numeric string, so "12" gives 12. A non-numeric value throws
			// JSONException and leaves the later fields unparsed.
			periodAll = object.getInt("periodAll");
		}
		if (!object.isNull("periodResidue")) {
			periodResidue = object.getInt("periodResidue");
		}
	}
	
	/**
	 * Copies all six fields into a new instance through the setters. The fields are only strings
	 * and ints, so later setter calls on either object do not affect the other.
	 */
	public PeriodEntity copy()
	{
		PeriodEntity period = new PeriodEntity();
		period.setId(getId());
		period.setCurriculumName(getCurriculumName());
		period.setGrade(getGrade());
		period.setPeriodAll(getPeriodAll());
		period.setPeriodResidue(getPeriodResidue());
		period.setType(getType());
		return period;
	}
}
