/*
 * Search-results list adapter for a vlayout pager: each SearchNews row is drawn with one of
 * several layouts chosen by its item type, with type 8 holding a community post (Feed) and the
 * rest holding flashes, economic data, audio, video or news. bindDataViewHolder is the hub: it
 * binds resources with ButterKnife, fills the row by type, then attaches a row click that reports
 * statistics and routes to the item. Four presenters (follow, report, like, vote) send network
 * actions from post rows, and their callbacks change the shared items list in place and redraw
 * everything. Post deletion runs its own Rx request under a loading dialog, and remark chips are
 * laid out two per row.
 */
package com.nordevan.lgd.biz.search.adapter;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.view.ViewRecycler;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.image.FlashImages;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.search.bean.SearchNews;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.CalendarDataAdapter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.common.viewholder.ViewHolderAdapter;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.quan.account.AccountManager;
import com.nordevan.lgd.quan.adapter.HomeAdapter;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.TakeVote;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.common.FollowContract;
import com.nordevan.lgd.quan.common.FollowPresenterImpl;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.LikePresenterImpl;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.common.VotePresenterImpl;
import com.nordevan.lgd.quan.dialog.QuanDialog;
import com.nordevan.lgd.quan.feed2.FeedDeleteEvent;
import com.nordevan.lgd.quan.feed.FeedDetailActivity;
import com.nordevan.lgd.quan.official.OfficialUtils;
import com.nordevan.lgd.quan.userinfo.WallActivity;
import com.nordevan.lgd.quan.view.CommentBox;
import com.nordevan.lgd.quan.view.FlexLayout;
import com.nordevan.lgd.quan.view.QuanTextView;
import com.nordevan.lgd.quan.window.QuanWindow;
import com.nordevan.lgd.quan.window.WarnWindow;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.DrawableSpanUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.view.rankview.RankView;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Rows live in the inherited items list; every presenter callback and the delete request change
 * that list in place before calling notifyDataSetChanged.
 */
public class SearchBodyAdapter extends AbsDelegatePagerAdapter<SearchNews, AbsViewHolder> {
    /**
     * Pool of remark row views, created lazily on the first processRemark call with the first
     * row's context and reused after that.
     */
    protected ViewRecycler remarkInflater;
    @BindDrawable(R.drawable.vip_tag_title)
    protected Drawable drawableTitle;
    @BindDimen(R.dimen.news_small_image_radius)
    protected int radius;
    private OnAudioPlayListener audioPlayListener;
    @BindDrawable(R.drawable.remark_vip_video)
    protected Drawable remarkVipVideo;
    @BindDrawable(R.drawable.remark_vip_image_text)
    protected Drawable remarkVipImg;
    @BindDrawable(R.drawable.remark_vip_text)
    protected Drawable remarkVipText;
    @BindDrawable(R.drawable.remark_vip_market)
    protected Drawable remarkVipMarket;
    @BindDrawable(R.drawable.remark_vip_link)
    protected Drawable remarkVipLink;
    @BindDrawable(R.drawable.remark_text)
    protected Drawable remarkText;
    @BindDrawable(R.drawable.remark_img)
    protected Drawable remarkImg;
    @BindDrawable(R.drawable.remark_video)
    protected Drawable remarkVideo;
    @BindDrawable(R.drawable.remark_data)
    protected Drawable remarkMarket;
    @BindDrawable(R.drawable.remark_earth)
    protected Drawable remarkLink;
    @BindColor(R.color.flash_time_color)
    protected int remarkColor;
    @BindColor(R.color.flash_time_color)
    protected int normalRemarkTextColor;
    @BindColor(R.color.vip_flash_text_color)
    protected int vipReamrkTextColor;
    /**
     * Bottom margin given to every remark row except the last one in a remark block.
     */
    @BindDimen(R.dimen.remark_margin)
    protected int remarkMargin;
    /**
     * 日志用的Tag
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Decides whether data flashes show the price-effect label. Nothing in this class changes it,
     * so the label is shown.
     */
    private boolean showEffect = true;
    /**
     * Root page source. It picks the navigation path on row clicks and the session path for image
     * clicks, and the value "搜索结果页" adds extra tracking data.
     */
    private String source = "";
    private String pathTag = "";
    private LiveAdapter.OnRemarkClickListener remarkClickListener;

    /**
     * Loading dialog of the current delete request. Dismissing it disposes requestDisposable, so
     * the request is cancelled if the user backs out.
     */
    private Dialog progressDialog;
    /**
     * Subscription of the latest delete request only; a second delete replaces it, and the earlier
     * one stays reachable through disposables alone.
     */
    private Disposable requestDisposable;
    /**
     * Report popup, created lazily by bindFeed from the first bound post's context and shared by
     * all post rows.
     */
    private WarnWindow warnWindow;
    private QuanWindow quanWindow;

    /**
     * Clears the follow presenter's pending subscriptions, so a follow result that arrives later
     * never touches this adapter.
     */
    public void releaseFollowListener() {
        if (followListener != null) {
            followListener.clearDisposables();
        }
    }

