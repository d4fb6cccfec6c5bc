/*
 * Stand-in for the services the user part calls (PushSettingApi, MessageApi, the download files):
 * not the real services. The push settings start from stubs/data/user/push_config.json and what the
 * app posts to set_config is kept for the run and served back; the message centre's groups and
 * messages come from stubs/data/user/messages.json, their read state and deletions follow what the
 * app posts; the knowledge keywords (their list and the cards asked for by id) come from
 * stubs/data/user/keywords.json; files under stubs/data/user/downloads/ are served for the download
 * screens. The search (SearchApi) looks for the asked word in stubs/data/user/search.json (quotes,
 * calendar, data pages, topics, news and flash items) and in the knowledge keywords, and answers
 * what it finds, a page at a time; the message groups list is that of the app asked for (each group
 * names its apps; app_my_comment is the my-comments list).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class UserEndpoints {

    private static final String PUSH = "api-push.app.example";
    private static final String MESSAGE = "api-message.app.example";
    private static final String CDN = "cdn.app.example";
    private static final String KEYWORD = "api-keyword.app.example";
    private static final String KEYWORD_CDN = "cdn-keyword.news.example";
    private static final String SEARCH = "api-search.app.example";
    private static final int PAGE = 40;

    private final JsonArray pushConfig;
    private final List<JsonObject> groups = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> keywords = new ArrayList<>();
    private final JsonObject search;

    private UserEndpoints() throws IOException {
        pushConfig = new JsonParser().parse(Backend.data("user/push_config.json")).getAsJsonArray();
        JsonObject m = new JsonParser().parse(Backend.data("user/messages.json")).getAsJsonObject();
        m.getAsJsonArray("groups").forEach(e -> groups.add(e.getAsJsonObject()));
        m.getAsJsonArray("messages").forEach(e -> messages.add(e.getAsJsonObject()));
        new JsonParser().parse(Backend.data("user/keywords.json")).getAsJsonArray().forEach(e -> keywords.add(e.getAsJsonObject()));
        search = new JsonParser().parse(Backend.data("user/search.json")).getAsJsonObject();
    }

    public static void register(Backend b) throws IOException {
        UserEndpoints e = new UserEndpoints();
        b.get(PUSH, "/push/get_config", r -> e.pushConfig());
        b.post(PUSH, "/push/set_config", r -> e.setPushConfig(r));
        b.get(MESSAGE, "/get_grouped_list", r -> e.groupedList(r.param("app")));
        b.get(MESSAGE, "/get_detail_list", r -> e.detailList(r.param("category_list"), null, r.param("min_id")));
        b.get(MESSAGE, "/get_unfold_detail_list", r -> e.detailList(r.param("category"), r.param("category_id"), r.param("min_id")));
        b.post(MESSAGE, "/read_category_message", r -> e.read(r.form().get("category_list"), r.form().get("category_id")));
        b.get(MESSAGE, "/read_all_message", r -> e.read(null, null));
        b.post(MESSAGE, "/delete_all_message", r -> e.delete(r.form().get("category_list"), r.form().get("category_id")));
        b.get(CDN, "/downloads/*", r -> e.download(r.path.substring("/downloads/".length())));
        b.get(KEYWORD_CDN, "/list/index.json", r -> e.keywordList());
        b.get(KEYWORD, "/keyword/detail", r -> e.keywordDetail(r.param("ids")));
        b.get(SEARCH, "/search/getHotWords", r -> e.hotWords());
        b.get(SEARCH, "/search/getPlaceholders", r -> e.placeholders());
        b.get(SEARCH, "/search", r -> e.search(r.param("type"), r.param("keyword"), r.param("order"),
                r.param("page"), r.param("page_size")));
    }

    // ------------------------------------------------------------------ push settings

    private synchronized Backend.Response pushConfig() {
        return ok(pushConfig);
    }

    /** Takes {"config": {type: on}}: each known type gets the posted state; unknown types are refused. */
    private synchronized Backend.Response setPushConfig(Backend.Request r) {
        JsonObject body = new JsonParser().parse(r.text()).getAsJsonObject();
        if (!body.has("config") || !body.get("config").isJsonObject()) {
            return Backend.Response.json("{\"status\":400,\"message\":\"config is required\"}");
        }
        for (Map.Entry<String, JsonElement> posted : body.getAsJsonObject("config").entrySet()) {
            JsonObject group = groupOf(posted.getKey());
            if (group == null) {
                return Backend.Response.json("{\"status\":400,\"message\":\"unknown push type\"}");
            }
            group.addProperty(posted.getKey(), posted.getValue().getAsBoolean());
        }
        return ok(null);
    }

    private JsonObject groupOf(String type) {
        for (JsonElement g : pushConfig) {
            if (g.getAsJsonObject().has(type)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ messages

    /** The groups (of the app asked for, when one is named) with their unread counts and latest message. */
    private synchronized Backend.Response groupedList(String app) {
        JsonArray out = new JsonArray();
        for (JsonObject g : groups) {
            if (app != null && !app.isEmpty() && !g.getAsJsonArray("apps").contains(new JsonPrimitive(app))) {
                continue;
            }
            JsonObject row = g.deepCopy();
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject m : messages) {
                if (inGroup(g, m)) {
                    own.add(m);
                }
            }
            own.sort(Comparator.comparingLong((JsonObject m) -> m.get("create_time").getAsLong()).reversed());
            row.addProperty("unread", own.stream().filter(m -> m.get("is_read").getAsInt() == 0).count());
            if (!own.isEmpty()) {
                row.add("last_item", own.get(0));
            }
            out.add(row);
        }
        return ok(out);
    }

    private static boolean inGroup(JsonObject g, JsonObject m) {
        if ("unfold".equals(str(g, "type"))) {
            return str(g, "category").equals(str(m, "category")) && str(g, "category_id").equals(str(m, "category_id"));
        }
        for (JsonElement c : g.getAsJsonArray("category_list")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("symbol")) {
                if (s.getAsString().equals(str(m, "category"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Messages of the listed categories (and category id), newest first, older than min_id when given. */
    private synchronized Backend.Response detailList(String categories, String categoryId, String minId) {
        long below = minId == null || minId.isEmpty() || "0".equals(minId) ? Long.MAX_VALUE : Long.parseLong(minId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : matching(categories, categoryId)) {
            if (m.get("id").getAsLong() < below) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject m) -> m.get("id").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        found.stream().limit(PAGE).forEach(out::add);
        return ok(out);
    }

    private List<JsonObject> matching(String categories, String categoryId) {
        List<String> cats = categories == null ? null : Arrays.asList(categories.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if ((cats == null || cats.contains(str(m, "category")))
                    && (categoryId == null || categoryId.isEmpty() || categoryId.equals(str(m, "category_id")))) {
                out.add(m);
            }
        }
        return out;
    }

    private synchronized Backend.Response read(String categories, String categoryId) {
        for (JsonObject m : matching(categories, categoryId)) {
            m.addProperty("is_read", 1);
        }
        return ok(null);
    }

    private synchronized Backend.Response delete(String categories, String categoryId) {
        messages.removeAll(matching(categories, categoryId));
        return ok(null);
    }

    // ------------------------------------------------------------------ knowledge keywords

    /** The keyword list the app caches: each keyword without its card content. */
    private Backend.Response keywordList() {
        JsonArray out = new JsonArray();
        for (JsonObject k : keywords) {
            JsonObject row = k.deepCopy();
            row.remove("content");
            out.add(row);
        }
        return Backend.Response.json(out.toString());
    }

    /** The cards of the keywords whose ids are listed ("12,34"), in the order asked. */
    private Backend.Response keywordDetail(String ids) {
        JsonArray out = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            for (JsonObject k : keywords) {
                if (str(k, "id").equals(id.trim())) {
                    out.add(k);
                }
            }
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ search

    private Backend.Response hotWords() {
        JsonArray list = new JsonArray();
        for (JsonElement w : search.getAsJsonArray("hotwords")) {
            JsonObject row = new JsonObject();
            row.add("keyword", w);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private Backend.Response placeholders() {
        JsonObject data = new JsonObject();
        data.add("list", search.getAsJsonArray("placeholders"));
        return ok(data);
    }

    /**
     * The items of the asked type ("all": every type) whose title holds the word, by time (order 1)
     * or by how often the word occurs (order 0), a page at a time; the "all" search's first page
     * also carries the quotes, calendar entries, data pages, knowledge keywords and topics that
     * match, as its headers.
     */
    private Backend.Response search(String type, String word, String order, String page, String pageSize) {
        if (word == null || word.trim().isEmpty()) {
            return Backend.Response.json("{\"status\":400,\"message\":\"keyword is required\"}");
        }
        String w = word.trim();
        boolean all = type == null || type.isEmpty() || "all".equals(type);
        int p = page == null ? 1 : Math.max(1, Integer.parseInt(page));
        int size = pageSize == null ? 20 : Integer.parseInt(pageSize);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : search.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if ((all || type.equals(str(item, "type"))) && str(item, "title").contains(w)) {
                found.add(item);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject i) -> str(i, "display_datetime")).reversed();
        found.sort("0".equals(order)
                ? Comparator.comparingInt((JsonObject i) -> -occurrences(str(i, "title"), w)).thenComparing(byTime)
                : byTime);
        JsonArray list = new JsonArray();
        found.stream().skip((long) (p - 1) * size).limit(size).forEach(list::add);
        JsonObject data = new JsonObject();
        if (all && p == 1) {
            JsonObject headers = new JsonObject();
            headers.add("market", section(search.getAsJsonArray("markets"), w, "cn_name", "code"));
            headers.add("rili", section(search.getAsJsonArray("calendar"), w, "title"));
            headers.add("datacenter", section(search.getAsJsonArray("datacenter"), w, "title"));
            headers.add("keyword", keywordSection(w));
            headers.add("topic", section(search.getAsJsonArray("topics"), w, "title", "introduction"));
            data.add("headers", headers);
        }
        data.add("list", list);
        return ok(data);
    }

    private static int occurrences(String text, String word) {
        int n = 0;
        for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
            n++;
        }
        return n;
    }

    /** The entries one of whose named fields holds the word, with their count. */
    private static JsonObject section(JsonArray entries, String word, String... fields) {
        JsonArray list = new JsonArray();
        for (JsonElement e : entries) {
            for (String f : fields) {
                if (str(e.getAsJsonObject(), f).contains(word)) {
                    list.add(e);
                    break;
                }
            }
        }
        JsonObject section = new JsonObject();
        section.addProperty("total", list.size());
        section.add("list", list);
        return section;
    }

    /** The knowledge keywords the word names (or that name it), as search keywords with their cards. */
    private JsonObject keywordSection(String word) {
        JsonArray list = new JsonArray();
        for (JsonObject k : keywords) {
            String name = str(k, "keyword");
            if (!name.isEmpty() && (word.contains(name) || name.contains(word))) {
                JsonObject row = new JsonObject();
                row.add("id", k.get("id"));
                row.addProperty("keyword", name);
                row.add("source_type", k.get("type"));
                row.add("content", k.get("content"));
                list.add(row);
            }
        }
        JsonObject section = new JsonObject();
        section.addProperty("total", list.size());
        section.add("list", list);
        return section;
    }

    // ------------------------------------------------------------------ download files

    private Backend.Response download(String name) throws IOException {
        Path dir = Paths.get(System.getProperty("backend.data", "stubs/data"), "user", "downloads");
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such file\"}");
        }
        return Backend.Response.bytes(name.endsWith(".pdf") ? "application/pdf" : "video/mp4", Files.readAllBytes(file));
    }

    // ------------------------------------------------------------------ helpers

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Backend.Response ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "OK");
        if (data != null) {
            answer.add("data", data);
        }
        return Backend.Response.json(answer.toString());
    }
}
