/*
 * Stand-in endpoints of the market part (quotes, K-line charts): the stock menu the app downloads
 * (symbolist_new.txt, gzipped JSON), the hot list (/market/gethots) and the K-line history files
 * that the quote socket names (https://market.example/<code.exchange>/<period>/<file>: gzipped 48-byte
 * bars, six little-endian int64 each: time in seconds, open, high, low, close scaled by 1000000,
 * volume; the shipped daily series of the code, whatever the period), all from the files shipped in
 * stubs/data/market/.
 * The user's saved configs (the watch list "marketChoose"): /config/save stores what the app posts,
 * /config/list names each stored config with the URL it is read back from (/config/file/<name>); they
 * start from stubs/data/market/user-config.json.
 * A quote's 快讯 and 参考 tabs (api-search /market?type=flash|reference&symbol=<code.exchange>): the flash
 * items of stubs/data/flash/lives.json and the articles of stubs/data/news/items.json whose "symbols" name
 * that quote, newest first, page_size at a time from the offset asked (each item's offset is its place
 * in the list, so the next page starts after the last one shown).
 * Live quotes and price warnings go over the quote socket (standin.quoteserver), not through here.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class MarketEndpoints {

    private static final String CONFIG_HOST = "api-user-config.app.example";
    /** Each saved config by name, as the JSON text the app sent. */
    private static final Map<String, String> CONFIGS = new LinkedHashMap<>();

    private MarketEndpoints() {
    }

    public static void register(Backend b) {
        b.get("app-server.example", "/symbolist_new.txt",
                req -> Backend.Response.bytes("application/octet-stream",
                        gzip(Backend.data("market/symbolist.json").getBytes(StandardCharsets.UTF_8))));
        b.get("api-market.app.example", "/market/gethots", req -> Backend.Response.json(Backend.data("market/hots.json")));
        b.get("market.example", "/*", req -> {
            String[] parts = req.path.split("/");
            String symbol = parts.length > 1 ? java.net.URLDecoder.decode(parts[1], "UTF-8") : "";
            JsonObject series = b.gson().fromJson(Backend.data("market/kline-day.json"), JsonObject.class);
            if (!series.has(symbol)) {
                return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such symbol\"}");
            }
            return Backend.Response.bytes("application/octet-stream", gzip(bars(series.getAsJsonArray(symbol))));
        });
        b.get("api-search.app.example", "/market", req -> related(b, req.param("type"), req.param("symbol"),
                req.param("page_size"), req.param("offset")));
        b.post(CONFIG_HOST, "/config/save", req -> {
            JsonObject body = b.gson().fromJson(req.text(), JsonObject.class);
            if (body == null || !body.has("name") || !body.has("config")) {
                return Backend.Response.status(400, "{\"status\":400,\"message\":\"name and config needed\"}");
            }
            synchronized (CONFIGS) {
                configs(b).put(body.get("name").getAsString(), body.get("config").getAsString());
            }
            return Backend.Response.json("{\"status\":200,\"message\":\"ok\"}");
        });
        b.get(CONFIG_HOST, "/config/list", req -> {
            List<Map<String, String>> data = new ArrayList<>();
            synchronized (CONFIGS) {
                for (String name : configs(b).keySet()) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("name", name);
                    item.put("url", "https://" + CONFIG_HOST + "/config/file/" + name);
                    data.add(item);
                }
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("status", 200);
            list.put("data", data);
            return Backend.Response.json(list);
        });
        b.get(CONFIG_HOST, "/config/file/*", req -> {
            String config;
            synchronized (CONFIGS) {
                config = configs(b).get(req.path.substring("/config/file/".length()));
            }
            return config == null ? Backend.Response.status(404, "{\"status\":404,\"message\":\"no such config\"}")
                    : Backend.Response.json(config);
        });
    }

    /** The flash items (type flash) or articles (type reference) about a quote, as search results. */
    private static Backend.Response related(Backend b, String type, String symbol, String pageSize, String offset)
            throws IOException {
        boolean flash = "flash".equals(type);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.gson().fromJson(Backend.data(flash ? "flash/lives.json" : "news/items.json"), JsonArray.class)) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has("symbols") || !item.getAsJsonArray("symbols").contains(new com.google.gson.JsonPrimitive(String.valueOf(symbol)))) {
                continue;
            }
            JsonObject row = item.deepCopy();
            if (flash) {
                // a flash item as a search result: its words are its title, its time its date
                JsonObject data = item.getAsJsonObject("data");
                row.addProperty("type", "flash");
                row.addProperty("title", data.has("content") ? data.get("content").getAsString() : data.get("name").getAsString());
                row.add("display_datetime", item.get("time"));
            }
            found.add(row);
        }
        found.sort((x, y) -> y.get("display_datetime").getAsString().compareTo(x.get("display_datetime").getAsString()));
        int from = offset == null ? 0 : (int) Math.max(0, Long.parseLong(offset));
        int size = pageSize == null ? 20 : Integer.parseInt(pageSize);
        JsonArray list = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            found.get(i).addProperty("offset", i + 1);
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "OK");
        answer.add("data", data);
        return Backend.Response.json(answer.toString());
    }

    /** The stored configs, first filled from the shipped file. */
    private static Map<String, String> configs(Backend b) throws IOException {
        if (CONFIGS.isEmpty()) {
            JsonObject shipped = b.gson().fromJson(Backend.data("market/user-config.json"), JsonObject.class);
            for (Map.Entry<String, JsonElement> e : shipped.entrySet()) {
                CONFIGS.put(e.getKey(), e.getValue().toString());
            }
        }
        return CONFIGS;
    }

    /** The bars of a series as the app's S_KLine reads them. */
    static byte[] bars(JsonArray series) {
        ByteBuffer buf = ByteBuffer.allocate(series.size() * 48).order(ByteOrder.LITTLE_ENDIAN);
        for (JsonElement e : series) {
            JsonArray bar = e.getAsJsonArray();
            buf.putLong(bar.get(0).getAsLong());
            for (int i = 1; i <= 4; i++) {
                buf.putLong(Math.round(bar.get(i).getAsDouble() * 1000000));
            }
            buf.putLong(bar.get(5).getAsLong());
        }
        return buf.array();
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }
}
