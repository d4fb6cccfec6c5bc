/*
 * A broadcast receiver that runs ActivityUtil.checkNetwork with the receiving context on every
 * broadcast it gets, without reading anything from the intent.
 */
package com.nordevan.lgd.biz.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordevan.lgd.common.util.ActivityUtil;

public class NetMonitorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityUtil.checkNetwork(context);
    }
}
