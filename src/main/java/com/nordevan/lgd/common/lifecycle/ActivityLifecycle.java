/*
 * Contract for binding an Rx stream's lifetime to a chosen Android activity lifecycle event
 * through RxLifecycle.
 */
package com.nordevan.lgd.common.lifecycle;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public interface ActivityLifecycle {

    <T> LifecycleTransformer<T> bindActivityEvent(@NonNull ActivityEvent e);
}
