/*
 * Stand-in endpoints of the view part (not the real service): the video player's ad statistics
 * (AdApi.postAd, a form posted to the root of api-ad). Each post is kept as the app sent it and
 * answered with the stored record and the number of records so far.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ViewEndpoints {

    /** Ad statistics as the app posted them, oldest first. */
    static final List<Map<String, String>> AD_STATS = new ArrayList<>();

    private ViewEndpoints() {
    }

    public static void register(Backend b) {
        b.post("api-ad.app.example", "/", req -> {
            Map<String, String> record = new LinkedHashMap<>(req.form());
            int count;
            synchronized (AD_STATS) {
                AD_STATS.add(record);
                count = AD_STATS.size();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("record", record);
            data.put("count", count);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", 200);
            reply.put("message", "OK");
            reply.put("data", data);
            return Backend.Response.json(reply);
        });
    }
}
