/*
 * The base part's endpoints of the backend stand-in: the socket server list the app loads
 * (server.app.example/server.js, from stubs/data/base/server.json) and the quote and flash-news socket
 * servers it names (standin.quoteserver.QuoteServer); the statistics reports (stored as they come and
 * listed back) and the statistics clock.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.List;

public final class BaseEndpoints {

    /** The statistics uploads received, newest last. */
    static final List<String> reports = new ArrayList<>();

    private BaseEndpoints() {
    }

    public static void register(Backend b) throws Exception {
        // A server list names its servers by address: the quote host's, this machine's (the setting).
        b.get("server.app.example", "/server.js", req -> Backend.Response.json(
                Backend.data("base/server.json").replace("quote.app.example", Backend.address())));
        b.post("event-report1.stats.example", "/receive/v1", req -> {
            synchronized (reports) {
                reports.add(req.text());
            }
            return Backend.Response.json("{\"status\":200}");
        });
        b.get("event-report1.stats.example", "/receive/v1", req -> {
            synchronized (reports) {
                return Backend.Response.json(b.gson().toJson(reports));
            }
        });
        b.get("log-agent.stats.example", "/v1/timestamp", req ->
                Backend.Response.json("{\"status\":200,\"data\":\"{\\\"timestamp\\\":" + System.currentTimeMillis() + "}\"}"));
        b.listen(6700, false);
        standin.quoteserver.QuoteServer.start();
    }
}
