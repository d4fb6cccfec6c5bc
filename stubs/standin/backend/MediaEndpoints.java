/*
 * Stand-in for the picture, video and radio files behind the URLs of the stand-ins' data (the CDN hosts, not the
 * real files): a picture that no part serves a file of its own for (news, ads, drawer icons, flags, avatars, covers)
 * gets the one shipped placeholder, stubs/data/base/media/placeholder.png, but a video channel's or VIP column's
 * header background, cdn.app.example/video/column/*-bg.* or vip/column/*-bg.*, the dark one, placeholder_dark.png
 * (the header's light text stands on it and the channel's picture, the light one, stands apart from it); a video,
 * cdn.app.example/video/*.mp4, the shipped clip stubs/data/base/media/clip.mp4; a radio file,
 * fm.example/assets/<fname>, the shipped audio clip stubs/data/fm/clip.mp3; live TV,
 * tv.livemedia.example/live/<channel>.m3u8, a live HLS playlist (no end) of one-second segments of the shipped clip,
 * numbered by the clock; the radio's live streams (rtmp://live.example/..., rtmp://stream.radio.example/...), an
 * RTMP server on port 1935 that answers a player's handshake. Registered last, so each part's own endpoints answer
 * first.
 */
package standin.backend;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public final class MediaEndpoints {

    private MediaEndpoints() {
    }

    public static void register(Backend b) {
        b.get("*", "*", req -> {
            String path = req.path.toLowerCase(Locale.ROOT);
            if ("cdn.app.example".equals(req.host) && path.matches("/(video|vip)/column/.*-bg\\.(png|jpe?g|gif|webp)")) {
                return file("image/png", "base/media/placeholder_dark.png");
            }
            if (path.matches(".*\\.(png|jpe?g|gif|webp)")) {
                return file("image/png", "base/media/placeholder.png");
            }
            if ("cdn.app.example".equals(req.host) && path.startsWith("/video/") && path.endsWith(".mp4")) {
                return file("video/mp4", "base/media/clip.mp4");
            }
            if ("fm.example".equals(req.host) && path.startsWith("/assets/")) {
                return file("audio/mpeg", "fm/clip.mp3");
            }
            if ("tv.livemedia.example".equals(req.host) && path.startsWith("/live/") && path.endsWith(".m3u8")) {
                long sequence = System.currentTimeMillis() / 1000;
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
                for (long i = sequence; i < sequence + 3; i++) {
                    playlist.append("#EXTINF:1.0,\nhttps://cdn.app.example/video/live-").append(i).append(".mp4\n");
                }
                return Backend.Response.bytes("application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
            }
            return null; // answered 404 by the backend
        });
        try {
            rtmp(new ServerSocket(1935, 16, InetAddress.getByName(Backend.address())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Answers each player's RTMP handshake: C0 C1 in, S0 (version 3), S1 and S2 (C1 echoed) out, C2 in. */
    private static void rtmp(ServerSocket server) {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(5000);
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] c0c1 = new byte[1 + 1536];
                    in.readFully(c0c1);
                    byte[] s0s1s2 = new byte[1 + 1536 + 1536];
                    s0s1s2[0] = 3;
                    System.arraycopy(c0c1, 1, s0s1s2, 1 + 1536, 1536);
                    socket.getOutputStream().write(s0s1s2);
                    in.readFully(new byte[1536]);
                } catch (IOException e) {
                    System.err.println("backend: rtmp " + e);
                }
            }
        }, "backend-1935");
        accept.setDaemon(true);
        accept.start();
    }

    private static Backend.Response file(String type, String relative) throws IOException {
        return Backend.Response.bytes(type, Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/data"), relative)));
    }
}
