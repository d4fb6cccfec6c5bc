/*
 * Defines the two sides of the message page: View2 receives a loaded list or the all-read result,
 * and Presenter starts loads, read marks and deletes.
 */
package com.nordevan.lgd.biz.message;

import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.framework.view.RefreshView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public class MessageContract {
    public interface View2 extends RefreshView {
        void showMessages(List<MsgItem> list);
        void onMessagesCleared();
    }

    public interface Presenter extends DisposableOwner {
        void loadMessages();
        /**
         * category and id are sent as the form fields category_list and category_id.
         */
        void readCategory(String category,String id);
        void readAll();

        void deleteCategory(String category, String id);
    }
}