    /**
     * Follow presenter; its view callback syncs the follow flag into every matching post row.
     */
    private FollowContract.FollowPresenter followListener = new FollowPresenterImpl(new FollowContract.FollowView() {
        @Override
        public void onFollowResult(String uid, int isFollow, Integer autoSign) {
            // Every post by the same author is updated, not just the first, because one author can
            // have several posts in the results.
            for (SearchNews searchNews : items) {
                // Only type 8 rows carry a Feed, so the other rows are skipped before getFeed is
                // used.
                if (searchNews.getItemType() == 8) {
                    if (uid.equals(searchNews.getFeed().getUid())) {
                        searchNews.getFeed().setFollowed(isFollow);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void showToast(String msg) {
        }

        @Override
        public void onPageTitleSet(String msg) {

        }
    });

    /**
     * Report presenter shared by warnWindow and quanWindow. It supplies report options, resets the
     * form on success and drops the posts of a blocked user.
     */
    private ReportContract.ReportPresenter warnListener = new ReportPresenterImpl(new ReportContract.ReportView() {
        @Override
        public void showSetting(Setting data) {
            // The window can still be null if a callback arrives before any post row was bound.
            if (warnWindow != null) {
                warnWindow.setReportOptions(data);
            }
        }

        @Override
        public void onReportSuccess() {
            if (warnWindow != null) {
                warnWindow.reset();
            }
        }

        @Override
        public void onBlockSuccess(String msg) {
            // The explicit iterator allows removal while walking the list, which a for-each loop
            // would break with a ConcurrentModificationException. Every post by the blocked uid
            // (passed in msg) is removed.
            Iterator<SearchNews> it = items.iterator();
            while (it.hasNext()) {
                SearchNews feeddata = it.next();
                if (feeddata.getItemType() == 8) {
                    if (msg.equals(feeddata.getFeed().getUid())) {
                        it.remove();
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onUnblockSuccess(String msg) {
        }

        @Override
        public void showToast(String msg) {
        }

        @Override
        public void onPageTitleSet(String msg) {

        }
    });

    /**
     * Like presenter; its callback flips the like flag and changes the displayed like count by one
     * locally, without reloading.
     */
    private LikeContract.LikePresenter likeListener = new LikePresenterImpl(new LikeContract.LikeView() {
        @Override
        public void onLikeResult(String uid, int isLiked) {
            for (SearchNews searchNews : items) {
                if (searchNews.getItemType() == 8) {
                    // The value passed as uid is compared with the post id, so only the single
                    // liked post is updated, and the loop breaks after it.
                    if (uid.equals(searchNews.getFeed().getId())) {
                        searchNews.getFeed().setLiked(isLiked);

                        int likeCount = searchNews.getFeed().getCounter().getLike_count();
                        if (isLiked == 0) {
                            likeCount--;
                        } else {
                            likeCount++;
                        }
                        // Clamping keeps the count from going negative. For example, an unlike on
                        // a post whose count is already 0 gives -1, which becomes 0; an unlike at
                        // 5 gives 4.
                        likeCount = Math.max(0, likeCount);
                        searchNews.getFeed().getCounter().setLike_count(likeCount);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void setLoading(boolean isLiked) {

        }

        @Override
        public void showToast(String msg) {
        }

        @Override
        public void onPageTitleSet(String msg) {

        }
    });

    /**
     * Vote presenter; when a vote is accepted it marks the matching poll as voted and adds one to
     * each chosen option's count.
     */
    private VoteContract.VotePresenter voteListener = new VotePresenterImpl(new VoteContract.VoteView() {
        @Override
        public void onVoteResult(TakeVote takeVote) {
            for (SearchNews optionsBean : items) {
                if (optionsBean.getItemType() == 8) {
                    // Only posts whose media is "votes" (in any letter case) hold a poll. The
                    // blank check stops equalsIgnoreCase from running on a null media value.
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(optionsBean.getFeed().getMedia())) {
                        if (optionsBean.getFeed().getMedia().equalsIgnoreCase("votes")) {
                            Feed.DataBean.VotesBean votesBean = optionsBean.getFeed().getVotes();
                            if (votesBean != null && votesBean.getId().equals(takeVote.getVoteId())) {
                                votesBean.setIsVote(1);
                                for (Feed.DataBean.OptionsBean optionBean : votesBean.getOptions()) {
                                    // Each option id in the accepted vote gets one more vote. For
                                    // example, if a multi-select vote chose options a and c with
                                    // counts 3 and 7, they become 4 and 8.
                                    if (takeVote.getItemIds().contains(optionBean.getId())) {
                                        optionBean.setIsVote(1);

                                        optionBean.setNum(optionBean.getNum() + 1);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            SearchBodyAdapter.this.notifyDataSetChanged();
        }


        @Override
        public void showToast(String msg) {

        }

        @Override
        public void onPageTitleSet(String msg) {

        }
    });
    /**
     * Holds the delete-request subscriptions; every deleteFeed call adds its request here.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Builds the tab labels from the title: headerText keeps the title's last path segment, and
     * footerText becomes a content-block key built from the title and source. pathTag starts equal
     * to the source.
     */
    public SearchBodyAdapter(String rootSource, String title) {
        this.source = rootSource;
        this.headerText = StatisticsReporter.lastPathSegment(title);
        this.pathTag = rootSource;
        this.footerText = StatisticsReporter.buildContentBlockKey(title, rootSource, "");
    }

    /**
     * Takes the header, footer and path labels ready-made instead of deriving them from a title.
     */
    public SearchBodyAdapter(String rootsource, String footerText, String pathtag, String headerText) {
        this.source = rootsource;
        this.headerText = headerText;
        this.pathTag = pathtag;
        this.footerText = footerText;
    }

    /**
     * Re-labels the adapter for another tab. pathTag is left as it was, so statistics keep the
     * path given at construction.
     */
    public void updateTab(String rootsource, String title) {
        this.source = rootsource;
        this.headerText = StatisticsReporter.lastPathSegment(title);
        this.footerText = StatisticsReporter.buildContentBlockKey(title, rootsource, "");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Layouts by view type: 8 is a post, 2 and 6 share the portrait video layout, 3 is a plain
     * flash, 4 is a data flash, 5 is audio and 7 is an audio header. Any other type, 1 included,
     * gets the news layout. Every layout is wrapped in the same ViewHolderAdapter, so binding
     * tells types apart by the item and not by the holder.
     */
    @Override
    protected AbsViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        //market post
        if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_market_post, parent, false);
            return new ViewHolderAdapter(view);
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_video_port, parent, false);

            return new ViewHolderAdapter(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_flash, parent, false);

            return new ViewHolderAdapter(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_flash_data, parent, false);
            return new ViewHolderAdapter(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_news_audio, parent, false);
            return new ViewHolderAdapter(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_video_port, parent, false);
            return new ViewHolderAdapter(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_news_audio_head, parent, false);
            return new ViewHolderAdapter(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_search_news, parent, false);
        return new ViewHolderAdapter(view);
    }

    /**
     * Sets the receiver for remark-chip taps; without it, bindRemarkItem's chips ignore clicks.
     */
    public void setOnClickRemarkListener(LiveAdapter.OnRemarkClickListener listener) {
        this.remarkClickListener = listener;
    }

    /**
     * Styles one remark chip: background and text color by VIP state, icon by remark type, and a
     * click that forwards the remark. Audio rows (type 5) always use the VIP background and text
     * color, whatever the remark's own level.
     */
    private void bindRemarkItem(final String msgid, final Remark remark, View itemView,
                                ImageView iconView, TextView textView, final SearchNews news) {
        // A remark counts as VIP when the news item is a VIP event or the remark's level is 1 or
        // more; this picks both the colors and the VIP icon set.
        boolean isVipRemark = news.isTypeEventVip() || remark.getVip_level() >= 1;
        if (news.getItemType() == 5) {
            itemView.setBackgroundColor(SkinUtils.getColor(R.color.flash_list_item_remark_vip_bg));
            textView.setTextColor(vipReamrkTextColor);
        } else {
            if (isVipRemark) {
                itemView.setBackgroundColor(SkinUtils.getColor(getRemarkColorRes(true)));
                textView.setTextColor(vipReamrkTextColor);
            } else {
                itemView.setBackgroundColor(SkinUtils.getColor(getRemarkColorRes(false)));
                textView.setTextColor(normalRemarkTextColor);
            }
        }

        if ("content".equals(remark.getType())) {
            iconView.setImageDrawable(isVipRemark ? remarkVipText : remarkText);
        } else if ("market".equals(remark.getType())) {
            iconView.setImageDrawable(isVipRemark ? remarkVipMarket : remarkMarket);
        } else if ("link".equals(remark.getType())) {
            iconView.setImageDrawable(isVipRemark ? remarkVipLink : remarkLink);
        } else if ("video".equals(remark.getType())) {
            iconView.setImageDrawable(isVipRemark ? remarkVipVideo : remarkVideo);
        } else if ("image-text".equals(remark.getType())) {
            iconView.setImageDrawable(isVipRemark ? remarkVipImg : remarkImg);
        } else if ("topic".equals(remark.getType())) {
            // Topic remarks load their icon from the remark's own URL instead of using a bundled
            // drawable.
            ImageLoader2.with(iconView).load(remark.getTopicIcon())
                    .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_remark_topic_icon))
                    .into(iconView);
        } else {
            // Unknown remark types fall back to the text icon so the chip is never left without an
            // icon.
            iconView.setImageDrawable(isVipRemark ? remarkVipText : remarkText);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remarkClickListener != null) {
                    // The news title is stored into the remark before it is forwarded, so the
                    // listener gets the context without needing the news item.
                    remark.setIntroduction(news.getTitle());
                    remarkClickListener.onRemarkClick(msgid, remark, v, news);
                }
            }
        });

    }

    /**
     * Handles taps on a poll. The submit button sends all ticked options. A tap on option view
     * "option_i" either votes at once (single-select) or toggles that option's tick (multi-select)
     * and waits for submit. Sending a vote needs login; otherwise the login screen opens.
     */
    public void handleVoteClick(Feed.DataBean.VotesBean voteData, View view, VoteContract.VotePresenter voteListener) {
        if (view.getId() == com.nordevan.lgd.quan.R.id.tv_submit_vote) {
            // The submit path collects options whose isVote flag is 1, the same flags that
            // multi-select taps set below.
            int voteCount = 0;
            List<String> selections = new ArrayList<>();
            for (Feed.DataBean.OptionsBean option : voteData.getOptions()) {
                if (option.getIsVote() == 1) {
                    voteCount++;
                    selections.add(option.getId());
                }
            }
            if (voteCount == 0) {
                ToastUtil.show("选择后才可以提交投票");
                return;
            }

            TakeVote vote = new TakeVote(voteData.getId(), selections);
            // The vote carries the device id and an access token, which is the MD5 hex of the
            // device id followed by a fixed code string.
            String deviceToken = DeviceUid.getId(AppContext.getInstance().getContext());
            vote.setDevice_token(deviceToken);
            String apiCode = "www.newsfeed.example";
            String accessToken = org.apache.commons.codec.digest.DigestUtils.md5Hex(deviceToken + apiCode);
            vote.setAccess_token(accessToken);
            if (AccountManager.getInstance().isLogin()) {
                voteListener.vote(vote, AccountManager.getInstance().getToken());
            } else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        } else {
            // Option views are found by name ("option_0" to "option_4"), so at most five options
            // can be tapped. For example, a view whose id is "option_2" gives i = 2 and acts on
            // options.get(2).
            for (int i = 0; i < 5; i++) {
                int tempId = DensityUtils.getContext().getResources().getIdentifier("option_" + i, "id", DensityUtils.getContext().getPackageName());
                if (tempId == view.getId()) {
                    // Once the poll is marked as voted, every option tap is refused with a toast.
                    if (voteData.getIsVote() == 1) {
                        ToastUtil.show("您已投过票");
                        return;
                    }

                    if (voteData.getIsMultiSelect() == 0) {
                        List<String> selections = new ArrayList<>();
                        selections.add(voteData.getOptions().get(i).getId());
                        TakeVote vote = new TakeVote(voteData.getId(), selections);
                        String deviceToken = DeviceUid.getId(AppContext.getInstance().getContext());
                        vote.setDevice_token(deviceToken);
                        String apiCode = "www.newsfeed.example";
                        String accessToken = org.apache.commons.codec.digest.DigestUtils.md5Hex(deviceToken + apiCode);
                        vote.setAccess_token(accessToken);
                        if (AccountManager.getInstance().isLogin()) {
                            voteListener.vote(vote, AccountManager.getInstance().getToken());
                        } else {
                            ARouter.getInstance().build("/login/LoginActivity").navigation();
                        }
                        return;
                    } else if (voteData.getIsMultiSelect() == 1) {
                        //勾选
                        ImageView checkView = (ImageView) view.findViewById(com.nordevan.lgd.quan.R.id.iv_checked);
                        // Multi-select only toggles the local flag and the check mark;
                        // notifyDataSetChanged then redraws the row so bindFeed can show or hide
                        // the submit button.
                        if (voteData.getOptions().get(i).getIsVote() == 0) {
                            voteData.getOptions().get(i).setIsVote(1);
                            checkView.setVisibility(View.VISIBLE);
                        } else {
                            voteData.getOptions().get(i).setIsVote(0);
                            checkView.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Fills a type 8 post row: author header, follow/report/menu or delete controls, time and
     * device, like and comment counts, then either a poll or the image grid, comments and the
     * click actions. The controls fire the shared presenters, whose callbacks update items and
     * redraw.
     */
    public void bindFeed(View itemView, final Feed.DataBean feed) {
        final Context mContext = itemView.getContext();
        // Both popups are built once from the first bound row's context and reused for every later
        // post row.
        if (warnWindow == null) {
            warnWindow = new WarnWindow(mContext, "feed", warnListener);
        }

        if (quanWindow == null) {
            quanWindow = new QuanWindow(mContext, com.nordevan.lgd.quan.R.layout.quan_selector, warnListener, true);
        }

        ImageView ivAvater = (ImageView) itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_avater);
        TextView tvNick = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_nick);
        View llMetal = itemView.findViewById(com.nordevan.lgd.quan.R.id.layout_metal);
        View tvTop = itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_top);
        ImageView ivNickTag = (ImageView) itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_nick_tag);
        TextView tvFollow = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_follow);
        View ivWarn = itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_warn);
        View ivMenu = itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_menu);
        View ivDelete = itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_delete);

        TextView tvMetalCount = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_medal_count);
        TextView tvTime = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_time);
        View friendView = itemView.findViewById(com.nordevan.lgd.quan.R.id.friend_view);

        TextView tvPhone = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_phone);
        ImageView ivOffical = (ImageView) itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_official);

        TextView tvComment = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_comment);
        ImageView ivLike = (ImageView) itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_like);
        View layoutLike = itemView.findViewById(com.nordevan.lgd.quan.R.id.layout_like);
        TextView tvLike = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_like);

        View ninegridLayout = itemView.findViewById(com.nordevan.lgd.quan.R.id.v_ninegrid);
        View voteHead = itemView.findViewById(com.nordevan.lgd.quan.R.id.v_vote);

        QuanTextView tvContent = (QuanTextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_content);
        TextView tvVoteTime = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_end_time);
        TextView tvVoteStatus = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_status);
        TextView tvSubmitVote = (TextView) itemView.findViewById(com.nordevan.lgd.quan.R.id.tv_submit_vote);
        ImageView ivSingle = (ImageView) itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_single);
        View layoutNineGrid = itemView.findViewById(com.nordevan.lgd.quan.R.id.layout_ninegrid);
        FlexLayout flexlayout = (FlexLayout) itemView.findViewById(com.nordevan.lgd.quan.R.id.layout_flexlayout);
        CommentBox cbComment = (CommentBox) itemView.findViewById(com.nordevan.lgd.quan.R.id.cb_comment);
        ImageView ivShare = (ImageView) itemView.findViewById(com.nordevan.lgd.quan.R.id.iv_share);

