// Stand-in for the tutoring service's API server (a stub, not the real service): timetables
// (tutor/timetable/). The global timeslots, the weekly slots a teacher publishes, students booking
// them for a curriculum (which makes the slot taken and creates the lessons), and both plans.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stub.server.Store.s;

/**
 * Answers the timetable requests registered in the constructor by reading and changing shared
 * lists in the Store: global timeslots, teachers' published weekly slots, curricula and lessons. A
 * teacher saves the slot codes for one weekday, which drops that day's unlisted slots (failing if
 * one is booked) and adds the new codes. A student then books slots of their curriculum's teacher,
 * which stamps each slot with the student and curriculum and adds lessons that use up the
 * curriculum's remaining periods, once or week after week. The plan queries read those same slots
 * and lessons back as JSON.
 */
final class TimetableApi {
    private final Store store;

    TimetableApi(StubServer server) {
        this.store = server.store;
        server.on("tutor/timetable/selectTimeslot", this::selectTimeslot);
        server.on("tutor/timetable/selectTimetableByTeacher", call -> slots(call.str("teacherId")));
        server.on("tutor/timetable/saveTimetableByTeacher", this::saveTimetableByTeacher);
        server.on("tutor/timetable/selectTimetableByStudent", call -> slots(s(curriculum(call), "teacherId")));
        server.on("tutor/timetable/saveTimetableByStudent", this::saveTimetableByStudent);
        server.on("tutor/timetable/selectCoursePlanOfStudent", this::selectCoursePlanOfStudent);
        server.on("tutor/timetable/selectCoursePlanOfTeacher", this::selectCoursePlanOfTeacher);
    }

    /** Every timeslot by code 1..N (the seed keeps them grouped by range). */
    private JsonElement selectTimeslot(StubServer.Call call) {
        JsonArray array = new JsonArray();
        for (JsonObject slot : sorted(store.timeslots, "code")) {
            array.add(Store.pick(slot, "id", "code", "name", "range"));
        }
        return array;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String key) {
        List<JsonObject> copy = new ArrayList<JsonObject>(list);
        copy.sort((a, b) -> Integer.compare(Store.i(a, key), Store.i(b, key)));
        return copy;
    }

    private static boolean booked(JsonObject slot) {
        return !s(slot, "studentId").isEmpty();
    }

