/*
 * Stores one file entry of an examination paper: its id, the paper id, question and answer URIs,
 * and an integer pxh. It converts to and from a flat JSON object that uses the field names as
 * keys. TestingFileListEntity builds one of these for each element of its array.
 */
package com.pritatra.videoedu.qna.entity.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class TestingFileEntity extends JsonEntity {
	private String id;
	private String examinationPaperId;
	private String questionUri;
	private String answerUri;
	private int pxh;
	
	public TestingFileEntity()
	{
		id = "";
		examinationPaperId = "";
		questionUri = "";
		answerUri = "";
		// pxh starts at 1 and the strings start empty. parseJsonString overwrites a field only
		// when its key is present and non-null.
		pxh = 1;
	}

	public String getAnswerUri() {
		return answerUri;
	}

	public void setAnswerUri(String answerUri) {
		this.answerUri = answerUri;
	}

	public String getExaminationPaperId() {
		return examinationPaperId;
	}

	public void setExaminationPaperId(String examinationPaperId) {
		this.examinationPaperId = examinationPaperId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPxh() {
		return pxh;
	}

	public void setPxh(int pxh) {
		this.pxh = pxh;
	}

	public String getQuestionUri() {
		return questionUri;
	}

	public void setQuestionUri(String questionUri) {
		this.questionUri = questionUri;
	}

	@Override
	public Object toObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("examinationPaperId", examinationPaperId);
			object.put("questionUri", questionUri);
			object.put("answerUri", answerUri);
			object.put("pxh", pxh);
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
		if (!object.isNull("examinationPaperId")) {
			examinationPaperId = object.getString("examinationPaperId");
		}
		if (!object.isNull("questionUri")) {
			questionUri = object.getString("questionUri");
		}
		if (!object.isNull("answerUri")) {
			answerUri = object.getString("answerUri");
		}
		// A pxh that is not a number makes getInt throw JSONException after the four string fields
		// have already been assigned, leaving the entity partly updated.
		if (!object.isNull("pxh")) {
			pxh = object.getInt("pxh");
		}
	}
	

}
