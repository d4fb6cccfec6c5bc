/*
 * Defines both sides of the folded message list. The presenter loads a first page or the next page
 * for a category. The view receives items that replace or extend the list and closes the loading
 * dialog.
 */
package com.nordevan.lgd.biz.message.fold;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.message.bean.FoldMsg;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public class FoldContracts {

    public interface FoldPresenter extends DisposableOwner {
        /**
         * The list screen passes id "0" to request the first page.
         */
        void loadList(String category, String id);

        /**
         * aid is the id of the last item already shown and serves as the paging cursor.
         */
        void loadMoreList(String category, String aid);
    }

    public interface FoldListView extends PageView {
        void showMsgs(List<FoldMsg> list);

        void showMoreMsgs(List<FoldMsg> list);

        void hideLoadingDialog();
    }
}
