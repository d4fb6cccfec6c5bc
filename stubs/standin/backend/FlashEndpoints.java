/*
 * Stand-in endpoints of the flash and calendar part: the flash channels, lists and details
 * (api-flash), the keyword tags of a flash item (api-tag), the calendar's categories, data,
 * events and holidays by date and category (api-calendar and its -ushk and -qh variants), the data
 * detail address, and the scan-login calls posted to the bridge server. Served from the files in
 * stubs/data/flash/ and stubs/data/calendar/; each accepted scan-login call is stored and listed
 * back by /api/confirmed.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FlashEndpoints {

    private static final int PAGE = 20;
    /** Scan-login confirmations the app posted, oldest first. */
    static final List<JsonObject> CONFIRMED = new ArrayList<>();

    private FlashEndpoints() {
    }

    public static void register(Backend b) {
        String flash = "api-flash.app.example";
        b.get(flash, "/get_channel_list", req -> ok(b, array(b, "flash/channels.json")));
        b.get(flash, "/get_flash_list", req -> {
            String maxTime = req.param("max_time");
            JsonArray page = new JsonArray();
            for (JsonElement e : lives(b, req.param("channel"))) {
                String time = e.getAsJsonObject().get("time").getAsString();
                if ((maxTime == null || maxTime.isEmpty() || time.compareTo(maxTime) < 0) && page.size() < PAGE) {
                    page.add(e);
                }
            }
            return ok(b, page);
        });
        b.get(flash, "/get_flash_list_by_date", req -> {
            String date = req.param("date");
            JsonArray day = new JsonArray();
            for (JsonElement e : lives(b, req.param("channel"))) {
                if (date == null || e.getAsJsonObject().get("time").getAsString().startsWith(date)) {
                    day.add(e);
                }
            }
            return ok(b, day);
        });
        b.get(flash, "/get_flash_detail", req -> {
            for (JsonElement e : array(b, "flash/lives.json")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.param("flash_id"))) {
                    return ok(b, e);
                }
            }
            return Backend.Response.json("{\"status\":404,\"message\":\"快讯不存在\"}");
        });

        // The keyword tags of a flash item, by id ("items" comma-separated), from tags.json.
        b.get("api-tag.app.example", "/getTagsDataById", req -> {
            List<String> ids = java.util.Arrays.asList(String.valueOf(req.param("items")).split(","));
            JsonArray out = new JsonArray();
            for (JsonElement e : array(b, "flash/tags.json")) {
                if (ids.contains(e.getAsJsonObject().get("id").getAsString())) {
                    out.add(e);
                }
            }
            return ok(b, out);
        });

        for (String host : new String[]{"api-calendar.app.example", "api-calendar-ushk.app.example", "api-calendar-qh.app.example"}) {
            b.get(host, "/get/category", req -> ok(b, array(b, "calendar/categories.json")));
            for (String path : new String[]{"/get/data", "/app/data"}) {
                b.get(host, path, req -> ok(b, inRange(b, "calendar/data.json", "pub_time", req)));
            }
            for (String path : new String[]{"/get/event", "/app/event"}) {
                b.get(host, path, req -> ok(b, inRange(b, "calendar/events.json", "event_time", req)));
            }
            for (String path : new String[]{"/get/holiday", "/app/holiday"}) {
                b.get(host, path, req -> {
                    String from = req.param("date");
                    int limit = req.param("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(req.param("limit"));
                    JsonArray out = new JsonArray();
                    for (JsonElement e : array(b, "calendar/holidays.json")) {
                        JsonObject h = e.getAsJsonObject();
                        if (inCategory(h, req.param("category")) && (from == null || h.get("date").getAsString().compareTo(from) >= 0)
                                && out.size() < limit) {
                            out.add(h);
                        }
                    }
                    return ok(b, out);
                });
            }
            b.get(host, "/getCalendarDetailUrl", req -> {
                for (JsonElement e : array(b, "calendar/data.json")) {
                    JsonObject d = e.getAsJsonObject();
                    if (String.valueOf(d.get("indicator_id").getAsLong()).equals(req.param("indicator_id"))) {
                        return ok(b, b.gson().toJsonTree("https://datacenter.news.example/calendar/" + d.get("indicator_id").getAsLong()
                                + "?data_id=" + d.get("data_id").getAsLong() + "&date=" + req.param("data")));
                    }
                }
                return Backend.Response.json("{\"status\":404,\"message\":\"没有详情\"}");
            });
        }

        // Scan login: the phone reports a code shown on a PC, then confirms it; each call needs a
        // signed-in user, named by the token or, in the scan call, by the session id.
        b.post("bridge.app.example", "/api", req -> {
            JsonObject body = b.gson().fromJson(req.text(), JsonObject.class);
            JsonObject result = new JsonObject();
            String user = text(body, "token");
            if (user.isEmpty()) {
                user = text(body, "sessionId");
            }
            if (user.isEmpty()) {
                result.addProperty("status_code", 401);
                result.addProperty("message", "请先登录");
            } else {
                synchronized (CONFIRMED) {
                    CONFIRMED.add(body);
                }
                result.addProperty("status_code", 200);
                result.addProperty("message", "ok");
            }
            return Backend.Response.json(b.gson().toJson(result));
        });
        b.get("bridge.app.example", "/api/confirmed", req -> {
            synchronized (CONFIRMED) {
                return Backend.Response.json(b.gson().toJson(CONFIRMED));
            }
        });
    }

    private static String text(JsonObject body, String field) {
        return body != null && body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }

    private static JsonArray array(Backend b, String file) throws IOException {
        return b.gson().fromJson(Backend.data(file), JsonArray.class);
    }

    /**
     * The flash items of a channel (all for none; those of its real_channels in channels.json, so -1's
     * 全部 gathers 1 to 5), newest first as the file keeps them.
     */
    private static JsonArray lives(Backend b, String channel) throws IOException {
        JsonArray real = new JsonArray();
        for (JsonElement c : array(b, "flash/channels.json")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(channel)) {
                real = c.getAsJsonObject().getAsJsonArray("real_channels");
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : array(b, "flash/lives.json")) {
            if (channel == null || channel.isEmpty()) {
                out.add(e);
                continue;
            }
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("channel")) {
                if (c.getAsString().equals(channel) || real.contains(c)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private static boolean inCategory(JsonObject item, String category) {
        return category == null || category.isEmpty() || category.equals(item.get("category").getAsString());
    }

    /** Items of a category whose date (the first ten characters of field) lies in the asked range. */
    private static JsonArray inRange(Backend b, String file, String field, Backend.Request req) throws IOException {
        String start = req.param("start_date") != null ? req.param("start_date") : req.param("start");
        String end = req.param("end_date") != null ? req.param("end_date") : req.param("end");
        JsonArray out = new JsonArray();
        for (JsonElement e : array(b, file)) {
            JsonObject item = e.getAsJsonObject();
            String date = item.get(field).getAsString().substring(0, 10);
            if (inCategory(item, req.param("category")) && (start == null || date.compareTo(start) >= 0)
                    && (end == null || date.compareTo(end) <= 0)) {
                out.add(item);
            }
        }
        return out;
    }

    private static Backend.Response ok(Backend b, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", data);
        return Backend.Response.json(b.gson().toJson(answer));
    }
}
