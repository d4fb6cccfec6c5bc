/*
 * Pairs a disposable-owning presenter with a view that displays feedback detail data and messages.
 */
package com.nordevan.lgd.feedback.detail;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class FbDetailContract {

    public interface Presenter extends DisposableOwner {

    }

    public interface View extends MessageView {
        void showDetail(FbDetailResultBean data);
    }
}
