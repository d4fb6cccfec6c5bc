/*
 * Pairs the history-feedback view, which receives a loaded result, with a presenter that owns
 * disposable subscriptions.
 */
package com.nordevan.lgd.feedback.hisotryfb;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class HistoryFbContract {

    public interface View2 extends MessageView {

        void onHistoryLoaded(HistoryFbResultBean resultBean);

    }

    public interface Presenter extends DisposableOwner {

    }

}
