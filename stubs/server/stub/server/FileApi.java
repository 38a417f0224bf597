// Stand-in for the tutoring service's API server (a stub, not the real service): files. The upload
// token action, the Qiniu-style multipart upload (api.md §5, with its odd part headers), and the
// GETs of api.md §7: uploaded objects and seeded images at /<key>, courseware and question
// pictures (loadPic, loadQuestionPic), the WebView pages and the update package. Seeded pictures
// are plain one-colour PNGs made here; nothing is fetched.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FileApi {
    private static final Pattern PART_NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
    private static final Pattern PAGE = Pattern.compile("/(MathOk|service)/static/(\\w+)\\.html");
    /** Placeholder colours, told apart by key. */
    private static final int[] COLOURS = {0x4A90D9, 0x5CB85C, 0xF0AD4E, 0xD9534F, 0x9B59B6, 0x1ABC9C, 0x8B572A, 0x34495E};

    private final Store store;
    private byte[] updatePackage;

    FileApi(StubServer server) {
        this.store = server.store;
        server.on("session/getUploadToken", this::getUploadToken);
    }

    /** The server picks the key; the token allows an upload under that key only. */
    private JsonElement getUploadToken(StubServer.Call call) {
        JsonObject o = new JsonObject();
        String key = "upload/" + store.randomHex(8) + ".jpg";
        String token = store.randomHex(16);
        store.uploadTokens.put(token, key);
        o.addProperty("token", token);
        o.addProperty("key", key);
        return o;
    }

    /** The multipart upload: fields token, key and file. Anything but HTTP 200 is a failure to the app. */
    void upload(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        String token = text(parts.get("token")), key = text(parts.get("key"));
        byte[] file = parts.get("file");
        JsonObject reply = new JsonObject();
        int status = 200;
        if (file == null || key.isEmpty()) {
            status = 400;
            reply.addProperty("error", "file or key missing");
        } else if (!key.equals(store.uploadTokens.get(token))) {
            status = 401;
            reply.addProperty("error", "invalid upload token");
        } else {
            store.objects.put(key, file);
            reply.addProperty("key", key);
            reply.addProperty("hash", Store.digest("SHA-1", file));
        }
        StubServer.send(exchange, status, "application/json", StubServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Splits a multipart body at its delimiter lines. Lenient: the app's part headers end with
     * "\r\n\r\n" and hold padding after the header names; headers ending "\n\n" are read too.
     */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        String delimiter = at >= 0 ? "--" + contentType.substring(at + 9).trim()
                : text.substring(0, Math.max(0, text.indexOf('\n'))).trim();
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        if (delimiter.isEmpty()) {
            return parts;
        }
        for (String part : text.split(Pattern.quote(delimiter), -1)) {
            int head = part.indexOf("\r\n\r\n"), skip = 4;
            if (head < 0) {
                head = part.indexOf("\n\n");
                skip = 2;
            }
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                String content = part.substring(head + skip);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2)
                        : content.endsWith("\n") ? content.substring(0, content.length() - 1) : content;
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** tutor/courseware/loadPic and tutor/examinationPaper/loadQuestionPic, by file id. */
    void picture(HttpExchange exchange, String action, String id) throws IOException {
        id = id == null ? "" : id;
        if ("tutor/courseware/loadPic".equals(action) && isCoursewareFile(id)) {
            StubServer.send(exchange, 200, "image/png", png(640, 360, id));
        } else if ("tutor/examinationPaper/loadQuestionPic".equals(action) && isPaperFile(id)) {
            StubServer.send(exchange, 200, "image/png", png(480, 640, id));
        } else {
            notFound(exchange);
        }
    }

    private boolean isCoursewareFile(String id) {
        for (JsonObject courseware : store.coursewares()) {
            if (Store.contains(courseware.getAsJsonArray("files"), id)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPaperFile(String id) {
        for (JsonObject paper : store.papers) {
            for (JsonElement file : paper.getAsJsonArray("files")) {
                if (Store.s(file.getAsJsonObject(), "id").equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A WebView page, the update package, an uploaded object or a seeded image. */
    void get(HttpExchange exchange, String path) throws IOException {
        Matcher page = PAGE.matcher(path);
        String key = path.substring(1);
        if (page.matches() && store.pages.has(page.group(2))) {
            JsonObject p = store.pages.getAsJsonObject(page.group(2));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.s(p, "title")
                    + "</title></head><body><h1>" + Store.s(p, "title") + "</h1><p>" + Store.s(p, "body") + "</p></body></html>";
            StubServer.send(exchange, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (key.equals(Store.s(store.version, "file"))) {
            StubServer.send(exchange, 200, "application/vnd.android.package-archive", updatePackage());
        } else if (store.objects.containsKey(key)) {
            String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            StubServer.send(exchange, 200, type, store.objects.get(key));
        } else if (store.seededImages.contains(key)) {
            StubServer.send(exchange, 200, "image/png", png(240, 160, key));
        } else {
            notFound(exchange);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The download named by the version record: a small zip standing in for the new APK. */
    byte[] updatePackage() {
        if (updatePackage == null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("README.txt"));
                    zip.write(("Stand-in update package, version " + Store.s(store.version, "version") + "\n").getBytes(StandardCharsets.UTF_8));
                }
                updatePackage = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return updatePackage;
    }

    /** A one-colour RGB PNG, its colour picked from the key. */
    static byte[] png(int width, int height, String key) {
        int rgb = COLOURS[Math.floorMod(key.hashCode(), COLOURS.length)];
        byte[] raw = new byte[(1 + 3 * width) * height];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * width);
            // Each row starts with filter byte 0, then red, green, blue per pixel.
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8).trim();
    }
}
