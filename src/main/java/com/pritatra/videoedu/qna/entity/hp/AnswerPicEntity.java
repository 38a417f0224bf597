/*
 * Pairs a picture id and uri that map to a two-key JSON object, plus a checked flag that
 * changeChecked flips for selection.
 */
package com.pritatra.videoedu.qna.entity.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 答案图片实体. uri is the Qiniu key of the picture.
 */
public class AnswerPicEntity extends JsonEntity {
	private String id;
	private String uri;
	/**
	 * Selection state in the answer list. Local only, not in JSON.
	 */
	private boolean checked;

	/**
	 * All fields start empty or false, so the getters never return null.
	 */
	public AnswerPicEntity() {
		id = "";
		uri = "";
		checked = false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Toggles instead of setting, so two calls return the flag to where it started;
	 * parseJsonString leaves the flag untouched.
	 */
	public void changeChecked() {
		checked = !checked;
	}

	@Override
	public Object toObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("uri", uri);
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
		if (!object.isNull("uri")) {
			uri = object.getString("uri");
		}
	}
}
