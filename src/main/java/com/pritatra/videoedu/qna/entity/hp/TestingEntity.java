/*
 * Holds a test paper's id and name, both starting empty, and maps them to and from a two-key JSON
 * object.
 */
package com.pritatra.videoedu.qna.entity.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 试卷实体
 */
public class TestingEntity extends JsonEntity {
	private String id;
	private String name;

	public TestingEntity() {
		id = "";
		name = "";
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public Object toObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONObject object = new JSONObject(str);
		// A missing or null key leaves its field as it was, so a fresh instance keeps the empty
		// string.
		if (!object.isNull("id")) {
			id = object.getString("id");
		}
		if (!object.isNull("name")) {
			name = object.getString("name");
		}
	}
}
