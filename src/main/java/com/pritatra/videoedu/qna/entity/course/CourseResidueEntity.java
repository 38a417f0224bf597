/*
 * Carries one timetable record for a student: identity and name strings, four period counters,
 * student and teacher display details, details of the last course, and a cover image. toObject
 * writes all nineteen fields under keys equal to their field names, and parseJsonString reads the
 * same nineteen keys back, so the two round-trip. Any key that is absent or JSON null leaves its
 * field at the current value.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课程活动
 *
 */
public class CourseResidueEntity extends JsonEntity {
    /**
     * String fields default to "" rather than null, so their getters return a non-null value when
     * the matching key was never parsed or was null, unless a setter stores null.
     */
    private String id = "";                  //课表Id
    private String studentId = "";           //学生Id
    private String curriculumName = "";      //课表名称
    private String type = "";               //课表类型
    private String gradeName = "";          //年级
    /**
     * Defaults to 1, unlike most counters, so a record parsed without "periodAll" reports one
     * period in total.
     */
    private int periodAll = 1;             //课时总数
    /**
     * Defaults to 0. parseJsonString sets the four counters independently, and nothing in this
     * class checks that they agree, so {"periodAll":10,"periodResidue":12} is kept as given.
     */
    private int periodResidue = 0;         //剩余课时
    private int readyNum = 0;              //预约锁定课时
    /**
     * Also defaults to 1, so an empty object parses to periodAll 1, periodResidue 0, readyNum 0
     * and finishNum 1.
     */
    private int finishNum = 1;             //已上课时
    private String studentName = "";        //学生姓名
    private String studentAvatar = "";        //学生头像
    private String teacherName = "";        //老师姓名
    private String teacherAvatar = "";        //老师头像
    private String lastCourseId = "";        //上一课ID
    private String lastCourseEndTime = "";        //上一课结束时间
    private String lastCourseTeacherId = "";        //上一课老师ID

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public void setStudentAvatar(String studentAvatar) {
        this.studentAvatar = studentAvatar;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPeriodAll() {
        return periodAll;
    }

    public void setPeriodAll(int periodAll) {
        this.periodAll = periodAll;
    }

    public int getReadyNum() {
        return readyNum;
    }

    public void setReadyNum(int readyNum) {
        this.readyNum = readyNum;
    }

    public int getPeriodResidue() {
        return periodResidue;
    }

    public void setPeriodResidue(int periodResidue) {
        this.periodResidue = periodResidue;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLastCourseId() {
        return lastCourseId;
    }

    public void setLastCourseId(String lastCourseId) {
        this.lastCourseId = lastCourseId;
    }

    /**
     * Getter and setter for a field declared further down; Java resolves fields regardless of
     * where they appear in the class.
     */
    public String getLastCourseTeacherName() {
        return lastCourseTeacherName;
    }

    public void setLastCourseTeacherName(String lastCourseTeacherName) {
        this.lastCourseTeacherName = lastCourseTeacherName;
    }

    public String getLastCourseTeacherAvatar() {
        return lastCourseTeacherAvatar;
    }

    public void setLastCourseTeacherAvatar(String lastCourseTeacherAvatar) {
        this.lastCourseTeacherAvatar = lastCourseTeacherAvatar;
    }

    public String getLastCourseTeacherId() {
        return lastCourseTeacherId;
    }

    public void setLastCourseTeacherId(String lastCourseTeacherId) {
        this.lastCourseTeacherId = lastCourseTeacherId;
    }

    public String getLastCourseEndTime() {
        return lastCourseEndTime;
    }

    public void setLastCourseEndTime(String lastCourseEndTime) {
        this.lastCourseEndTime = lastCourseEndTime;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Declared after the accessors but initialised with constants like the fields above, so the
     * placement has no effect on defaults.
     */
    private String lastCourseTeacherName = "";        //上一课老师名字
    private String lastCourseTeacherAvatar = "";        //上一课老师头像

    /**
     * Serialized under "image", the last key in both toObject and parseJsonString.
     */
    private String image = "";                      //课表封面URL

    @Override
    public Object toObject() {
        // Each put uses the field name as its key, matching what parseJsonString reads, so parsing
        // this object's text restores the same values.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("studentId", studentId);
            object.put("curriculumName", curriculumName);
            object.put("type", type);
            object.put("periodAll", periodAll);
            object.put("periodResidue", periodResidue);
            object.put("readyNum", readyNum);
            object.put("finishNum", finishNum);
            object.put("studentName", studentName);
            object.put("studentAvatar", studentAvatar);
            object.put("teacherName", teacherName);
            object.put("teacherAvatar", teacherAvatar);
            object.put("gradeName", gradeName);
            object.put("lastCourseId", lastCourseId);
            object.put("lastCourseEndTime", lastCourseEndTime);
            object.put("lastCourseTeacherId", lastCourseTeacherId);
            object.put("lastCourseTeacherName", lastCourseTeacherName);
            object.put("lastCourseTeacherAvatar", lastCourseTeacherAvatar);
            object.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        // The base class parse runs first. The same text must then parse here as a JSONObject, or
        // JSONException is thrown.
        super.parseJsonString(jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        // isNull is true for both a missing key and an explicit null, so either case keeps the
        // field's current value instead of clearing it.
        if (!jsonObj.isNull("id")) {
            id = jsonObj.getString("id");
        }

        if (!jsonObj.isNull("studentId")) {
            studentId = jsonObj.getString("studentId");
        }

        if (!jsonObj.isNull("curriculumName")) {
            curriculumName = jsonObj.getString("curriculumName");
        }

        if (!jsonObj.isNull("type")) {
            type = jsonObj.getString("type");
        }

        // getInt throws JSONException when the value cannot be read as an int. Fields assigned
        // before that point stay changed, so a failure can leave the record half updated.
        if (!jsonObj.isNull("periodAll")) {
            periodAll = jsonObj.getInt("periodAll");
        }

        if (!jsonObj.isNull("periodResidue")) {
            periodResidue = jsonObj.getInt("periodResidue");
        }

        if (!jsonObj.isNull("readyNum")) {
            readyNum = jsonObj.getInt("readyNum");
        }

        if (!jsonObj.isNull("finishNum")) {
            finishNum = jsonObj.getInt("finishNum");
        }

        if (!jsonObj.isNull("studentName")) {
            studentName = jsonObj.getString("studentName");
        }

        if (!jsonObj.isNull("studentAvatar")) {
            studentAvatar = jsonObj.getString("studentAvatar");
        }

        if (!jsonObj.isNull("teacherName")) {
            teacherName = jsonObj.getString("teacherName");
        }

        if (!jsonObj.isNull("teacherAvatar")) {
            teacherAvatar = jsonObj.getString("teacherAvatar");
        }

        if (!jsonObj.isNull("gradeName")) {
            gradeName = jsonObj.getString("gradeName");
        }

        // The last-course values (id, end time, and teacher id, name and avatar) are read
        // independently, so a reply may supply only some of them and the rest keep their earlier
        // values.
        if (!jsonObj.isNull("lastCourseId")) {
            lastCourseId = jsonObj.getString("lastCourseId");
        }

        // The end time is stored as the raw string; no date parsing happens here.
        if (!jsonObj.isNull("lastCourseEndTime")) {
            lastCourseEndTime = jsonObj.getString("lastCourseEndTime");
        }

        if (!jsonObj.isNull("lastCourseTeacherId")) {
            lastCourseTeacherId = jsonObj.getString("lastCourseTeacherId");
        }

        if (!jsonObj.isNull("lastCourseTeacherName")) {
            lastCourseTeacherName = jsonObj.getString("lastCourseTeacherName");
        }

        if (!jsonObj.isNull("lastCourseTeacherAvatar")) {
            lastCourseTeacherAvatar = jsonObj.getString("lastCourseTeacherAvatar");
        }

        if (!jsonObj.isNull("image")) {
            image = jsonObj.getString("image");
        }
    }
}
