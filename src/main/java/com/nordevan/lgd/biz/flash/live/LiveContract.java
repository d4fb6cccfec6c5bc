package com.nordevan.lgd.biz.flash.live;

import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public interface LiveContract {
    /**
     * The view side driven by LivePresenterImpl. showLives fills the first page, appendLives swaps
     * in the list of a chosen date, and replaceLives adds later pages.
     */
    interface LiveView extends PageView {

        void showLives(List<Live> lives);

        void replaceLives(List<Live> lives);

        void appendLives(List<Live> lives);

        void updateClock();

        void showAffectTarget(String affectTarget);
    }

    interface LivePresenter extends DisposableOwner {

        /**
         * 请求快讯列表api
         */
        void loadLives(Integer pubType);

        void loadMoreLives(Integer pubType, String maxId);

        /**订阅影响对象*/
        void subscribeAffectTarget();

        void startClock();

        void refreshLives(Integer pubType, String time);

    }
}
