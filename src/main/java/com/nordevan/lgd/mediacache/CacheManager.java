package com.nordevan.lgd.mediacache;

import android.content.Context;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The audio and video players' media cache: one local proxy server (videocache) that keeps what it
 * streams. Only plain http(s) files are cached; live and segmented streams (m3u8, rtmp) are not.
 */
public class CacheManager {

    private static CacheManager instance;
    private final HttpProxyCacheServer server;

    private CacheManager(Context context) {
        server = new HttpProxyCacheServer(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new CacheManager(context);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /** Whether a url is a file the proxy can keep. */
    public boolean isCacheable(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://")) && !lower.contains(".m3u8");
    }

    public boolean shouldCache(String url) {
        return isCacheable(url);
    }

    public String getProxyUrl(String url) {
        return server.getProxyUrl(url);
    }

    public boolean isCached(String url) {
        return server.isCached(url);
    }

    public void registerCacheListener(CacheListener listener, String url) {
        server.registerCacheListener(listener, url);
    }

    public void unregisterCacheListener(CacheListener listener) {
        server.unregisterCacheListener(listener);
    }
}
