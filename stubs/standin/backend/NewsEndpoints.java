/*
 * Stand-in for the news, comment and favourite services the news part calls (NewsApi, CommentApi,
 * InvestmentApi): not the real services. Tabs, items, categories and topics come from the data files
 * under stubs/data/news/ and are filtered and paged per request; comments start from comments.json,
 * and the ones the app posts (as the signed-in account) and their likes are kept in memory for the
 * run and listed and counted with the others. No account is VIP here: a VIP item's detail is served as its preview only.
 * A tab's blocks in pages.json name their items by id; each item's detail_url is a plain page built
 * from the item (www.news.example/detail/ID.html).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Loads every news data file once into a single instance when register runs, and each route
 * answers from those in-memory lists, so posted comments, likes and hit counts last only until the
 * process ends. Item queries pass a filter to matching, which sorts the hits in descending text
 * order of display_datetime. pageData then slices that list by page and page_size, or in
 * offsetPage from the first item whose offset is below the one asked, and strips content from each
 * copy. Comments are threaded by root_id: 0 marks a top-level comment, and a reply takes its
 * parent's root_id, or the parent's own id when the parent is top-level. Most successful answers
 * are wrapped by ok as status 200 with message OK, and most misses come back as JSON that carries
 * status 404 in its body.
 */
public final class NewsEndpoints {

    private static final String NEWS = "api-news.app.example";
    private static final String OPEN_NEWS = "api-open-news.app.example";
    private static final String COMMENT = "api-comment.app.example";
    private static final String FAV = "api-fav.app.example";

    private final JsonObject navBars;
    private final JsonObject pages;
    private final List<JsonObject> items = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> actions = new ArrayList<>();
    private long nextCommentId;

    private NewsEndpoints() throws IOException {
        navBars = parse("news/navbars.json").getAsJsonObject();
        pages = parse("news/pages.json").getAsJsonObject();
        addAll(items, "news/items.json");
        addAll(categories, "news/categories.json");
        addAll(topics, "news/topics.json");
        addAll(comments, "news/comments.json");
        for (JsonObject c : comments) {
            nextCommentId = Math.max(nextCommentId, c.get("id").getAsLong() + 1);
        }
    }

    public static void register(Backend b) throws IOException {
        NewsEndpoints e = new NewsEndpoints();
        b.get(NEWS, "/navBar", r -> e.navBar(r));
        b.get(NEWS, "/reference", r -> e.navBarPage(r));
        b.get("www.news.example", "/detail/*", r -> e.detailPage(r));
        b.get(NEWS, "/reference/subscriptions", r -> e.offsetPage(r, i -> VideoEndpoints.followedTags().stream().anyMatch(t -> hasInt(i, "subscription_ids", t))));
        b.get(NEWS, "/reference/getByUserId", r -> e.page(r, i -> eq(i, "user_id", r.param("user_id")) && typeIn(i, r.param("types"))));
        b.get(NEWS, "/reference/getByRevealTagId", r -> e.page(r, i -> hasInt(i, "reveal_tag_ids", r.param("reveal_tag_id")) && typeIn(i, r.param("types"))));
        b.get(NEWS, "/reference/getByCategoryId", r -> e.page(r, i -> inCategories(i, r.param("category_id")) && typeIn(i, r.param("types"))
                && ("1".equals(r.param("vip")) || "-1".equals(r.param("vip")) || num(i, "vip") == 0)));
        b.get(NEWS, "/reference/getByType", r -> e.page(r, i -> typeIn(i, r.param("types"))));
        // a VIP page's nav-bar module asks for its nav bar's items by the nav bar's id
        b.get(NEWS, "/reference/getByCid", r -> e.offsetPage(r, i -> (inCategories(i, r.param("category_id"))
                || hasInt(i, "nav_bar_ids", r.param("category_id"))) && typeIn(i, r.param("types"))));
        b.get(NEWS, "/reference/getOne", r -> e.detail(r.param("type"), r.param("id")));
        b.get(NEWS, "/reference/getDetail", r -> e.videoDetail(r.param("vid")));
        b.get(NEWS, "/topic/getHotTopics", r -> e.hotTopics(r));
        b.get(NEWS, "/topic/getById", r -> e.topicPage(r));
        b.get(NEWS, "/topic/getByCategoryId", r -> e.topicCategories(r.param("id")));
        b.get(NEWS, "/topic/getListById", r -> e.topicItems(r.param("id")));
        b.get(NEWS, "/category", r -> e.subCategories(r.param("type"), r.param("p_id")));
        b.get(NEWS, "/category/info", r -> e.categoryInfo(r.param("id")));
        b.get(OPEN_NEWS, "/action", r -> e.action(r));
        b.post(COMMENT, "/", r -> e.postComment(r));
        b.post(COMMENT, "/up", r -> e.like(r));
        b.get(COMMENT, "/one", r -> e.oneComment(r.param("id")));
        b.get(COMMENT, "/list", r -> e.commentList(r));
        b.get(COMMENT, "/count", r -> e.commentCount(r.param("object_id"), r.param("type")));
        b.get(COMMENT, "/my", r -> e.myComments(r));
        b.post(COMMENT, "/batch_count", r -> e.batchCount(r));
        b.post(FAV, "/exists_mult", r -> e.favExists(r));
    }

