/*
 * Stand-in for the account service the login part calls (UserApi, the SMS country list, the
 * exclusive-ads board, and the image upload of Jin10OSSClient: its token, the bucket and the
 * uploaded files): not the real service. Accounts start from stubs/data/login/accounts.json;
 * registering, binding and changes are kept in memory for the run. An SMS code is a fresh random
 * number per request, "sent" by appending "mobile code" to sms-outbox.txt beside the stand-in's
 * key store (the build's backend/ folder), which stands in for the phone.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every handler here is a synchronized method of one shared instance, so the account, code,
 * session, device and upload maps change one call at a time. A sign-in of any kind maps a fresh
 * random token to the account id. Later calls find their account by the x-token header or, without
 * one, by the most recently added session. A code is used up by its first correct use. Failures
 * mostly come back as a status inside the JSON body, not as an HTTP error. uploadToken names an
 * object, a PUT to the bucket host stores its bytes, and cdn /upload/ serves them back.
 */
public final class LoginEndpoints {

    /** The hosts RetrofitClient sends the BaseUrl groups of UserApi to. */
    private static final String UCENTER = "api-ucenter.app.example";
    private static final String DEVICE = "api-device.app.example";
    private static final String MESSAGE = "api-message.app.example";
    private static final String HERO_MESSAGE = "api-hero-message.app.example";
    /** The upload bucket the token names; its host is in stubs/hosts. */
    private static final String BUCKET = "app-upload";
    private static final String BUCKET_HOST = BUCKET + ".oss-cn-hangzhou.aliyuncs.com";

    /** Files put into the bucket, by object name. */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private static final String[] THIRD_PARTY = {"wx", "wb", "qq"};

    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId;

    private LoginEndpoints() throws IOException {
        for (JsonElement e : new JsonParser().parse(Backend.data("login/accounts.json")).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            a.add("audits", new JsonArray());
            accounts.put(a.get("id").getAsString(), a);
            nextId = Math.max(nextId, a.get("id").getAsInt() + 1);
        }
    }

    public static void register(Backend b) throws IOException {
        LoginEndpoints e = new LoginEndpoints();
        b.post(UCENTER, "/login", r -> e.login(r));
        b.post(UCENTER, "/send_sms", r -> e.sendSms(r));
        b.post(UCENTER, "/register", r -> e.register(r));
        b.post(UCENTER, "/modify_password_mobile", r -> e.resetPassword(r));
        b.post(UCENTER, "/modify_userinfo", r -> e.modifyUserInfo(r));
        b.post(UCENTER, "/modify_password", r -> e.modifyPassword(r));
        b.post(UCENTER, "/bind_mobile", r -> e.bindMobile(r));
        b.post(UCENTER, "/login_tp", r -> e.loginThirdParty(r));
        b.post(UCENTER, "/bind_tp", r -> e.bindThirdParty(r, true));
        b.post(UCENTER, "/unbind_tp", r -> e.bindThirdParty(r, false));
        b.get(UCENTER, "/userinfo", r -> e.userInfo(r));
        b.get(UCENTER, "/audit_userinfo_history", r -> e.auditHistory(r));
        b.post(DEVICE, "/devices", r -> e.registerDevice(r));
        b.post(DEVICE, "/devices/logout", r -> e.logoutDevice(r));
        b.get(MESSAGE, "/get_unread_count", r -> e.unreadCount(r));
        b.get(HERO_MESSAGE, "/", r -> e.messageStatistics(r));
        b.post("api-oss.app.example", "/applyUploadToken/image_upload", r -> e.uploadToken(r));
        b.route("PUT", BUCKET_HOST, "/*", r -> e.putObject(r));
        b.get("cdn.app.example", "/upload/*", r -> e.getObject(r));
        b.get("app-server.vendor.example", "/sms_country.json", r -> Backend.Response.json(Backend.data("login/sms_country.json")));
        b.get("cdn.app.example", "/board/json/app-android.js",
                r -> Backend.Response.bytes("application/javascript", Backend.data("login/app-android.js").getBytes(StandardCharsets.UTF_8)));
    }

    // ------------------------------------------------------------------ sign-in and registration

