// Stand-in for the tutoring service's API server (a stub, not the real service): courses. Products
// and payment orders (tutor/courseProduct/, pay/), curricula (period/), lessons and the class room
// (tutor/course/), courseware (tutor/courseware/) and a teacher's students (teacher/).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Store.s;

final class CourseApi {
    private final Store store;

    CourseApi(StubServer server) {
        this.store = server.store;
        server.on("tutor/courseProduct/selectAllGradeProductList", call -> productsByGrade(store.products));
        server.on("tutor/courseProduct/selectSameGradeProductList", this::selectSameGradeProductList);
        server.on("tutor/courseProduct/getProductDetail",
                call -> Store.productJson(Store.need(store.products, call.str("productId"), "课程")));
        server.on("pay/doPay", this::doPay);
        server.on("period/selectPeriodResidue", call -> curricula(call.str("userId"), false));
        server.on("period/selectPeriodFinished", call -> curricula(call.str("userId"), true));
        server.on("tutor/course/selectReadyCourseList", this::selectReadyCourseList);
        server.on("tutor/course/selectFinishCourseList", this::selectFinishCourseList);
        server.on("tutor/course/joinRoom", this::joinRoom);
        server.on("tutor/course/exitRoom", call -> {
            course(call);
            return new JsonObject();
        });
        server.on("tutor/course/syncCourse", call -> store.courseJson(course(call)));
        server.on("tutor/course/finishCourse", this::finishCourse);
        server.on("tutor/courseware/getAllCoursewareV5_0_0", this::getAllCourseware);
        server.on("tutor/courseware/getCoursewareFiles", this::getCoursewareFiles);
        server.on("teacher/selectMyStudent", this::selectMyStudent);
    }

    /** Products grouped grade -> type -> products: [{grade, gradeName, list:[{type, typeName, list}]}]. */
    private JsonElement productsByGrade(List<JsonObject> products) {
        Map<String, Map<String, JsonArray>> grades = new LinkedHashMap<String, Map<String, JsonArray>>();
        Map<String, String> typeNames = new LinkedHashMap<String, String>();
        for (int grade = 7; grade <= 12; grade++) {
            for (JsonObject product : products) {
                if (s(product, "grade").equals("" + grade)) {
                    grades.computeIfAbsent("" + grade, g -> new LinkedHashMap<String, JsonArray>())
                            .computeIfAbsent(s(product, "type"), t -> new JsonArray()).add(Store.productJson(product));
                    typeNames.put(s(product, "type"), s(product, "typeName"));
                }
            }
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> grade : grades.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("grade", grade.getKey());
            g.addProperty("gradeName", Store.gradeName(grade.getKey()));
            JsonArray types = new JsonArray();
            for (Map.Entry<String, JsonArray> type : grade.getValue().entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("type", type.getKey());
                t.addProperty("typeName", typeNames.get(type.getKey()));
                t.add("list", type.getValue());
                types.add(t);
            }
            g.add("list", types);
            array.add(g);
        }
        return array;
    }

    /** The products of the user's grade (a parent's: the linked student's). */
    private JsonElement selectSameGradeProductList(StubServer.Call call) {
        JsonObject account = store.account(call.str("userId"));
        if ("f".equals(s(account, "type"))) {
            account = store.account(s(account, "mainId"));
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject product : store.products) {
            if (s(product, "grade").equals(s(account, "grade"))) {
                list.add(product);
            }
        }
        return productsByGrade(list);
    }

