/*
 * Stand-in endpoints of the quan part (the community "英雄说" and its messages): not the real service.
 * The forum API answers on the hero servers that the startup list names (hero1/hero2.app.example, path
 * "/", the operation in ?action=); the message counts and lists on api-hero-message; the user lookup on
 * api-ucenter /out/getUserinfo; the medal list on cdn.feedapp.example; the private chat (its API and socket)
 * in standin.chatserver.ChatServer. Users, channels, first posts,
 * comments, follows, system notices, medals, hot words and the settings come from stubs/data/quan/; everything the app
 * sends (posts and their pictures, comments, likes, follows, votes, blocks, reports, complaints, privacy
 * settings) is kept in memory and served back. A request names its user by sid: the shipped users have
 * fixed sids (users.json), a signed-in session of the account service names its account's community user,
 * and any other sid becomes a new community user.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class QuanEndpoints {
    static final String[] FORUM_HOSTS = {"hero1.app.example", "hero2.app.example"};
    private static final String MESSAGE = "api-hero-message.app.example";
    private static final String IMAGES = "cdn.quan.example";

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> sids = new LinkedHashMap<>();
    private final List<JsonObject> channels = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> follows = new HashSet<>();
    private final Set<String> ignores = new HashSet<>();
    private final Map<String, Map<String, List<String>>> ballots = new LinkedHashMap<>();
    private final Map<String, JsonObject> privacy = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final JsonObject medals;
    private final String setting;
    private int nextId = 1000;

    private QuanEndpoints() throws IOException {
        for (JsonElement e : array("quan/users.json")) {
            JsonObject u = e.getAsJsonObject();
            users.put(str(u, "uid"), u);
            sids.put(str(u, "sid"), str(u, "uid"));
        }
        for (JsonElement e : array("quan/channels.json")) {
            channels.add(e.getAsJsonObject());
        }
        for (JsonElement e : array("quan/posts.json")) {
            posts.add(0, e.getAsJsonObject());
        }
        for (JsonElement e : array("quan/comments.json")) {
            comments.add(e.getAsJsonObject());
        }
        for (JsonElement e : array("quan/follows.json")) {
            follows.add(e.getAsJsonArray().get(0).getAsString() + "|" + e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : array("quan/notices.json")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("type", "notice");
            m.addProperty("read", false);
            messages.add(m);
        }
        medals = new JsonParser().parse(Backend.data("quan/medals.json")).getAsJsonObject();
        setting = Backend.data("quan/setting.json");
    }

    public static void register(Backend b) throws IOException {
        QuanEndpoints e = new QuanEndpoints();
        for (String host : FORUM_HOSTS) {
            b.route("*", host, "/", e::forum);
        }
        b.get(MESSAGE, "/", e::message);
        b.get("api-ucenter.app.example", "/out/getUserinfo", e::userInfo);
        b.get("cdn.feedapp.example", "/json/medal/list.json", r -> Backend.Response.json(Backend.data("quan/medal-list.json")));
        b.get(IMAGES, "/upload/*", e::image);
        b.get(IMAGES, "/avatar/*", e::avatar);
        standin.chatserver.ChatServer.register(b);
    }

    // ------------------------------------------------------------------ forum, one path, ?action=

    private synchronized Backend.Response forum(Backend.Request r) {
        String action = r.param("action");
        String me = uidOf(r.param("sid"));
        switch (action == null ? "" : action) {
            case "setting":
                return Backend.Response.json(setting);
            case "feeds":
                return page(feeds(me, null), r);
            case "myFeed":
                return me == null ? status(401, "请先登录") : page(feeds(me, "follow:" + me), r);
            case "channel":
                return page(feeds(me, "channel:" + r.param("id")), r);
            case "userFeed":
                return page(feeds(me, "user:" + r.param("id")), r);
            case "likedFeeds":
                return page(feeds(me, "liked:" + r.param("id")), r);
            case "getBySymbol":
                return page(feeds(me, "symbol:" + r.param("symbol")), r);
            case "friendsCircle":
                return result(200, cut(feeds(me, "follow:" + me), r.param("max_id"), 20));
            case "feedShow":
                return feedShow(me, r.param("id"));
            case "postFeed":
                return postFeed(me, body(r));
            case "createVote":
                return createVote(me, body(r));
            case "postVote":
                return castVote(me, body(r));
            case "removeFeed":
                return removeFeed(me, r.param("id"));
            case "comments/v1":
                return itemComments(r);
            case "commentedFeeds":
                return commentsOf(r.param("id"), r);
            case "postComment":
                return postComment(me, body(r));
            case "like":
                return like(me, r.param("id"), true);
            case "unlike":
                return like(me, r.param("id"), false);
            case "follow":
                return follow(me, r.param("id"), true);
            case "unfollow":
                return follow(me, r.param("id"), false);
            case "hasFollow":
                return hasFollow(me, r.param("id"));
            case "userCounter":
                return userCounter(me, r.param("id"));
            case "userFollows":
                return followList(me, r.param("id"), true);
            case "userFans":
                return followList(me, r.param("id"), false);
            case "medals":
                return ok("data", medals.has(r.param("id")) ? medals.get(r.param("id")) : new JsonArray());
            case "channels":
                return ok("data", channelList());
            case "channelInfo":
                return channelInfo(r.param("id"));
            case "channelCommend":
            case "userChannel":
                return ok("data", channelList());
            case "userCommends":
                // the app sends its sid here as "id"
                return userCommends(uidOf(r.param("id")));
            case "officials":
                return officials();
            case "hotwords":
                return ok("data", new JsonParser().parse(data("quan/hotwords.json")));
            case "search":
                return search(r);
            case "ignore":
                return ignore(uidOf(r.param("sid")), r.param("id"), true);
            case "deleteIgnore":
                return ignore(me, r.param("id"), false);
            case "ignoreList":
                return ignoreList(me);
            case "hasIgnored":
                return result(200, status(me != null && ignores.contains(me + "|" + r.param("id"))));
            case "report":
                return report(me, r.param("id"), body(r));
            case "complain":
                return complain(me, body(r));
            case "upload":
                return upload(me, body(r));
            case "getUserSetting":
                return result(200, privacyOf(me));
            case "userSetting":
                return saveUserSetting(me, body(r));
            case "myInfo":
                return myInfo(me);
            case "myReplies":
                return myReplies(me, r);
            default:
                return status(404, "no such action: " + action);
        }
    }

    /** The posts a viewer sees, newest first, narrowed by "follow:uid", "channel:id", "user:uid", ... */
    private List<JsonObject> feeds(String viewer, String scope) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) {
            String author = str(p, "uid");
            if (viewer != null && ignores.contains(viewer + "|" + author)) {
                continue;
            }
            if (scope != null) {
                String[] s = scope.split(":", 2);
                String v = s[1];
                boolean keep;
                switch (s[0]) {
                    case "follow":
                        keep = author.equals(v) || follows.contains(v + "|" + author);
                        break;
                    case "channel":
                        keep = contains(p.getAsJsonArray("channels"), v);
                        break;
                    case "user":
                        keep = author.equals(v);
                        break;
                    case "liked":
                        keep = likes.contains(v + "|" + str(p, "id"));
                        break;
                    default:
                        keep = symbolOf(p, v);
                }
                if (!keep) {
                    continue;
                }
            }
            out.add(render(p, viewer));
        }
        return out;
    }

    private boolean symbolOf(JsonObject p, String symbol) {
        for (JsonElement e : p.getAsJsonArray("symbols")) {
            if (symbol != null && symbol.equals(str(e.getAsJsonObject(), "symbol"))) {
                return true;
            }
        }
        return false;
    }

    /** A stored post as one viewer sees it: author, counters, own like / follow, vote state, last comments. */
    private JsonObject render(JsonObject p, String viewer) {
        JsonObject f = p.deepCopy();
        String id = str(p, "id");
        JsonObject author = user(str(p, "uid"));
        f.addProperty("nick", str(author, "nick"));
        f.addProperty("avatar", str(author, "avatar"));
        f.addProperty("official", author.get("official").getAsInt());
        f.addProperty("is_vip", author.get("is_vip").getAsInt());
        f.add("medals", medals.has(str(p, "uid")) ? medals.get(str(p, "uid")) : new JsonArray());
        JsonArray chs = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("channels")) {
            JsonObject ch = channel(c.getAsString());
            if (ch != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(ch, "id"));
                o.addProperty("name", str(ch, "name"));
                chs.add(o);
            }
        }
        f.add("channels", chs);
        int likeCount = 0;
        for (String l : likes) {
            if (l.endsWith("|" + id)) {
                likeCount++;
            }
        }
        JsonArray last = new JsonArray();
        int commentCount = 0;
        for (JsonObject c : comments) {
            if (str(c, "item_id").equals(id)) {
                commentCount++;
                JsonObject o = new JsonObject();
                o.addProperty("nick", str(user(str(c, "uid")), "nick"));
                o.addProperty("avatar", str(user(str(c, "uid")), "avatar"));
                o.addProperty("content", str(c, "content"));
                last.add(o);
                if (last.size() > 2) {
                    last.remove(0);
                }
            }
        }
        f.add("comments", last);
        JsonObject counter = new JsonObject();
        counter.addProperty("like_count", likeCount);
        counter.addProperty("comment_count", commentCount);
        f.add("counter", counter);
        f.addProperty("liked", viewer != null && likes.contains(viewer + "|" + id) ? 1 : 0);
        f.addProperty("followed", viewer != null && follows.contains(viewer + "|" + str(p, "uid")) ? 1 : 0);
        f.addProperty("share_url", "https://www.app.example/quan/feed/" + id);
        if (p.has("votes")) {
            JsonObject votes = p.getAsJsonObject("votes").deepCopy();
            Map<String, List<String>> cast = ballots.containsKey(str(votes, "id")) ? ballots.get(str(votes, "id")) : new LinkedHashMap<String, List<String>>();
            for (JsonElement o : votes.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                int num = 0;
                for (List<String> chosen : cast.values()) {
                    num += chosen.contains(str(option, "id")) ? 1 : 0;
                }
                option.addProperty("num", num);
                List<String> mine = viewer == null ? null : cast.get(viewer);
                option.addProperty("isVote", mine != null && mine.contains(str(option, "id")) ? 1 : 0);
            }
            votes.addProperty("isVote", viewer != null && cast.containsKey(viewer) ? 1 : 0);
            f.add("votes", votes);
        }
        return f;
    }

    private Backend.Response page(List<JsonObject> list, Backend.Request r) {
        JsonObject o = statusObject(200, "OK");
        o.add("data", cut(list, r.param("max_id"), limit(r.param("limit"), 20)));
        return Backend.Response.json(o.toString());
    }

    /** The items after the one with id maxId (the whole list for none or "0"), at most limit of them. */
    private static JsonArray cut(List<JsonObject> list, String maxId, int limit) {
        JsonArray out = new JsonArray();
        boolean started = maxId == null || maxId.isEmpty() || "0".equals(maxId);
        for (JsonObject o : list) {
            if (!started) {
                started = maxId.equals(str(o, "id"));
                continue;
            }
            if (out.size() == limit) {
                break;
            }
            out.add(o);
        }
        return out;
    }

    private Backend.Response feedShow(String me, String id) {
        JsonObject p = post(id);
        if (p == null) {
            return status(404, "帖子不存在");
        }
        return ok("data", render(p, me));
    }

    private Backend.Response postFeed(String me, JsonObject body) {
        if (me == null) {
            return status(401, "请先登录");
        }
        String content = str(body, "content");
        JsonArray pictures = new JsonArray();
        if (body.has("images")) {
            for (JsonElement e : body.getAsJsonArray("images")) {
                String name = "p" + (++nextId) + ".jpg";
                images.put(name, Base64.getMimeDecoder().decode(e.getAsString()));
                pictures.add("https://" + IMAGES + "/upload/" + name);
            }
        }
        if (content.isEmpty() && pictures.size() == 0) {
            return status(400, "内容不能为空");
        }
        JsonObject p = newPost(me, content, body);
        p.addProperty("media", "text");
        p.add("images", pictures);
        posts.add(0, p);
        return ok("data", render(p, me));
    }

    private Backend.Response createVote(String me, JsonObject vote) {
        if (me == null) {
            return status(401, "请先登录");
        }
        JsonArray options = vote.has("options") ? vote.getAsJsonArray("options") : new JsonArray();
        if (str(vote, "title").isEmpty() || options.size() < 2) {
            return status(400, "投票需要主题和至少两个选项");
        }
        JsonObject p = newPost(me, str(vote, "title"), vote);
        p.addProperty("media", "votes");
        p.add("images", new JsonArray());
        JsonObject votes = new JsonObject();
        votes.addProperty("id", "v" + str(p, "id"));
        votes.addProperty("title", str(vote, "title"));
        votes.addProperty("isMultiSelect", vote.has("isMultiSelect") ? vote.get("isMultiSelect").getAsInt() : 0);
        votes.addProperty("endTime", endTime(str(vote, "endTime")));
        JsonArray opts = new JsonArray();
        int n = 0;
        for (JsonElement e : options) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(++n));
            o.addProperty("name", e.getAsString());
            opts.add(o);
        }
        votes.add("options", opts);
        p.add("votes", votes);
        posts.add(0, p);
        return status(200, "OK");
    }

    private JsonObject newPost(String me, String content, JsonObject body) {
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(++nextId));
        p.addProperty("uid", me);
        p.addProperty("content", content);
        p.addProperty("created_at", now());
        p.addProperty("device", str(body, "model"));
        p.addProperty("city", "");
        JsonArray chs = new JsonArray();
        if (body.has("channels") && body.get("channels").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("channels")) {
                chs.add(e.getAsString());
            }
        }
        p.add("channels", chs);
        // A quoted symbol is sent as {symbol, name} and read back as {symbol, c_name}.
        JsonArray syms = new JsonArray();
        if (body.has("symbols") && body.get("symbols").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("symbols")) {
                JsonObject sym = new JsonObject();
                sym.addProperty("symbol", str(e.getAsJsonObject(), "symbol"));
                sym.addProperty("c_name", str(e.getAsJsonObject(), "name"));
                syms.add(sym);
            }
        }
        p.add("symbols", syms);
        p.addProperty("is_friend", body.has("is_friend") ? body.get("is_friend").getAsInt() : 1);
        p.addProperty("top", 0);
        p.addProperty("is_elite", 0);
        return p;
    }

    private Backend.Response castVote(String me, JsonObject take) {
        if (me == null) {
            return status(401, "请先登录");
        }
        String voteId = str(take, "voteId");
        JsonObject owner = null;
        for (JsonObject p : posts) {
            if (p.has("votes") && voteId.equals(str(p.getAsJsonObject("votes"), "id"))) {
                owner = p;
            }
        }
        if (owner == null) {
            return status(404, "投票不存在");
        }
        if (endTimeOf(owner) * 1000L <= System.currentTimeMillis()) {
            return status(400, "投票已结束");
        }
        Map<String, List<String>> cast = ballots.computeIfAbsent(voteId, k -> new LinkedHashMap<>());
        if (cast.containsKey(me)) {
            return status(400, "已经投过票了");
        }
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : take.getAsJsonArray("itemIds")) {
            chosen.add(e.getAsString());
        }
        if (chosen.isEmpty() || (owner.getAsJsonObject("votes").get("isMultiSelect").getAsInt() == 0 && chosen.size() > 1)) {
            return status(400, "选项不正确");
        }
        cast.put(me, chosen);
        return status(200, "OK");
    }

    private static long endTimeOf(JsonObject p) {
        return p.getAsJsonObject("votes").get("endTime").getAsLong();
    }

    private Backend.Response removeFeed(String me, String id) {
        JsonObject p = post(id);
        if (p == null || me == null || !me.equals(str(p, "uid"))) {
            return status(403, "只能删除自己的帖子");
        }
        posts.remove(p);
        return status(200, "OK");
    }

    // ------------------------------------------------------------------ comments

    private Backend.Response itemComments(Backend.Request r) {
        String item = r.param("item_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "item_id").equals(item)) {
                list.add(0, comment(c));
            }
        }
        JsonObject o = statusObject(200, "OK");
        o.addProperty("total", list.size());
        o.add("data", cut(list, r.param("max_id"), limit(r.param("limit"), 20)));
        return Backend.Response.json(o.toString());
    }

    private Backend.Response commentsOf(String uid, Backend.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "uid").equals(uid) && post(str(c, "item_id")) != null) {
                JsonObject o = comment(c);
                o.add("feed", render(post(str(c, "item_id")), uidOf(r.param("sid"))));
                list.add(0, o);
            }
        }
        JsonObject o = statusObject(200, "OK");
        o.addProperty("total", list.size());
        o.add("data", cut(list, r.param("max_id"), limit(r.param("limit"), 20)));
        return Backend.Response.json(o.toString());
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = user(str(c, "uid"));
        o.addProperty("nick", str(u, "nick"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("official", u.get("official").getAsInt());
        o.addProperty("is_vip", u.get("is_vip").getAsInt());
        o.addProperty("type", "comment");
        o.addProperty("status", 1);
        JsonObject refer = commentById(str(c, "refer_id"));
        if (refer != null) {
            o.addProperty("refer_uid", Integer.parseInt(str(refer, "uid")));
            o.addProperty("refer_nick", str(user(str(refer, "uid")), "nick"));
            o.addProperty("refer_content", str(refer, "content"));
        }
        return o;
    }

    private Backend.Response postComment(String me, JsonObject body) {
        if (me == null) {
            return status(401, "请先登录");
        }
        JsonObject p = post(str(body, "item_id"));
        if (p == null) {
            return status(404, "帖子不存在");
        }
        if (str(body, "content").trim().isEmpty()) {
            return status(400, "评论不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(++nextId));
        c.addProperty("item_id", Integer.parseInt(str(p, "id")));
        c.addProperty("uid", me);
        c.addProperty("content", str(body, "content"));
        c.addProperty("created_at", System.currentTimeMillis() / 1000);
        c.addProperty("refer_id", body.has("refer_id") ? Integer.parseInt(str(body, "refer_id")) : 0);
        comments.add(c);
        JsonObject refer = commentById(str(c, "refer_id"));
        notify(refer != null ? str(refer, "uid") : str(p, "uid"), "comment", me, str(p, "id"), c);
        return ok("data", comment(c));
    }

    // ------------------------------------------------------------------ likes, follows, users

    private Backend.Response like(String me, String feedId, boolean on) {
        JsonObject p = post(feedId);
        if (me == null) {
            return status(401, "请先登录");
        }
        if (p == null) {
            return status(404, "帖子不存在");
        }
        if (on) {
            if (likes.add(me + "|" + feedId)) {
                notify(str(p, "uid"), "like", me, feedId, null);
            }
        } else {
            likes.remove(me + "|" + feedId);
        }
        return status(200, "OK");
    }

    private Backend.Response follow(String me, String target, boolean on) {
        if (me == null) {
            return status(401, "请先登录");
        }
        if (target == null || !users.containsKey(target) || target.equals(me)) {
            return status(400, "不能关注该用户");
        }
        if (on) {
            if (follows.add(me + "|" + target)) {
                notify(target, "follow", me, null, null);
            }
        } else {
            follows.remove(me + "|" + target);
        }
        return status(200, "OK");
    }

    private Backend.Response hasFollow(String me, String target) {
        JsonObject d = new JsonObject();
        d.addProperty("status", me != null && follows.contains(me + "|" + target) ? 1 : 0);
        d.addProperty("mutual_follow", me != null && follows.contains(me + "|" + target) && follows.contains(target + "|" + me) ? 1 : 0);
        return ok("data", d);
    }

    private Backend.Response userCounter(String me, String uid) {
        if (!users.containsKey(uid)) {
            return status(404, "用户不存在");
        }
        int following = 0;
        int fans = 0;
        JsonArray friends = new JsonArray();
        for (String f : follows) {
            String[] s = f.split("\\|");
            if (s[0].equals(uid)) {
                following++;
                if (follows.contains(s[1] + "|" + uid)) {
                    friends.add(s[1]);
                }
            }
            if (s[1].equals(uid)) {
                fans++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("uid", uid);
        d.addProperty("follows", following);
        d.addProperty("fans", fans);
        d.addProperty("is_friend", me != null && follows.contains(me + "|" + uid) && follows.contains(uid + "|" + me) ? 1 : 0);
        d.add("friendsData", friends);
        d.add("user_setting", privacyOf(uid));
        return ok("data", d);
    }

    private Backend.Response followList(String me, String uid, boolean following) {
        JsonArray list = new JsonArray();
        for (String f : follows) {
            String[] s = f.split("\\|");
            String other = following ? (s[0].equals(uid) ? s[1] : null) : (s[1].equals(uid) ? s[0] : null);
            if (other != null) {
                JsonObject u = user(other);
                JsonObject o = new JsonObject();
                o.addProperty("id", other);
                o.addProperty("nick", str(u, "nick"));
                o.addProperty("avatar", str(u, "avatar"));
                o.addProperty("official", u.get("official").getAsInt());
                o.addProperty("followed", me != null && follows.contains(me + "|" + other) ? 1 : 0);
                list.add(o);
            }
        }
        return ok("data", list);
    }

    private Backend.Response userCommends(String me) {
        JsonArray list = new JsonArray();
        for (JsonObject u : users.values()) {
            String uid = str(u, "uid");
            if (!uid.equals(me) && (me == null || !follows.contains(me + "|" + uid))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", uid);
                o.addProperty("nick", str(u, "nick"));
                o.addProperty("avatar", str(u, "avatar"));
                list.add(o);
            }
        }
        return ok("data", list);
    }

    private Backend.Response officials() {
        JsonArray list = new JsonArray();
        for (JsonObject u : users.values()) {
            if (u.get("official").getAsInt() == 1) {
                list.add(str(u, "uid"));
            }
        }
        return ok("data", list);
    }

    private Backend.Response myInfo(String me) {
        if (me == null) {
            return status(401, "请先登录");
        }
        JsonObject d = new JsonObject();
        d.addProperty("uid", me);
        d.addProperty("official", user(me).get("official").getAsInt());
        return ok("data", d);
    }

    private synchronized Backend.Response userInfo(Backend.Request r) {
        JsonArray list = new JsonArray();
        for (String id : (r.param("ids") == null ? "" : r.param("ids")).split(",")) {
            if (users.containsKey(id)) {
                JsonObject u = users.get(id);
                JsonObject o = new JsonObject();
                o.addProperty("uid", id);
                o.addProperty("nick", str(u, "nick"));
                o.addProperty("avatar", str(u, "avatar"));
                JsonObject vip = new JsonObject();
                JsonObject ucenterVip = new JsonObject();
                ucenterVip.addProperty("is_vip", u.get("is_vip").getAsInt());
                vip.add("ucenter_vip", ucenterVip);
                o.add("vip_info", vip);
                list.add(o);
            }
        }
        JsonObject o = statusObject(200, "OK");
        o.add("data", list);
        return Backend.Response.json(o.toString());
    }

    // ------------------------------------------------------------------ channels, search

    private JsonArray channelList() {
        JsonArray list = new JsonArray();
        for (JsonObject c : channels) {
            list.add(c);
        }
        return list;
    }

    private Backend.Response channelInfo(String id) {
        JsonObject c = channel(id);
        if (c == null) {
            return status(404, "话题不存在");
        }
        c.addProperty("views", c.get("views").getAsInt() + 1);
        return ok("data", c);
    }

    private Backend.Response search(Backend.Request r) {
        String key = r.param("key") == null ? "" : r.param("key").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : posts) {
            if (!key.isEmpty() && str(p, "content").contains(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(p, "id"));
                o.addProperty("nick", str(user(str(p, "uid")), "nick"));
                o.addProperty("avatar", str(user(str(p, "uid")), "avatar"));
                o.addProperty("content", str(p, "content"));
                o.addProperty("created_at", str(p, "created_at"));
                found.add(o);
            }
        }
        int limit = limit(r.param("limit"), 20);
        int page = Math.max(1, limit(r.param("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
            list.add(found.get(i));
        }
        return ok("data", list);
    }

    // ------------------------------------------------------------------ blocks, reports, complaints

    private Backend.Response ignore(String me, String target, boolean on) {
        if (me == null) {
            return status(401, "请先登录");
        }
        if (on) {
            ignores.add(me + "|" + target);
        } else {
            ignores.remove(me + "|" + target);
        }
        return status(200, "OK");
    }

    private Backend.Response ignoreList(String me) {
        if (me == null) {
            return status(401, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (String i : ignores) {
            String[] s = i.split("\\|");
            if (s[0].equals(me)) {
                JsonObject u = user(s[1]);
                JsonObject o = new JsonObject();
                o.addProperty("id", s[1]);
                o.addProperty("nick", str(u, "nick"));
                o.addProperty("avatar", str(u, "avatar"));
                o.addProperty("vip", u.get("is_vip").getAsInt() == 1);
                o.addProperty("vip_lite", false);
                list.add(o);
            }
        }
        return ok("data", list);
    }

    private Backend.Response report(String me, String id, JsonObject content) {
        if (me == null) {
            return status(401, "请先登录");
        }
        content.addProperty("target", id);
        content.addProperty("uid", me);
        reports.add(content);
        return status(200, "举报成功");
    }

    private Backend.Response complain(String me, JsonObject body) {
        if (me == null) {
            return status(401, "请先登录");
        }
        if (str(body, "content").trim().isEmpty()) {
            return status(400, "请填写申诉内容");
        }
        body.addProperty("uid", me);
        reports.add(body);
        return status(200, "提交成功");
    }

    private Backend.Response upload(String me, JsonObject body) {
        if (me == null) {
            return status(401, "请先登录");
        }
        String name = "c" + (++nextId) + ".jpg";
        images.put(name, Base64.getMimeDecoder().decode(str(body, "image")));
        JsonObject o = statusObject(200, "OK");
        o.addProperty("image", "https://" + IMAGES + "/upload/" + name);
        return Backend.Response.json(o.toString());
    }

    private synchronized Backend.Response image(Backend.Request r) {
        byte[] bytes = images.get(r.path.substring("/upload/".length()));
        return bytes == null ? status(404, "no such image") : Backend.Response.bytes("image/jpeg", bytes);
    }

    /** The users' pictures shipped under stubs/data/quan/avatar/ (a plain colour each); others get the placeholder. */
    private Backend.Response avatar(Backend.Request r) throws IOException {
        String name = r.path.substring("/avatar/".length());
        java.nio.file.Path file = java.nio.file.Paths.get(System.getProperty("backend.data", "stubs/data"), "quan", "avatar", name);
        if (!name.matches("[\\w.-]+") || !java.nio.file.Files.isRegularFile(file)) {
            return null; // MediaEndpoints' placeholder
        }
        return Backend.Response.bytes("image/png", java.nio.file.Files.readAllBytes(file));
    }

    // ------------------------------------------------------------------ privacy settings

    private JsonObject privacyOf(String uid) {
        if (uid == null) {
            return new JsonObject();
        }
        return privacy.computeIfAbsent(uid, k -> {
            JsonObject s = new JsonObject();
            s.addProperty("uid", Integer.parseInt(k));
            s.addProperty("feeds_privacy", 1);
            s.addProperty("like_privacy", 1);
            s.addProperty("comment_privacy", 1);
            return s;
        });
    }

    private Backend.Response saveUserSetting(String me, JsonObject body) {
        if (me == null) {
            return result(401, null);
        }
        JsonObject s = privacyOf(me);
        for (String k : new String[]{"feeds_privacy", "like_privacy", "comment_privacy"}) {
            if (body.has(k)) {
                s.addProperty(k, body.get(k).getAsInt());
            }
        }
        return result(200, s);
    }

    // ------------------------------------------------------------------ messages (api-hero-message)

    private void notify(String to, String type, String from, String feedId, JsonObject comment) {
        if (to == null || to.equals(from)) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(++nextId));
        m.addProperty("to", to);
        m.addProperty("type", type);
        m.addProperty("from_uid", from);
        m.addProperty("created_at", System.currentTimeMillis());
        m.addProperty("feed_id", feedId);
        m.addProperty("read", false);
        if (comment != null) {
            m.addProperty("comment_id", str(comment, "id"));
        }
        messages.add(0, m);
    }

    private synchronized Backend.Response message(Backend.Request r) {
        String me = uidOf(r.param("sid"));
        if (me == null) {
            return status(401, "请先登录");
        }
        String action = r.param("action");
        if ("statistics".equals(action)) {
            JsonObject d = new JsonObject();
            for (String t : new String[]{"comment", "follow", "like", "notice"}) {
                int n = 0;
                for (JsonObject m : messages) {
                    n += str(m, "to").equals(me) && str(m, "type").equals(t) && !m.get("read").getAsBoolean() ? 1 : 0;
                }
                d.addProperty(t, n);
            }
            d.addProperty("timeline", 0);
            return ok("data", d);
        }
        if ("summary".equals(action)) {
            JsonObject d = new JsonObject();
            for (String t : new String[]{"comment", "follow", "like", "notice"}) {
                for (JsonObject m : messages) {
                    if (str(m, "to").equals(me) && str(m, "type").equals(t)) {
                        d.add(t, messageItem(m, me));
                        break;
                    }
                }
            }
            JsonArray mine = myReplyItems(me);
            if (mine.size() > 0) {
                d.add("reply", mine.get(0));
            }
            return ok("data", d);
        }
        if ("messages".equals(action)) {
            String type = r.param("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : messages) {
                if (str(m, "to").equals(me) && str(m, "type").equals(type)) {
                    m.addProperty("read", true);
                    list.add(messageItem(m, me));
                }
            }
            JsonObject o = statusObject(200, "OK");
            o.add("data", cut(list, r.param("max_id"), limit(r.param("limit"), 10)));
            return Backend.Response.json(o.toString());
        }
        return status(404, "no such action: " + action);
    }

    private JsonObject messageItem(JsonObject m, String me) {
        JsonObject o = new JsonObject();
        JsonObject from = user(str(m, "from_uid"));
        o.addProperty("id", str(m, "id"));
        o.addProperty("from_uid", str(m, "from_uid"));
        o.addProperty("from_nick", str(from, "nick"));
        o.addProperty("from_avatar", str(from, "avatar"));
        o.addProperty("created_at", m.get("created_at").getAsLong());
        if (m.has("content")) {
            o.addProperty("content", str(m, "content"));
        }
        JsonObject p = post(str(m, "feed_id"));
        if (p != null) {
            o.add("feed", render(p, me));
        }
        JsonObject c = commentById(str(m, "comment_id"));
        if (c != null) {
            JsonObject cm = comment(c);
            if (p != null) {
                cm.add("feed", render(p, me));
            }
            o.add("comment", cm);
            o.addProperty("content", str(c, "content"));
        }
        return o;
    }

    private JsonArray myReplyItems(String me) {
        JsonArray list = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            JsonObject p = post(str(c, "item_id"));
            if (str(c, "uid").equals(me) && p != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(c, "id"));
                o.addProperty("item_id", str(c, "item_id"));
                o.addProperty("avatar", str(user(me), "avatar"));
                o.addProperty("content", str(c, "content"));
                o.addProperty("created_at", c.get("created_at").getAsLong() * 1000L);
                o.add("feed", render(p, me));
                list.add(o);
            }
        }
        return list;
    }

    private Backend.Response myReplies(String me, Backend.Request r) {
        if (me == null) {
            return status(401, "请先登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : myReplyItems(me)) {
            list.add(e.getAsJsonObject());
        }
        JsonObject o = statusObject(200, "OK");
        o.add("data", cut(list, r.param("max_id"), limit(r.param("limit"), 10)));
        return Backend.Response.json(o.toString());
    }

    // ------------------------------------------------------------------ helpers

    /** The user a sid names: a shipped sid, a session of the account service, else a new community user. */
    private String uidOf(String sid) {
        if (sid == null || sid.isEmpty()) {
            return null;
        }
        String uid = sids.get(sid);
        if (uid == null) {
            String account = accountOf(sid);
            if (account != null && users.containsKey(account)) {
                uid = account;
                sids.put(sid, uid);
            }
        }
        if (uid == null) {
            uid = String.valueOf(20000 + sids.size());
            JsonObject u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("nick", "网友" + uid);
            u.addProperty("avatar", "https://cdn.quan.example/avatar/default.png");
            u.addProperty("official", 0);
            u.addProperty("is_vip", 0);
            users.put(uid, u);
            sids.put(sid, uid);
        }
        return uid;
    }

    /** The account a signed-in session belongs to, asked of the account service (null when none). */
    private static String accountOf(String session) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://api-ucenter.app.example/userinfo").openConnection();
            c.setRequestProperty("x-token", session);
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (java.io.InputStream in = c.getInputStream()) {
                JsonObject reply = new JsonParser().parse(new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data").get("id").getAsString() : null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("nick", "");
            u.addProperty("avatar", "");
            u.addProperty("official", 0);
            u.addProperty("is_vip", 0);
        }
        return u;
    }

    private JsonObject post(String id) {
        for (JsonObject p : posts) {
            if (str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject commentById(String id) {
        for (JsonObject c : comments) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject channel(String id) {
        for (JsonObject c : channels) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject body(Backend.Request r) {
        String text = r.text();
        if (text.trim().startsWith("{")) {
            return new JsonParser().parse(text).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : Backend.Request.parse(text).entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonArray array(String file) throws IOException {
        return new JsonParser().parse(Backend.data(file)).getAsJsonArray();
    }

    private static String data(String file) {
        try {
            return Backend.data(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static int limit(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    /** A vote's end as the app sends it ("yyyy-MM-dd HH:mm", GMT+8) in epoch seconds. */
    private static long endTime(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return f.parse(text).getTime() / 1000L;
        } catch (java.text.ParseException e) {
            return System.currentTimeMillis() / 1000L + 24 * 3600;
        }
    }

    private static JsonObject status(boolean on) {
        JsonObject o = new JsonObject();
        o.addProperty("status", on ? 1 : 0);
        return o;
    }

    private static JsonObject statusObject(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("message", message);
        return o;
    }

    private static Backend.Response status(int code, String message) {
        return Backend.Response.json(statusObject(code, message).toString());
    }

    private static Backend.Response ok(String key, JsonElement value) {
        JsonObject o = statusObject(200, "OK");
        o.add(key, value);
        return Backend.Response.json(o.toString());
    }

    /** The ResponseData form: status (200 is success), message, data. */
    private static Backend.Response result(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.addProperty("message", code == 200 ? "OK" : "请先登录");
        if (data != null) {
            o.add("data", data);
        }
        return Backend.Response.json(o.toString());
    }
}
