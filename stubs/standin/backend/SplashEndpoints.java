/*
 * Stand-in endpoints of the splash part (not the real service): the start-up configs, the ad list
 * (opening, flash-list and video ads), the opening ads' files and the ad report (SplashApi, StartupConfigLoader, AdvVideoService,
 * AdStatistics), the agreement pages, the update (UpdateAgent, UpdateService) and the feedback
 * service (FeedbackApi). Configs, ads and the update package come
 * from stubs/data/splash/; feedback starts from stubs/data/splash/feedback.json and keeps what the
 * app posts, so a posted feedback or comment shows in the list and the detail.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SplashEndpoints {

    /** Every feedback, oldest first; each as the detail the app loads, with its list fields. */
    private static final List<JsonObject> FEEDBACK = new ArrayList<>();
    /** Ad reports as the app sent them. */
    private static final List<String> AD_REPORTS = new ArrayList<>();

    private SplashEndpoints() {
    }

    public static void register(Backend b) throws IOException {
        text(b, "/app-configs.json", "splash/app-configs.json", "application/json");
        text(b, "/app-configs-test.json", "splash/app-configs.json", "application/json");
        text(b, "/app-tc-configs.json", "splash/app-tc-configs.json", "application/json");
        text(b, "/json/weibo/settings.json", "splash/weibo-settings.json", "application/json");
        text(b, "/server.js", "splash/server.js", "application/javascript");
        text(b, "/server_tests.js", "splash/server.js", "application/javascript");
        text(b, "/js/hero-wb.js", "splash/hero-wb.js", "application/javascript");
        text(b, "/js/bridge.js", "splash/bridge.js", "application/javascript");
        text(b, "/json/index/all_topics.json", "splash/all_topics.json", "application/json");
        text(b, "/json/index/video_columns.json", "splash/video_columns.json", "application/json");
        text(b, "/board/json/app-ads.json", "splash/app-ads.json", "application/json");
        text(b, "/app_pages/user_agreement.html", "splash/user_agreement.html", "text/html; charset=utf-8");
        text(b, "/app_pages/privacy_agreement.html", "splash/privacy_agreement.html", "text/html; charset=utf-8");
        b.get("*", "/board/ad/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            if (name.contains("..") || !Files.isRegularFile(file("splash/ad/" + name))) {
                return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such file\"}");
            }
            return Backend.Response.bytes("image/png", Files.readAllBytes(file("splash/ad/" + name)));
        });
        // the update: the newest version, described from the package file it ships, and the file
        b.get("*", "/app/android/version.json", req -> {
            JsonObject v = new JsonParser().parse(Backend.data("splash/version.json")).getAsJsonObject();
            byte[] apk = Files.readAllBytes(file("splash/apk/" + v.get("file").getAsString()));
            v.addProperty("url", "https://cdn.app.example/app/android/" + v.get("file").getAsString());
            v.addProperty("size", apk.length);
            v.addProperty("md5", md5(apk));
            return Backend.Response.json(v.toString());
        });
        b.get("*", "/app/android/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            if (name.contains("..") || !Files.isRegularFile(file("splash/apk/" + name))) {
                return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such file\"}");
            }
            return Backend.Response.bytes("application/vnd.android.package-archive", Files.readAllBytes(file("splash/apk/" + name)));
        });
        b.post("*", "/ad2/opening/show", req -> {
            synchronized (AD_REPORTS) {
                AD_REPORTS.add(req.text());
            }
            return ok(null);
        });

        for (com.google.gson.JsonElement e : new JsonParser().parse(Backend.data("splash/feedback.json")).getAsJsonArray()) {
            FEEDBACK.add(e.getAsJsonObject());
        }
        b.get("*", "/feedback/config", req -> Backend.Response.json(Backend.data("splash/feedback-tags.json")));
        b.get("*", "/feedback/unread", req -> {
            int unread = 0;
            synchronized (FEEDBACK) {
                for (JsonObject f : FEEDBACK) {
                    unread += f.get("commStatus").getAsInt() == 1 ? 1 : 0;
                }
            }
            JsonObject o = envelope();
            o.addProperty("data", unread);
            return Backend.Response.json(o.toString());
        });
        b.get("*", "/feedback/list", req -> {
            int current = intParam(req, "current", 1);
            int size = intParam(req, "pagesize", 10);
            JsonArray items = new JsonArray();
            synchronized (FEEDBACK) {
                // newest first, one page of the given size
                for (int i = FEEDBACK.size() - 1 - (current - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
                    JsonObject f = FEEDBACK.get(i);
                    JsonObject item = new JsonObject();
                    for (String k : new String[]{"id", "serialNumber", "labelText", "status", "commStatus", "createTime"}) {
                        item.add(k, f.get(k));
                    }
                    items.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return ok(data);
        });
        b.get("*", "/feedback/getComm", req -> {
            JsonObject f = find(intParam(req, "id", -1));
            if (f == null) {
                return Backend.Response.json("{\"status\":400,\"message\":\"没有这条反馈\"}");
            }
            JsonObject detail = new JsonObject();
            synchronized (FEEDBACK) {
                // the list's codes: 0 and 4 open, 1 to 3 closed; the detail's: 0 waiting, 1 replied, 2 closed
                int status = f.get("status").getAsInt();
                detail.addProperty("status", status == 0 || status == 4 ? f.get("commStatus").getAsInt() : 2);
                detail.add("images", f.get("images").deepCopy());
                detail.add("chatItems", f.get("chatItems").deepCopy());
            }
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            return ok(data);
        });
        b.post("*", "/feedback", req -> {
            JsonObject body = new JsonParser().parse(req.text()).getAsJsonObject();
            String text = body.has("text") ? body.get("text").getAsString() : "";
            if (text.trim().isEmpty()) {
                return Backend.Response.json("{\"status\":400,\"message\":\"请输入反馈内容\"}");
            }
            String now = now();
            JsonObject f = new JsonObject();
            synchronized (FEEDBACK) {
                int id = FEEDBACK.isEmpty() ? 1 : FEEDBACK.get(FEEDBACK.size() - 1).get("id").getAsInt() + 1;
                f.addProperty("id", id);
                f.addProperty("serialNumber", "FB" + now.replaceAll("[^0-9]", "").substring(0, 8) + String.format(Locale.ROOT, "%03d", id));
                f.addProperty("labelText", text);
                f.addProperty("status", 0);
                f.addProperty("commStatus", 0);
                f.addProperty("createTime", now);
                f.add("type", body.get("type"));
                f.add("contacts", body.get("contacts"));
                f.add("images", body.has("data") ? body.get("data") : new JsonArray());
                JsonArray chat = new JsonArray();
                chat.add(chatItem(text, "text", now));
                f.add("chatItems", chat);
                FEEDBACK.add(f);
            }
            return ok(null);
        });
        b.post("*", "/feedback/comm", req -> {
            JsonObject body = new JsonParser().parse(req.text()).getAsJsonObject();
            JsonObject f = find(body.has("id") ? body.get("id").getAsInt() : -1);
            if (f == null) {
                return Backend.Response.json("{\"status\":400,\"message\":\"没有这条反馈\"}");
            }
            synchronized (FEEDBACK) {
                if (f.get("status").getAsInt() != 0 && f.get("status").getAsInt() != 4) {
                    return Backend.Response.json("{\"status\":400,\"message\":\"工单已结单\"}");
                }
                f.getAsJsonArray("chatItems").add(chatItem(body.get("comm").getAsString(),
                        body.has("commType") ? body.get("commType").getAsString() : "text", now()));
                f.addProperty("commStatus", 0);
            }
            return ok(null);
        });
    }

    private static void text(Backend b, String path, String data, String type) {
        b.get("*", path, req -> Backend.Response.bytes(type, Backend.data(data).getBytes("UTF-8")));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format(Locale.ROOT, "%02x", x & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.nio.file.Path file(String relative) {
        return Paths.get(System.getProperty("backend.data", "stubs/data"), relative);
    }

    private static JsonObject find(int id) {
        synchronized (FEEDBACK) {
            for (JsonObject f : FEEDBACK) {
                if (f.get("id").getAsInt() == id) {
                    return f;
                }
            }
        }
        return null;
    }

    private static JsonObject chatItem(String comm, String commType, String time) {
        JsonObject item = new JsonObject();
        item.addProperty("role", "user");
        item.addProperty("comm", comm);
        item.addProperty("commType", commType);
        item.addProperty("time", time);
        return item;
    }

    private static int intParam(Backend.Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8")); // the service's times are GMT+8, as the app reads them
        return f.format(new Date());
    }

    private static JsonObject envelope() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "ok");
        return o;
    }

    private static Backend.Response ok(JsonObject data) {
        JsonObject o = envelope();
        if (data != null) {
            o.add("data", data);
        }
        return Backend.Response.json(o.toString());
    }
}
