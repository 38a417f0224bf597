/*
 * Maps one course record between JSON and fields. Scalar fields are copied directly, while the
 * teacher, student and chat room are nested entities that serialize themselves and parse their own
 * JSON text. toObject writes every field and nests the three child objects under "teacher",
 * "student" and "chatRoom". parseJsonString reads the same keys, so a toObject result parses back
 * into the same values. Until parsing replaces them, fields default to empty strings, one period
 * and a zero start time.
 */
package com.pritatra.videoedu.qna.entity.course;

import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.entity.user.TeacherEntity;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课堂实体
 *
 */
public class CourseEntity extends JsonEntity {
    private String id = "";                  //课堂Id
    private String title = "";               //课堂名称
    private String image = "";               //课堂封面
    private int periodNum = 1;               //课时数
    /**
     * Kept as a long; it stays 0 when the JSON omits the key or gives null.
     */
    private long reserveStartTime = 0;       //预约开始时间戳
    private String status = "";              //状态, "3"/"4" the course is over
    /**
     * The nested entities are never null: the adapters read the teacher and the student without
     * checks, and parseJsonString fills the chat room in place.
     */
    private TeacherEntity teacher = new TeacherEntity();            //教师
    private StudentEntity student = new StudentEntity();            //学生
    private ChatRoomEntity chatRoomEntity = new ChatRoomEntity();   //聊天室

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public long getReserveStartTime() {
        return reserveStartTime;
    }

    public String getStatus() {
        return status;
    }

    public TeacherEntity getTeacher() {
        return teacher;
    }

    public StudentEntity getStudent() {
        return student;
    }

    public ChatRoomEntity getChatRoomEntity() {
        return chatRoomEntity;
    }

    @Override
    public Object toObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("title", title);
            object.put("image", image);
            object.put("periodNum", periodNum);
            object.put("reserveStartTime", reserveStartTime);
            object.put("status", status);
            // The chat room is written under "chatRoom" rather than the field name, and
            // parseJsonString reads that same key.
            object.put("teacher", teacher.toObject());
            object.put("student", student.toObject());
            object.put("chatRoom", chatRoomEntity.toObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        if (!jsonObj.isNull("id")) {
            id = jsonObj.getString("id");
        }

        if (!jsonObj.isNull("title")) {
            title = jsonObj.getString("title");
        }

        if (!jsonObj.isNull("image")) {
            image = jsonObj.getString("image");
        }

        if (!jsonObj.isNull("periodNum")) {
            // getInt throws a JSONException if the value can't be read as a number, which stops
            // the rest of the parse while the fields above keep what they were already set to.
            periodNum = jsonObj.getInt("periodNum");
        }

        if (!jsonObj.isNull("reserveStartTime")) {
            reserveStartTime = jsonObj.getLong("reserveStartTime");
        }

        if (!jsonObj.isNull("status")) {
            status = jsonObj.getString("status");
        }

        if (!jsonObj.isNull("teacher")) {
            // The teacher and the student get fresh instances before parsing, so nothing from an
            // earlier parse carries over. The chat room below is parsed into its existing instance
            // instead, so any keys its new JSON lacks keep their old values.
            teacher = new TeacherEntity();
            teacher.parseJsonString(jsonObj.getString("teacher"));
        }

        if (!jsonObj.isNull("student")) {
            student = new StudentEntity();
            student.parseJsonString(jsonObj.getString("student"));
        }

        if (!jsonObj.isNull("chatRoom")) {
            chatRoomEntity.parseJsonString(jsonObj.getString("chatRoom"));
        }
    }
}
