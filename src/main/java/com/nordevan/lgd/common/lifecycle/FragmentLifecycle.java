/*
 * Contract for binding an Rx stream's lifetime to a chosen fragment lifecycle event through
 * RxLifecycle.
 */
package com.nordevan.lgd.common.lifecycle;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

public interface FragmentLifecycle {

    <T> LifecycleTransformer<T> bindFragmentEvent(@NonNull FragmentEvent e);
}
