/*
 * Groups the detail screen's view interface, which adds only activity lifecycle, with a helper
 * that captures a view asynchronously and copies a saved image.
 */
package com.nordevan.lgd.biz.push.detail;

import android.view.View;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;

import io.reactivex.functions.Consumer;

public interface DetailContract {
    interface DetailView extends ActivityLifecycle {

    }

    interface ScreenshotHelper {
        void captureView(View view, boolean hasStatusBar, Consumer<String> onSuccess, Consumer<Throwable> onError);
        boolean saveBitmap(String srcPath, String dstPath);
    }
}