    /** A teacher's published slots, Monday first and by code within a day. */
    private List<JsonObject> slotsOf(String teacherId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject slot : sorted(store.timetable, "code")) {
            if (s(slot, "teacherId").equals(teacherId)) {
                list.add(slot);
            }
        }
        list.sort((a, b) -> Integer.compare(Store.i(a, "dayOfWeek"), Store.i(b, "dayOfWeek")));
        return list;
    }

    private JsonArray slots(String teacherId) {
        JsonArray array = new JsonArray();
        for (JsonObject slot : slotsOf(teacherId)) {
            array.add(slotJson(slot));
        }
        return array;
    }

    /** A published slot as a ReservationEntity: with its student and curriculum once booked. */
    private JsonObject slotJson(JsonObject slot) {
        JsonObject timeslot = store.timeslot(s(slot, "code"));
        JsonObject o = Store.pick(slot, "id", "dayOfWeek");
        o.addProperty("periodNum", 1);
        o.addProperty("reserveStartTime", Store.nextStart(s(slot, "dayOfWeek"), timeslot, 0));
        o.addProperty("status", booked(slot) ? "2" : "1");
        o.add("timeslot", Store.pick(timeslot, "id", "code", "name", "range"));
        o.add("teacher", store.userJson(store.account(s(slot, "teacherId"))));
        if (booked(slot)) {
            o.add("student", store.userJson(store.account(s(slot, "studentId"))));
            o.add("period", Store.periodJson(Store.find(store.curricula, "id", s(slot, "periodId"))));
        }
        return o;
    }

    /** Replaces the teacher's slots of one weekday by the codes sent; a booked slot must stay. */
    private JsonElement saveTimetableByTeacher(StubServer.Call call) {
        String teacherId = call.str("teacherId"), day = call.str("dayOfWeek");
        if (!"t".equals(s(store.account(teacherId), "type"))) {
            throw new StubServer.Fail("老师不存在");
        }
        if (!day.matches("[1-7]")) {
            throw new StubServer.Fail("星期不正确");
        }
        Set<String> codes = new HashSet<String>(call.strings("timeslotList"));
        for (String code : codes) {
            if (store.timeslot(code) == null) {
                throw new StubServer.Fail("时间段不存在");
            }
        }
        List<JsonObject> dropped = new ArrayList<JsonObject>();
        for (JsonObject slot : slotsOf(teacherId)) {
            if (day.equals(s(slot, "dayOfWeek")) && !codes.remove(s(slot, "code"))) {
                if (booked(slot)) {
                    throw new StubServer.Fail("已被预约的时间段不能取消");
                }
                dropped.add(slot);
            }
        }
        store.timetable.removeAll(dropped);
        for (String code : codes) {
            JsonObject slot = new JsonObject();
            slot.addProperty("id", store.newId("tt"));
            slot.addProperty("teacherId", teacherId);
            slot.addProperty("dayOfWeek", day);
            slot.addProperty("code", code);
            store.timetable.add(slot);
        }
        return new JsonObject();
    }

    /** The student's own curriculum named by periodId. */
    private JsonObject curriculum(StubServer.Call call) {
        JsonObject p = Store.need(store.curricula, call.str("periodId"), "课表");
        if (!s(p, "studentId").equals(call.str("studentId"))) {
            throw new StubServer.Fail("课表不存在");
        }
        return p;
    }

    /**
     * Books the teacher's slots for a curriculum: each becomes taken and gets its lesson at the next
     * date; a weekly booking ("isOnce" "0") repeats week after week while lessons are left.
     */
    private JsonElement saveTimetableByStudent(StubServer.Call call) {
        JsonObject p = curriculum(call);
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (String id : call.strings("timetableList")) {
            JsonObject slot = Store.need(store.timetable, id, "时间段");
            if (booked(slot)) {
                throw new StubServer.Fail("该时间段已被预约");
            }
            if (!s(slot, "teacherId").equals(s(p, "teacherId"))) {
                throw new StubServer.Fail("只能预约本课表老师的时间段");
            }
            chosen.add(slot);
        }
        boolean once = "1".equals(call.str("isOnce"));
        if (chosen.isEmpty()) {
            throw new StubServer.Fail("请选择时间段");
        }
        if (chosen.size() > Store.i(p, "periodResidue")) {
            throw new StubServer.Fail("剩余课时不足");
        }
        chosen.sort((a, b) -> Long.compare(start(a, 0), start(b, 0)));
        for (JsonObject slot : chosen) {
            slot.addProperty("studentId", s(p, "studentId"));
            slot.addProperty("periodId", s(p, "id"));
            slot.addProperty("isOnce", once ? "1" : "0");
        }
        for (int week = 0; week == 0 || !once; week++) {
            for (JsonObject slot : chosen) {
                if (Store.i(p, "periodResidue") <= 0) {
                    return new JsonObject();
                }
                addLesson(p, slot, start(slot, week));
            }
        }
        return new JsonObject();
    }

    private long start(JsonObject slot, int week) {
        return Store.nextStart(s(slot, "dayOfWeek"), store.timeslot(s(slot, "code")), week);
    }

    private void addLesson(JsonObject p, JsonObject slot, long start) {
        JsonObject course = new JsonObject();
        String id = store.newId("");
        int number = Store.i(p, "finishNum") + Store.i(p, "readyNum") + 1;
        course.addProperty("id", id);
        course.addProperty("title", s(p, "curriculumName") + " 第" + number + "课");
        course.addProperty("image", s(p, "image"));
        course.addProperty("periodNum", 1);
        course.addProperty("reserveStartTime", start);
        course.addProperty("status", "1");
        course.addProperty("teacherId", s(p, "teacherId"));
        course.addProperty("studentId", s(p, "studentId"));
        course.addProperty("periodId", s(p, "id"));
        course.addProperty("timetableId", s(slot, "id"));
        course.addProperty("roomName", "course" + id);
        store.courses.add(course);
        p.addProperty("readyNum", Store.i(p, "readyNum") + 1);
        p.addProperty("periodResidue", Store.i(p, "periodResidue") - 1);
    }

    /** The student's booked lessons by start time; a cancelled lesson (4) shows status 3. */
    private JsonElement selectCoursePlanOfStudent(StubServer.Call call) {
        List<JsonObject> lessons = new ArrayList<JsonObject>();
        for (JsonObject course : store.courses) {
            if (s(course, "studentId").equals(call.str("studentId")) && !s(course, "periodId").isEmpty()) {
                lessons.add(course);
            }
        }
        lessons.sort((a, b) -> Long.compare(Store.l(a, "reserveStartTime"), Store.l(b, "reserveStartTime")));
        JsonArray array = new JsonArray();
        for (JsonObject course : lessons) {
            long start = Store.l(course, "reserveStartTime");
            JsonObject o = Store.pick(course, "id", "reserveStartTime", "periodNum");
            o.addProperty("dayOfWeek", Store.dayOfWeek(start));
            o.addProperty("status", "4".equals(s(course, "status")) ? "3" : "2");
            o.add("timeslot", store.timeslotAt(start, Store.i(course, "periodNum")));
            o.add("teacher", store.userJson(store.account(s(course, "teacherId"))));
            o.add("student", store.userJson(store.account(s(course, "studentId"))));
            o.add("period", Store.periodJson(Store.find(store.curricula, "id", s(course, "periodId"))));
            array.add(o);
        }
        return array;
    }

    /** The teacher's booked slots grouped by weekday: [{dayOfWeek, list:[...]}]. */
    private JsonElement selectCoursePlanOfTeacher(StubServer.Call call) {
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonArray list = new JsonArray();
            for (JsonObject slot : slotsOf(call.str("teacherId"))) {
                if (booked(slot) && s(slot, "dayOfWeek").equals("" + day)) {
                    list.add(slotJson(slot));
                }
            }
            if (list.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("dayOfWeek", "" + day);
                o.add("list", list);
                days.add(o);
            }
        }
        return days;
    }
}
