/*
 * Stand-in for the radio, live TV, audio and wealth story services the fm part calls (FmApi, TvApi,
 * AudioApi, WealthStoryApi, LiveApi): not the real services. The radio's columns, programme items,
 * books and chapters, anchors, weekly schedule and chat history, and the TV menus, channels and
 * programmes come from the data files under stubs/data/fm/ and are paged per request. Play progress
 * reports (action/post, also sent by the short videos) are kept for the run with the time they came
 * (Beijing time), and the listening history lists the audio and wealth story items of
 * stubs/data/news/items.json so reported, latest first, with that time as their updated_at. The
 * audio items' files (their audio_url) are one short silent clip, stubs/data/fm/clip.mp3.
 * The chat room's socket is the quan part's chat stand-in (socket_list names it).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FmEndpoints {

    private static final String RADIO_API = "api.radio.example";
    private static final String RADIO_STATIC = "static.radio.example";
    private static final String CHAT = "api-chat.app.example";
    private static final String OPEN_NEWS = "api-open-news.app.example";
    private static final String NEWS = "api-news.app.example";
    /** Radio pages are 10 entries long: ...P1.json holds the first ten. */
    private static final int PAGE = 10;

    private final JsonArray columns;
    private final JsonObject items;
    private final JsonArray books;
    private final JsonObject anchors;
    private final JsonArray programs;
    private final JsonObject chat;
    private final JsonObject tv;
    private final JsonArray newsItems;
    /** Play progress reports (type, id, progress) as the app sent them. */
    private final List<JsonObject> progress = new ArrayList<>();

    private FmEndpoints() throws IOException {
        columns = parse("fm/columns.json").getAsJsonArray();
        items = parse("fm/items.json").getAsJsonObject();
        books = parse("fm/books.json").getAsJsonArray();
        anchors = parse("fm/anchors.json").getAsJsonObject();
        programs = parse("fm/programs.json").getAsJsonArray();
        chat = parse("fm/chat.json").getAsJsonObject();
        tv = parse("fm/tv.json").getAsJsonObject();
        newsItems = parse("news/items.json").getAsJsonArray();
    }

    public static void register(Backend b) throws IOException {
        FmEndpoints e = new FmEndpoints();
        // radio
        b.get(RADIO_API, "/api/anchor-sysmsg.json", r -> ok(e.anchorList()));
        b.get("fmapi.newsfm.example", "/api/anchor-sysmsg.json", r -> ok(e.anchorList()));
        b.get(RADIO_API, "/api/program-weekdays.json", r -> ok(e.week()));
        b.get(RADIO_STATIC, "/json/aname/*", r -> e.anchorInfo(r.path));
        b.get(RADIO_STATIC, "/assets/apis/programa/programa.json", r -> ok(e.columns));
        b.get(RADIO_STATIC, "/assets/apis/*", r -> e.page(r.path));
        b.get("community.radio.example", "/static/configs/chat_config.js",
                r -> Backend.Response.bytes("application/javascript; charset=utf-8",
                        ("var chatConfig = " + e.chat.get("config")).getBytes("UTF-8")));
        b.get(CHAT, "/getChatHistory", r -> ok(e.chatHistory(intParam(r, "prev_flag", 0))));
        b.get(CHAT, "/adlist", r -> ok(e.chat.get("ads")));
        b.get(CHAT, "/socket_list", r -> ok(e.chat.get("sockets")));
        // live TV
        b.get("tv.livemedia.example", "/app/app.menu.json", r -> Backend.Response.json(e.tv.get("menus").toString()));
        b.get("cdn.livemedia.example", "/general_channel_assets/static/configs/index.json",
                r -> Backend.Response.json(e.tv.get("channels").toString()));
        b.get("tv-d.livemedia.example", "/now", r -> e.tvNow(r.param("type")));
        b.get("api-tv.app.example", "/now", r -> ok(e.tvLive()));
        // audio and wealth stories
        b.post(OPEN_NEWS, "/action/post", r -> e.report(r));
        b.get(NEWS, "/audio/getHistory", r -> e.history(intParam(r, "page", 1), intParam(r, "page_size", 20)));
        b.get("cdn.app.example", "/audio/*", r -> e.audioFile(r.path));
    }

    /** The file an audio item names as its audio_url; other paths (pictures) are left to the later parts. */
    private Backend.Response audioFile(String path) throws IOException {
        for (JsonElement element : newsItems) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("audio_url") && item.get("audio_url").getAsString().endsWith("cdn.app.example" + path)) {
                return Backend.Response.bytes("audio/mpeg",
                        Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/data"), "fm", "clip.mp3")));
            }
        }
        return null;
    }

    private JsonObject anchorList() {
        JsonObject data = new JsonObject();
        data.add("anchors", anchors.get("anchors").deepCopy());
        return data;
    }

    private Backend.Response anchorInfo(String path) throws IOException {
        String name = URLDecoder.decode(path.substring("/json/aname/".length()), "UTF-8").replaceAll("\\.json\\s*$", "");
        JsonObject desc = anchors.getAsJsonObject("desc");
        if (!desc.has(name)) {
            return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such anchor\"}");
        }
        JsonObject out = new JsonObject();
        out.addProperty("aname", name);
        out.add("desc", desc.get(name));
        return Backend.Response.json(out.toString());
    }

    /** The schedule of the coming seven days, each day the programmes of programs.json dated that day. */
    private JsonArray week() {
        JsonArray week = new JsonArray();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00"));
        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            String date = day.format(new java.util.Date(now + i * 86400000L));
            JsonArray list = new JsonArray();
            for (JsonElement p : programs) {
                JsonObject copy = p.getAsJsonObject().deepCopy();
                copy.addProperty("brocastDate", date);
                list.add(copy);
            }
            week.add(list);
        }
        return week;
    }

    private static final Pattern BOOKS = Pattern.compile("/assets/apis/book/booksP(\\d+)\\.json");
    private static final Pattern CHAPTERS = Pattern.compile("/assets/apis/book/(\\d+)/catesP(\\d+)\\.json");
    private static final Pattern ITEMS = Pattern.compile("/assets/apis/(\\w+)/\\1P(\\d+)\\.json");

    /** A page of a column's items, of the books, or of a book's chapters (the path may end in an encoded space). */
    private Backend.Response page(String rawPath) throws IOException {
        String path = URLDecoder.decode(rawPath, "UTF-8").trim();
        Matcher m;
        if ((m = BOOKS.matcher(path)).matches()) {
            JsonArray list = new JsonArray();
            for (JsonElement b : books) {
                JsonObject copy = b.getAsJsonObject().deepCopy();
                copy.remove("chapters");
                list.add(copy);
            }
            return ok(slice(list, Integer.parseInt(m.group(1))));
        }
        if ((m = CHAPTERS.matcher(path)).matches()) {
            for (JsonElement b : books) {
                if (b.getAsJsonObject().get("id").getAsString().equals(m.group(1))) {
                    return ok(slice(b.getAsJsonObject().getAsJsonArray("chapters"), Integer.parseInt(m.group(2))));
                }
            }
            return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such book\"}");
        }
        if ((m = ITEMS.matcher(path)).matches() && items.has(m.group(1))) {
            return ok(slice(items.getAsJsonArray(m.group(1)), Integer.parseInt(m.group(2))));
        }
        return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such page\"}");
    }

    private static JsonArray slice(JsonArray all, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < all.size() && i < page * PAGE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Chat history newest last; prev_flag counts pages of ten back from the newest. */
    private JsonArray chatHistory(int back) {
        JsonArray all = chat.getAsJsonArray("messages");
        JsonArray out = new JsonArray();
        int end = all.size() - back * PAGE;
        for (int i = Math.max(0, end - PAGE); i < end; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The TV "now" answer of one channel type (the first menu's when none is asked). */
    private Backend.Response tvNow(String type) {
        JsonObject now = tv.getAsJsonObject("now");
        String key = type != null ? type : tv.getAsJsonArray("menus").get(0).getAsJsonObject().get("type").getAsString();
        JsonObject out = now.has(key) ? now.getAsJsonObject(key).deepCopy() : new JsonObject();
        out.addProperty("status_code", now.has(key) ? 200 : 404);
        return Backend.Response.json(out.toString());
    }

    /** Every channel's programme on air (live) and coming (prevue), with the channel's type and cover. */
    private JsonObject tvLive() {
        JsonObject data = new JsonObject();
        JsonArray live = new JsonArray();
        JsonArray prevue = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : tv.getAsJsonObject("now").entrySet()) {
            JsonObject channel = e.getValue().getAsJsonObject();
            if (channel.has("live")) {
                live.add(withThumb(channel.getAsJsonObject("live"), e.getKey()));
            }
            if (channel.has("prevue")) {
                prevue.add(withThumb(channel.getAsJsonObject("prevue"), e.getKey()));
            }
        }
        data.add("live", live);
        data.add("prevue", prevue);
        return data;
    }

    private static JsonObject withThumb(JsonObject programme, String type) {
        JsonObject copy = programme.deepCopy();
        copy.addProperty("type", type);
        copy.addProperty("thumb", "https://cdn.livemedia.example/general_channel_assets/" + type + ".png");
        return copy;
    }

    private synchronized Backend.Response report(Backend.Request r) {
        JsonObject body = new JsonParser().parse(r.text()).getAsJsonObject();
        if (!body.has("type") || !body.has("id")) {
            return Backend.Response.json("{\"status\":400,\"message\":\"type and id are required\"}");
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        body.addProperty("updated_at", time.format(new Date()));
        progress.add(body);
        return ok(null);
    }

    /** The audio and wealth story items reported played, latest report first, each once, with its progress. */
    private synchronized Backend.Response history(int page, int size) {
        List<JsonObject> seen = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = progress.size() - 1; i >= 0; i--) {
            JsonObject p = progress.get(i);
            String id = p.get("id").getAsString();
            if (ids.contains(id)) {
                continue;
            }
            for (JsonElement n : newsItems) {
                JsonObject item = n.getAsJsonObject();
                if (item.get("id").getAsString().equals(id) && item.get("type").getAsString().equals(p.get("type").getAsString())) {
                    JsonObject copy = item.deepCopy();
                    copy.add("progress", p.get("progress"));
                    copy.add("updated_at", p.get("updated_at"));
                    seen.add(copy);
                    ids.add(id);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < seen.size() && i < page * size; i++) {
            list.add(seen.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", seen.size());
        return ok(data);
    }

    private static Backend.Response ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "");
        if (data != null) {
            answer.add("data", data);
        }
        return Backend.Response.json(answer.toString());
    }

    private static JsonElement parse(String file) throws IOException {
        return new JsonParser().parse(Backend.data(file));
    }

    private static int intParam(Backend.Request r, String name, int dflt) {
        String v = r.param(name);
        return v != null && v.matches("-?\\d+") ? Integer.parseInt(v) : dflt;
    }
}
