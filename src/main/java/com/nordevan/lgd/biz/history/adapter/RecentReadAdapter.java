/*
 * Turns browse-history items into rows of several layouts in a list. The constructor registers one
 * layout per integer view type, onCreateDefViewHolder picks a holder class for that type, and
 * convert passes each item to bindItem. bindItem parses the item's stored JSON into the model its
 * holder expects, then binds it. The keyword and editMode fields are shared state that is pushed
 * into each holder during binding. View types come from BrowseHistoryMultiItem.getItemType, so the
 * numbers registered here, the holder switch and the bind switch have to agree.
 */
package com.nordevan.lgd.biz.history.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.history.entity.BrowseHistoryMultiItem;
import com.nordevan.lgd.biz.history.holder.EditHolder;
import com.nordevan.lgd.biz.history.holder.ItemBinder;
import com.nordevan.lgd.biz.history.holder.flash.FlashDataHolder;
import com.nordevan.lgd.biz.history.holder.flash.FlashEventHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsAudioHeadHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsAudioHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsDefaultHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsMultiPicHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsSinglePicHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsTopicHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsVideoHolder;
import com.nordevan.lgd.biz.history.holder.other.DateHolder;
import com.nordevan.lgd.biz.history.holder.other.DefaultHolder;
import com.nordevan.lgd.biz.history.holder.topic.TopicDefaultHolder;
import com.nordevan.lgd.biz.history.widget.EditLayout;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.biz.news.topic.Topic;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.support.util.JsonUtils;

import java.util.List;

public class RecentReadAdapter extends BaseMultiItemQuickAdapter<BrowseHistoryMultiItem, BaseViewHolder> {

    /**
     * Passed to each EditHolder as its page path during binding. Setting it triggers no redraw, so
     * only rows bound afterwards receive the new value.
     */
    private String keyword;

