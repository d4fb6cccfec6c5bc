/*
 * Stand-in for the favourite and push-tag services the short-video part calls (VideoApi; the audio
 * and live TV pages call the same services): not the real services. Favourites start from
 * stubs/data/video/favorites.json and tags from tags.json; what the app adds, cancels or subscribes
 * is kept in memory for the run and answered back; the fav list ("/", newest first, by type, paged
 * after lastId) and cancel_mult (by favourite id) serve the user part's favourites screen. Videos and comments come from NewsEndpoints
 * (api-news, api-comment), ads from StartEndpoints, play progress reports from FmEndpoints.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class VideoEndpoints {

    private static final String FAV = "api-fav.app.example";
    private static final String DEVICE = "api-device.app.example";

    private static VideoEndpoints running;
    private final List<JsonObject> favorites = new ArrayList<>();
    private final List<JsonObject> tags = new ArrayList<>();
    private long nextFavId = 1;

    private VideoEndpoints() throws IOException {
        for (JsonElement e : new JsonParser().parse(Backend.data("video/favorites.json")).getAsJsonArray()) {
            favorites.add(e.getAsJsonObject());
            e.getAsJsonObject().addProperty("id", nextFavId++);
        }
        for (JsonElement e : new JsonParser().parse(Backend.data("video/tags.json")).getAsJsonArray()) {
            tags.add(e.getAsJsonObject());
        }
    }

    public static void register(Backend b) throws IOException {
        VideoEndpoints e = new VideoEndpoints();
        running = e;
        b.post(FAV, "/create", r -> e.create(r));
        b.post(FAV, "/cancel", r -> e.cancel(r.param("item_id"), r.param("type")));
        b.get(FAV, "/", r -> e.list(r.param("type"), r.param("lastId"), r.param("limit")));
        b.post(FAV, "/cancel_mult", r -> e.cancelMult(new JsonParser().parse(r.text()).getAsJsonObject().get("ids").getAsString()));
        b.get(FAV, "/exists", r -> ok(new com.google.gson.JsonPrimitive(e.find(r.param("item_id"), r.param("type")) != null ? 1 : 0)));
        b.post(DEVICE, "/tags", r -> e.setTags(r));
        b.get(DEVICE, "/tagList", r -> e.tagList());
    }

    private synchronized JsonObject find(String itemId, String type) {
        for (JsonObject f : favorites) {
            if (f.get("item_id").getAsString().equals(itemId) && f.get("type").getAsString().equals(type)) {
                return f;
            }
        }
        return null;
    }

    /** Adds the posted item (type, item_id, title, data) unless it is a favourite already. */
    private synchronized Backend.Response create(Backend.Request r) {
        JsonObject body = new JsonParser().parse(r.text()).getAsJsonObject();
        if (!body.has("item_id") || !body.has("type")) {
            return Backend.Response.json("{\"status\":400,\"message\":\"item_id and type are required\"}");
        }
        if (find(body.get("item_id").getAsString(), body.get("type").getAsString()) == null) {
            body.addProperty("id", nextFavId++);
            body.addProperty("updated_at", java.time.LocalDateTime.now(java.time.ZoneId.of("GMT+8")).withNano(0).toString().replace('T', ' '));
            favorites.add(body);
        }
        return ok(null);
    }

    /** The favourites of one type, newest first, the page after the one whose item_id is lastId. */
    private synchronized Backend.Response list(String type, String lastId, String limit) {
        List<JsonObject> ofType = new ArrayList<>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).get("type").getAsString().equals(type)) {
                ofType.add(favorites.get(i));
            }
        }
        int from = 0;
        for (int i = 0; lastId != null && !lastId.isEmpty() && i < ofType.size(); i++) {
            if (ofType.get(i).get("item_id").getAsString().equals(lastId)) {
                from = i + 1;
            }
        }
        int n = limit == null ? 20 : Integer.parseInt(limit);
        JsonArray page = new JsonArray();
        ofType.subList(from, Math.min(ofType.size(), from + n)).forEach(page::add);
        return ok(page);
    }

    /** Removes the favourites whose ids are listed, comma-separated. */
    private synchronized Backend.Response cancelMult(String ids) {
        List<String> idList = java.util.Arrays.asList(ids.split(","));
        favorites.removeIf(f -> f.has("id") && idList.contains(f.get("id").getAsString()));
        return ok(null);
    }

    private synchronized Backend.Response cancel(String itemId, String type) {
        JsonObject f = itemId == null || type == null ? null : find(itemId, type);
        if (f == null) {
            return Backend.Response.json("{\"status\":404,\"message\":\"not a favourite\"}");
        }
        favorites.remove(f);
        return ok(null);
    }

    /** Stores each posted tag {id, push, status}, replacing the one of the same id. */
    private synchronized Backend.Response setTags(Backend.Request r) {
        JsonObject body = new JsonParser().parse(r.text()).getAsJsonObject();
        for (JsonElement e : body.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            tags.removeIf(old -> old.get("tagId").getAsInt() == t.get("id").getAsInt());
            JsonObject stored = new JsonObject();
            stored.addProperty("tagId", t.get("id").getAsInt());
            stored.addProperty("push", t.get("push").getAsInt());
            stored.addProperty("status", t.get("status").getAsInt());
            tags.add(stored);
        }
        return ok(null);
    }

    /** The tags this device subscribes to (status 1). */
    private synchronized Backend.Response tagList() {
        JsonArray list = new JsonArray();
        tags.stream().filter(t -> t.get("status").getAsInt() == 1).forEach(list::add);
        return ok(list);
    }

    /** The ids of the tags this device subscribes to: the 订阅 feed (NewsEndpoints) serves their items. */
    static List<String> followedTags() {
        List<String> ids = new ArrayList<>();
        synchronized (running) {
            running.tags.stream().filter(t -> t.get("status").getAsInt() == 1).forEach(t -> ids.add(t.get("tagId").getAsString()));
        }
        return ids;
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
}
