/*
 * Models one reservation slot: weekday, period number, start timestamp, status, and the teacher,
 * timeslot, student and period attached to it. It converts the slot to and from JSON and can copy
 * it. Scalars use keys named like their fields, and each nested entity is written through its own
 * toObject and read through its own parseJsonString. Teacher, student and period may be null and
 * are created only when their key is present, while the timeslot always exists and is updated in
 * place.
 */
package com.pritatra.videoedu.qna.entity.reservation;

import com.pritatra.videoedu.qna.entity.course.PeriodEntity;
import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.entity.user.TeacherEntity;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 教师预约时间段
 */
public class ReservationEntity extends JsonEntity {

    public static final int STATUS_NONE_RESERVATION = 1;//未生成预约

    public static final int STATUS_CREATED_RESERVATION = 2;//已预约

    public static final int STATUS_CANCELED_RESERVATION = 3;//已取消预约


    private String id;
    private String dayOfWeek;// 周几
    private int periodNum;// 第几期
    /**
     * Epoch milliseconds. The constructor sets it to the current time, so an entity whose JSON
     * lacks this key carries its creation time.
     */
    private long reserveStartTime;// 预约日期时间戳
    private TeacherEntity teacherEntity;// 教师实体
    private TimeslotEntity timeslotEntity;// 开课时间段
    private StudentEntity studentEntity;// 学生实体
    private PeriodEntity periodEntity;//预约期句实体
    /**
     * check is changed only through setCheck. saved follows whether a teacher is attached:
     * setTeacherEntity and parsing a "teacher" key both update it.
     */
    private boolean check;
    private boolean saved;
    /**
     * Kept as text and written and read as a JSON string, while the STATUS_ constants above are
     * ints, so matching the two needs a conversion.
     */
    private String status;



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    public long getReserveStartTime() {
        return reserveStartTime;
    }

    public void setReserveStartTime(long reserveStartTime) {
        this.reserveStartTime = reserveStartTime;
    }



    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public PeriodEntity getPeriodEntity() {
        return periodEntity;
    }

    public void setPeriodEntity(PeriodEntity periodEntity) {
        this.periodEntity = periodEntity;
    }

    public StudentEntity getStudentEntity() {
        return studentEntity;
    }

    public void setStudentEntity(StudentEntity studentEntity) {
        this.studentEntity = studentEntity;
    }

    public TeacherEntity getTeacherEntity() {
        return teacherEntity;
    }

    /**
     * Keeps saved in step with teacherEntity. Passing null clears it.
     */
    public void setTeacherEntity(TeacherEntity teacherEntity) {
        this.teacherEntity = teacherEntity;
        setSaved(teacherEntity != null);
    }

    public TimeslotEntity getTimeslotEntity() {
        return timeslotEntity;
    }

    public void setTimeslotEntity(TimeslotEntity timeslotEntity) {
        this.timeslotEntity = timeslotEntity;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Of the nested entities only timeslotEntity starts non-null, which is why toObject and copy
     * use it without a null check and parseJsonString fills it in place.
     */
    public ReservationEntity(){
        id = "";
        dayOfWeek = "1";
        periodNum = 1;
        reserveStartTime = System.currentTimeMillis();
        teacherEntity = null;
        timeslotEntity = new TimeslotEntity();
        studentEntity = null;
        periodEntity = null;
        check = false;
        saved = false;
        status = "3";
    }

    /**
     * Nested entities go under "teacher", "timeslot", "student" and "period", the same keys
     * parseJsonString reads. A null teacher, student or period is left out, as when its key is
     * absent.
     */
    @Override
    public Object toObject() {
        // A JSONException from any put is printed, and the object built up to that point is
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("dayOfWeek",dayOfWeek);
            jsonObject.put("periodNum",periodNum);
            jsonObject.put("reserveStartTime",reserveStartTime);
            jsonObject.put("status",status);
            if (teacherEntity != null)
                jsonObject.put("teacher",teacherEntity.toObject());
            jsonObject.put("timeslot",timeslotEntity.toObject());
            if (studentEntity != null)
                jsonObject.put("student",studentEntity.toObject());
            if (periodEntity != null)
                jsonObject.put("period",periodEntity.toObject());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        // Each key is copied only when present and not JSON null, so missing keys keep the values
        // from the constructor or from an earlier parse.
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("id")) {
            id = jsonObject.getString("id");
        }

        if (!jsonObject.isNull("dayOfWeek")) {
            dayOfWeek = jsonObject.getString("dayOfWeek");
        }

        if (!jsonObject.isNull("reserveStartTime")){
            reserveStartTime = jsonObject.getLong("reserveStartTime");
        }

        if (!jsonObject.isNull("periodNum")){
            periodNum = jsonObject.getInt("periodNum");
        }

        if (!jsonObject.isNull("status")){
            status = jsonObject.getString("status");
        }

        if (!jsonObject.isNull("teacher")){
            // A fresh TeacherEntity replaces any earlier one, so teacher fields from a previous
            // parse do not carry over.
            teacherEntity = new TeacherEntity();
            // saved is set before the nested parse, so it stays true even if the teacher JSON
            // fails to parse.
            setSaved(true);
            teacherEntity.parseJsonString(jsonObject.getString("teacher"));
        }

        if (!jsonObject.isNull("timeslot")){
            // Unlike the other nested entities, the timeslot is parsed into the existing instance
            // rather than a new one.
            timeslotEntity.parseJsonString(jsonObject.getString("timeslot"));
        }

        if (!jsonObject.isNull("student")){
            // Student and period follow the teacher's pattern of a fresh instance, but neither of
            // them touches saved.
            studentEntity = new StudentEntity();
            studentEntity.parseJsonString(jsonObject.getString("student"));
        }

        if (!jsonObject.isNull("period")){
            periodEntity = new PeriodEntity();
            periodEntity.parseJsonString(jsonObject.getString("period"));
        }
    }

    /**
     * Builds a new entity and copies fields through setters, cloning each nested entity with its
     * own copy so that the two entities share none of them. Any field not set here keeps the value
     * a new ReservationEntity starts with.
     */
    public ReservationEntity copy() {
        ReservationEntity entity = new ReservationEntity();
        entity.setId(getId());
        entity.setDayOfWeek(getDayOfWeek());
        entity.setTimeslotEntity(timeslotEntity.copy());
        entity.setStatus(getStatus());

        if (periodEntity != null)
            entity.setPeriodEntity(periodEntity.copy());

        // Going through setTeacherEntity makes saved true on the copy exactly when a teacher is
        // copied.
        if (teacherEntity != null)
            entity.setTeacherEntity(teacherEntity.copy());

        if (studentEntity != null)
            entity.setStudentEntity(studentEntity.copy());

        return entity;
    }
}
