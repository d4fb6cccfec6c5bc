/*
 * Marker interface adding nothing to the activity lifecycle contract it extends.
 */
package com.nordevan.lgd.biz.device.subscribe;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;

public interface SubscribeView extends ActivityLifecycle {
}