    /** Creates an unpaid order and answers the payment credential for Alipay (0) or WeChat (1). */
    private JsonElement doPay(StubServer.Call call) {
        JsonObject product = Store.need(store.products, call.str("productId"), "课程");
        String channel = call.str("channel");
        if (store.account(call.str("userId")) == null) {
            throw new StubServer.Fail("用户不存在");
        }
        if (!"0".equals(channel) && !"1".equals(channel)) {
            throw new StubServer.Fail("不支持的支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", store.newId("o"));
        order.addProperty("userId", call.str("userId"));
        order.addProperty("productId", s(product, "id"));
        order.addProperty("amount", s(product, "preferentialPrice"));
        order.addProperty("channel", channel);
        order.addProperty("status", "0");
        order.addProperty("payTime", 0);
        store.orders.add(order);

        JsonObject credential = new JsonObject();
        if ("0".equals(channel)) {
            String info = "out_trade_no=" + s(order, "id") + "&subject=" + s(product, "name") + "&total_fee=" + s(order, "amount");
            JsonObject alipay = new JsonObject();
            // The orderInfo here holds only three fields, and its sign is an uppercased MD5 digest
            // of them with no key. A real Alipay order string is signed with the merchant's RSA
            // private key.
            alipay.addProperty("orderInfo", info + "&sign=" + sign(info));
            credential.add("alipay", alipay);
        } else {
            JsonObject wx = new JsonObject();
            // appId and partnerId are fixed placeholders, and prepayId is this stub's own order
            // id, where WeChat Pay would give the prepay id returned by its unified order.
            wx.addProperty("appId", "wx-stub-app");
            wx.addProperty("partnerId", "stub-partner");
            wx.addProperty("prepayId", s(order, "id"));
            wx.addProperty("nonceStr", store.randomHex(8));
            wx.addProperty("timeStamp", "" + System.currentTimeMillis() / 1000);
            wx.addProperty("packageValue", "Sign=WXPay");
            // The sign is an uppercased MD5 digest of the five values run together, with no field
            // names, no package value and no merchant key. WeChat Pay signs the sorted key=value
            // pairs, including package, with the merchant's API key appended.
            wx.addProperty("sign", sign(s(wx, "appId") + s(wx, "partnerId") + s(wx, "prepayId") + s(wx, "nonceStr") + s(wx, "timeStamp")));
            credential.add("wx", wx);
        }
        JsonObject o = new JsonObject();
        o.add("credential", credential);
        return o;
    }

    private static String sign(String text) {
        return Store.digest("MD5", text.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    /** The user's curricula with lessons left, or those whose lessons are all done. */
    private JsonElement curricula(String userId, boolean finished) {
        JsonArray array = new JsonArray();
        for (JsonObject p : store.curricula) {
            if (store.involves(p, userId) && (Store.i(p, "finishNum") >= Store.i(p, "periodAll")) == finished) {
                array.add(store.curriculumJson(p));
            }
        }
        return array;
    }

    /** Lessons to come (status 1 not started, 2 in class), soonest first; search by teacher name. */
    private JsonElement selectReadyCourseList(StubServer.Call call) {
        List<JsonObject> list = lessons(call.str("userId"), "1", "2");
        JsonArray array = new JsonArray();
        for (JsonObject course : list) {
            if (s(store.account(s(course, "teacherId")), "name").contains(call.str("teacherName"))) {
                array.add(store.courseJson(course));
            }
        }
        return array;
    }

    /** Finished lessons (status 3), latest first, paged. */
    private JsonElement selectFinishCourseList(StubServer.Call call) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject course : lessons(call.str("userId"), "3")) {
            list.add(0, store.courseJson(course));
        }
        return call.page(list);
    }

    private List<JsonObject> lessons(String userId, String... statuses) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject course : store.courses) {
            if (store.involves(course, userId) && List.of(statuses).contains(s(course, "status"))) {
                list.add(course);
            }
        }
        list.sort((a, b) -> Long.compare(Store.l(a, "reserveStartTime"), Store.l(b, "reserveStartTime")));
        return list;
    }

    private JsonObject course(StubServer.Call call) {
        return Store.need(store.courses, call.str("courseId"), "课程");
    }

    /** Entering the room starts a lesson that has not started. */
    private JsonElement joinRoom(StubServer.Call call) {
        JsonObject course = course(call);
        if ("3".equals(s(course, "status")) || "4".equals(s(course, "status"))) {
            throw new StubServer.Fail("课程已结束");
        }
        course.addProperty("status", "2");
        return new JsonObject();
    }

    /**
     * The teacher ends the lesson: status 3 (which syncCourse then reports to the others), the
     * curriculum counts it as done, the teacher is paid, and a one-time booking frees its slot.
     */
    private JsonElement finishCourse(StubServer.Call call) {
        JsonObject course = course(call);
        if (!s(call.account, "id").equals(s(course, "teacherId"))) {
            throw new StubServer.Fail("只有授课老师可以结束课程");
        }
        String status = s(course, "status");
        if ("1".equals(status) || "2".equals(status)) {
            course.addProperty("status", "3");
            int periods = Store.i(course, "periodNum");
            JsonObject p = Store.find(store.curricula, "id", s(course, "periodId"));
            if (p != null) {
                p.addProperty("readyNum", Math.max(0, Store.i(p, "readyNum") - periods));
                p.addProperty("finishNum", Store.i(p, "finishNum") + periods);
                p.addProperty("lastCourseId", s(course, "id"));
            }
            store.ledger(s(course, "teacherId"), store.teacherFeePerPeriod * periods, 1, 1, "课时收入");
            JsonObject slot = Store.find(store.timetable, "id", s(course, "timetableId"));
            if (slot != null && "1".equals(s(slot, "isOnce"))) {
                slot.remove("studentId");
                slot.remove("periodId");
                slot.remove("isOnce");
            }
        }
        return new JsonObject();
    }

    /** The courseware packages of the lesson's grade: package -> folder -> courseware. */
    private JsonElement getAllCourseware(StubServer.Call call) {
        JsonObject p = Store.find(store.curricula, "id", s(course(call), "periodId"));
        JsonArray array = new JsonArray();
        for (JsonObject pack : store.courseware) {
            if (!s(pack, "grade").isEmpty() && !s(pack, "grade").equals(s(p, "grade"))) {
                continue;
            }
            JsonObject o = Store.pick(pack, "packageId", "packageName");
            JsonArray folders = new JsonArray();
            for (JsonElement f : pack.getAsJsonArray("list")) {
                JsonObject folder = Store.pick(f.getAsJsonObject(), "courseId", "courseName", "courseParentId", "courseParentPath");
                JsonArray items = new JsonArray();
                for (JsonElement c : f.getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject item = Store.pick(c.getAsJsonObject(), "coursewareId", "coursewareName");
                    JsonArray files = c.getAsJsonObject().getAsJsonArray("files");
                    item.addProperty("firstPic", files.size() > 0 ? files.get(0).getAsString() : "");
                    item.addProperty("picCount", files.size());
                    items.add(item);
                }
                folder.add("list", items);
                folders.add(folder);
            }
            o.add("list", folders);
            array.add(o);
        }
        return array;
    }

    /** The pages of one courseware, in order; their pictures come from loadPic?id=. */
    private JsonElement getCoursewareFiles(StubServer.Call call) {
        JsonObject courseware = Store.find(store.coursewares(), "coursewareId", call.str("coursewareId"));
        if (courseware == null) {
            throw new StubServer.Fail("课件不存在");
        }
        JsonArray array = new JsonArray();
        JsonArray files = courseware.getAsJsonArray("files");
        for (int i = 0; i < files.size(); i++) {
            JsonObject file = new JsonObject();
            file.addProperty("id", files.get(i).getAsString());
            file.addProperty("coursewareId", call.str("coursewareId"));
            file.addProperty("pxh", i + 1);
            array.add(file);
        }
        return array;
    }

    /**
     * The teacher's students (from curricula and lessons), each with its next lesson, else its
     * last one; reserveStartTime 0 when there is none.
     */
    private JsonElement selectMyStudent(StubServer.Call call) {
        String teacherId = call.str("teaId");
        Map<String, String> students = new LinkedHashMap<String, String>();
        for (JsonObject p : store.curricula) {
            if (teacherId.equals(s(p, "teacherId"))) {
                students.putIfAbsent(s(p, "studentId"), s(p, "curriculumName"));
            }
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, String> student : students.entrySet()) {
            JsonObject next = null, last = null;
            for (JsonObject course : lessons(student.getKey(), "1", "2", "3")) {
                if (!teacherId.equals(s(course, "teacherId"))) {
                    continue;
                }
                if ("3".equals(s(course, "status"))) {
                    last = course;
                } else if (next == null) {
                    next = course;
                }
            }
            JsonObject lesson = next != null ? next : last;
            JsonObject o = store.userJson(store.account(student.getKey()));
            o.addProperty("title", lesson == null ? student.getValue() : s(lesson, "title"));
            o.addProperty("reserveStartTime", Store.l(lesson, "reserveStartTime"));
            o.addProperty("periodNum", lesson == null ? 1 : Store.i(lesson, "periodNum"));
            array.add(o);
        }
        return array;
    }
}
