/*
 * Pairs the warning-detail view, which shows warnings, the time and a loading state, with a
 * presenter that deletes warnings.
 */
package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import java.util.List;

public interface WarnDetailContract {
    interface WarnDetailView extends MessageView {

        void showWarns(List<Warn> warns);

        void showTime(String time);

        void showLoading();

    }

    /**
     * Disposal is inherited from DisposableOwner.
     */
    interface WarnDetailPresenter extends DisposableOwner {
        void deleteWarn(Warn warn);

    }


}
