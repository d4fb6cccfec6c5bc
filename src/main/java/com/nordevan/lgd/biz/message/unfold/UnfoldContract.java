/*
 * Pairs a presenter with a view for one message category's list. The presenter fetches either the
 * first page or a further page after a given item id. The view either replaces its list with the
 * items or appends them.
 */
package com.nordevan.lgd.biz.message.unfold;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.message.bean.UnfoldDetail;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public class UnfoldContract {
    public interface UnfoldPresenter extends DisposableOwner {
        void loadList(String category, long categoryId);

        void loadMoreList(String category, long categoryId, String id);
    }

    public interface UnfoldView extends PageView {

        void addData(List<UnfoldDetail> data);

        void setNewData(List<UnfoldDetail> data);
    }
}
