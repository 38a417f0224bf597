/*
 * Holds the answer pictures as a list and maps it to a JSON array of picture objects in list
 * order. Parsing creates one picture entity per array element and lets it parse its own text.
 */
package com.pritatra.videoedu.qna.entity.hp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class AnswerPicListEntity extends JsonEntity {
	private List<AnswerPicEntity> answerPics;
	
	public AnswerPicListEntity()
	{
		answerPics = new ArrayList<AnswerPicEntity>();
	}

	public List<AnswerPicEntity> getAnswerPics() {
		return answerPics;
	}

	public void setAnswerPics(List<AnswerPicEntity> answerPics) {
		this.answerPics = answerPics;
	}

	@Override
	public Object toObject() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < answerPics.size(); i++) {
			AnswerPicEntity answerPic = answerPics.get(i);
			// Each picture's toObject must return a JSONObject, or this cast throws.
			JSONObject object = (JSONObject) answerPic.toObject();
			array.put(object);
		}
		return array;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
			AnswerPicEntity answerPic = new AnswerPicEntity();
			answerPic.parseJsonString(array.getString(i));
			// Parsed pictures are appended to the existing list rather than replacing it.
			answerPics.add(answerPic);
		}
	}
}
