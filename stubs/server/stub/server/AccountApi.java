// Stand-in for the tutoring service's API server (a stub, not the real service): accounts and
// money. Login, register, verify codes, password reset, logout and token check (client/), the
// profile edits (student/, teacher/), messages, schools, feedback, the version record, the
// balance, withdrawal, the finance ledger and the order list.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.Store.s;

final class AccountApi {
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private final StubServer server;
    private final Store store;

    AccountApi(StubServer server) {
        this.server = server;
        this.store = server.store;
        server.onOpen("client/login", this::login);
        server.onOpen("client/register", this::register);
        server.onOpen("client/getVerifyCode", this::getVerifyCode);
        server.onOpen("client/resetPassword", this::resetPassword);
        server.onOpen("client/logout", this::logout);
        server.onOpen("common/showVersion", this::showVersion);
        server.on("client/checkToken", call -> new JsonObject());
        server.on("client/getMessage", this::getMessage);
        server.on("client/updateMsgToRead", this::updateMsgToRead);
        server.on("client/getUnreadMsgCount", this::getUnreadMsgCount);
        server.on("client/selectFinanceDetail", this::selectFinanceDetail);
        server.on("client/selectSchool", this::selectSchool);
        server.on("student/updateStudent", this::updateStudent);
        server.on("teacher/updateTeacher", this::updateTeacher);
        server.on("system/feedback", this::feedback);
        server.on("finance/info/getBalance", this::getBalance);
        server.on("finance/withdraw", this::withdraw);
        server.on("order/selectOrderList", this::selectOrderList);
    }

    private JsonElement login(StubServer.Call call) {
        JsonObject account = Store.find(store.accounts, "mobile", call.str("mobile"));
        if (account == null) {
            throw new StubServer.Fail("该手机号未注册");
        }
        if (!s(account, "password").equalsIgnoreCase(call.str("password"))) {
            throw new StubServer.Fail("密码错误");
        }
        if ("1".equals(s(account, "isBan"))) {
            throw new StubServer.Fail("1028", "账号已被封禁");
        }
        return loginResult(account);
    }

    private JsonObject loginResult(JsonObject account) {
        JsonObject o = new JsonObject();
        o.addProperty("token", store.issueToken(account));
        o.add("account", store.accountJson(account));
        return o;
    }

    /** Students register themselves with a verify code, and are logged in at once. */
    private JsonElement register(StubServer.Call call) {
        String mobile = call.str("mobile");
        if (Store.find(store.accounts, "mobile", mobile) != null) {
            throw new StubServer.Fail("该手机号已注册");
        }
        if (!"s".equals(call.str("type"))) {
            throw new StubServer.Fail("只能注册学生账号");
        }
        if (Store.gradeName(call.str("grade")).isEmpty()) {
            throw new StubServer.Fail("请选择年级");
        }
        checkPassword(call.str("password"));
        useCode(mobile, "register", call.str("verCode"));
        JsonObject account = new JsonObject();
        String id = store.newId("s");
        long agoraId = 0;
        for (JsonObject other : store.accounts) {
            agoraId = Math.max(agoraId, Store.l(other, "agoraId"));
        }
        account.addProperty("id", id);
        account.addProperty("mobile", mobile);
        account.addProperty("password", call.str("password"));
        account.addProperty("type", "s");
        account.addProperty("isBan", "0");
        account.addProperty("inviteCode", id.toUpperCase());
        account.addProperty("agoraId", agoraId + 1);
        account.addProperty("grade", call.str("grade"));
        account.addProperty("balance", 0);
        store.accounts.add(account);
        return loginResult(account);
    }

