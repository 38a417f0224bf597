/*
 * Represents one student's answer: an id, a student id, a nested testing entity and a list of
 * answer pictures. toObject nests the testing entity's JSON under "examinationPaper" and the
 * picture array under "answerPics". parseJsonString reads the same keys and forwards each nested
 * value to the child's parser, which fills that child in place.
 */
package com.pritatra.videoedu.qna.entity.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class TestingAnswerEntity extends JsonEntity {
	private String id;
	private String studentId;
	private TestingEntity testingEntity;
	private AnswerPicListEntity answerPicListEntity;

	public TestingAnswerEntity() {
		id = "";
		studentId = "";
		// Both children are created here because toObject calls them without null checks, and
		// parseJsonString calls them whenever their keys are present.
		testingEntity = new TestingEntity();
		answerPicListEntity = new AnswerPicListEntity();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public TestingEntity getTestingEntity() {
		return testingEntity;
	}

	public void setTestingEntity(TestingEntity testingEntity) {
		this.testingEntity = testingEntity;
	}

	public AnswerPicListEntity getAnswerPicListEntity() {
		return answerPicListEntity;
	}

	public void setAnswerPicListEntity(AnswerPicListEntity answerPicListEntity) {
		this.answerPicListEntity = answerPicListEntity;
	}

	@Override
	public Object toObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("studentId", studentId);
			object.put("examinationPaper", testingEntity.toObject());
			object.put("answerPics", answerPicListEntity.toObject());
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
		if (!object.isNull("studentId")) {
			studentId = object.getString("studentId");
		}
		if (!object.isNull("examinationPaper")) {
			testingEntity.parseJsonString(object.getString("examinationPaper"));
		}
		// The picture list appends, so parsing the same answerPics array twice into one instance
		// doubles the pictures.
		if (!object.isNull("answerPics")) {
			answerPicListEntity.parseJsonString(object.getString("answerPics"));
		}
	}
}
