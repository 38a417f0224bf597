// Stand-in for the tutoring service's API server (a stub, not the real service): the in-memory
// state that every API area reads and changes, seeded from stubs/server/seed.json, and the JSON
// shapes of the objects that several areas send (users, courses, curricula, products).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    /** Length of one lesson period, as the app counts it (end = start + 50 min x periodNum). */
    static final long PERIOD_MS = 50 * 60 * 1000L;

    final List<JsonObject> accounts, schools, products, curricula, timeslots, timetable, courses;
    final List<JsonObject> papers, answerPapers, orders, finance, messages, banners;
    final List<JsonObject> feedback = new ArrayList<JsonObject>();
    /** Courseware packages: package -> folders ("list") -> coursewares ("list") -> file ids ("files"). */
    final List<JsonObject> courseware;
    final JsonObject openfireInfo, version, pages;
    final int teacherFeePerPeriod;

    /** Login token -> account id; tokens replaced by a newer login of the same account. */
    final Map<String, String> tokens = new HashMap<String, String>(), kicked = new HashMap<String, String>();
    /** Verify codes: mobile + "/" + actionType -> {code, time issued}. */
    final Map<String, String[]> codes = new HashMap<String, String[]>();
    /** Upload token -> the object key it allows; uploaded objects by key. */
    final Map<String, String> uploadTokens = new HashMap<String, String>();
    final Map<String, byte[]> objects = new HashMap<String, byte[]>();
    /** Image keys the seed names (any string ending in .png); served as generated placeholders. */
    final Set<String> seededImages = new HashSet<String>();

    private final SecureRandom random = new SecureRandom();
    private int seq = 5000;

    Store(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        collectImages(seed);
        accounts = list(seed, "accounts");
        schools = list(seed, "schools");
        products = list(seed, "products");
        curricula = list(seed, "curricula");
        timeslots = list(seed, "timeslots");
        timetable = list(seed, "timetable");
        courses = list(seed, "courses");
        papers = list(seed, "examinationPapers");
        answerPapers = list(seed, "answerPapers");
        orders = list(seed, "orders");
        finance = list(seed, "finance");
        messages = list(seed, "messages");
        banners = list(seed, "banners");
        courseware = list(seed, "courseware");
        openfireInfo = seed.getAsJsonObject("openfireInfo");
        version = seed.getAsJsonObject("version");
        pages = seed.getAsJsonObject("pages");
        teacherFeePerPeriod = seed.get("teacherFeePerPeriod").getAsInt();
        // Seeded lesson times are minutes from the server start, so "ready" lessons stay ahead.
        long base = System.currentTimeMillis() / 60000 * 60000;
        for (JsonObject course : courses) {
            course.addProperty("reserveStartTime", base + course.get("startMinutes").getAsLong() * 60000);
        }
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                collectImages(entry.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collectImages(item);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().endsWith(".png")) {
            // Absolute URLs (banners) count by their path, as GET /<key> sees them.
            seededImages.add(e.getAsString().replaceFirst("^[a-z]+://[^/]+/", ""));
        }
    }

    // ---- small helpers ----

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static int i(JsonObject o, String key) {
        return s(o, key).isEmpty() ? 0 : o.get(key).getAsInt();
    }

    static long l(JsonObject o, String key) {
        return s(o, key).isEmpty() ? 0 : o.get(key).getAsLong();
    }

    /** Copies the keys that src holds (none when src is null). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (src != null && src.has(key)) {
                o.add(key, src.get(key).deepCopy());
            }
        }
        return o;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The record with this id, or a failure reply naming what is missing. */
    static JsonObject need(List<JsonObject> list, String id, String what) {
        JsonObject o = find(list, "id", id);
        if (o == null || id.isEmpty()) {
            throw new StubServer.Fail(what + "不存在");
        }
        return o;
    }

    /** Whether a key names an uploaded object or a seeded image. */
    boolean hasObject(String key) {
        return objects.containsKey(key) || seededImages.contains(key);
    }

    JsonObject account(String id) {
        return find(accounts, "id", id);
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Hex of a digest (MD5, SHA-1) of the bytes. */
    static String digest(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    static String gradeName(String grade) {
        String[] names = {"初一", "初二", "初三", "高一", "高二", "高三"};
        int g = grade.matches("\\d{1,2}") ? Integer.parseInt(grade) : 0;
        return g >= 7 && g <= 12 ? names[g - 7] : "";
    }

    static String genderName(String gender) {
        return "m".equals(gender) ? "男" : "w".equals(gender) ? "女" : "";
    }

    // ---- sessions ----

    /** A new token for the account; its earlier token now answers "logged in elsewhere". */
    String issueToken(JsonObject account) {
        String id = s(account, "id");
        for (Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue().equals(id)) {
                kicked.put(entry.getKey(), id);
                it.remove();
            }
        }
        String token = randomHex(16);
        tokens.put(token, id);
        return token;
    }

    void forgetTokens(String accountId) {
        while (tokens.values().remove(accountId)) {
            // removes one session of the account per pass
        }
    }

    /** The account of a token, or the token error the app answers with its account dialog. */
    JsonObject authenticate(String token) {
        if (token == null || token.isEmpty()) {
            throw new StubServer.Fail("1501", "请先登录");
        }
        if (kicked.containsKey(token)) {
            throw new StubServer.Fail("1504", "您的账号已在其他设备登录，请重新登录");
        }
        JsonObject account = account(tokens.get(token) == null ? "" : tokens.get(token));
        if (account == null) {
            throw new StubServer.Fail("1502", "登录已失效，请重新登录");
        }
        if ("1".equals(s(account, "isBan"))) {
            throw new StubServer.Fail("1028", "账号已被封禁");
        }
        return account;
    }

    /** Whether a record with studentId/teacherId belongs to what this user id may see. */
    boolean involves(JsonObject record, String userId) {
        JsonObject account = account(userId);
        String type = s(account, "type");
        if ("o".equals(type)) {
            return true;
        }
        String id = "f".equals(type) ? s(account, "mainId") : userId;
        return !id.isEmpty() && (id.equals(s(record, "studentId")) || id.equals(s(record, "teacherId")));
    }

    /** Books an amount on the user's balance: type 0 is money out, 1 money in. */
    void ledger(String userId, int amount, int type, int transType, String transTypeName) {
        JsonObject account = account(userId);
        account.addProperty("balance", i(account, "balance") + (type == 0 ? -amount : amount));
        JsonObject line = new JsonObject();
        line.addProperty("userId", userId);
        line.addProperty("amount", amount);
        line.addProperty("currTime", time(System.currentTimeMillis()));
        line.addProperty("transType", transType);
        line.addProperty("type", type);
        line.addProperty("transTypeName", transTypeName);
        finance.add(0, line);
    }

    // ---- timeslots ----

    JsonObject timeslot(String code) {
        return find(timeslots, "code", code);
    }

    /** The next start (after now) on a weekday "1".."7" (Monday first) at a timeslot, weeks later. */
    static long nextStart(String dayOfWeek, JsonObject slot, int weeksLater) {
        LocalTime at = LocalTime.parse(s(slot, "name").substring(0, 5));
        LocalDateTime now = LocalDateTime.now();
        LocalDate day = now.toLocalDate().with(TemporalAdjusters.nextOrSame(DayOfWeek.of(Integer.parseInt(dayOfWeek))));
        if (!LocalDateTime.of(day, at).isAfter(now)) {
            day = day.plusWeeks(1);
        }
        return LocalDateTime.of(day.plusWeeks(weeksLater), at).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String dayOfWeek(long ms) {
        return "" + LocalDateTime.ofInstant(new Date(ms).toInstant(), ZoneId.systemDefault()).getDayOfWeek().getValue();
    }

    /** The timeslot a lesson starts in, or one made from its own times when none matches. */
    JsonObject timeslotAt(long start, int periodNum) {
        String from = time(start).substring(11);
        for (JsonObject slot : timeslots) {
            if (s(slot, "name").startsWith(from)) {
                return pick(slot, "id", "code", "name", "range");
            }
        }
        int hour = Integer.parseInt(from.substring(0, 2));
        JsonObject slot = new JsonObject();
        slot.addProperty("id", "");
        slot.addProperty("code", "0");
        slot.addProperty("name", from + "-" + time(start + PERIOD_MS * periodNum).substring(11));
        slot.addProperty("range", hour < 12 ? "AM" : hour < 18 ? "PM" : "night");
        return slot;
    }

    // ---- shared JSON shapes (keys as the app's entity classes read them) ----

    /** UserEntity and its Student/Teacher/Father subclass keys. */
    JsonObject userJson(JsonObject account) {
        JsonObject o = new JsonObject();
        if (account == null) {
            return o;
        }
        for (String key : new String[] {"id", "name", "avatar", "mobile", "gender", "school", "schoolName"}) {
            o.addProperty(key, s(account, key));
        }
        o.addProperty("genderName", genderName(s(account, "gender")));
        String type = s(account, "type");
        if ("s".equals(type)) {
            o.addProperty("grade", s(account, "grade"));
            o.addProperty("gradeName", gradeName(s(account, "grade")));
        } else if ("t".equals(type)) {
            for (String key : new String[] {"idAvatar", "education", "educationName", "experience"}) {
                o.addProperty(key, s(account, key));
            }
        } else if ("f".equals(type)) {
            o.addProperty("mainId", s(account, "mainId"));
        }
        return o;
    }

    /** AccountEntity: the flat user plus the account fields (login result "account"). */
    JsonObject accountJson(JsonObject account) {
        JsonObject o = userJson(account);
        o.addProperty("type", s(account, "type"));
        o.addProperty("inviteCode", s(account, "inviteCode"));
        o.addProperty("isBan", s(account, "isBan"));
        o.addProperty("agoraId", l(account, "agoraId"));
        return o;
    }

    JsonObject courseJson(JsonObject course) {
        JsonObject o = pick(course, "id", "title", "image", "periodNum", "reserveStartTime", "status");
        o.add("teacher", userJson(account(s(course, "teacherId"))));
        o.add("student", userJson(account(s(course, "studentId"))));
        JsonObject chatRoom = new JsonObject();
        chatRoom.addProperty("roomName", s(course, "roomName"));
        chatRoom.add("openfireInfo", openfireInfo.deepCopy());
        o.add("chatRoom", chatRoom);
        return o;
    }

    /** CourseResidueEntity: a curriculum with its counters and last lesson. */
    JsonObject curriculumJson(JsonObject p) {
        JsonObject o = pick(p, "id", "studentId", "curriculumName", "type", "periodAll", "periodResidue", "readyNum", "finishNum", "image");
        o.addProperty("gradeName", gradeName(s(p, "grade")));
        JsonObject student = account(s(p, "studentId")), teacher = account(s(p, "teacherId"));
        o.addProperty("studentName", s(student, "name"));
        o.addProperty("studentAvatar", s(student, "avatar"));
        o.addProperty("teacherName", s(teacher, "name"));
        o.addProperty("teacherAvatar", s(teacher, "avatar"));
        JsonObject last = find(courses, "id", s(p, "lastCourseId"));
        JsonObject lastTeacher = last == null ? null : account(s(last, "teacherId"));
        o.addProperty("lastCourseId", s(last, "id"));
        o.addProperty("lastCourseEndTime", "" + (last == null ? 0 : l(last, "reserveStartTime") + PERIOD_MS * i(last, "periodNum")));
        o.addProperty("lastCourseTeacherId", s(lastTeacher, "id"));
        o.addProperty("lastCourseTeacherName", s(lastTeacher, "name"));
        o.addProperty("lastCourseTeacherAvatar", s(lastTeacher, "avatar"));
        return o;
    }

    /** PeriodEntity: the curriculum as a reservation carries it. */
    static JsonObject periodJson(JsonObject p) {
        return pick(p, "id", "curriculumName", "type", "grade", "periodAll", "periodResidue");
    }

    static JsonObject productJson(JsonObject product) {
        JsonObject o = pick(product, "id", "name", "imgUri", "description", "grade", "type", "typeName", "period", "price", "preferentialPrice");
        o.addProperty("gradeName", gradeName(s(product, "grade")));
        return o;
    }

    /** Every courseware of every package, flattened. */
    List<JsonObject> coursewares() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject pack : courseware) {
            for (JsonElement folder : pack.getAsJsonArray("list")) {
                for (JsonElement item : folder.getAsJsonObject().getAsJsonArray("list")) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
