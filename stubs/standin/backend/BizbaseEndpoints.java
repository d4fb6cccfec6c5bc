/*
 * Stand-in endpoints of the bizbase part (the in-app web page screen): the web pages the app opens in
 * WebActivity under /app_pages/ and the documents (pdf, Office) such a page links to under /docs/, served
 * from the files shipped in stubs/data/bizbase/; the pages it opens on other hosts (member service, pay page,
 * poster, the drawer tiles' pages) and the data-centre page's version file and archive (dc/). A file that is not
 * shipped is answered 404.
 */
package standin.backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

public final class BizbaseEndpoints {

    private BizbaseEndpoints() {
    }

    public static void register(Backend b) {
        b.get("*", "/app_pages/*", req -> file("pages", req.path.substring("/app_pages/".length())));
        b.get("*", "/docs/*", req -> file("docs", req.path.substring("/docs/".length())));
        // the pages the app opens on the service's other hosts, shipped beside the others
        b.get("www.app.example", "/vip/help/group.html", req -> file("pages", "vip_help/group.html"));
        b.get("xnews.example", "/webapp/poster.html", req -> file("pages", "poster.html"));
        b.get("*", "/vip/payment/index.html", req -> file("pages", "vip_payment/index.html"));
        // the drawer tiles' pages (the start-up config's apps list)
        b.get("www.app.example", "/calendar", req -> file("pages", "calendar.html"));
        b.get("www.app.example", "/quotes", req -> file("pages", "quotes.html"));
        b.get("www.app.example", "/topic", req -> file("pages", "topic.html"));
        b.get("datacenter.finance.example", "/", req -> file("pages", "datacenter.html"));
        b.get("vip.portal.example", "/", req -> file("pages", "vip_portal.html"));
        b.get("live.example", "/", req -> file("pages", "live.html"));
        // the data-centre page's version file and the archive it names (DcPreloader)
        b.get("dc.vendor.example", "/static/*", req -> file("pages", "dc/" + req.path.substring("/static/".length())));
    }

    private static Backend.Response file(String folder, String name) throws IOException {
        Path path = Paths.get(System.getProperty("backend.data", "stubs/data"), "bizbase", folder, name).normalize();
        if (name.contains("..") || !Files.isRegularFile(path)) {
            return Backend.Response.status(404, "{\"status\":404,\"message\":\"no such page\"}");
        }
        return Backend.Response.bytes(contentType(name), Files.readAllBytes(path));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (n.endsWith(".js")) {
            return "application/javascript";
        }
        if (n.endsWith(".json")) {
            return "application/json";
        }
        if (n.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }
}
