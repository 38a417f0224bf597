/*
 * Keeps an ordered list of testing file entries and maps it to a JSON array of their objects.
 * Parsing creates a TestingFileEntity for each array element, lets it read its own text, and
 * appends it.
 */
package com.pritatra.videoedu.qna.entity.hp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class TestingFileListEntity extends JsonEntity {
	private List<TestingFileEntity> testingFiles;
	
	public TestingFileListEntity()
	{
		testingFiles = new ArrayList<TestingFileEntity>();
	}

	public List<TestingFileEntity> getTestingFiles() {
		return testingFiles;
	}

	public void setTestingFiles(List<TestingFileEntity> testingFiles) {
		this.testingFiles = testingFiles;
	}

	@Override
	public Object toObject() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < testingFiles.size(); i++) {
			TestingFileEntity testingFile = testingFiles.get(i);
			// TestingFileEntity.toObject returns a JSONObject, so this cast holds for every
			// non-null element; a null element would throw.
			JSONObject object = (JSONObject) testingFile.toObject();
			array.put(object);
		}
		return array;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		// A string that is not a JSON array throws JSONException before any entry is added.
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
			TestingFileEntity testingFile = new TestingFileEntity();
			testingFile.parseJsonString(array.getString(i));
			testingFiles.add(testingFile);
		}
	}
}