    /**
     * Applied to each row's EditLayout and to each holder's own edit flag inside bindItem.
     */
    private boolean editMode;

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public void setEditMode(boolean edit){
        this.editMode = edit;
        // Rebinds every row so each visible row gets the new editMode through bindItem. Without
        // this call, only rows bound later would switch mode.
        notifyDataSetChanged();
    }


    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Each addItemType pairs a view type with a layout. Types 20 and 22 use different layouts but
     * both become a FlashEventHolder further down.
     */
    public RecentReadAdapter(List<BrowseHistoryMultiItem> data) {
        super(data);
        addItemType(BrowseHistoryMultiItem.TYPE_DEFAULT, R.layout.item_list_recent_read_default);
        addItemType(BrowseHistoryMultiItem.TYPE_DATE, R.layout.item_list_recent_read_date);
        addItemType(20, R.layout.fxpanel_item_list_news_flash_daynight_history);//资讯Holder
        addItemType(21, R.layout.fxpanel_item_list_news_flash_data_daynight_history);//有数据Holder
        addItemType(22, R.layout.fxpanel_item_list_news_flash_daynight_history_vip);//VIP Holder
        addItemType(30, R.layout.fxpanel_item_list_news_default_daynight);
        addItemType(31, R.layout.fxpanel_item_list_news_single_pic_daynight);
        addItemType(32, R.layout.fxpanel_item_list_news_multi_pic_daynight);
        addItemType(33, R.layout.fxpanel_item_list_news_video_daynight);
        addItemType(34, R.layout.fxpanel_item_list_news_topic_daynight);
        addItemType(35, R.layout.fxpanel_item_list_news_audio_daynight);
        addItemType(36, R.layout.fxpanel_item_list_news_audio_head_daynight);
        addItemType(BrowseHistoryMultiItem.TYPE_TOPIC_DEFAULT, R.layout.item_list_recent_read_topic);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Returns a holder matching the layout registered for the same type. Types 20 to 22 also
        // pass their layout id to the holder, so one FlashEventHolder class serves both the 20 and
        // the 22 layout. The default branch covers TYPE_DEFAULT and any type not listed here.
        switch (viewType) {
            case 20://资讯
                return new FlashEventHolder(getItemView(R.layout.fxpanel_item_list_news_flash_daynight_history, parent), R.layout.fxpanel_item_list_news_flash_daynight_history);
            case 21:
                return new FlashDataHolder(getItemView(R.layout.fxpanel_item_list_news_flash_data_daynight_history, parent), R.layout.fxpanel_item_list_news_flash_data_daynight_history);
            case 22:
                return new FlashEventHolder(getItemView(R.layout.fxpanel_item_list_news_flash_daynight_history_vip, parent), R.layout.fxpanel_item_list_news_flash_daynight_history_vip);
            case 30:
                return new NewsDefaultHolder(getItemView(R.layout.fxpanel_item_list_news_default_daynight, parent));
            case 31:
                return new NewsSinglePicHolder(getItemView(R.layout.fxpanel_item_list_news_single_pic_daynight, parent));
            case 32:
                return new NewsMultiPicHolder(getItemView(R.layout.fxpanel_item_list_news_multi_pic_daynight, parent));
            case 34://专题
                return new NewsTopicHolder(getItemView(R.layout.fxpanel_item_list_news_topic_daynight, parent));
            case 33:
                return new NewsVideoHolder(getItemView(R.layout.fxpanel_item_list_news_video_daynight, parent));
            case 36:
                return new NewsAudioHeadHolder(getItemView(R.layout.fxpanel_item_list_news_audio_head_daynight, parent));
            case 35:
                return new NewsAudioHolder(getItemView(R.layout.fxpanel_item_list_news_audio_daynight, parent));
            case BrowseHistoryMultiItem.TYPE_DATE:
                return new DateHolder(getItemView(R.layout.item_list_recent_read_date, parent));
            case BrowseHistoryMultiItem.TYPE_TOPIC_DEFAULT:
                return new TopicDefaultHolder(getItemView(R.layout.item_list_recent_read_topic, parent));
            default:
                return new DefaultHolder(getItemView(R.layout.item_list_recent_read_default, parent));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseHistoryMultiItem item) {
        // bindItem is protected so a subclass can override or reuse binding apart from the library
        // callback.
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, BrowseHistoryMultiItem historyMultiItem) {

        // Edit state is set on the row container before the content is bound. The check mark comes
        // from the item's own selection flag.
        if (holder.itemView instanceof EditLayout) {
            EditLayout editLayout = ((EditLayout) holder.itemView);
            editLayout.setEdit(editMode);
            editLayout.setCheck(historyMultiItem.isCheck());
        }

        // keyword is null here if setKeyword was never called.
        if (holder instanceof EditHolder) {
            ((EditHolder) holder).setPagePath(keyword);
        }
        // getItemType parses the item's JSON again on every call. Each cast below assumes the
        // holder class that onCreateDefViewHolder created for the same type; a mismatch throws
        // ClassCastException. Any type with no case here receives only the edit state applied
        // above.
        switch (historyMultiItem.getItemType()) {
            case BrowseHistoryMultiItem.TYPE_DEFAULT:
            case BrowseHistoryMultiItem.TYPE_DATE:
                ((ItemBinder) holder).bind(holder, historyMultiItem);
                break;
            case BrowseHistoryMultiItem.TYPE_TOPIC_DEFAULT:
                // The topic model is parsed from the stored JSON.
                Topic topic = historyMultiItem.getTransformData(Topic.class);
                EditHolder editHolder = (EditHolder) holder;
                editHolder.setEditMode(editMode);
                editHolder.bind(holder, topic);
                break;
            case 20:
            case 21:
            case 22:
                // Stored flash JSON is read as Live, then converted to the NewsFlash that flash
                // holders bind.
                Live live = historyMultiItem.getTransformData(Live.class);
                NewsFlash newsFlash = JsonUtils.convertObject(live, NewsFlash.class);
                // Only type 20 keeps source type 20. For example, a type 22 (VIP) entry is tagged
                // 21, the same as a type 21 data entry.
                newsFlash.setSource_type(historyMultiItem.getItemType() == 20 ? 20 : 21);

                EditHolder flashHolder = (EditHolder) holder;
                flashHolder.setEditMode(editMode);
                flashHolder.bind(holder, newsFlash);
                break;
            case 30:
            case 31:
            case 32:
            case 34:
                // Types 30, 31, 32 and 34 store News directly. Their holders differ only by layout
                // and are all bound as NewsHolder with the date hidden.
                News news = historyMultiItem.getTransformData(News.class);
                NewsHolder newsHolder = (NewsHolder) holder;
                newsHolder.setShowDatetime(false);
                newsHolder.setEditMode(editMode);
                newsHolder.bind(holder, news);
                break;
            case 33:
                // Video history is stored as VideoDetail.DataBean and copied field by field into a
                // News so NewsVideoHolder can bind it. The numeric id becomes a String, and fields
                // not copied keep the News defaults.
                VideoDetail.DataBean videoData = historyMultiItem.getTransformData(VideoDetail.DataBean.class);
                News videoNews = new News();
                videoNews.setId(String.valueOf(videoData.getId()));
                videoNews.setType(videoData.getType());
                videoNews.setTitle(videoData.getTitle());
                videoNews.setMobile_thumbs(videoData.getMobile_thumbs());
                videoNews.setWeb_thumbs(videoData.getWeb_thumbs());
                videoNews.setDisplay_datetime(videoData.getDisplay_datetime());
                videoNews.setPlay_type(videoData.getPlay_type());
                videoNews.setVip(videoData.getVip());
                videoNews.setElite_vip(videoData.getElite_vip());
                NewsHolder viHolder = (NewsHolder) holder;
                viHolder.setShowDatetime(false);
                viHolder.setEditMode(editMode);
                viHolder.bind(holder, videoNews);

                break;
            case 36:
            case 35:
                // Both audio types store AudioDetail, which is copied into a News the same way as
                // video. This copy also carries book, narrator, duration and periods, but not web
                // thumbs or play type.
                AudioDetail audioDetail = historyMultiItem.getTransformData(AudioDetail.class);
                News audioNews = new News();
                audioNews.setId(String.valueOf(audioDetail.getId()));
                audioNews.setType(audioDetail.getType());
                audioNews.setBook_name(audioDetail.getBook_name());
                audioNews.setDisplay_datetime(audioDetail.getDisplay_datetime());
                audioNews.setNarrator_name(audioDetail.getNarrator_name());
                audioNews.setMobile_thumbs(audioDetail.getMobile_thumbs());
                audioNews.setTitle(audioDetail.getTitle());
                audioNews.setVip(audioDetail.getVip());
                audioNews.setElite_vip(audioDetail.getElite_vip());
                audioNews.setAudio_duration(audioDetail.getAudio_duration());
                audioNews.setPeriods(audioDetail.getPeriods());

                NewsHolder audioHolder = (NewsHolder) holder;
                // Edit mode and hidden date are both set before bind, so the order of these two
                // calls makes no difference.
                audioHolder.setEditMode(editMode);
                audioHolder.setShowDatetime(false);
                audioHolder.bind(holder, audioNews);

                break;
        }
    }
}
