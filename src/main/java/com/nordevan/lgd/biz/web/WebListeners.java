/*
 * Groups web callbacks; ProgressListener adds a two-value progress callback to ActivityLifecycle.
 */
package com.nordevan.lgd.biz.web;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;

public interface WebListeners {
    interface ProgressListener extends ActivityLifecycle {
        void onProgress(double progress, long progress2);
    }
}
