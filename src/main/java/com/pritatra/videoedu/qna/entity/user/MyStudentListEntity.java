/*
 * Wraps a list of MyStudentEntity items and maps it to a bare JSON array, each element being an
 * item's own object, in list order. Parsing appends items to the current list, so a second parse
 * on the same instance adds to the earlier ones.
 */
package com.pritatra.videoedu.qna.entity.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 我的学生列表实体
 */
public class MyStudentListEntity extends JsonEntity {

    private List<MyStudentEntity> myStudents;

    public List<MyStudentEntity> getMyStudents() {
        return myStudents;
    }

    public void setMyStudents(List<MyStudentEntity> myStudents) {
        this.myStudents = myStudents;
    }

    public MyStudentListEntity(){
        myStudents = new ArrayList<>();
    }

    @Override
    public Object toObject() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < myStudents.size(); i++) {

            MyStudentEntity myStudent = myStudents.get(i);

            // The cast requires MyStudentEntity.toObject to return a JSONObject.
            JSONObject jsonObject = (JSONObject) myStudent.toObject();

            jsonArray.put(jsonObject);

        }
        return jsonArray;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        // The input must be a JSON array, and each element is passed as text to a new item.
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {

            MyStudentEntity myStudent = new MyStudentEntity();

            myStudent.parseJsonString(jsonArray.getString(i));

            myStudents.add(myStudent);
        }
    }
}
