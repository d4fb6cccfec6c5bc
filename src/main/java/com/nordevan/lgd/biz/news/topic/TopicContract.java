/*
 * Defines the contract between the topic screen and its presenter. The presenter loads news pages
 * and reads or writes a tag's subscription state. It reports back through the view callbacks, and
 * only views that implement the richer topic view receive news callbacks.
 */
package com.nordevan.lgd.biz.news.topic;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

public class TopicContract {

    public interface TopicPresenter extends DisposableOwner {

        void refreshNews(Object topicId);

        void queryTagStatus(String tagId);

        void updateTagStatus(String tagType, String tagId, int push, int status);

        void loadMoreNews(Object topicId);

    }

    public interface TagStatusView extends PageView {

        void onTagStatusChanged(String id, boolean fromEvent, int push, int status);

    }

    public interface TopicView extends TagStatusView {

        void onNewsLoaded(NewsData newsData);

        void onMoreNewsLoaded(NewsData newsData);

    }

}
