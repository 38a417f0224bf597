/*
 * Builds a partial profile update for a student. id is always written, while each of the other
 * five fields is written only when StringUtil.isEmpty does not report it empty. parseJsonString
 * refills any field whose key is present and non-null.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;
import util.base.StringUtil;

public class UpdateStudentRequestEntity implements JsonParser {
	private String id = "";
	private String avatar = "";
	private String name = "";
	private String gender = "";
	/**
	 * Filled from the constructor's school argument, but sent and parsed under the key schoolName.
	 */
	private String schoolName = "";
	private String grade = "";
	
	/**
	 * 
	 * @param id 学生
	 * @param avatar 头像
	 * @param name 昵称
	 * @param gender 性别(如-m,f)
	 * @param school 学校
	 * @param grade 年级(如-7,8,9)
	 */
	public UpdateStudentRequestEntity(String id, String avatar, String name, String gender, String school, String grade) {
		this.id = id;
		this.avatar = avatar;
		this.name = name;
		this.gender = gender;
		this.schoolName = school;
		this.grade = grade;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("id", id);
			// Empty fields are skipped, so their keys stay out of the body; for example, with only
			// name given a value, the object holds just id and name.
			if (!StringUtil.isEmpty(avatar)) {
				jsonObject.put("avatar", avatar);
			}
			if (!StringUtil.isEmpty(name)) {
				jsonObject.put("name", name);
			}
			if (!StringUtil.isEmpty(gender)) {
				jsonObject.put("gender", gender);
			}
			if (!StringUtil.isEmpty(schoolName)) {
				jsonObject.put("schoolName", schoolName);
			}
			if (!StringUtil.isEmpty(grade)) {
				jsonObject.put("grade", grade);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void parseJsonString(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		
		// Unlike toObject, parsing does not skip empty strings, so an explicit "" in the JSON
		// replaces the current value.
		if (!jsonObject.isNull("id")) {
			id = jsonObject.getString("id");
		}
		
		if (!jsonObject.isNull("avatar")) {
			avatar = jsonObject.getString("avatar");
		}
		
		if (!jsonObject.isNull("name")) {
			name = jsonObject.getString("name");
		}
		
		if (!jsonObject.isNull("gender")) {
			gender = jsonObject.getString("gender");
		}
		
		if (!jsonObject.isNull("schoolName")) {
			schoolName = jsonObject.getString("schoolName");
		}
		
		if (!jsonObject.isNull("grade")) {
			grade = jsonObject.getString("grade");
		}
	}
	
}
