/*
 * Pairs a reminder view, which adds nothing to MessageView, with a player that sounds notice and
 * market alerts and stops them.
 */
package com.nordevan.lgd.biz.flash.alert;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public interface ReminderContract {
    interface ReminderView extends MessageView {

    }
    interface ReminderPlayer extends DisposableOwner {
        void playNoticeSound();
        void playMarketWarn();
        void stop();
    }
}
