/*
 * Static entry points that forward each start overload unchanged to a matching TikTokActivity
 * launcher. The overload is chosen by which of id, list, paging and referer with path the caller
 * supplies.
 */
package com.nordevan.lgd.vsplay;

import android.content.Context;

import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.module.detail.TikTokActivity;

import java.util.ArrayList;

public class TikTokLauncher {

    /**
     * Deprecated single-id launch without referer and path; the overload below adds them.
     */
    @Deprecated
    public static void start(Context context, long videoId) {
        TikTokActivity.startById(context, videoId);
    }

    public static void start(Context context, long videoId, String referer, String path) {
        TikTokActivity.startByIdWithReferer(context, videoId, referer, path);
    }

    @Deprecated
    public static void start(Context context, ArrayList<SmallVideo> data, int position, String requestId, int page, int pageSize) {
        TikTokActivity.startWithPage(context, data, position, requestId, page, pageSize);
    }


    public static void start(Context context, ArrayList<SmallVideo> data, int position, String requestId, int page, int pageSize, String referer, String path) {
        TikTokActivity.startWithPageAndPath(context, data, position, requestId, page, pageSize, referer, path);
    }

    public static void start(Context context, ArrayList<SmallVideo> data, int position, String requestId, String referer, String path) {
        TikTokActivity.start(context, data, position, requestId, referer, path);
    }
}
