/*
 * Stand-in for the services the vip part calls (PushHistoryApi, CouponApi, FxPanelApi): not the real
 * services. The push history list, the VIP message channels and their history, the user's coupons,
 * the exchange codes, the sales banners, the watched futures, the forecasts and the search results
 * come from the data files under stubs/data/vip/ (the calendar's data from stubs/data/calendar/),
 * filtered and paged per request. A coupon the app exchanges a code for is kept for the run and
 * listed with the others; a code works once. No account is VIP here: VIP messages are listed
 * without their text, whatever the request claims.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VipEndpoints {

    private static final String PUSH = "vip-push-api.news.example";
    private static final String TRADE = "api-trade.app.example";

    private final List<JsonObject> coupons = new ArrayList<>();
    private final Set<String> usedCodes = new HashSet<>();
    private long nextCouponId;

    private VipEndpoints() throws IOException {
        for (JsonElement e : array("vip/coupons.json")) {
            coupons.add(e.getAsJsonObject());
            nextCouponId = Math.max(nextCouponId, e.getAsJsonObject().get("id").getAsLong() + 1);
        }
    }

    public static void register(Backend b) throws IOException {
        VipEndpoints e = new VipEndpoints();
        b.get("www.news.example", "/json/pushList.json", r -> Backend.Response.json(Backend.data("vip/push_list.json")));
        b.get(PUSH, "/get_channel_list", r -> ok(array("vip/channels.json")));
        b.get(PUSH, "/get_history", r -> history(r));
        b.get(TRADE, "/coupon/coupon_list", r -> e.couponList());
        b.get(TRADE, "/coupon/coupon_history", r -> e.couponHistory(r));
        b.get(TRADE, "/coupon/activity_list", r -> ok(array("vip/activities.json")));
        b.post(TRADE, "/coupon/from_code", r -> e.exchange(r.form().get("code")));
        b.get("cdn.vendor.example", "/showbox/trading_hero/watch_symbol.json", r -> Backend.Response.json(Backend.data("vip/futures.json")));
        b.get("api-trading.app.example", "/forecast", r -> forecast(r.param("symbol")));
        b.get("api-calendar.app.example", "/dataByTag", r -> calendar(r));
        b.post("api-search.app.example", "/search", r -> search(r));
    }

    // ------------------------------------------------------------------ push history

    /**
     * One channel's messages (all channels without one), newest first, older than max_time when it
     * is given, at most limit (20 by default). Nobody is VIP, so the messages come without their text.
     */
    private static Backend.Response history(Backend.Request r) {
        String channel = r.param("channel");
        String before = r.param("max_time");
        int limit = r.param("limit") == null ? 20 : Integer.parseInt(r.param("limit"));
        JsonArray out = new JsonArray();
        for (JsonElement e : array("vip/history.json")) {
            JsonObject m = e.getAsJsonObject();
            if (channel != null && !channel.equals(m.get("channel").getAsString())) continue;
            if (before != null && m.get("time").getAsString().compareTo(before) >= 0) continue;
            if (out.size() == limit) break;
            JsonObject shown = m.deepCopy();
            shown.addProperty("message", "");
            out.add(shown);
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ coupons

    /** The coupons the user can still use: usable and locked ones. */
    private synchronized Backend.Response couponList() {
        JsonArray list = new JsonArray();
        for (JsonObject c : coupons) {
            int status = c.get("status").getAsInt();
            if (status == 0 || status == -1) list.add(c);
        }
        return couponPage(list);
    }

    /**
     * The coupons of one status (is_used: 1 used, -2 expired), newest first, page by page (page,
     * size). min_id, which the app also sends, pages nothing here: the page does.
     */
    private synchronized Backend.Response couponHistory(Backend.Request r) {
        int wanted = r.param("is_used") == null ? 1 : Integer.parseInt(r.param("is_used"));
        int size = r.param("size") == null ? 20 : Integer.parseInt(r.param("size"));
        int page = r.param("page") == null ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : coupons) {
            if (c.get("status").getAsInt() == wanted) all.add(c);
        }
        all.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && list.size() < size; i++) list.add(all.get(i));
        return couponPage(list);
    }

    /** A known, unused code gives its coupon (kept and listed from then on); any other is refused. */
    private synchronized Backend.Response exchange(String code) {
        String key = code == null ? "" : code.trim().toUpperCase();
        for (JsonElement e : array("vip/codes.json")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("code").getAsString().equals(key)) {
                if (!usedCodes.add(key)) {
                    return Backend.Response.json("{\"status\":400,\"message\":\"该兑换码已使用\"}");
                }
                JsonObject coupon = c.getAsJsonObject("coupon").deepCopy();
                coupon.addProperty("id", nextCouponId++);
                coupons.add(0, coupon);
                return ok(coupon);
            }
        }
        return Backend.Response.json("{\"status\":400,\"message\":\"兑换码无效\"}");
    }

    private static Backend.Response couponPage(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    // ------------------------------------------------------------------ fx panel

    private static Backend.Response forecast(String symbol) throws IOException {
        JsonObject all = new JsonParser().parse(Backend.data("vip/forecast.json")).getAsJsonObject();
        return ok(symbol != null && all.has(symbol) ? all.get(symbol) : new JsonArray());
    }

    /** The calendar's figures of one day (pub_time's date) in one category, of at least the given star. */
    private static Backend.Response calendar(Backend.Request r) {
        String date = r.param("date");
        String category = r.param("category");
        int star = r.param("star") == null ? 0 : Integer.parseInt(r.param("star"));
        JsonArray out = new JsonArray();
        for (JsonElement e : array("calendar/data.json")) {
            JsonObject d = e.getAsJsonObject();
            if (category != null && d.has("category") && !category.equals(d.get("category").getAsString())) continue;
            if (date != null && !d.get("pub_time").getAsString().startsWith(date)) continue;
            if (d.get("star").getAsInt() < star) continue;
            out.add(d);
        }
        return ok(out);
    }

    /**
     * Searches one kind (type: flash, reference, trader) by the posted fields: keyword (any of its
     * comma-separated words in the item's keywords), from and to (display time). With an aggregation
     * asked for, answers the matching items' display times (the days that have results); else a page.
     */
    private static Backend.Response search(Backend.Request r) throws IOException {
        JsonObject req = new JsonParser().parse(r.text()).getAsJsonObject();
        String type = req.has("type") ? req.get("type").getAsString() : "";
        JsonObject all = new JsonParser().parse(Backend.data("vip/search.json")).getAsJsonObject();
        List<JsonObject> found = new ArrayList<>();
        if (all.has(type)) {
            for (JsonElement e : all.getAsJsonArray(type)) {
                if (matches(e.getAsJsonObject(), req)) found.add(e.getAsJsonObject());
            }
        }
        JsonObject data = new JsonObject();
        if (req.has("aggs")) {
            JsonArray days = new JsonArray();
            for (JsonObject o : found) days.add(o.get("display_datetime").getAsString());
            data.add("day", days);
            return ok(data);
        }
        int size = req.has("page_size") && req.get("page_size").getAsInt() > 0 ? req.get("page_size").getAsInt() : 20;
        int page = req.has("page") ? Math.max(1, req.get("page").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && list.size() < size; i++) {
            JsonObject o = found.get(i).deepCopy();
            o.remove("keywords");
            o.addProperty("type", "trader".equals(type) ? "trader" : o.has("type") ? o.get("type").getAsString() : type);
            list.add(o);
        }
        data.add("list", list);
        data.addProperty("total", found.size());
        return ok(data);
    }

    private static boolean matches(JsonObject item, JsonObject req) {
        if (!req.has("fields")) return true;
        String time = item.get("display_datetime").getAsString();
        for (JsonElement f : req.getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            String k = field.has("k") ? field.get("k").getAsString() : "";
            String v = field.has("v") && !field.get("v").isJsonNull() ? field.get("v").getAsString() : "";
            if ("keyword".equals(k) && !v.isEmpty()) {
                boolean any = false;
                for (String word : v.split(",")) {
                    for (String have : item.get("keywords").getAsString().split(",")) {
                        any |= have.trim().equalsIgnoreCase(word.trim());
                    }
                }
                if (!any) return false;
            } else if ("from".equals(k) && !v.isEmpty() && time.compareTo(v) < 0) {
                return false;
            } else if ("to".equals(k) && !v.isEmpty() && time.compareTo(v) > 0) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonArray array(String file) {
        try {
            return new JsonParser().parse(Backend.data(file)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(file, e);
        }
    }

    private static Backend.Response ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "OK");
        o.add("data", data);
        return Backend.Response.json(o.toString());
    }
}
