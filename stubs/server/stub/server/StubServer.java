// Stand-in for the tutoring service's API server (a stub, not the real service), on the JDK's
// com.sun.net.httpserver and bound to 127.0.0.1. It answers every request class of the app
// (shared/specs/api.md) from state kept in memory and seeded from stubs/server/seed.json. The app
// reaches it through the `videoedu.server` setting, so it sees these paths:
//   /MathOk/v1/api/<hostAddressType><action>   JSON actions, loadPic, loadQuestionPic
//   /app/api/common/showVersion                the version record
//   POST any other path                        the Qiniu-style multipart upload
//   GET  any other path                        static pages, the update package, /<key> files
// Usage: StubServer.start(0).getUrl(), or `java stub.server.StubServer <port>` (runs until killed).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** What the API hosts put before hostAddressType + action: host A and the image hosts, host V. */
    private static final String[] API_PREFIXES = {"/MathOk/v1/api/", "/app/api/"};

    /** One API action: computes the reply's "result" from the call, or throws a Fail. */
    interface Action {
        JsonElement run(Call call);
    }

    /** A failure reply: the app shows msg, and answers 1501-1504 and 1028 with its account dialog. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this("0", msg);
        }
    }

    /** What an action gets: the JSON body, the caller's account (null on public actions), its token. */
    static final class Call {
        final JsonObject body;
        final JsonObject account;
        final String token;
        /** The reply's msg; the app shows it on success only for a withdrawal. */
        String msg = "成功";

        Call(JsonObject body, JsonObject account, String token) {
            this.body = body;
            this.account = account;
            this.token = token;
        }

        String str(String key) {
            return Store.s(body, key);
        }

        int num(String key, int fallback) {
            return str(key).matches("-?\\d+") ? Integer.parseInt(str(key)) : fallback;
        }

        List<String> strings(String key) {
            List<String> list = new ArrayList<String>();
            if (body.has(key) && body.get(key).isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray(key)) {
                    list.add(e.getAsString());
                }
            }
            return list;
        }

        /** The page pageNo (from 1) of pageSize items. */
        JsonArray page(List<JsonObject> items) {
            int size = Math.max(1, num("pageSize", 20)), from = (Math.max(1, num("pageNo", 1)) - 1) * size;
            JsonArray array = new JsonArray();
            for (int i = from; i < items.size() && i < from + size; i++) {
                array.add(items.get(i));
            }
            return array;
        }
    }

    final Store store;
    final FileApi files;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final Set<String> openActions = new HashSet<String>();
    private final HttpServer server;

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        new AccountApi(this);
        new CourseApi(this);
        new HomeworkApi(this);
        new TimetableApi(this);
        files = new FileApi(this);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the state of the seed file. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http, new Store(Paths.get("stubs/server/seed.json")));
        http.start();
        return stub;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[stub server] listening on " + stub.getUrl());
    }

    /** Registers an action that needs a valid login token. */
    void on(String path, Action action) {
        actions.put(path, action);
    }

    /** Registers a public action (no token check, never a token error). */
    void onOpen(String path, Action action) {
        on(path, action);
        openActions.add(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            for (String prefix : API_PREFIXES) {
                if (path.startsWith(prefix)) {
                    String action = path.substring(prefix.length());
                    if (actions.containsKey(action)) {
                        api(exchange, action, query.get("token"), new String(body, StandardCharsets.UTF_8));
                    } else {
                        files.picture(exchange, action, query.get("id"));
                    }
                    return;
                }
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                files.upload(exchange, body);
            } else {
                files.get(exchange, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** A JSON action: always HTTP 200 with {"code","msg","result"}; "1" is success. */
    private void api(HttpExchange exchange, String action, String token, String text) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            JsonObject body;
            try {
                body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                throw new Fail("请求格式错误");
            }
            JsonObject account = null;
            if (!openActions.contains(action)) {
                // checkToken checks the token it carries in its body.
                boolean check = "client/checkToken".equals(action) && !Store.s(body, "token").isEmpty();
                account = store.authenticate(check ? Store.s(body, "token") : token);
            }
            Call call = new Call(body, account, token);
            JsonElement result = actions.get(action).run(call);
            reply.addProperty("code", "1");
            reply.addProperty("msg", call.msg);
            reply.add("result", result);
        } catch (Fail fail) {
            reply.addProperty("code", fail.code);
            reply.addProperty("msg", fail.getMessage());
        }
        send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        exchange.getResponseBody().write(data);
    }

    /** The query parameters as sent (the app encodes none of them). */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
