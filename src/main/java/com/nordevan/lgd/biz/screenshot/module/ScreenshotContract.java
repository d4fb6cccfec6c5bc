/*
 * Declares both sides of the screenshot feature: an exporter that captures a view to an image path
 * and copies files, and a view whose lifecycle events streams can bind to.
 */
package com.nordevan.lgd.biz.screenshot.module;

import android.view.View;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;

import io.reactivex.functions.Consumer;

/**
 * Define the screenshot contract.
 */

public interface ScreenshotContract {

    interface LongPicExporter {
        /**
         * 截图
         */
        void captureLongPic(View view, Consumer<String> success, Consumer<Throwable> error);

        /**
         * Copy文件
         */
        boolean copyFile(String oldPath, String newPath);
    }

    interface ScreenshotView extends ActivityLifecycle {

    }
}
