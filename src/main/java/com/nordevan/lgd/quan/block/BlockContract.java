/*
 * The view, model and presenter roles for the block list. The presenter pulls pages from the model
 * and feeds them to a RefreshLoadView.
 */
package com.nordevan.lgd.quan.block;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.bean.BlockList;

import io.reactivex.Observable;

public interface BlockContract {

    interface BlockView extends RefreshLoadView<BlockList.DataBean> {
    }

    interface BlockModel {

        /**
         * Pages are numbered from 1, since the presenter starts its counter there.
         */
        Observable<BlockList> requestBlockList(String uid, int page);

    }

    interface BlockPresenter extends DisposableOwner {
        void refresh(String uid);

        /**
         * Requests the page after the last one loaded, with no reset of the counter.
         */
        void loadMore(String uid);
    }

}
