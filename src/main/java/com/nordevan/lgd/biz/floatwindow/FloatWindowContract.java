/*
 * Declares the two roles of the floating window: a view that refreshes, shows a warning for a
 * symbol and reports quote verification, and a presenter that owns disposables.
 */
package com.nordevan.lgd.biz.floatwindow;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public interface FloatWindowContract {

    interface FloatWindowView extends MessageView {
        void refresh();

        void showWarning(String opportunity, String symbol);
        void onQuoteVerified(boolean verified);
    }

    interface FloatWindowPresenter extends DisposableOwner {

    }

}