    /** Stores a code for (mobile, actionType) and logs it, since no SMS goes out. */
    private JsonElement getVerifyCode(StubServer.Call call) {
        String mobile = call.str("mobile"), actionType = call.str("actionType");
        boolean known = Store.find(store.accounts, "mobile", mobile) != null;
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.Fail("手机号格式不正确");
        } else if ("register".equals(actionType) && known) {
            throw new StubServer.Fail("该手机号已注册");
        } else if ("resetPassword".equals(actionType) && !known) {
            throw new StubServer.Fail("该手机号未注册");
        } else if (!"register".equals(actionType) && !"resetPassword".equals(actionType)) {
            throw new StubServer.Fail("不支持的验证码类型");
        }
        String code = store.randomDigits(6);
        store.codes.put(mobile + "/" + actionType, new String[] {code, "" + System.currentTimeMillis()});
        System.out.println("[stub server] verify code for " + mobile + " (" + actionType + "): " + code);
        return new JsonObject();
    }

    private void useCode(String mobile, String actionType, String code) {
        String[] stored = store.codes.get(mobile + "/" + actionType);
        if (stored == null || !stored[0].equals(code) || System.currentTimeMillis() - Long.parseLong(stored[1]) > CODE_LIFETIME_MS) {
            throw new StubServer.Fail("验证码错误或已过期");
        }
        store.codes.remove(mobile + "/" + actionType);
    }

    /** The app sends the MD5 hex of the password. */
    private static void checkPassword(String md5) {
        if (!md5.matches("[0-9a-fA-F]{32}")) {
            throw new StubServer.Fail("密码格式不正确");
        }
    }

    private JsonElement resetPassword(StubServer.Call call) {
        JsonObject account = Store.find(store.accounts, "mobile", call.str("mobile"));
        if (account == null) {
            throw new StubServer.Fail("该手机号未注册");
        }
        checkPassword(call.str("password"));
        useCode(call.str("mobile"), "resetPassword", call.str("verCode"));
        account.addProperty("password", call.str("password"));
        store.forgetTokens(s(account, "id"));
        return new JsonObject();
    }

    private JsonElement logout(StubServer.Call call) {
        if (call.token != null) {
            store.tokens.remove(call.token);
        }
        return new JsonObject();
    }

    /** The version record; the app downloads fileUrl when version differs from its own. */
    private JsonElement showVersion(StubServer.Call call) {
        JsonObject o = Store.pick(store.version, "version", "isMustUpdate", "versionDesc");
        // The size reported is that of the small zip the stub builds in place of an app package,
        // so it does not match a real APK's size.
        o.addProperty("fileSize", String.format("%.1fKB", server.files.updatePackage().length / 1024.0));
        o.addProperty("fileUrl", server.getUrl() + "/" + s(store.version, "file"));
        return o;
    }

    private List<JsonObject> messagesOf(String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject message : store.messages) {
            if (s(message, "userId").equals(userId)) {
                list.add(message);
            }
        }
        return list;
    }

    private JsonElement getMessage(StubServer.Call call) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject message : messagesOf(call.str("userId"))) {
            list.add(Store.pick(message, "id", "title", "content", "createTime", "isRead"));
        }
        return call.page(list);
    }

    private JsonElement updateMsgToRead(StubServer.Call call) {
        for (JsonObject message : messagesOf(call.str("userId"))) {
            message.addProperty("isRead", "1");
        }
        return new JsonObject();
    }

    private JsonElement getUnreadMsgCount(StubServer.Call call) {
        int count = 0;
        for (JsonObject message : messagesOf(call.str("userId"))) {
            count += "1".equals(s(message, "isRead")) ? 0 : 1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("unreadMsgCount", count);
        return o;
    }

    private JsonElement selectFinanceDetail(StubServer.Call call) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject line : store.finance) {
            if (s(line, "userId").equals(call.str("userId"))) {
                list.add(Store.pick(line, "amount", "currTime", "transType", "type", "transTypeName"));
            }
        }
        return call.page(list);
    }

    /** Schools whose name holds the search text, of the given education level when one is sent. */
    private JsonElement selectSchool(StubServer.Call call) {
        JsonArray array = new JsonArray();
        for (JsonObject school : store.schools) {
            if (s(school, "name").contains(call.str("name"))
                    && (call.str("education").isEmpty() || call.str("education").equals(s(school, "education")))) {
                array.add(Store.pick(school, "id", "name", "education"));
            }
        }
        return array;
    }

    /** The caller's own user record of the given type; an avatar sent must be an uploaded key. */
    private JsonObject ownUser(StubServer.Call call, String type) {
        if (!call.str("avatar").isEmpty() && !store.hasObject(call.str("avatar"))) {
            throw new StubServer.Fail("头像未上传");
        }
        JsonObject account = store.account(call.str("id"));
        if (account == null || !type.equals(s(account, "type"))) {
            throw new StubServer.Fail("用户不存在");
        }
        if (account != call.account) {
            throw new StubServer.Fail("只能修改自己的资料");
        }
        return account;
    }

    /** Changes the fields sent and answers the full student, which the app stores as its user. */
    private JsonElement updateStudent(StubServer.Call call) {
        JsonObject account = ownUser(call, "s");
        if (!call.str("gender").isEmpty() && Store.genderName(call.str("gender")).isEmpty()) {
            throw new StubServer.Fail("性别不正确");
        }
        if (!call.str("grade").isEmpty() && Store.gradeName(call.str("grade")).isEmpty()) {
            throw new StubServer.Fail("年级不正确");
        }
        for (String key : new String[] {"avatar", "name", "gender", "schoolName", "grade"}) {
            if (!call.str(key).isEmpty()) {
                account.addProperty(key, call.str(key));
            }
        }
        if (!call.str("schoolName").isEmpty()) {
            account.addProperty("school", s(Store.find(store.schools, "name", call.str("schoolName")), "id"));
        }
        return store.userJson(account);
    }

    private JsonElement updateTeacher(StubServer.Call call) {
        JsonObject account = ownUser(call, "t");
        if (!call.str("avatar").isEmpty()) {
            account.addProperty("avatar", call.str("avatar"));
        }
        return store.userJson(account);
    }

    private JsonElement feedback(StubServer.Call call) {
        if (call.str("content").trim().isEmpty()) {
            throw new StubServer.Fail("请填写反馈内容");
        }
        store.feedback.add(Store.pick(call.body, "userId", "content"));
        System.out.println("[stub server] feedback from " + call.str("userId") + ": " + call.str("content"));
        return new JsonObject();
    }

    private JsonObject user(String userId) {
        JsonObject account = store.account(userId);
        if (account == null) {
            throw new StubServer.Fail("用户不存在");
        }
        return account;
    }

    private JsonElement getBalance(StubServer.Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("balance", Store.i(user(call.str("userId")), "balance"));
        return o;
    }

    /** Debits the balance and books the withdrawal in the ledger; the app shows msg on success. */
    private JsonElement withdraw(StubServer.Call call) {
        JsonObject account = user(call.str("userId"));
        double amount = call.str("amount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(call.str("amount")) : 0;
        if (call.str("account").trim().isEmpty()) {
            throw new StubServer.Fail("请填写支付宝账号");
        }
        if (amount <= 0 || amount != Math.floor(amount)) {
            throw new StubServer.Fail("提现金额须为正整数");
        }
        if (amount > Store.i(account, "balance")) {
            throw new StubServer.Fail("余额不足");
        }
        // The balance drops and a ledger line is booked at once, but no payout is made to the
        // Alipay account given.
        store.ledger(call.str("userId"), (int) amount, 0, 2, "提现");
        call.msg = "提现申请已提交";
        return new JsonObject();
    }

    /** The user's paid orders, newest first. */
    private JsonElement selectOrderList(StubServer.Call call) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : store.orders) {
            if (s(order, "userId").equals(call.str("userId")) && "1".equals(s(order, "status"))) {
                JsonObject o = Store.pick(order, "id", "amount", "payTime");
                o.add("courseProduct", Store.productJson(Store.find(store.products, "id", s(order, "productId"))));
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(Store.l(b, "payTime"), Store.l(a, "payTime")));
        return call.page(list);
    }
}