    // ------------------------------------------------------------------ news

    private Backend.Response navBar(Backend.Request r) {
        JsonElement list = navBars.get(r.param("type") == null ? "app" : r.param("type"));
        if (list == null) {
            list = new JsonArray();
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        // the subscriptions that go with the tabs: the top categories that carry subscription ids
        JsonArray subscriptions = new JsonArray();
        for (JsonObject c : categories) {
            if ("0".equals(c.get("p_id").getAsString()) && c.has("subscription_ids")) {
                JsonObject s = new JsonObject();
                s.add("name", c.get("name"));
                s.add("subscription_ids", c.get("subscription_ids"));
                subscriptions.add(s);
            }
        }
        data.add("subscription_list", subscriptions);
        return ok(data);
    }

    /**
     * A page of a news tab: its items, and on the first page the tab's own blocks from pages.json
     * (slides, banners, content modules ...), with the hot topics when the tab shows them.
     */
    private synchronized Backend.Response navBarPage(Backend.Request r) {
        String tab = r.param("nav_bar_id");
        List<JsonObject> all = matching(i -> hasInt(i, "nav_bar_ids", tab));
        int size = intParam(r, "page_size", 20);
        int page = Math.max(1, intParam(r, "page", 1));
        JsonObject data = pageData(all, (page - 1) * size, size, page);
        JsonObject extra = tab == null ? null : pages.getAsJsonObject(tab);
        if (page == 1 && extra != null) {
            for (java.util.Map.Entry<String, JsonElement> e : extra.entrySet()) {
                if (!"hot_topics".equals(e.getKey())) {
                    data.add(e.getKey(), withItems(e.getValue().deepCopy()));
                }
            }
            if (extra.has("hot_topics") && extra.get("hot_topics").getAsBoolean()) {
                JsonArray list = new JsonArray();
                topics.forEach(list::add);
                JsonObject hot = new JsonObject();
                hot.add("list", list);
                hot.addProperty("total", topics.size());
                data.add("hot_topics", hot);
            }
        }
        return ok(data);
    }

    /** A block's item lists ("list", "frsl", "vrsl") name their items by id in pages.json: each id becomes the item. */
    private JsonElement withItems(JsonElement block) {
        if (block.isJsonArray()) {
            block.getAsJsonArray().forEach(this::withItems);
        } else if (block.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> e : block.getAsJsonObject().entrySet()) {
                if (Arrays.asList("list", "frsl", "vrsl").contains(e.getKey()) && e.getValue().isJsonArray()) {
                    JsonArray list = new JsonArray();
                    for (JsonElement id : e.getValue().getAsJsonArray()) {
                        JsonObject item = id.isJsonPrimitive() ? find(items, "id", id.getAsString()) : null;
                        list.add(item == null ? id : pageData(Arrays.asList(item), 0, 1, 1).getAsJsonArray("list").get(0));
                    }
                    e.setValue(list);
                } else {
                    withItems(e.getValue());
                }
            }
        }
        return block;
    }

