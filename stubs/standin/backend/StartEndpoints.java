/*
 * Stand-in for the share-link service the start part's JumpPresenter calls (ShareApi, BaseUrl
 * api-jump): not the real service. Each posted share (type and meta) is kept for the run under a
 * new number and answered with its link; the link serves the stored share back.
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

    private final List<String> shares = new ArrayList<>();

    public static void register(Backend b) {
        StartEndpoints e = new StartEndpoints();
        b.post(JUMP, "/share", r -> e.share(r));
        b.get(JUMP, "/s/*", r -> e.shared(r));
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