    private synchronized Backend.Response login(Backend.Request r) {
        JsonObject body = body(r);
        JsonObject account = byMobile(str(body, "mobile"));
        if (account == null) {
            return reply(400, "账号不存在", null);
        }
        if (!str(account, "password").equals(str(body, "password"))) {
            return reply(400, "密码错误", null);
        }
        return signedIn(account);
    }

    private synchronized Backend.Response sendSms(Backend.Request r) throws IOException {
        String mobile = str(body(r), "mobile");
        if (!mobile.matches("\\d{5,15}")) {
            return reply(400, "手机号不合法", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        Path outbox = outbox();
        Files.createDirectories(outbox.getParent());
        Files.write(outbox, (mobile + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return reply(200, "OK", null);
    }

    /** A wrong code is refused with HTTP 502, which the register screen reads as a wrong code. */
    private synchronized Backend.Response register(Backend.Request r) {
        JsonObject body = body(r);
        String mobile = str(body, "mobile");
        if (!takeCode(mobile, str(body, "code"))) {
            return Backend.Response.status(502, "{\"status\":502,\"message\":\"验证码错误\"}");
        }
        if (byMobile(mobile) != null) {
            return reply(400, "该手机号已注册", null);
        }
        JsonObject account = newAccount();
        account.addProperty("mobile", mobile);
        account.addProperty("country_code", str(body, "country_code"));
        account.addProperty("password", str(body, "password"));
        account.addProperty("nick", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        return signedIn(account);
    }

    private synchronized Backend.Response resetPassword(Backend.Request r) {
        JsonObject body = body(r);
        JsonObject account = byMobile(str(body, "mobile"));
        if (account == null) {
            return reply(400, "账号不存在", null);
        }
        if (!takeCode(str(body, "mobile"), str(body, "code"))) {
            return reply(400, "验证码错误", null);
        }
        account.addProperty("password", str(body, "password"));
        return reply(200, "OK", null);
    }

    /** Type 0 WeChat, 1 Weibo, 2 QQ; an unknown open id gets a new account. */
    private synchronized Backend.Response loginThirdParty(Backend.Request r) {
        JsonObject body = body(r);
        String key = THIRD_PARTY[body.get("type").getAsInt()];
        String openId = str(body, "openId");
        if (openId.isEmpty() || str(body, "accessToken").isEmpty()) {
            return reply(400, "授权信息无效", null);
        }
        JsonObject account = byThirdParty(key, openId);
        if (account == null) {
            account = newAccount();
            account.addProperty("nick", "用户" + openId.substring(Math.max(0, openId.length() - 4)));
            account.getAsJsonObject("third_party").addProperty(key, openId);
        }
        return signedIn(account);
    }

    // ------------------------------------------------------------------ the signed-in account

    private synchronized Backend.Response userInfo(Backend.Request r) {
        JsonObject account = current(r);
        return account == null ? reply(404, "请重新登录", null) : reply(200, "OK", user(account));
    }

    /** A new nick or avatar waits for review (status -1) and is listed by the audit history. */
    private synchronized Backend.Response modifyUserInfo(Backend.Request r) {
        JsonObject account = current(r);
        if (account == null) {
            return reply(404, "请重新登录", null);
        }
        JsonObject body = body(r);
        JsonObject audit = new JsonObject();
        for (String field : new String[]{"nick", "avatar"}) {
            if (body.has(field)) {
                if (str(body, field).trim().isEmpty()) {
                    return reply(400, "内容不能为空", null);
                }
                audit.addProperty(field, str(body, field));
            }
        }
        if (audit.size() == 0) {
            return reply(400, "没有修改内容", null);
        }
        audit.addProperty("status", -1);
        audit.addProperty("create_time", now());
        account.getAsJsonArray("audits").add(audit);
        return reply(200, "OK", null);
    }

    private synchronized Backend.Response auditHistory(Backend.Request r) {
        JsonObject account = current(r);
        if (account == null) {
            return reply(404, "请重新登录", null);
        }
        JsonArray newestFirst = new JsonArray();
        JsonArray audits = account.getAsJsonArray("audits");
        for (int i = audits.size() - 1; i >= 0; i--) {
            newestFirst.add(audits.get(i));
        }
        return reply(200, "OK", newestFirst);
    }

    private synchronized Backend.Response modifyPassword(Backend.Request r) {
        JsonObject account = current(r);
        if (account == null) {
            return reply(404, "请重新登录", null);
        }
        JsonObject body = body(r);
        if (!str(account, "password").equals(str(body, "old_password"))) {
            return reply(400, "原密码错误", null);
        }
        account.addProperty("password", str(body, "password"));
        return reply(200, "OK", null);
    }

    private synchronized Backend.Response bindMobile(Backend.Request r) {
        JsonObject account = current(r);
        if (account == null) {
            return reply(404, "请重新登录", null);
        }
        JsonObject body = body(r);
        String mobile = str(body, "mobile");
        if (!takeCode(mobile, str(body, "code"))) {
            return reply(400, "验证码错误", null);
        }
        JsonObject owner = byMobile(mobile);
        if (owner != null && owner != account) {
            return reply(400, "该手机号已绑定其他账号", null);
        }
        account.addProperty("mobile", mobile);
        account.addProperty("country_code", str(body, "country_code"));
        account.addProperty("password", str(body, "password"));
        return reply(200, "OK", null);
    }

    private synchronized Backend.Response bindThirdParty(Backend.Request r, boolean bind) {
        JsonObject account = current(r);
        if (account == null) {
            return reply(404, "请重新登录", null);
        }
        JsonObject body = body(r);
        String key = THIRD_PARTY[body.get("type").getAsInt()];
        JsonObject bound = account.getAsJsonObject("third_party");
        if (!bind) {
            if (!bound.has(key)) {
                return reply(400, "未绑定", null);
            }
            bound.remove(key);
            return reply(200, "OK", null);
        }
        String openId = str(body, "openId");
        JsonObject owner = byThirdParty(key, openId);
        if (openId.isEmpty() || (owner != null && owner != account)) {
            return reply(400, openId.isEmpty() ? "授权信息无效" : "该账号已绑定其他用户", null);
        }
        bound.addProperty(key, openId);
        return reply(200, "OK", null);
    }

    // ------------------------------------------------------------------ devices and messages

    private synchronized Backend.Response registerDevice(Backend.Request r) {
        JsonObject account = current(r);
        if (account == null) {
            return reply(404, "请重新登录", null);
        }
        JsonObject device = body(r);
        device.addProperty("uid", account.get("id").getAsInt());
        devices.put(token(r), device);
        return reply(200, "OK", null);
    }

    private synchronized Backend.Response logoutDevice(Backend.Request r) {
        String token = token(r);
        devices.remove(token);
        sessions.remove(token);
        return reply(200, "OK", null);
    }

    private synchronized Backend.Response unreadCount(Backend.Request r) {
        JsonObject account = current(r);
        if (account == null) {
            return reply(404, "请重新登录", null);
        }
        return reply(200, "OK", account.get("unread"));
    }

    /** Counts by kind for the session named by sid; this host sends status_code, not status. */
    private synchronized Backend.Response messageStatistics(Backend.Request r) {
        String id = sessions.get(r.query.getOrDefault("sid", ""));
        JsonObject o = new JsonObject();
        if (!"statistics".equals(r.query.get("action")) || id == null) {
            o.addProperty("status_code", 404);
            o.addProperty("message", "no such session");
        } else {
            o.addProperty("status_code", 200);
            o.add("data", accounts.get(id).get("statistics"));
        }
        return Backend.Response.json(o.toString());
    }

    // ------------------------------------------------------------------ image upload (Jin10OSSClient)

    /** A one-hour upload grant for one new object under the asked folder; the app shows it by Url. */
    private synchronized Backend.Response uploadToken(Backend.Request r) {
        JsonObject body = body(r);
        String suffix = str(body, "suffix").matches("[A-Za-z0-9]{1,5}") ? str(body, "suffix") : "jpg";
        String folder = str(body, "path").matches("[a-z_]{1,20}") ? str(body, "path") : "image";
        String name = folder + "/" + UUID.randomUUID().toString().replace("-", "") + "." + suffix;
        JsonObject token = new JsonObject();
        token.addProperty("AccessKeyId", "standin-" + UUID.randomUUID());
        token.addProperty("AccessKeySecret", UUID.randomUUID().toString());
        token.addProperty("SecurityToken", UUID.randomUUID().toString());
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        token.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        token.addProperty("Bucket", BUCKET);
        token.addProperty("Name", name);
        token.addProperty("Url", "https://cdn.app.example/upload/" + name);
        return reply(200, "OK", token);
    }

    private synchronized Backend.Response putObject(Backend.Request r) {
        uploads.put(r.path.substring(1), r.body);
        return Backend.Response.bytes("application/xml", new byte[0]);
    }

    private synchronized Backend.Response getObject(Backend.Request r) {
        byte[] file = uploads.get(r.path.substring("/upload/".length()));
        return file == null ? Backend.Response.status(404, "{\"status\":404,\"message\":\"no such file\"}")
                : Backend.Response.bytes(r.path.endsWith(".png") ? "image/png" : "image/jpeg", file);
    }

    // ------------------------------------------------------------------ helpers

    /** The file the "sent" SMS codes go to (a test fork's own, -Dbackend.outbox, where one is set). */
    public static Path outbox() {
        String outbox = System.getProperty("backend.outbox");
        return outbox != null ? Paths.get(outbox) : Paths.get(System.getProperty("backend.keystore", "target/backend/server.p12")).toAbsolutePath()
                .getParent().resolve("sms-outbox.txt");
    }

    private JsonObject newAccount() {
        JsonObject account = new JsonObject();
        account.addProperty("id", nextId++);
        account.addProperty("mobile", "");
        account.addProperty("password", "");
        account.addProperty("avatar", "");
        account.addProperty("level", 1);
        account.addProperty("create_time", now());
        account.add("third_party", new JsonObject());
        account.addProperty("unread", 0);
        JsonObject statistics = new JsonObject();
        for (String kind : new String[]{"comment", "follow", "like", "notice"}) {
            statistics.addProperty(kind, 0);
        }
        account.add("statistics", statistics);
        account.add("audits", new JsonArray());
        accounts.put(account.get("id").getAsString(), account);
        return account;
    }

    /** A new session for the account; its token then names the account on later calls. */
    private Backend.Response signedIn(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.get("id").getAsString());
        account.addProperty("last_login", now());
        JsonObject user = user(account);
        user.addProperty("token", token);
        user.addProperty("session", token);
        return reply(200, "OK", user);
    }

    /** The account as the app reads it: a masked mobile, bound sign-ins as flags, no VIP (none sold here). */
    private JsonObject user(JsonObject account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.get("id").getAsInt());
        user.addProperty("nick", str(account, "nick"));
        String mobile = str(account, "mobile");
        user.addProperty("mobile_masked", mobile.length() == 11 ? mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : mobile);
        user.addProperty("avatar", str(account, "avatar"));
        user.addProperty("level", account.get("level").getAsInt());
        user.addProperty("create_time", str(account, "create_time"));
        user.addProperty("last_login", str(account, "last_login"));
        JsonObject flags = new JsonObject();
        for (String key : THIRD_PARTY) {
            flags.addProperty(key, account.getAsJsonObject("third_party").has(key));
        }
        user.add("third_party", flags);
        user.addProperty("vip_str", "");
        return user;
    }

    private JsonObject current(Backend.Request r) {
        String id = sessions.get(token(r));
        return id == null ? null : accounts.get(id);
    }

    /**
     * The session a call belongs to: its x-token header, else (the app sends none of its own) the
     * latest sign-in of the one client this stand-in serves.
     */
    private String token(Backend.Request r) {
        String token = r.header("x-token");
        if (token != null) {
            return token;
        }
        String latest = "";
        for (String t : sessions.keySet()) {
            latest = t;
        }
        return latest;
    }

    private boolean takeCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject a : accounts.values()) {
            if (!mobile.isEmpty() && mobile.equals(str(a, "mobile"))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject byThirdParty(String key, String openId) {
        for (JsonObject a : accounts.values()) {
            if (!openId.isEmpty() && openId.equals(str(a.getAsJsonObject("third_party"), key))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject body(Backend.Request r) {
        String text = r.text();
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8")); // the service's times are GMT+8
        return f.format(new Date());
    }

    private static Backend.Response reply(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return Backend.Response.json(o.toString());
    }
}
