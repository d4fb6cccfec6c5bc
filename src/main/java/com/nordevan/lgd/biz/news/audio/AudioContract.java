/*
 * Defines the contract between an audio list screen and its presenter. The view gets audio
 * details, play state, and news lists to show whole, by page, or appended. The presenter loads the
 * first page and further pages, starts playback, and can dispose of its work on request.
 */
package com.nordevan.lgd.biz.news.audio;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public class AudioContract {

    public interface AudioCollectionView extends PageView {

        void showAudioDetail(AudioDetail audioDetail);

        void showPlayState(String type, NewsItem newsItem);

        void showNews(List<NewsItem> newsItems);

        void showNewsPage(List<NewsItem> newsItems, int page);

        void appendNews(List<NewsItem> newsItems);

    }

    interface Presenter extends DisposableOwner {

        /**
         * The fragment passes its nullable recType here as the tag, so null has to be accepted.
         */
        void loadPage(String cateIds, int vip, Integer tag);

        void loadMore(String cateIds, int vip, Integer recType);

        void play(NewsItem item, String type);
    }
}
