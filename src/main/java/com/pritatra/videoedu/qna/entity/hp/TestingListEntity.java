/*
 * Keeps an ordered list of testing entities and maps it to a JSON array with one object per entry,
 * in list order. Parsing builds a new entity for each array element and lets it parse its own
 * text.
 */
package com.pritatra.videoedu.qna.entity.hp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class TestingListEntity extends JsonEntity {
	private List<TestingEntity> testings;

	public TestingListEntity() {
		testings = new ArrayList<TestingEntity>();
	}

	public List<TestingEntity> getTestings() {
		return testings;
	}

	public void setTestings(List<TestingEntity> testings) {
		this.testings = testings;
	}

	@Override
	public Object toObject() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < testings.size(); i++) {
			TestingEntity testing = testings.get(i);
			// Each entry's toObject must return a JSONObject, or this cast throws.
			JSONObject object = (JSONObject) testing.toObject();
			array.put(object);
		}
		return array;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
			TestingEntity testing = new TestingEntity();
			testing.parseJsonString(array.getString(i));
			// Entries are appended, so earlier contents of the list are kept.
			testings.add(testing);
		}
	}
}
