/*
 * Stand-in for the share-link service the start part's JumpPresenter calls (ShareApi, BaseUrl
 * api-jump): not the real service. Each posted share (type and meta) is kept for the run under a
 * new number and answered with its link; the link serves the stored share back.
 * Also the ad and VIP calls of AdService (api-jad, api-vip, api-promotion): the ads of
 * stubs/data/start/ads.json by display and page; an ad reported read or closed is no longer an
 * unread one; clicks and launches are kept as sent. No user is VIP.
 * And the statistics upload JinApplication configures (log-agent.sample.example/v1/log): each
 * posted batch is kept and listed back on GET.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StartEndpoints {

    private static final String JUMP = "api-jump.app.example";

    private static final String JAD = "api-jad.app.example";
    private static final String VIP = "api-vip.app.example";

    private final List<String> shares = new ArrayList<>();
    /** Ad reports (clicks, launches) as the app sent them, and the ids of ads read or closed. */
    private final List<String> reports = new ArrayList<>();
    private final List<String> readAds = new ArrayList<>();
    private JsonObject ads;
    private final List<String> statistics = new ArrayList<>();

    public static void register(Backend b) {
        StartEndpoints e = new StartEndpoints();
        b.post(JUMP, "/share", r -> e.share(r));
        b.get(JUMP, "/s/*", r -> e.shared(r));
        b.get(JAD, "/ad2/has_ad", r -> e.envelope(new com.google.gson.JsonPrimitive(e.findAd(r, false) != null)));
        b.get(JAD, "/ad2/single", r -> e.envelope(e.findAd(r, false)));
        b.get(JAD, "/ad2/single_unread", r -> e.envelope(e.findAd(r, true)));
        b.get(JAD, "/ad2/opening", r -> e.envelope(e.ads().get("opening")));
        b.get(JAD, "/ad/alert", r -> e.envelope(e.alert(r.param("page"))));
        b.post(JAD, "/ad/ad_click_stat3", r -> e.report(r));
        b.post(JAD, "/ad2/read_close", r -> e.read(r));
        b.post("api-promotion.app.example", "/user/launch", r -> e.report(r));
        b.get(VIP, "/gt/can_i", r -> e.envelope(e.ads().get("vip_allowed")));
        b.get(VIP, "/vip/elite_deduct", r -> e.envelope(e.ads().get("elite_deduct")));
        b.post("log-agent.sample.example", "/v1/log", r -> e.statistic(r));
        b.get("log-agent.sample.example", "/v1/log", r -> e.statistics());
    }

    private synchronized Backend.Response statistic(Backend.Request r) {
        statistics.add(r.text());
        return envelope(null);
    }

    private synchronized Backend.Response statistics() {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String batch : statistics) {
            list.add(new JsonParser().parse(batch));
        }
        return envelope(list);
    }

    private synchronized JsonObject ads() throws java.io.IOException {
        if (ads == null) {
            ads = new JsonParser().parse(Backend.data("start/ads.json")).getAsJsonObject();
        }
        return ads;
    }

    /** The first ad of the request's display and page (unread ones only when asked), else null. */
    private synchronized JsonElement findAd(Backend.Request r, boolean unread) throws java.io.IOException {
        for (JsonElement e : ads().getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("display").getAsString().equals(r.param("display")) && ad.get("page").getAsString().equals(r.param("page"))
                    && !(unread && readAds.contains(ad.getAsJsonObject("data").get("id").getAsString()))) {
                return ad.get("data");
            }
        }
        return null;
    }

    private synchronized JsonElement alert(String page) throws java.io.IOException {
        for (JsonElement e : ads().getAsJsonArray("alerts")) {
            if (e.getAsJsonObject().get("page").getAsString().equals(page)) {
                return e;
            }
        }
        return null;
    }

    private synchronized Backend.Response report(Backend.Request r) {
        reports.add(r.path + " " + r.text());
        return envelope(null);
    }

    private synchronized Backend.Response read(Backend.Request r) {
        JsonElement body = new JsonParser().parse(r.text());
        if (body.isJsonObject() && body.getAsJsonObject().has("ad_id")) {
            readAds.add(body.getAsJsonObject().get("ad_id").getAsString());
        }
        return envelope(null);
    }

    private static Backend.Response envelope(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "");
        if (data != null) {
            answer.add("data", data);
        }
        return Backend.Response.json(answer.toString());
    }

    private synchronized Backend.Response share(Backend.Request r) {
        JsonElement body = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("type")) {
            answer.addProperty("status", 400);
            answer.addProperty("message", "type is required");
            return Backend.Response.json(answer.toString());
        }
        shares.add(body.toString());
        answer.addProperty("status", 200);
        answer.addProperty("message", "");
        answer.addProperty("data", "https://" + JUMP + "/s/" + shares.size());
        return Backend.Response.json(answer.toString());
    }

    private synchronized Backend.Response shared(Backend.Request r) {
        String id = r.path.substring("/s/".length());
        int n = id.matches("\\d+") ? Integer.parseInt(id) : 0;
        if (n < 1 || n > shares.size()) {
            return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such share\"}");
        }
        return Backend.Response.json(shares.get(n - 1));
    }
}
