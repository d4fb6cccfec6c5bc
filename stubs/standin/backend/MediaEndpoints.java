/*
 * Stand-in for the picture, video and radio files behind the URLs of the stand-ins' data (the CDN hosts, not the
 * real files): a picture that no part serves a file of its own for (news, ads, drawer icons, flags, avatars, covers)
 * gets the one shipped placeholder, stubs/data/base/media/placeholder.png; a video, cdn.app.example/video/*.mp4,
 * the shipped clip stubs/data/base/media/clip.mp4; a radio file, fm.example/assets/<fname>, the shipped audio clip
 * stubs/data/fm/clip.mp3. Registered last, so each part's own endpoints answer first.
 */
package standin.backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public final class MediaEndpoints {

    private MediaEndpoints() {
    }

    public static void register(Backend b) {
        b.get("*", "*", req -> {
            String path = req.path.toLowerCase(Locale.ROOT);
            if (path.matches(".*\\.(png|jpe?g|gif|webp)")) {
                return file("image/png", "base/media/placeholder.png");
            }
            if ("cdn.app.example".equals(req.host) && path.startsWith("/video/") && path.endsWith(".mp4")) {
                return file("video/mp4", "base/media/clip.mp4");
            }
            if ("fm.example".equals(req.host) && path.startsWith("/assets/")) {
                return file("audio/mpeg", "fm/clip.mp3");
            }
            return null; // answered 404 by the backend
        });
    }

    private static Backend.Response file(String type, String relative) throws IOException {
        return Backend.Response.bytes(type, Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/data"), relative)));
    }
}
