/*
 * Process-wide holder for an application context and a start/stop listener. init creates the
 * instance on its first call and ignores later calls, and getInstance returns null until then. The
 * constructor is public, so other instances can also be created directly.
 */
package com.nordevan.lgd.view.videoplayer;

import android.app.Application;
import android.content.Context;

public class VideoPlayerManager {
    private Context appContext;
    private static VideoPlayerManager instance;
    public ManagerListener listener;

    public interface ManagerListener {
        void onStart();

        void onStop();
    }

    public static void init(Application application) {
        if (instance == null) {
            instance = new VideoPlayerManager(application);
        }
    }

    public VideoPlayerManager(Context context) {
        this.appContext = context;
    }

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    public void setListener(ManagerListener listener) {
        this.listener = listener;
    }

}