    /** An item's detail page (its detail_url): a plain page built from the item, a VIP item's as its preview. */
    private synchronized Backend.Response detailPage(Backend.Request r) {
        String id = r.path.replaceAll("^/detail/|\\.html$", "");
        JsonObject item = find(items, "id", id);
        if (item == null) {
            return Backend.Response.status(404, "{\"status\":404,\"message\":\"内容不存在\"}");
        }
        String content = str(item, "content");
        if (num(item, "vip") == 1 || num(item, "elite_vip") == 1) {
            content = content.indexOf("</p>") < 0 ? "" : content.substring(0, content.indexOf("</p>") + 4);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(item, "title") + "</title></head><body><h1>"
                + str(item, "title") + "</h1><p>" + str(item, "source") + " " + str(item, "display_datetime") + "</p>"
                + (content.isEmpty() ? "<p>" + str(item, "introduction") + "</p>" : content) + "</body></html>";
        return Backend.Response.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A page of the items that match, newest first, counted by page and page_size. */
    private Backend.Response page(Backend.Request r, Predicate<JsonObject> filter) {
        return ok(pageOf(r, filter));
    }

    private synchronized JsonObject pageOf(Backend.Request r, Predicate<JsonObject> filter) {
        List<JsonObject> all = matching(filter);
        int size = intParam(r, "page_size", 20);
        int page = Math.max(1, intParam(r, "page", 1));
        return pageData(all, (page - 1) * size, size, page);
    }

    /** A page of the items that match, by offset, newest first, after the one whose offset is given (0: from the start). */
    private synchronized Backend.Response offsetPage(Backend.Request r, Predicate<JsonObject> filter) {
        List<JsonObject> all = matching(filter);
        all.sort((x, y) -> Long.compare(num(y, "offset"), num(x, "offset")));
        long offset = longParam(r, "offset", 0);
        int from = 0;
        if (offset > 0) {
            while (from < all.size() && all.get(from).get("offset").getAsLong() >= offset) {
                from++;
            }
        }
        return ok(pageData(all, from, intParam(r, "page_size", 20), 0));
    }

    private JsonObject pageData(List<JsonObject> all, int from, int size, int page) {
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            JsonObject item = all.get(i).deepCopy();
            item.remove("content");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        data.addProperty("page", page);
        data.addProperty("page_size", size);
        return data;
    }

    private List<JsonObject> matching(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) {
            if (filter.test(i)) {
                out.add(i);
            }
        }
        out.sort((a, b) -> str(b, "display_datetime").compareTo(str(a, "display_datetime")));
        return out;
    }

    private synchronized Backend.Response detail(String type, String id) {
        JsonObject item = find(items, "id", id);
        if (item == null || (type != null && !type.equals(str(item, "type")))) {
            return Backend.Response.json("{\"status\":404,\"message\":\"内容不存在\"}");
        }
        JsonObject data = item.deepCopy();
        data.addProperty("total", count(str(item, "id"), type));
        // No account here is VIP: a VIP item is served as its preview (the first paragraph) with more set.
        if (num(item, "vip") == 1 || num(item, "elite_vip") == 1) {
            String content = str(item, "content");
            int end = content.indexOf("</p>");
            data.addProperty("content", end < 0 ? "" : content.substring(0, end + 4));
            data.addProperty("more", true);
        }
        if ("video".equals(str(item, "type"))) {
            data.add("video_list", pageData(matching(i -> "video".equals(str(i, "type")) && i != item && shareCategory(i, item)),
                    0, 20, 1).get("list"));
        }
        if ("audio".equals(str(item, "type"))) {
            // the audio list: a normal audio's (play_type 1) episodes, its book's; a story's recommended books, the other stories
            boolean normal = num(item, "play_type") == 1;
            List<JsonObject> list = matching(i -> "audio".equals(str(i, "type")) && num(i, "play_type") == num(item, "play_type")
                    && normal == str(i, "book_name").equals(str(item, "book_name")));
            data.add("stroy_list", pageData(list, 0, 20, 1).get("list"));
            // related: the other audios of its categories
            data.add("relation_list", pageData(matching(i -> "audio".equals(str(i, "type")) && i != item && !list.contains(i)
                    && shareCategory(i, item)), 0, 20, 1).get("list"));
            // the list button's tabs (最近更新): its categories
            JsonArray tabs = new JsonArray();
            for (JsonObject c : categories) {
                if (item.has("category_ids") && item.getAsJsonArray("category_ids").contains(c.get("id"))) {
                    JsonObject tab = new JsonObject();
                    tab.add("id", c.get("id"));
                    tab.add("name", c.get("name"));
                    tabs.add(tab);
                }
            }
            data.add("sub_nav_bar", tabs);
        }
        return ok(data);
    }

    /** A video and the other videos of its categories, for the list under the player. */
    private synchronized Backend.Response videoDetail(String vid) {
        if (vid != null && vid.contains(",")) {
            // a channel page asks for the details of all its videos at once
            List<String> ids = Arrays.asList(vid.split(","));
            return ok(pageData(matching(i -> ids.contains(str(i, "id"))), 0, ids.size(), 1));
        }
        JsonObject item = find(items, "id", vid);
        if (item == null) {
            return Backend.Response.json("{\"status\":404,\"message\":\"内容不存在\"}");
        }
        List<JsonObject> related = matching(i -> "video".equals(str(i, "type")) && !str(i, "id").equals(vid)
                && shareCategory(i, item));
        JsonObject data = pageData(related, 0, 20, 1);
        data.get("list").getAsJsonArray().add(item.deepCopy());
        return ok(data);
    }

    private Backend.Response hotTopics(Backend.Request r) {
        int size = intParam(r, "page_size", 20);
        int page = Math.max(1, intParam(r, "page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < topics.size() && i < page * size; i++) {
            list.add(topics.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", topics.size());
        return ok(data);
    }

    /** A page of a topic's items, with the topic's own title, introduction and subscription ids from topics.json. */
    private synchronized Backend.Response topicPage(Backend.Request r) {
        String id = r.param("id");
        JsonObject data = pageOf(r, i -> hasInt(i, "topic_ids", id));
        for (JsonObject t : topics) {
            if (str(t, "id").equals(id)) {
                for (String key : Arrays.asList("title", "introduction", "subscription_ids")) {
                    data.add(key, t.get(key));
                }
            }
        }
        return ok(data);
    }

    /** The topics whose ids are listed (comma-separated), each with its tags. */
    private Backend.Response topicItems(String id) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject t : topics) {
            if (Arrays.asList(id.split(",")).contains(t.get("id").getAsString())) {
                list.add(t);
            }
        }
        data.add("list", list);
        return ok(data);
    }

    /** The topic categories under a top category: each one with the tags (topics) it holds. */
    private Backend.Response topicCategories(String parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            if ("topic".equals(str(c, "type")) && str(c, "p_id").equals(parentId)) {
                list.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        // the subscriptions that go with the tabs: the top categories that carry subscription ids
        JsonArray subscriptions = new JsonArray();
        for (JsonObject c : categories) {
            if ("0".equals(c.get("p_id").getAsString()) && c.has("subscription_ids")) {
                JsonObject s = new JsonObject();
                s.add("name", c.get("name"));
                s.add("subscription_ids", c.get("subscription_ids"));
                subscriptions.add(s);
            }
        }
        data.add("subscription_list", subscriptions);
        return ok(data);
    }

    private Backend.Response subCategories(String type, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            if (str(c, "type").equals(type) && str(c, "p_id").equals(parentId == null ? "0" : parentId)) {
                list.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        // the subscriptions that go with the tabs: the top categories that carry subscription ids
        JsonArray subscriptions = new JsonArray();
        for (JsonObject c : categories) {
            if ("0".equals(c.get("p_id").getAsString()) && c.has("subscription_ids")) {
                JsonObject s = new JsonObject();
                s.add("name", c.get("name"));
                s.add("subscription_ids", c.get("subscription_ids"));
                subscriptions.add(s);
            }
        }
        data.add("subscription_list", subscriptions);
        return ok(data);
    }

    private Backend.Response categoryInfo(String id) {
        JsonArray list = new JsonArray();
        JsonObject c = find(categories, "id", id);
        if (c != null) {
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("categories", list);
        return ok(data);
    }

    private synchronized Backend.Response action(Backend.Request r) {
        JsonObject a = new JsonObject();
        a.addProperty("type", r.param("type"));
        a.addProperty("value", r.param("value"));
        a.addProperty("event", r.param("event"));
        actions.add(a);
        JsonObject item = find(items, "id", r.param("value"));
        if (item != null && "hits".equals(r.param("event"))) {
            item.addProperty("hits", num(item, "hits") + 1);
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ comments

    private synchronized Backend.Response postComment(Backend.Request r) {
        JsonObject body = new JsonParser().parse(r.text()).getAsJsonObject();
        String text = str(body, "text").trim();
        if (text.isEmpty()) {
            return Backend.Response.json("{\"status\":400,\"message\":\"评论内容不能为空\"}");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextCommentId++);
        c.addProperty("item_id", body.has("item_id") ? body.get("item_id").getAsLong() : 0);
        c.addProperty("object_id", body.has("object_id") ? body.get("object_id").getAsLong() : 0);
        c.addProperty("type", str(body, "type").isEmpty() ? "news" : str(body, "type"));
        JsonObject me = signedIn(r);
        c.addProperty("uid", me == null ? 0 : me.get("id").getAsLong());
        c.addProperty("nick", me != null ? str(me, "nick") : r.header("x-nick") == null ? "我" : r.header("x-nick"));
        c.addProperty("text", text);
        SimpleDateFormat chinaTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // the service's times are GMT+8
        chinaTime.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        c.addProperty("created_at", chinaTime.format(new Date()));
        c.addProperty("up", 0);
        c.addProperty("isgood", 0);
        JsonObject parent = body.has("reply_id") && !body.get("reply_id").isJsonNull()
                ? find(comments, "id", body.get("reply_id").getAsString()) : null;
        if (parent != null) {
            c.addProperty("parent_id", parent.get("id").getAsLong());
            c.addProperty("parent_nick", str(parent, "nick"));
            c.addProperty("parent_uid", num(parent, "uid"));
            long root = num(parent, "root_id");
            c.addProperty("root_id", root == 0 ? parent.get("id").getAsLong() : root);
        } else {
            c.addProperty("root_id", 0);
        }
        comments.add(c);
        return ok(null);
    }

    /** The signed-in account the call comes from (its x-token, else the latest sign-in), asked of the account service; null when none. */
    private static JsonObject signedIn(Backend.Request r) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://api-ucenter.app.example/userinfo").openConnection();
            if (r.header("x-token") != null) {
                c.setRequestProperty("x-token", r.header("x-token"));
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                JsonObject reply = new JsonParser().parse(in.hasNext() ? in.next() : "{}").getAsJsonObject();
                return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private synchronized Backend.Response like(Backend.Request r) {
        JsonObject body = new JsonParser().parse(r.text()).getAsJsonObject();
        JsonObject c = find(comments, "id", str(body, "id"));
        if (c == null) {
            return Backend.Response.json("{\"status\":404,\"message\":\"评论不存在\"}");
        }
        c.addProperty("up", num(c, "up") + 1);
        return ok(null);
    }

    private synchronized Backend.Response oneComment(String id) {
        JsonObject c = find(comments, "id", id);
        if (c == null) {
            return Backend.Response.json("{\"status\":404,\"message\":\"评论不存在\"}");
        }
        return ok(c);
    }

    /**
     * The comments on an object (top level, or the replies under root_id), newest first, after lastId;
     * isgood 0 lists them all, any other value only the comments marked with it (1: selected).
     * Each top-level comment carries its replies as subs. Type "contents" (the comment list's default)
     * stands for every comment that is not on a video.
     */
    private synchronized Backend.Response commentList(Backend.Request r) {
        String objectId = r.param("object_id");
        String rootId = r.param("root_id");
        String type = r.param("type");
        long good = longParam(r, "isgood", 0);
        long lastId = longParam(r, "lastId", 0);
        int limit = intParam(r, "limit", 20);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : comments) {
            boolean onObject = rootId != null ? String.valueOf(num(c, "root_id")).equals(rootId)
                    : num(c, "root_id") == 0 && (objectId == null || str(c, "item_id").equals(objectId)
                    || str(c, "object_id").equals(objectId)) && (type == null || type.equals(str(c, "type"))
                    || "contents".equals(type) && !"video".equals(str(c, "type")));
            if (onObject && (good == 0 || num(c, "isgood") == good)) {
                all.add(c);
            }
        }
        all.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject c : all) {
            if ((lastId == 0 || c.get("id").getAsLong() < lastId) && list.size() < limit) {
                JsonObject copy = c.deepCopy();
                if (rootId == null) {
                    copy.add("subs", replies(c.get("id").getAsLong()));
                }
                list.add(copy);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("items", list);
        return ok(data);
    }

    private JsonObject replies(long root) {
        JsonArray items = new JsonArray();
        for (JsonObject c : comments) {
            if (num(c, "root_id") == root) {
                items.add(c);
            }
        }
        JsonObject subs = new JsonObject();
        subs.addProperty("total", items.size());
        subs.add("items", items);
        return subs;
    }

    private synchronized Backend.Response commentCount(String objectId, String type) {
        JsonObject data = new JsonObject();
        data.addProperty("total", count(objectId, type));
        return ok(data);
    }

    private int count(String objectId, String type) {
        int n = 0;
        for (JsonObject c : comments) {
            if ((str(c, "item_id").equals(objectId) || str(c, "object_id").equals(objectId))
                    && (type == null || type.equals(str(c, "type")))) {
                n++;
            }
        }
        return n;
    }

    private synchronized Backend.Response myComments(Backend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : comments) {
            if (num(c, "uid") == 0 && (r.param("type") == null || r.param("type").equals(str(c, "type")))) {
                list.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        // the subscriptions that go with the tabs: the top categories that carry subscription ids
        JsonArray subscriptions = new JsonArray();
        for (JsonObject c : categories) {
            if ("0".equals(c.get("p_id").getAsString()) && c.has("subscription_ids")) {
                JsonObject s = new JsonObject();
                s.add("name", c.get("name"));
                s.add("subscription_ids", c.get("subscription_ids"));
                subscriptions.add(s);
            }
        }
        data.add("subscription_list", subscriptions);
        return ok(data);
    }

    private synchronized Backend.Response batchCount(Backend.Request r) {
        JsonObject body = new JsonParser().parse(r.text()).getAsJsonObject();
        JsonArray out = new JsonArray();
        JsonObject batch = body.has("batch") ? body.getAsJsonObject("batch") : new JsonObject();
        if (batch.has("news")) {
            for (JsonElement id : batch.getAsJsonArray("news")) {
                JsonObject d = new JsonObject();
                d.addProperty("item_id", id.getAsLong());
                d.addProperty("total", count(id.getAsString(), "news"));
                out.add(d);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", out);
        return Backend.Response.json(answer.toString());
    }

    /** Nothing is favourited in this stand-in: every item asked answers status 0. */
    private Backend.Response favExists(Backend.Request r) {
        JsonObject body = new JsonParser().parse(r.text()).getAsJsonObject();
        JsonArray out = new JsonArray();
        if (body.has("map_list")) {
            for (JsonElement e : body.getAsJsonArray("map_list")) {
                JsonObject d = new JsonObject();
                d.addProperty("item_id", str(e.getAsJsonObject(), "item_id"));
                d.addProperty("status", 0);
                out.add(d);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", out);
        return Backend.Response.json(answer.toString());
    }

    // ------------------------------------------------------------------ helpers

    private static Backend.Response ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "OK");
        if (data != null) {
            answer.add("data", data);
        }
        return Backend.Response.json(answer.toString());
    }

    private static JsonElement parse(String file) throws IOException {
        return new JsonParser().parse(Backend.data(file));
    }

    private static void addAll(List<JsonObject> to, String file) throws IOException {
        for (JsonElement e : parse(file).getAsJsonArray()) {
            to.add(e.getAsJsonObject());
        }
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static boolean eq(JsonObject o, String key, String value) {
        return value != null && value.equals(str(o, key));
    }

    private static boolean hasInt(JsonObject o, String key, String value) {
        if (value == null || !o.has(key)) {
            return false;
        }
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** category_id may list several ids joined by commas. */
    private static boolean inCategories(JsonObject o, String ids) {
        if (ids == null) {
            return false;
        }
        for (String id : ids.split(",")) {
            if (hasInt(o, "category_ids", id.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean shareCategory(JsonObject a, JsonObject b) {
        for (JsonElement e : b.has("category_ids") ? b.getAsJsonArray("category_ids") : new JsonArray()) {
            if (hasInt(a, "category_ids", e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** types is a comma list; empty or absent matches every type. */
    private static boolean typeIn(JsonObject o, String types) {
        return types == null || types.isEmpty() || Arrays.asList(types.split(",")).contains(str(o, "type"));
    }

    private static int intParam(Backend.Request r, String name, int dflt) {
        try {
            return r.param(name) == null ? dflt : Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long longParam(Backend.Request r, String name, long dflt) {
        try {
            return r.param(name) == null ? dflt : Long.parseLong(r.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