        ImageLoader2.with(ivAvater).load(feed.getAvatar())
                .placeholder(SkinUtils.getDrawable(com.nordevan.lgd.quan.R.drawable.quan_people))
                .into(ivAvater);

        tvNick.setText(feed.getNick());

        llMetal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallActivity.start(mContext, feed.getUid(), feed.getAvatar(),
                        feed.getNick());
            }
        });

        // The pinned marker shows only when top is 1.
        tvTop.setVisibility(feed.getTop() == 1 ? View.VISIBLE : View.GONE);
        // A VIP tag takes priority over the elite tag; with neither flag the tag is hidden.
        if (feed.getIs_vip() == 1) {
            ivNickTag.setImageResource(com.nordevan.lgd.quan.R.drawable.user_vip_tag);
            ivNickTag.setVisibility(View.VISIBLE);
        } else if (feed.getIs_elite() == 1) {
            ivNickTag.setImageResource(com.nordevan.lgd.quan.R.drawable.user_vip_lite_tag);
            ivNickTag.setVisibility(View.VISIBLE);
        } else {
            ivNickTag.setVisibility(View.GONE);
        }

        // The viewer's own posts show a delete button instead of follow, report and menu.
        // INVISIBLE keeps the follow and report slots' space so the header layout stays the same.
        if (feed.getUid().equals(AccountManager.getInstance().getUid())) {
            tvFollow.setVisibility(View.INVISIBLE);
            ivWarn.setVisibility(View.INVISIBLE);
            ivMenu.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            tvFollow.setText(feed.getFollowed() == 1 ? "已关注" : "+关注");
            tvFollow.setTextColor(SkinUtils.getColor(feed.getFollowed() == 1 ? com.nordevan.lgd.quan.R.color.quan_unfollow_text_color : com.nordevan.lgd.quan.R.color.quan_blue));
            tvFollow.setBackgroundResource(feed.getFollowed() == 1 ? com.nordevan.lgd.quan.R.drawable.quan_unfollow_back : com.nordevan.lgd.quan.R.drawable.quan_follow_back);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follow flag picks which presenter call to make; any value other than 0
                    // or 1 does nothing, and a logged-out user is sent to login.
                    if (AccountManager.getInstance().isLogin()) {
                        if (feed.getFollowed() == 1) {
                            followListener.followUser(feed.getUid(), AccountManager.getInstance().getToken());
                        } else if (feed.getFollowed() == 0) {
                            followListener.unfollowUser(feed.getUid(), AccountManager.getInstance().getToken());
                        }
                    } else {
                        ARouter.getInstance().build("/login/LoginActivity").navigation();
                    }
                }
            });
            ivWarn.setVisibility(View.VISIBLE);
            ivWarn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    warnWindow.showFor(feed.getId());
                }
            });
            ivMenu.setVisibility(View.VISIBLE);
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quanWindow.showFeed(feed);
                }
            });
            ivDelete.setVisibility(View.GONE);
        }
        // The delete listener is set on every row, but the button is only visible on the viewer's
        // own posts.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm(mContext, feed);
            }
        });

        // The medal block is hidden (space kept) for official accounts or when there are no
        // medals, and the count text is only written when there is at least one.
        int metalCount = feed.getMedals().size();
        llMetal.setVisibility(feed.getOfficial() == 1 || metalCount == 0 ? View.INVISIBLE : View.VISIBLE);

        if (metalCount != 0) {
            tvMetalCount.setText(String.valueOf(feed.getMedals().size()));
        }

        tvTime.setText(DateUtils.formatTime(feed.getCreated_at()));
        // Friends get the friend badge in place of the device line; for others the device line
        // shows only when a device name exists.
        if (feed.getIs_friend() == 1) {
            friendView.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.GONE);
        } else {
            friendView.setVisibility(View.GONE);

            if (org.apache.commons.lang3.StringUtils.isNotEmpty(feed.getDevice())) {
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText("来自" + feed.getDevice());
            } else {
                tvPhone.setVisibility(View.GONE);
            }
        }

        OfficialUtils.setOfficialTextColor(feed.getOfficial() == 1, ivOffical, tvNick, "#4A78B4", "#ff9523");

        tvComment.setText(String.valueOf(feed.getCounter().getComment_count()));

        if (feed.getLiked() == 1) {
            ivLike.setImageResource(com.nordevan.lgd.quan.R.drawable.quan_hero_thumb_active);
        } else {
            ivLike.setImageResource(com.nordevan.lgd.quan.R.drawable.quan_hero_thumb);
        }

        // Like taps toggle using the current flag; likeListener's callback then updates the count
        // and redraws.
        layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AccountManager.getInstance().isLogin()) {
                    if (feed.getLiked() == 1) {
                        likeListener.unlike(feed.getId(), AccountManager.getInstance().getToken());
                    } else if (feed.getLiked() == 0) {
                        likeListener.like(feed.getId(), AccountManager.getInstance().getToken());
                    }
                } else {
                    ARouter.getInstance().build("/login/LoginActivity").navigation();
                }
            }
        });

        tvLike.setText(String.valueOf(feed.getCounter().getLike_count()));

        // Poll posts hide the image area and show the poll head, with the content prefixed by a
        // single- or multi-select label.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(feed.getMedia()) &&
                feed.getMedia().equalsIgnoreCase("votes") && feed.getVotes() != null) {
            ninegridLayout.setVisibility(View.GONE);
            voteHead.setVisibility(View.VISIBLE);

            String voteType = feed.getVotes().getIsMultiSelect() == 1 ? "发起投票「多选」" : "发起投票「单选」";
            String voteContent = QuanTextView.formatContent(feed.getContent(), feed);
            StringBuilder voteContentBuilder = new StringBuilder(voteContent);
            voteContentBuilder.insert(0, voteType);
            tvContent.setText(voteContentBuilder.toString());

            tvVoteTime.setText("截止：" + DateUtils.formatDate(feed.getVotes().getEndTime()));
            // The end time is in seconds and is compared with the clock in milliseconds, hence the
            // times 1000. Open polls show submit only for multi-select; closed polls bind options
            // in their ended state.
            if (feed.getVotes().getEndTime() * 1000L > System.currentTimeMillis()) {
                tvVoteStatus.setText("进行中");
                tvSubmitVote.setVisibility(feed.getVotes().getIsMultiSelect() == 1 ? View.VISIBLE : View.GONE);
                tvVoteStatus.setBackground(SkinUtils.getDrawable(com.nordevan.lgd.quan.R.drawable.quan_vote_doing_bg));
                HomeAdapter.bindVoteOptions(null, itemView, feed.getVotes(), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleVoteClick(feed.getVotes(), v, voteListener);
                    }
                });
            } else {
                tvVoteStatus.setText("已结束");
                tvSubmitVote.setVisibility(View.GONE);
                tvVoteStatus.setBackground(SkinUtils.getDrawable(com.nordevan.lgd.quan.R.drawable.quan_vote_end_bg));

                HomeAdapter.bindVoteOptions(null, itemView, feed.getVotes(), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleVoteClick(feed.getVotes(), v, voteListener);
                    }
                });
            }
            // For multi-select polls this overrides the visibility set above: submit appears only
            // while the user has not voted and has ticked at least one option, otherwise it keeps
            // its space but is hidden.
            if (feed.getVotes().getIsMultiSelect() == 1) {
                boolean hasSelect = false;
                for (Feed.DataBean.OptionsBean option : feed.getVotes().getOptions()) {
                    if (option.getIsVote() == 1) {
                        hasSelect = true;
                        break;
                    }
                }

                if (feed.getVotes().getIsVote() == 0 && hasSelect) {
                    tvSubmitVote.setVisibility(View.VISIBLE);
                    tvSubmitVote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleVoteClick(feed.getVotes(), view, voteListener);
                        }
                    });
                } else {
                    tvSubmitVote.setVisibility(View.INVISIBLE);
                }
            }
        } else {

            voteHead.setVisibility(View.GONE);
            tvContent.setText(QuanTextView.formatContent(feed.getContent(), feed));

            // With no images the outer image area stays visible but both the single image and the
            // grid are hidden. One image uses the single view, and more use the grid.
            if (feed.getImages() == null || feed.getImages().size() == 0) {
                ninegridLayout.setVisibility(View.VISIBLE);
                ivSingle.setVisibility(View.GONE);
                layoutNineGrid.setVisibility(View.GONE);
            } else {
                if (feed.getImages().size() == 1) {
                    ninegridLayout.setVisibility(View.VISIBLE);
                    ivSingle.setVisibility(View.VISIBLE);
                    layoutNineGrid.setVisibility(View.GONE);

                    ImageLoader2.with(ivSingle).load(feed.getImages().get(0))
                            .placeholder(SkinUtils.getDrawable(com.nordevan.lgd.quan.R.drawable.quan_single_placeholder))
                            .into(ivSingle);
                    ivSingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageGallery.start(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(mContext), 0, feed.getImages());
                        }
                    });
                } else {
                    ninegridLayout.setVisibility(View.VISIBLE);

                    ivSingle.setVisibility(View.GONE);
                    layoutNineGrid.setVisibility(View.VISIBLE);
                    HomeAdapter.bindImages(feed.getImages(), flexlayout);

                    // Only images that have a grid cell id get a click. For example, with more
                    // images than HomeAdapter.imageIds has entries, the extra ones get no click,
                    // and each click opens the gallery at its own index.
                    for (int index = 0; index < feed.getImages().size(); index++) {
                        if (index < HomeAdapter.imageIds.length) {
                            final int currentIndex = index;
                            itemView.findViewById(HomeAdapter.imageIds[index]).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ImageGallery.start(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(mContext), currentIndex, feed.getImages());
                                }
                            });
                        }
                    }
                }
            }
        }

        // The comment box shows only when the post carries comments.
        if (feed.getComments() == null || feed.getComments().size() == 0) {
            cbComment.setVisibility(View.GONE);
        } else {
            cbComment.setVisibility(View.VISIBLE);
            cbComment.setCommentList(feed.getComments());
        }

        // The text takes its own clicks (it holds links), so a tap on it opens the post as the row does.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedDetailActivity.startWithFeed(v.getContext(), feed);
            }
        });

        // The avatar opens the user's profile screen, while the medal block opens the wall screen.
        ivAvater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/quan/UserInfoActivity")
                        .withString("uid", feed.getUid())
                        .navigation();
            }
        });

        // Sharing needs a FragmentActivity for the share dialog; with any other context the tap
        // does nothing. The toast is shown when the dialog opens.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebMedia media = new WebMedia();
                media.setTitle("来自" + feed.getNick() + "的帖子");
                media.setDescription(feed.getContent());
                media.setLink(feed.getShareUrl());

                if (mContext instanceof FragmentActivity) {
                    new JShareDialog.ShareBuilder((FragmentActivity) mContext)
                            .setMedia(media)
                            .setDialogListener(new JShareDialogListener() {
                                @Override
                                public void onShow(JShareDialog dialog) {
                                    super.onShow(dialog);
                                    ToastUtil.show("已复制到剪切板");
                                }
                            })
                            .buildAndShow();
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting; it only runs when the context resolves to a
     * FragmentActivity, since the dialog needs its fragment manager.
     */
    private void showDeleteConfirm(final Context mContext, final Feed.DataBean feed) {
        if (mContext != null && com.blankj.utilcode.util.ActivityUtils.getActivityByContext(mContext) instanceof FragmentActivity) {
            FragmentActivity host = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getActivityByContext(mContext);
            QuanDialog.newInstance(true, new QuanDialog.QuanActionListener() {
                @Override
                public void onConfirm() {
                    deleteFeed(mContext, feed);
                }

                @Override
                public void onCancel() {

                }
            }).showDialog(host.getSupportFragmentManager());

        }
    }

    /**
     * Deletes a post on the server and, on status 200, removes the first row holding that post,
     * redraws and posts a FeedDeleteEvent so other screens can drop it as well. A null post
     * returns at once.
     */
    private void deleteFeed(Context mContext, final Feed.DataBean feed) {
        if (feed == null) {
            return;
        }
        progressDialog = null;
        progressDialog = new LoadingDialog(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(mContext));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // Cancelling the loading dialog disposes the request, so its result never changes the
        // list.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (requestDisposable != null) {
                    requestDisposable.dispose();
                }
            }
        });
        progressDialog.show();
        // The server host is fetched first, then flatMap uses it for the remove call;
        // HttpTransformers.applySchedulers sets the threads the callbacks run on.
        requestDisposable = ServerPicker.getCurrentServer().
                observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Status>>() {

                    @Override
                    public ObservableSource<Status> apply(String serverHost) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .fetchStatusSummary(serverHost, "removeFeed", AccountManager.getInstance().getToken(), feed.getId());
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        // Any code other than 200 shows a failure toast; the dialog is dismissed
                        // in both cases.
                        if (status.getStatus_code() == 200) {
                            Iterator<SearchNews> it = items.iterator();
                            SearchNews newsData = null;
                            while (it.hasNext()) {
                                SearchNews temp = it.next();
                                if (temp.getFeed() != null && temp.getFeed().getId().equals(feed.getId())) {
                                    it.remove();
                                    newsData = temp;
                                    break;
                                }
                            }
                            // The success toast and the event fire only if the post was still in
                            // the list; if it was already gone, nothing else happens.
                            if (newsData != null) {
                                ToastUtil.show("删除成功");
                                notifyDataSetChanged();
                                EventBus.getDefault().post(new FeedDeleteEvent(feed));
                            }
                        } else {
                            ToastUtil.show("删除帖子失败");
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error the failure is logged and the dialog closed, with no
                        // toast and no change to the list.
                        com.orhanobut.logger.Logger.e(throwable, "删除帖子失败");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
        disposables.add(requestDisposable);
    }

    /**
     * Binds one row: resources first, then the title or post, then per-type content (flash with or
     * without data, type 5 audio, type 7 audio header, or video/news), and finally the row click.
     */
    @Override
    protected void bindDataViewHolder(@NonNull AbsViewHolder holder, int position) {
        // Binding here fills the @Bind fields (icons, colors, remark margin) from the row's
        // context; bindRemarkItem and the remark layout read them, so this must run before any
        // binding below.
        ButterKnife.bind(this, holder.itemView);
        Drawable mLinkMoreArrow = SkinUtils.getDrawable(R.drawable.flash_link_more);
        SearchNews news = items.get(position);
        if (8 == news.getItemType()) {
            bindFeed(holder.itemView, news.getFeed());
        } else {
            holder.setTextById(R.id.tv_title, news.getTitle());
            TextView titleView = (TextView) holder.findView(R.id.tv_title);
            // The title is drawn fake-bold when the item's content starts with a "<b>" tag.
            if (news.getData() != null && news.getData().getContent() != null && news.getData().getContent().startsWith("<b>")) {
                titleView.getPaint().setFakeBoldText(true);
            } else {
                titleView.getPaint().setFakeBoldText(false);
            }
        }
        // Flash items split on the country field: a non-empty country means an economic data flash
        // with values, star rank, flag and effect label; otherwise it is a text flash with an
        // optional image and remarks.
        if ("flash".equals(news.getType())) {

            if (news.getData() != null && news.getData().getCountry() != null && !news.getData().getCountry().equals("")) {
                holder.setTextById(R.id.tv_time_data, "" + DateUtils.formatTime(news.getDisplay_datetime()));
                SkinTextView view = bindTitleView(holder, news);
                view.setText(news.getTitle());

                // A VIP item keeps the VIP color whatever its star count; otherwise 3 stars or
                // more marks the flash as important. For example, a non-VIP flash with 4 stars
                // gets the important color.
                if (news.getData() != null && news.getVip() >= 1) {
                    view.setTextColorResource(R.color.vip_flash_text_color);
                } else {
                    if (news.getData().getStar() >= 3) {
                        view.setTextColorResource(R.color.flash_important_color);
                    } else {
                        view.setTextColorResource(R.color.base_text_color_dark);
                    }
                }

                holder.setTextById(R.id.tv_prev, "前值：" + CalendarDataAdapter.formatValue(news.getData().getPrevious(), news.getData().getUnit()));
                holder.setTextById(R.id.tv_expect, "预期：" + CalendarDataAdapter.formatValue(news.getData().getConsensus(), news.getData().getUnit()));
                holder.setTextById(R.id.tv_publish, "公布：" + CalendarDataAdapter.formatValue(news.getData().getActual(), news.getData().getUnit()));
                //rankview
                RankView rankView = (RankView) holder.findView(R.id.rv_level);
                rankView.setCurrentLevel(news.getData().getStar());

                //flag
                ImageView ivFlag = (ImageView) holder.findView(R.id.iv_country);
                // The flag image is fetched by the country code in the item data, with a
                // placeholder until it loads or if it fails.
                ImageLoader3.loadPlaceholder("https://cdn.newsfeed.example/assets/img/commons/flag/" + news.getData().getCountry() + ".png", ivFlag, SkinUtils.getResId(R.drawable.placeholder_flag));

                SkinTextView effectText = (SkinTextView) holder.findView(R.id.tv_effect);
                if (showEffect) {
                    effectText.setVisibility(View.VISIBLE);
                    // The effect label is computed from the data type, the affect field and the
                    // actual, consensus and previous values; the actual value is turned into text
                    // before the call.
                    String effect = PriceEffectHelper.getInstance().getEffectLabel(news.getData().getType(), news.getData().getAffect(),
                            "" + news.getData().getActual(), news.getData().getConsensus(), news.getData().getPrevious());
                    PriceEffectHelper.getInstance().applyStyle(effectText, effect, news.getData().getStar(),
                            R.color.base_text_color_light, R.color.effect_green, R.color.effect_red, R.color.effect_orange);
                } else {
                    effectText.setVisibility(View.INVISIBLE);
                }

                processRemark(holder, news);
            } else {
                holder.setTextById(R.id.tv_time, "" + DateUtils.formatTime(news.getDisplay_datetime()));
                LinearLayout layoutRemark = (LinearLayout) holder.findView(R.id.layout_remark);

                SuperImageView ivNewsImages = (SuperImageView) holder.findView(R.id.iv_pic);
                SkinTextView titleTextView = (SkinTextView) holder.findView(R.id.tv_title);
                if (news.getImportant() == 1) {
                    titleTextView.setTextColorResource(R.color.flash_important_color);

                } else {
                    titleTextView.setTextColorResource(R.color.base_text_color_dark);
                }
                if (ivNewsImages != null) {
                    if (news.getData() != null && org.apache.commons.lang3.StringUtils.isNotEmpty(news.getData().getPic())) {
                        ivNewsImages.setVisibility(View.VISIBLE);
                        FlashImages.loadImage(news.getData().getPic(),
                                ivNewsImages,
                                SkinUtils.getResId(R.drawable.placeholder_news));
                    } else {
                        ivNewsImages.setVisibility(View.GONE);
                    }
                }

                // A tap on the flash image records a session path and a click event, then opens
                // the gallery. An empty source falls back to the current tab; the search-results
                // source also sends itself as extra path data.
                ivNewsImages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity act = (Activity) v.getContext();
                        if (TextUtils.isEmpty(source)) {
                            SessionUtil.setImgSave(Arrays.asList(SessionUtil.getTabStr()));
                        } else {
                            SessionUtil.setImgSave(SessionUtil.getTabPath(source));
                        }
                        if ("搜索结果页".equals(source)) {
                            SessionModule.instance().sendClickFlashImgEx(news.getId(), news.getData().getPic(), news.getType(),
                                    Arrays.asList(source));
                        } else {
                            SessionModule.instance().sendClickFlashImgEx(news.getId(), news.getData().getPic(), news.getType());
                        }
                        ImageGallery.start(act, news.getData().getPic(), v);
                    }
                });

                if (news.getRemark() == null || news.getRemark().size() == 0) {
                    layoutRemark.setVisibility(View.GONE);
                } else {
                    List<Remark> remarks = new ArrayList<>();

                    // Link remarks with id 1024 become an arrow icon after the title and are not
                    // drawn as chips; every other remark becomes a chip.
                    for (Remark remark : news.getRemark()) {
                        if ("link".equals(remark.getType()) && remark.getId() == 1024) {
                            holder.setTextById(R.id.tv_title, DrawableSpanUtils.appendIcon(Html.fromHtml(news.getTitle()), mLinkMoreArrow));
                        } else {
                            remarks.add(remark);
                        }
                    }

                    if (remarks.size() == 0) {
                        layoutRemark.setVisibility(View.GONE);
                    } else {
                        layoutRemark.setVisibility(View.VISIBLE);
                        layoutRemark.removeAllViews();
                        int count = remarks.size();
                        // Chips go two per row. For example, with 5 remarks the rows start at i =
                        // 0, 2 and 4; the first two get the bottom margin (2 < 5 and 4 < 5), the
                        // last does not (6 < 5 is false), and its right slot is hidden because 5 <
                        // 5 is false.
                        for (int i = 0; i < count; i += 2) {
                            View remarkView = LayoutInflater.from(holder.itemView.getContext())
                                    .inflate(R.layout.view_flash_remark_item, layoutRemark, false);
                            if (i + 2 < count) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = remarkMargin;
                                layoutRemark.addView(remarkView, params);
                            } else {
                                layoutRemark.addView(remarkView);
                            }

                            TextView remark_left = remarkView.findViewById(R.id.tv_left);
                            remark_left.setText(remarks.get(i).getTitle());
                            ImageView left_icon = remarkView.findViewById(R.id.iv_left_icon);
                            View left_view = remarkView.findViewById(R.id.left_background_view);
                            bindRemarkItem(news.getId(), remarks.get(i), left_view, left_icon, remark_left, news);
                            View right_view = remarkView.findViewById(R.id.right_background_view);
                            ImageView right_icon = remarkView.findViewById(R.id.iv_right_icon);
                            TextView remark_right = remarkView.findViewById(R.id.tv_right);
                            //是否显示第二个item
                            if ((i + 1) < count) {
                                remark_right.setText(remarks.get(i + 1).getTitle());
                                remark_right.setVisibility(View.VISIBLE);
                                bindRemarkItem(news.getId(), remarks.get(i + 1), right_view, right_icon, remark_right, news);
                            } else {
                                // INVISIBLE rather than GONE keeps the lone left chip at half
                                // width.
                                remark_right.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

            }
        } else if (5 == news.getItemType()) {
            holder.setTextById(R.id.tv_book, news.getBookNameAndPeriods());
            holder.setTextById(R.id.tv_title, news.getTitle());
            holder.setTextById(R.id.tv_time, DateUtils.formatTime(news.getDisplay_datetime()));
            holder.setTextById(R.id.tv_reader, "解读:" + news.getNarrator_name());
            final TextView readerView = ((TextView) holder.findView(R.id.tv_reader));
            // The narrator badge differs for elite VIP audio.
            if (news.getElite_vip() == 1) {
                readerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.biz_elite_audio, 0);
            } else {
                readerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audio_badge, 0);
            }

            ImageView coverView = ((ImageView) holder.findView(R.id.iv_cover));
            // The cover is always read from the first mobile thumbnail, so audio items need at
            // least one.
            ImageLoader2.with(coverView.getContext())
                    .asDrawable()
                    .load(news.getMobile_thumbs().get(0))
                    .into(coverView);

            final ImageView play = (ImageView) holder.findView(R.id.iv_play);
            if (news.getVip() == 1) {
                play.setImageResource(isPlaying(news) ? R.drawable.biz_vip_stop_small : R.drawable.biz_vip_play_small);
            } else {
                play.setImageResource(isPlaying(news) ? R.drawable.wealthstory_ic_circle_pause : R.drawable.wealthstory_ic_circle_play);
            }
            // The tag records whether the item was playing when drawn, which the audio listener
            // can read from the tapped view.
            play.setTag(isPlaying(news) ? "play" : "pause");
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayListener != null) {
                        audioPlayListener.onAudioPlay(v, news);
                        // After the listener acts, the row is redrawn so the play/pause icon
                        // follows the new player state; without a listener the tap does nothing.
                        notifyItemChanged(position);
                    }
                }
            });
        } else if (7 == news.getItemType()) {
            holder.setTextById(R.id.tv_book, news.getBookNameAndPeriods());
            holder.setTextById(R.id.tv_title, news.getTitle());
            holder.setTextById(R.id.tv_time, DateUtils.formatTime(news.getDisplay_datetime()));

            final View fmPlay = holder.findView(R.id.fm);
            ImageView imageStop = (ImageView) holder.findView(R.id.img_stop);
            final GifImageView imagePlay = (GifImageView) holder.findView(R.id.img_play);
            TextView mPlayTv = (TextView) holder.findView(R.id.tv_play);
            GifImageView mPlayAndLive = (GifImageView) holder.itemView.findViewById(R.id.img_play_die);

            // While playing, the animated play views show and the static stop image and play text
            // are hidden; when stopped it is the other way round.
            if (isPlaying(news)){
                mPlayTv.setVisibility(View.GONE);
                imagePlay.setVisibility(View.VISIBLE);
                imageStop.setVisibility(View.INVISIBLE);
                mPlayAndLive.setVisibility(View.VISIBLE);
            }else {
                mPlayTv.setVisibility(View.VISIBLE);
                imagePlay.setVisibility(View.GONE);
                imageStop.setVisibility(View.VISIBLE);
                mPlayAndLive.setVisibility(View.GONE);
            }

            fmPlay.setTag(isPlaying(news) ? "play" : "pause");
                fmPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (audioPlayListener != null) {
                            audioPlayListener.onAudioPlay(v, news);
                        }
                    }
                });
        } else if (8 != news.getItemType()) {
            ImageView play = (ImageView) holder.itemView.findViewById(R.id.iv_play);
            if (play != null) {
                if (news.getVip() == 1) {
                    play.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
                } else {
                    play.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
                }
            }

            holder.setTextById(R.id.tv_time, DateUtils.formatTime(news.getDisplay_datetime()));
            SuperImageView ivPic = (SuperImageView) holder.findView(R.id.iv_pic);
            if (news.getMobile_thumbs() != null && news.getMobile_thumbs().size() > 0) {
                ivPic.setVisibility(View.VISIBLE);
                // For play_type 1 the second mobile thumbnail is used when there are two or more;
                // otherwise the first web thumbnail. For example, with one mobile thumbnail,
                // web_thumbs.get(0) is loaded.
                if (news.getPlay_type() == 1) {
                    ImageLoader3.loadPlaceholder(news.getMobile_thumbs().size() > 1 ? news.getMobile_thumbs().get(1) : news.getWeb_thumbs().get(0), ivPic, SkinUtils.getResId(R.drawable.placeholder_news));
                } else {
                    ImageLoader3.loadPlaceholder(news.getMobile_thumbs().get(0),
                            ivPic, SkinUtils.getResId(R.drawable.placeholder_news));
                }
            } else {
                ivPic.setVisibility(View.GONE);
            }
        }
        // Row click: posts open post detail. Other items log audio clicks, then either follow a
        // link remark with id 1024 to its URL or open the news item, reporting the 1-based
        // position of the item in both cases.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (8 == news.getItemType() && news != null && news.getFeed() != null) {
                    FeedDetailActivity.startWithFeed(v.getContext(), news.getFeed());
                } else {
                    if ("audio".equals(news.getType())) {
                        SessionModule.instance().sendLogSelectFuncId("点击音频文案",
                                String.valueOf(news.getId()), "audio",
                                Collections.singletonList(source));
                    }
                    Log.i(logTag, "onClick: " + JsonUtils.toJson(news));
                    List<Remark> remarks = news.getRemark();
                    boolean hasLink = false;
                    Remark remark = null;
                    if (remarks != null) {
                        for (Remark childRemark : remarks) {
                            if ("link".equals(childRemark.getType()) && childRemark.getId() == 1024) {
                                hasLink = true;
                                remark = childRemark;
                                break;
                            }
                        }
                    }
                    if (hasLink) {
                        // indexOf plus one gives a 1-based position. For example, the third item
                        // reports 3; an item no longer in the list reports 0.
                        int realIndex = getItems().indexOf(news) + 1;
                        StatisticsReporter.reportSearchNewsEventWithAction(realIndex, footerText, headerText, pathTag, news, "", remark.getLink());
                        JumpRouter.routeUrl(remark.getLink(), "", footerText);
                    } else {
                        int realIndex = getItems().indexOf(news) + 1;
                        StatisticsReporter.reportSearchNewsEvent(realIndex, footerText, headerText, pathTag, news, "");
                        NewsRouter.openByFieldsWithPath(source, news.getId(), news.getPlay_type(),
                                news.getWeb_redirect_url(), news.getType(), 0, null,
                                news.getTitle(), news.getVip(), footerText);
                    }
                }
            }
        });
    }

    /**
     * Background color for remark chips: the VIP or base background. It is protected so subclasses
     * can change the palette.
     */
    protected int getRemarkColorRes(boolean vip) {
        return vip ? R.color.vip_flash_bg_color : R.color.base_background;
    }

    /**
     * Stores the listener for play taps on audio rows (types 5 and 7); without it those taps do
     * nothing.
     */
    public void setLoadMoreListener(OnAudioPlayListener listener) {
        audioPlayListener = listener;
    }


    /**
     * True only while the player is playing and its current source matches this item, either as
     * the same story object or as a story whose id equals this item's id. The id check needs the
     * news id to be numeric text.
     */
    private boolean isPlaying(SearchNews searchNews) {
        boolean isPlaying = FmPlayerManager.getInstance().isPlaying();
        boolean matched = false;
        if (isPlaying) {
            //语音数据
            WealthStoryDetail ws = searchNews.getWealthStoryDetail();
            Object object = FmPlayerManager.getInstance().getSource().getData();
            //是否同一条数据
            if (ws != null && ws.equals(object)) {
                matched = true;
            }
            //通过新闻Id获取的财富故事
            if (object instanceof WealthStoryDetail) {
                WealthStoryDetail ws1 = (WealthStoryDetail) object;
                if (Long.parseLong(searchNews.getId()) == ws1.getId()) {
                    matched = true;
                }
            }
        }
        return matched;

    }


    /**
     * Gives the data flash title a click that opens the item with the search-results source, and
     * sets bold from the item's bold flag.
     */
    private SkinTextView bindTitleView(AbsViewHolder holder, final SearchNews news) {
        SkinTextView view = (SkinTextView) holder.findView(R.id.tv_title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsRouter.openByFields("搜索结果页", news.getId(), news.getPlay_type(),
                        news.getWeb_redirect_url(), news.getType(), 0, null,
                        news.getTitle(), news.getVip());
            }
        });
        view.getPaint().setFakeBoldText(news.isBold());
        return view;
    }

    /**
     * Lays out remark chips for data flashes in the same two-per-row way as text flashes, but
     * takes row views from remarkInflater instead of inflating new ones. Link remarks with id 1024
     * are left out, and the list is created only when at least one remark remains.
     */
    protected void processRemark(AbsViewHolder holder, SearchNews news) {
        Log.i(logTag, "processRemark: " + news.getRemark());
        if (news.getRemark() != null && news.getRemark().size() > 0) {
            Log.i(logTag, "processRemark: " + JsonUtils.toJson(news.getRemark().get(0)));
        }
        LinearLayout layoutRemark = (LinearLayout) holder.findView(R.id.layout_remark);

        List<Remark> remarks = null;
        if (news.getRemark() != null) {
            for (Remark remark : news.getRemark()) {
                if ("link".equals(remark.getType()) && remark.getId() == 1024) {

                } else {
                    if (remarks == null) {
                        remarks = new ArrayList<>();
                    }
                    remarks.add(remark);
                }
            }
        }

        // With no chips left (null remarks, an empty list, or only the 1024 link) the remark block
        // is hidden.
        if (remarks == null || remarks.size() == 0) {
            layoutRemark.setVisibility(View.GONE);
        } else {
            layoutRemark.setVisibility(View.VISIBLE);
            layoutRemark.removeAllViews();
            if (remarkInflater == null) {
                remarkInflater = new ViewRecycler(holder.itemView.getContext(), R.layout.view_flash_remark_item);
            }
            int count = remarks.size();
            for (int i = 0; i < count; i += 2) {
                View remarkView = remarkInflater.obtainView(layoutRemark);
                if (i + 2 < count) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = remarkMargin;
                    layoutRemark.addView(remarkView, params);
                } else {
                    layoutRemark.addView(remarkView);
                }

                TextView remark_left = remarkView.findViewById(R.id.tv_left);
                remark_left.setText(remarks.get(i).getTitle());
                ImageView left_icon = remarkView.findViewById(R.id.iv_left_icon);
                View left_view = remarkView.findViewById(R.id.left_background_view);
                bindRemarkItem(news.getId(), remarks.get(i), left_view, left_icon, remark_left, news);
                View right_view = remarkView.findViewById(R.id.right_background_view);
                ImageView right_icon = remarkView.findViewById(R.id.iv_right_icon);
                TextView remark_right = remarkView.findViewById(R.id.tv_right);
                //是否显示第二个item
                if ((i + 1) < count) {
                    remark_right.setText(remarks.get(i + 1).getTitle());
                    remark_right.setVisibility(View.VISIBLE);
                    bindRemarkItem(news.getId(), remarks.get(i + 1), right_view, right_icon, remark_right, news);
                } else {
                    remark_right.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The view type is the item's own type, so createDataViewHolder and bindDataViewHolder agree
     * on the layout for each row.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return items.get(position).getItemType();

    }

    /**
     * Receives play taps from audio rows with the tapped view and its item.
     */
    public interface OnAudioPlayListener {
        void onAudioPlay(View view, SearchNews news);
    }
}
