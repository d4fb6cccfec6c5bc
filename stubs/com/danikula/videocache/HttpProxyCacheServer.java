/*
 * Stand-in for com.danikula.videocache.HttpProxyCacheServer of AndroidVideoCache (not served): no local
 * caching proxy runs here, so the player is handed the original URL, nothing is ever cached and no cache
 * progress is reported.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isCached(String url) {
        return false;
    }

    public void registerCacheListener(CacheListener listener, String url) {
    }

    public void unregisterCacheListener(CacheListener listener) {
    }

    public void shutdown() {
    }
}
