/*
 * Binds a RecyclerView home feed with four item types: posts, a recommended-channel row, a
 * recommended-user row and a comment type with an empty binder. Each post row is filled from its
 * Feed.DataBean: avatar, badges, follow state, medals, image grid or vote block, comments, and
 * like and comment counts. Child-view taps go to the static handleItemChildClick with presenters
 * and windows from the host, while the presenters report back through onFollowResult, onLikeResult
 * and onVoteResult, which edit the shared data list and rebind. Deleting a post runs an Rx request
 * behind a loading dialog and then posts a FeedDeleteEvent over EventBus. The constructor
 * registers with EventBus, so the host must call release when it is done with the adapter.
 */
package com.nordevan.lgd.quan.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.ChannelCommend;
import com.nordevan.lgd.quan.bean.ContentUrl;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.TakeVote;
import com.nordevan.lgd.quan.bean.UserCommend;
import com.nordevan.lgd.quan.commend.ChannelActivity;
import com.nordevan.lgd.quan.common.FollowContract;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.compress.UrlExtractor;
import com.nordevan.lgd.quan.dialog.QuanDialog;
import com.nordevan.lgd.quan.feed.FeedDetailActivity;
import com.nordevan.lgd.quan.feed2.FeedDeleteEvent;
import com.nordevan.lgd.quan.official.OfficialUtils;
import com.nordevan.lgd.quan.richtext.HtmlTextConverter;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.quan.userinfo.WallActivity;
import com.nordevan.lgd.quan.view.CommentBox;
import com.nordevan.lgd.quan.view.FlexLayout;
import com.nordevan.lgd.quan.view.QuanTextView;
import com.nordevan.lgd.quan.view.actionview.ActionSpan;
import com.nordevan.lgd.quan.window.QuanWindow;
import com.nordevan.lgd.quan.window.WarnWindow;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import com.orhanobut.logger.Logger;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays two roles: it binds the rows, and it serves as the follow, like and vote view for
 * presenters the host builds. Its static helpers are also callable from other screens that show
 * the same post layout.
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<FeedItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener, FollowContract.FollowView, LikeContract.LikeView,
        VoteContract.VoteView, ActionSpan.OnActionClickListener {
    /**
     * Order matters: index i is the i-th image slot in bindImages, the click-listener slot in
     * bindFeedItem, and the start position handed to ImageGallery when that slot is tapped.
     */
    public static final int[] imageIds = {R.id.iv_image1, R.id.iv_image2, R.id.iv_image3, R.id.iv_image4, R.id.iv_image5, R.id.iv_image6,
            R.id.iv_image7, R.id.iv_image8, R.id.iv_image9};
    private HtmlTextConverter helper = new HtmlTextConverter();
    /**
     * Holds the delete requests so that release can cancel any still running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private FollowStatusChangedListener followListener;
    private LikeStatusChangedListener likeListener;
    /**
     * Read once in the constructor; bindFeedItem compares each post's uid with it to choose
     * between the owner controls and the follow, report and menu controls.
     */
    private String currentUid;

    /**
     * These four fields are filled by ButterKnife.bind in bindItem, so they hold no values until
     * the first row has been bound.
     */
    @BindColor(R.color.quan_4a78b4)
    int followTextColor;
    @BindColor(R.color.hint_white)
    int unfollowTextColor;
    @BindColor(R.color.vote_option_num_color)
    int voteTextColor;
    @BindDrawable(R.drawable.quan_link)
    Drawable drawableLink;

    /**
     * Called from onLikeResult with the post id, the adjusted like count and the new liked flag (1
     * liked, 0 not).
     */
    public interface LikeStatusChangedListener {
        void onLikeStatusChanged(String fid, int likeCount, int liked);
    }

    /**
     * Called from onFollowResult with the new followed flag.
     */
    public interface FollowStatusChangedListener {
        void onFollowStatusChanged(int followed);
    }

    /**
     * Called by the base adapter for each row it binds; the real dispatch is in bindItem.
     */
    @Override
    protected void convert(BaseViewHolder helper, FeedItem item) {
        bindItem(helper, item);
    }

    /**
     * The numbers 1 to 4 are the values FeedItem.getItemType returns; each is mapped to its own
     * layout, and bindItem dispatches on the same numbers.
     */
    public HomeAdapter(List<FeedItem> data) {
        super(data);
        addItemType(1, R.layout.quan_fragment_home_item);
        addItemType(2, R.layout.quan_fragment_home_channel);
        addItemType(3, R.layout.quan_fragment_home_user);
        addItemType(4, R.layout.quan_fragment_home_comment);
        currentUid = UserSession.getInstance().getUserId();
        setOnItemClickListener(this);
        // Must be balanced by release; until then EventBus keeps a reference to this adapter and
        // keeps sending FeedDeleteEvents to it.
        EventBus.getDefault().register(this);
    }

    public HomeAdapter() {
        this(new ArrayList<>());
    }

    public void setLikeStatusChangedListener(LikeStatusChangedListener likeListener){
        this.likeListener = likeListener;
    }

    public void setFollowStatusChangedListener(FollowStatusChangedListener followListener){
        this.followListener = followListener;
    }

    /**
     * ButterKnife.bind runs on every bind so the color and drawable fields are resolved from the
     * row's context before bindFeedItem reads followTextColor and the others. An item type outside
     * 1 to 4 leaves the recycled row exactly as it was.
     */
    protected void bindItem(BaseViewHolder helper, FeedItem item) {
        ButterKnife.bind(this, helper.itemView);
        if (item.getItemType() == 1) {
            bindFeedItem(helper, item);
        } else if (item.getItemType() == 2) {
            bindChannelItem(helper, item);
        } else if (item.getItemType() == 3) {
            bindUserItem(helper, item);
        } else if (item.getItemType() == 4) {
            bindCommentItem(helper, item);
        }
    }

    /**
     * Fills a post row; the views of a recycled holder keep their old state, which is why both
     * branches of every condition set the view explicitly.
     */
    private void bindFeedItem(BaseViewHolder helper, final FeedItem item) {
        Feed.DataBean feed = item.getFeedItem();
        ImageView avater = helper.getView(R.id.iv_avater);
        ImageLoader2.with(avater).load(feed.getAvatar()).placeholder(SkinUtils.getDrawable(R.drawable.quan_people)).into(avater);
        helper.setText(R.id.tv_nick, feed.getNick());
        helper.addOnClickListener(R.id.layout_metal);
        // In this adapter library setGone(id, true) shows the view and false sets it GONE, while
        // setVisible toggles between VISIBLE and INVISIBLE and so keeps the space.
        helper.setGone(R.id.tv_top, feed.getTop() == 1);
        if (feed.getIs_vip() == 1) {
            helper.setImageResource(R.id.iv_nick_tag, R.drawable.user_vip_tag);
            helper.setGone(R.id.iv_nick_tag, true);
        } else if (feed.getIs_elite() == 1) {
            helper.setImageResource(R.id.iv_nick_tag, R.drawable.user_vip_lite_tag);
            helper.setGone(R.id.iv_nick_tag, true);
        } else {
            helper.setGone(R.id.iv_nick_tag, false);
        }

        // On the current user's own post, the follow and report icons are made invisible and the
        // menu is replaced by the delete icon; on other posts the follow button text, color and
        // background follow the followed flag.
        if (feed.getUid().equals(currentUid)) {
            helper.setVisible(R.id.tv_follow, false);
            helper.setVisible(R.id.iv_warn, false);
            helper.setGone(R.id.iv_menu, false);
            helper.setGone(R.id.iv_delete, true);
        } else {
            helper.setVisible(R.id.tv_follow, true);
            helper.setText(R.id.tv_follow, feed.getFollowed() == 1 ? "已关注" : "+关注")
                    .setTextColor(R.id.tv_follow, feed.getFollowed() == 1 ? unfollowTextColor : followTextColor)
                    .setBackgroundRes(R.id.tv_follow, feed.getFollowed() == 1 ? R.drawable.quan_unfollow_back : R.drawable.quan_follow_back);
            helper.addOnClickListener(R.id.tv_follow);
            helper.setVisible(R.id.iv_warn, true);
            helper.addOnClickListener(R.id.iv_warn);
            helper.setGone(R.id.iv_menu, true);
            helper.addOnClickListener(R.id.iv_menu);
            helper.setGone(R.id.iv_delete, false);
        }

        // Delete is wired directly instead of through addOnClickListener, so it never reaches
        // handleItemChildClick and opens the confirm dialog in confirmDeleteFeed.
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteFeed(item);
            }
        });

        // The medal layout shows only for non-official authors with at least one medal; for
        // example an official author with three medals still gets it hidden. getMedals must not be
        // null here.
        int pendat = feed.getMedals().size();
        helper.setVisible(R.id.layout_metal, !(feed.getOfficial() == 1 || pendat == 0));
        if (pendat != 0) {
            helper.setText(R.id.tv_medal_count, String.valueOf(feed.getMedals().size()));
        }
        helper.setText(R.id.tv_time, DateUtils.relativeTimeGmt8(feed.getCreated_at()));
        // A friend marker takes the place of the device line; otherwise the device line shows only
        // when the device text is not empty.
        if (feed.getIs_friend() == 1) {
            helper.setGone(R.id.friend_view, true);
            helper.setGone(R.id.tv_phone, false);
        } else {
            helper.setGone(R.id.friend_view, false);
            if (StringUtils.isNotEmpty(feed.getDevice())) {
                helper.setGone(R.id.tv_phone, true);
                helper.setText(R.id.tv_phone, "来自" + feed.getDevice());
            } else {
                helper.setGone(R.id.tv_phone, false);
            }
        }

        // Picks between the two hex colors for the nick and the official badge by whether the
        // author is official.
        boolean isOfficial = feed.getOfficial() == 1;
        OfficialUtils.setOfficialTextColor(isOfficial, (ImageView) helper.getView(R.id.iv_official),
                (TextView) helper.getView(R.id.tv_nick), "#4A78B4", "#ff9523");
        helper.setText(R.id.tv_comment, String.valueOf(feed.getCounter().getComment_count()));
        if (feed.getLiked() == 1) {
            helper.setImageResource(R.id.iv_like, R.drawable.quan_hero_thumb_active);
        } else {
            helper.setImageResource(R.id.iv_like, R.drawable.quan_hero_thumb);
        }
        helper.addOnClickListener(R.id.layout_like);
        // tv_like and layout_like are both registered; only layout_like has a branch in
        // handleItemChildClick, so a tap on tv_like reaches handleVoteClick and matches nothing
        // there.
        helper.setText(R.id.tv_like, String.valueOf(feed.getCounter().getLike_count())).addOnClickListener(R.id.tv_like);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int pos = 0;
        List<ActionSpan> actionSpans = new ArrayList<>();

        // Each channel becomes "#name# " and an ActionSpan with start and end offsets into the
        // builder; for a channel named abc the text is six characters long, the span covers 0 to 6
        // and pos moves on to 6. The channel id is stored as the span extra, which
        // openLinkOrChannel later reads.
        for (Feed.DataBean.ChannelBean channelBean : feed.getChannels()) {
            String channel = "#" + channelBean.getName() + "# ";
            spannableStringBuilder.append(channel);
            ActionSpan actionSpan = new ActionSpan(pos, pos + channel.length(), followTextColor, false, true, this);
            actionSpan.setExtra(channelBean.getId());
            actionSpans.add(actionSpan);
            pos += channel.length();
        }

        // A post counts as a vote only when media equals "votes" (ignoring case) and a vote object
        // exists; otherwise it falls to the image branch.
        if (StringUtils.isNotBlank(feed.getMedia()) && feed.getMedia().equalsIgnoreCase("votes") && feed.getVotes() != null) {
            helper.setGone(R.id.v_ninegrid, false);
            helper.setGone(R.id.v_vote, true);
            // The label states single or multiple choice and is colored with voteTextColor in the
            // builder, and pos moves past it before content URLs are added.
            String votsStr = feed.getVotes().getIsMultiSelect() == 1 ? "发起投票「多选」" : "发起投票「单选」";
            spannableStringBuilder.append(votsStr);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(voteTextColor), pos, pos + votsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos += votsStr.length();
            appendContentUrls(feed, pos, spannableStringBuilder, actionSpans);
            QuanTextView contentView = helper.getView(R.id.tv_content);
            // The text shown is the label followed by the formatted content, since the label is
            // inserted at index 0 of the content.
            String realContent = QuanTextView.formatContent(feed.getContent(), feed);
            StringBuilder contentBuilder = new StringBuilder(realContent);
            contentBuilder.insert(0, votsStr);
            contentView.setText(contentBuilder.toString());

            helper.setText(R.id.tv_end_time, "截止：" + DateUtils.formatDateMinute(feed.getVotes().getEndTime()));
            TextView statuTextView = helper.getView(R.id.tv_status);
            // getEndTime is in seconds, so it is scaled to milliseconds before it is compared with
            // the clock. A running vote keeps its options tappable; an ended one has them made
            // non-clickable by bindVotes.
            if (feed.getVotes().getEndTime() * 1000L > System.currentTimeMillis()) {
                helper.setText(R.id.tv_status, "进行中");
                helper.setTextColor(R.id.tv_status, Color.WHITE);
                // Starts the submit button as shown for multi-select and gone for single-select;
                // the multi-select block below may then change it again.
                helper.setGone(R.id.tv_submit_vote, feed.getVotes().getIsMultiSelect() == 1 ? true : false);
                statuTextView.setBackground(SkinUtils.getDrawable(R.drawable.quan_vote_doing_bg));
                bindVotes(helper, feed.getVotes(), false);
            } else {
                helper.setText(R.id.tv_status, "已结束");
                if(SkinUtils.isSkinThemeNight()){
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#6478A0"));
                }else{
                    helper.setTextColor(R.id.tv_status, Color.WHITE);
                }
                helper.setGone(R.id.tv_submit_vote, false);
                statuTextView.setBackground(SkinUtils.getDrawable(R.drawable.quan_vote_end_bg));
                bindVotes(helper, feed.getVotes(), true);
            }

            // For multi-select, the submit button shows only if the user has not voted yet and at
            // least one option has its isVote flag set, which handleVoteClick does locally when an
            // option is tapped. Example: no vote cast and option two tapped gives hasItem true, so
            // the button shows and gets a click listener.
            if (feed.getVotes().getIsMultiSelect() == 1) {
                boolean hasItem = false;
                for (Feed.DataBean.OptionsBean optionsBean : feed.getVotes().getOptions()) {
                    if (optionsBean.getIsVote() == 1) {
                        hasItem = true;
                        break;
                    }
                }
                if (feed.getVotes().getIsVote() == 0 && hasItem) {
                    helper.setVisible(R.id.tv_submit_vote, true).addOnClickListener(R.id.tv_submit_vote);
                } else {
                    helper.setVisible(R.id.tv_submit_vote, false);
                }
            }


        } else {
            helper.setGone(R.id.v_vote, false);
            ((QuanTextView)helper.getView(R.id.tv_content)).setText(QuanTextView.formatContent(feed.getContent(), feed));

            // One image uses the large single view; two or more use the grid, where only the first
            // nine get a click listener because imageIds has nine entries; no images hides both
            // views but keeps the container.
            if (feed.getImages() != null && feed.getImages().size() != 0) {
                if (feed.getImages().size() == 1) {
                    helper.setGone(R.id.v_ninegrid, true);
                    helper.setGone(R.id.iv_single, true);
                    helper.setGone(R.id.layout_ninegrid, false);
                    ImageView simepleImageView = helper.getView(R.id.iv_single);
                    ImageLoader2.with(simepleImageView).load(feed.getImages().get(0)).placeholder(SkinUtils.getDrawable(R.drawable.quan_single_placeholder)).into(simepleImageView);
                    helper.addOnClickListener(R.id.iv_single);
                } else {
                    helper.setGone(R.id.v_ninegrid, true);
                    helper.setGone(R.id.iv_single, false);
                    helper.setGone(R.id.layout_ninegrid, true);
                    bindImages(feed.getImages(), (FlexLayout) helper.getView(R.id.layout_flexlayout));
                    for (int i = 0; i < feed.getImages().size(); i++) {
                        if (i < imageIds.length) {
                            helper.addOnClickListener(imageIds[i]);
                        }
                    }
                }
            } else {
                helper.setGone(R.id.v_ninegrid, true);
                helper.setGone(R.id.iv_single, false);
                helper.setGone(R.id.layout_ninegrid, false);
            }

        }
        // The comment preview shows only when the post has at least one comment, and a null list
        // is treated as empty.
        CommentBox commentBox = helper.getView(R.id.cb_comment);
        if (feed.getComments() != null && feed.getComments().size() != 0) {
            commentBox.setVisibility(View.VISIBLE);
            commentBox.setCommentList(feed.getComments());
        } else {
            commentBox.setVisibility(View.GONE);
        }
        // These three ids and the others registered above all arrive in handleItemChildClick,
        // which tells them apart by view id.
        helper.addOnClickListener(R.id.iv_avater);
        helper.addOnClickListener(R.id.iv_share);
        helper.addOnClickListener(R.id.tv_content);
    }

    /**
     * Shows the wrapper only for a non-empty list. Children inflated for a recycled holder are
     * removed first, then one user view per entry is added, and tapping one opens that user's
     * profile.
     */
    private void bindUserItem(BaseViewHolder helper, FeedItem item) {
        List<UserCommend> list = item.getUserCommendList().getData();
        if(list!=null && list.size()>0){
            helper.setGone(R.id.item_wrapper,true);
        }else{
            helper.setGone(R.id.item_wrapper,false);
        }
        LinearLayout layoutUsers = helper.getView(R.id.layout_users);
        if(layoutUsers.getChildCount()!=0){
            layoutUsers.removeAllViews();
        }
        for (int i = 0; list != null && i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.quan_view_user_item, layoutUsers, false);
            ImageView avator = view.findViewById(R.id.iv_avater);
            TextView nick = view.findViewById(R.id.tv_nick);
            UserCommend userCommend = list.get(i);
            view.findViewById(R.id.layout_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.start(mContext,userCommend.getId());
                }
            });
            nick.setText(list.get(i).getNick());
            ImageLoader2.with(avator).load(list.get(i).getAvatar()).placeholder(SkinUtils.getDrawable(R.drawable.quan_people)).into(avator);
            layoutUsers.addView(view);
        }
    }

    /**
     * Fills at most six slots, found by resource name as tv_item_0 to tv_item_5; for example, a
     * list of four fills tv_item_0 to tv_item_3. Slots past the list size are not touched here.
     */
    private void bindChannelItem(BaseViewHolder helper, FeedItem item) {
        List<ChannelCommend> channelCommendList = item.getChannelCommendList().getData();
        int max = Math.min(channelCommendList.size(), 6);
        for (int i = 0; i < max; i++) {
            int id = mContext.getResources().getIdentifier("tv_item_" + i, "id", mContext.getPackageName());
            helper.setText(id, channelCommendList.get(i).getName());
            helper.addOnClickListener(id);
        }
        helper.addOnClickListener(R.id.tv_more);
    }

    /**
     * Both are shared across delete calls; dismissing progressDialog disposes whatever
     * deleteSubscription holds at that moment.
     */
    private Dialog progressDialog;
    private Disposable deleteSubscription;

    /**
     * Does nothing unless the context resolves to a FragmentActivity, which the dialog needs for
     * its fragment manager; only confirm leads to deleteFeed.
     */
    private void confirmDeleteFeed(final FeedItem item) {
        if (mContext != null && com.blankj.utilcode.util.ActivityUtils.getActivityByContext(mContext) instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getActivityByContext(mContext);
            QuanDialog.QuanActionListener listener = new QuanDialog.QuanActionListener() {
                @Override
                public void onConfirm() {
                    deleteFeed(item);
                }

                @Override
                public void onCancel() {

                }
            };
            QuanDialog quanDialog = QuanDialog.newInstance(true, listener);
            quanDialog.showDialog(activity.getSupportFragmentManager());
        }
    }

    /**
     * Returns early for rows with no post, since the request needs the post id.
     */
    private void deleteFeed(final FeedItem item) {
        if (item.getFeedItem() == null) {
            return;
        }
        progressDialog = null;
        progressDialog = new LoadingDialog(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(mContext));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // The dialog can be cancelled with back, and dismissing it disposes the request, so a
        // cancelled delete leaves the list unchanged. The dialog also dismisses itself when a
        // result or an error arrives.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               if(deleteSubscription!=null){
                   deleteSubscription.dispose();
               }
            }
        });
        progressDialog.show();
        // First obtains the server address from ServerPicker, then sends the removeFeed request
        // with the session id and post id; the Object-typed Function and Consumer cast to the real
        // types inside.
        deleteSubscription = ServerPicker.getCurrentServer().observeOn(Schedulers.io()).flatMap(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return requestRemoveFeed((String) o);
            }

            public ObservableSource<Status> requestRemoveFeed(String server) throws Exception {
                return RetrofitClient.getInstance().create(ForumApi.class).fetchStatusSummary(server, "removeFeed",
                        UserSession.getInstance().getSid(), item.getFeedItem().getId());
            }
        }).compose(HttpTransformers.applySchedulers()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDeleteResult((Status) o);
            }

            public void handleDeleteResult(Status status) throws Exception {
                // Only status code 200 counts as success. The first row whose post id matches is
                // removed, so a post shown twice loses just one row here.
                if (status.getStatus_code() == 200) {
                    Iterator<FeedItem> iterator = getData().iterator();
                    FeedItem pos = null;
                    while(iterator.hasNext()){
                        FeedItem feedItem = iterator.next();
                        if(feedItem.getFeedItem()!=null && feedItem.getFeedItem().getId().equals(item.getFeedItem().getId())){
                            pos = feedItem;
                            iterator.remove();
                            break;
                        }
                    }
                    if(pos!=null){
                        ToastUtil.show("删除成功");
                        notifyDataSetChanged();
                        // Other screens subscribed to FeedDeleteEvent drop the same post. This
                        // adapter also receives the event, but its row is already gone by then, so
                        // onDeleteFeedEvent finds no match and skips the refresh.
                        EventBus.getDefault().post(new FeedDeleteEvent(item.getFeedItem()));
                    }
                } else {
                    ToastUtil.show("删除帖子失败");
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDeleteError((Throwable) o);
            }

            public void handleDeleteError(Throwable t) throws Exception {
                // A network failure is only logged and the dialog closed; no toast is shown on
                // this path.
                Logger.e(t, "删除帖子失败");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        // Adding it lets release cancel a delete that is still running.
        compositeDisposable.add(deleteSubscription);
    }

    /**
     * Clears pending requests and unregisters from EventBus; the host should call this when its
     * view is destroyed.
     */
    public void release() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and removes the first row whose post id matches the deleted post;
     * the list is refreshed only if a row was removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFeedEvent(FeedDeleteEvent event){
        Feed.DataBean feed = event.getFeed();
        if(feed!=null && !getData().isEmpty()){
            Iterator<FeedItem> iterator = getData().iterator();
            boolean deleted = false;
            while(iterator.hasNext()){
                FeedItem feedItem = iterator.next();
                if(feedItem.getFeedItem()!=null && feedItem.getFeedItem().getId().equals(feed.getId())){
                    iterator.remove();
                    deleted = true;
                    break;
                }
            }
            if(deleted){
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Static so other screens with the same grid can reuse it. All nine slots are visited every
     * time: the first size slots show an image and the rest are set GONE, and a null list hides
     * all nine. The layout must contain all nine ids.
     */
    public static void bindImages(List<String> images, FlexLayout flexLayout) {
        int size = images == null ? 0 : images.size();
        for (int i = 0; i < 9; i++) {
            ImageView imageView = flexLayout.findViewById(imageIds[i]);
            if (i < size) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader2.with(imageView).load(images.get(i)).placeholder(SkinUtils.getDrawable(R.drawable.quan_single_placeholder)).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends each content URL entry to the builder. A URL becomes " 网页链接" with a link icon drawn
     * over its first character (the space) and a blue ActionSpan whose extra is the URL text;
     * other entries are appended as plain text. pos is a copy, so the caller's offset does not
     * advance.
     */
    public static void appendContentUrls(Feed.DataBean feed, int pos, SpannableStringBuilder spannableStringBuilder,
                                         List<ActionSpan> actionSpans) {
        Drawable link = SkinUtils.getDrawable(R.drawable.quan_link);
        int blue = SkinUtils.getColor(R.color.quan_blue);
        for (ContentUrl contentUrl : feed.getContentUrls()) {
            String content;
            if (contentUrl.isUrl()) {
                content = " 网页链接";
                SpannableString ss = new SpannableString(content);
                // An ImageSpan needs drawable bounds to be set; the drawable's own size is used.
                link.setBounds(0, 0, link.getIntrinsicWidth(), link.getIntrinsicHeight());
                ss.setSpan(new ImageSpan(link, DynamicDrawableSpan.ALIGN_BASELINE), 0,
                        1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(ss);
                ActionSpan actionSpan = new ActionSpan(pos, pos + content.length(), blue, false, true,
                        new ActionSpan.OnActionClickListener() {
                            @Override
                            public void onActionClick(View widget, ActionSpan actionSpan) {
                                openLinkOrChannel(widget, actionSpan);
                            }
                        });
                actionSpan.setExtra(contentUrl.getText());
                actionSpans.add(actionSpan);
            } else {
                content = contentUrl.getText();
                spannableStringBuilder.append(content);
            }
            // Advances by the appended length, so each span starts where the last text ended; for
            // example two URL entries give spans 0 to 5 and 5 to 10 from a start of 0.
            pos += content.length();
        }
    }

    /**
     * Used inside the adapter, where the holder registers the option clicks.
     */
    public static void bindVotes(BaseViewHolder baseViewHolder, final Feed.DataBean.VotesBean votes, boolean isEnd) {
        bindVotesWithListener(baseViewHolder, votes, isEnd, null);
    }

    /**
     * A non-null clickListener is set on each option directly instead of the holder's child-click
     * route.
     */
    public static void bindVotesWithListener(BaseViewHolder baseViewHolder, final Feed.DataBean.VotesBean votes,
                                             boolean isEnd, View.OnClickListener clickListener) {
        bindVoteOptions(baseViewHolder, baseViewHolder.itemView, votes, isEnd, clickListener);
    }

    /**
     * Works on up to five fixed option views, option_0 to option_4, found by resource name. A
     * running vote wires the clicks, an ended one makes options non-clickable. Option views past
     * the number of options are hidden, so only the first five options are ever shown.
     */
    public static void bindVoteOptions(BaseViewHolder baseViewHolder, View view, final Feed.DataBean.VotesBean votes, boolean isEnd,
                                       View.OnClickListener clickListener) {
        // The vote total across all options is the denominator for the percentages.
        int optionSize = votes.getOptions().size();
        int totalVote = 0;
        for (Feed.DataBean.OptionsBean optionsBean : votes.getOptions()) {
            totalVote += optionsBean.getNum();
        }

        int sumRate = 0;
        for (int i = 0; i < 5; i++) {
            int id = DensityUtils.getApp().getResources().getIdentifier("option_" + i, "id", DensityUtils.getApp().getPackageName());
            View optionView = view.findViewById(id);
            // The wiring runs for all five slots, hidden ones included, before each slot's
            // visibility is set.
            if (!isEnd) {
                if (clickListener != null) {
                    optionView.setOnClickListener(clickListener);
                } else if (baseViewHolder != null) {
                    baseViewHolder.addOnClickListener(id);
                }
            } else {
                optionView.setClickable(false);
            }
            if (i < optionSize) {
                optionView.setVisibility(View.VISIBLE);
                ProgressBar progressBar = optionView.findViewById(R.id.pb_rate);
                TextView optionTextView = optionView.findViewById(R.id.tv_option);
                TextView numView = optionView.findViewById(R.id.tv_num);
                optionTextView.setText(votes.getOptions().get(i).getName());
                ImageView checkedImage = optionView.findViewById(R.id.iv_checked);
                checkedImage.setVisibility(votes.getOptions().get(i).getIsVote() == 1 ? View.VISIBLE : View.GONE);
                long rate = 0;
                // A zero total leaves every rate at 0. Example: counts 1, 1, 1 give 33 and 33 by
                // rounding, then the last gets 100 minus 66, which is 34. A last option with zero
                // votes is rounded instead, so counts 1, 2, 0 give 33, 67 and 0. When there are
                // more than five options, no option reaches the remainder branch.
                if (totalVote != 0) {
                    // 最后一项用剩余百分比补齐，保证总和为100
                    if (i == optionSize - 1 && votes.getOptions().get(i).getNum() != 0) {
                        rate = 100 - sumRate;
                    } else {
                        rate = Math.round(votes.getOptions().get(i).getNum() * 100d / totalVote);
                        sumRate += rate;
                    }
                }
                progressBar.setMax(100);
                progressBar.setProgress((int) rate);
                // Shows the vote count for the option and its rounded percentage in the same text.
                numView.setText(String.format("%d票   %d%%", votes.getOptions().get(i).getNum(), rate));
            } else {
                optionView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FeedItem item = (FeedItem) adapter.getItem(position);
        if (item.getItemType() == 1) {
            FeedDetailActivity.startWithFeed(mContext, item.getFeedItem());
        }
    }

    /**
     * 处理帖子条目中子控件的点击
     */
    public static void handleItemChildClick(BaseQuickAdapter adapter, final View view, final int position,
                                            QuanWindow window, WarnWindow warnWindow,
                                            FollowContract.FollowPresenter followPresenter,
                                            LikeContract.LikePresenter likePresenter,
                                            VoteContract.VotePresenter votePresenter) {
        // Any exception in the branches is caught and printed, so a failing branch (such as a null
        // window, presenter or vote object) does nothing visible.
        try {
            final Context context = view.getContext();
            final FeedItem item = (FeedItem) adapter.getItem(position);
            if (item.getItemType() == 1) {
                final Feed.DataBean f = ((FeedItem) adapter.getItem(position)).getFeedItem();
                // Finds the index of the tapped grid slot and opens the gallery at that image, so
                // slot 3 (index 2) opens at the third picture.
                if (view.getId() == R.id.iv_image1 || view.getId() == R.id.iv_image2 || view.getId() == R.id.iv_image3
                        || view.getId() == R.id.iv_image4 || view.getId() == R.id.iv_image5 || view.getId() == R.id.iv_image6
                        || view.getId() == R.id.iv_image7 || view.getId() == R.id.iv_image8 || view.getId() == R.id.iv_image9) {
                    for (int i = 0; i < imageIds.length; i++) {
                        if (view.getId() == imageIds[i]) {
                            ImageGallery.start(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context), i, f.getImages());
                        }
                    }
                } else if (view.getId() == R.id.tv_content) {
                    FeedDetailActivity.startWithFeed(context, item.getFeedItem());
                } else if (view.getId() == R.id.iv_single) {
                    ImageGallery.start(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context), 0, f.getImages());
                } else if (view.getId() == R.id.iv_avater) {
                    UserInfoActivity.start(context, f.getUid());
                } else if (view.getId() == R.id.iv_menu) {
                    window.showFeed(f);
                } else if (view.getId() == R.id.iv_share) {
                    // The share card uses the author nick in the title, the post content as
                    // description and the post share URL. The cast needs the view's context to be
                    // a FragmentActivity.
                    WebMedia media = new WebMedia();
                    media.setTitle("来自" + f.getNick() + "的帖子");
                    media.setDescription(f.getContent());
                    media.setLink(f.getShareUrl());
                    new JShareDialog.ShareBuilder((FragmentActivity) view.getContext()).setMedia(media).setDialogListener(new JShareDialogListener() {
                        @Override
                        public void onShow(JShareDialog dialog) {
                            super.onShow(dialog);
                            ToastUtil.show("已复制到剪切板");
                        }
                    }).buildAndShow();
                } else if (view.getId() == R.id.iv_warn) {
                    warnWindow.showFor(item.getFeedItem().getId());
                } else if (view.getId() == R.id.layout_metal) {
                    WallActivity.start(context, f.getUid(), f.getAvatar(), f.getNick());
                } else if (view.getId() == R.id.tv_follow) {
                    // Follow, like and vote all need a logged-in session; without one the login
                    // route is opened instead.
                    if (UserSession.getInstance().isLoggedIn()) {
                        if (item.getFeedItem().getFollowed() == 1) {
                            // 如果已经关注，则取消关注
                            followPresenter.followUser(item.getFeedItem().getUid(), UserSession.getInstance().getSid());
                        } else if (item.getFeedItem().getFollowed() == 0) {
                            followPresenter.unfollowUser(item.getFeedItem().getUid(), UserSession.getInstance().getSid());
                        }
                    } else {
                        ARouter.getInstance().build("/login/LoginActivity").navigation();
                    }
                } else if (view.getId() == R.id.layout_like) {
                    // The like branch picks its call from the current liked flag; any value other
                    // than 0 or 1 does nothing.
                    if (UserSession.getInstance().isLoggedIn()) {
                        if (item.getFeedItem().getLiked() == 1) {
                            likePresenter.unlike(item.getFeedItem().getId(), UserSession.getInstance().getSid());
                        } else if (item.getFeedItem().getLiked() == 0) {
                            likePresenter.like(item.getFeedItem().getId(), UserSession.getInstance().getSid());
                        }

                    } else {
                        ARouter.getInstance().build("/login/LoginActivity").navigation();
                    }

                } else {
                    // Every other id on a post row ends up here, including the option views and
                    // the submit button.
                    handleVoteClick(adapter, item.getFeedItem().getVotes(), view, votePresenter);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理投票选项与提交按钮的点击
     */
    public static void handleVoteClick(BaseQuickAdapter adapter, Feed.DataBean.VotesBean votes, final View view,
                                       VoteContract.VotePresenter votePresenter) {
        // Submit sends the ids of all options with isVote set, as marked by earlier taps; with
        // none set it shows a hint and sends nothing.
        if (view.getId() == R.id.tv_submit_vote) {
            List<String> options = new ArrayList<>();
            int voteCount = 0;
            for (Feed.DataBean.OptionsBean optionsBean : votes.getOptions()) {
                if (optionsBean.getIsVote() == 1) {
                    options.add(optionsBean.getId());
                    ++voteCount;
                }
            }
            if (voteCount == 0) {
                ToastUtil.show("选择后才可以提交投票");
                return;
            }
            TakeVote takeVote = new TakeVote(votes.getId(), options);
            // The device id is sent as the device token, and the access token is the MD5 hex of
            // that id followed by a fixed suffix.
            String uid = DeviceUid.getId(AppContext.getInstance().getApplication());
            takeVote.setDevice_token(uid);
            takeVote.setAccess_token(org.apache.commons.codec.digest.DigestUtils.md5Hex(uid + "www.site.example"));
            if(UserSession.getInstance().isLoggedIn()){
                votePresenter.vote(takeVote, UserSession.getInstance().getSid());
            }else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        } else {
            // Maps the tapped view back to its option index by comparing it with option_0 to
            // option_4; index i must exist in the option list, which bindVoteOptions ensures by
            // hiding slots beyond it.
            for (int i = 0; i < 5; i++) {
                int id = DensityUtils.getApp().getResources().getIdentifier("option_" + i, "id", DensityUtils.getApp().getPackageName());
                if (id == view.getId()) {
                    // Once the vote is cast, any option tap only shows a toast.
                    if (votes.getIsVote() == 1) {
                        ToastUtil.show("您已投过票");
                        break;
                    }
                    // Single choice votes at once with the tapped option alone.
                    if (votes.getIsMultiSelect() == 0) {
                        List<String> options = new ArrayList<>();
                        options.add(votes.getOptions().get(i).getId());
                        TakeVote takeVote = new TakeVote(votes.getId(), options);
                        String uid = DeviceUid.getId(AppContext.getInstance().getApplication());
                        takeVote.setDevice_token(uid);
                        takeVote.setAccess_token(org.apache.commons.codec.digest.DigestUtils.md5Hex(uid + "www.site.example"));
                        if(UserSession.getInstance().isLoggedIn()){
                            votePresenter.vote(takeVote, UserSession.getInstance().getSid());
                        }else{
                            ARouter.getInstance().build("/login/LoginActivity").navigation();
                        }
                        break;
                    } else if (votes.getIsMultiSelect() == 1) {
                        ImageView checkImg = view.findViewById(R.id.iv_checked);
                        if (votes.getOptions().get(i).getIsVote() == 0) {
                            votes.getOptions().get(i).setIsVote(1);
                            checkImg.setVisibility(View.VISIBLE);
                        } else {
                            votes.getOptions().get(i).setIsVote(0);
                            checkImg.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onPageTitleSet(String pageTitle) {

    }

    @Override
    public void showToast(String msg) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showToast(msg);
        }
    }

    @Override
    public void onVoteResult(TakeVote takeVote) {
        for (FeedItem item : getData()) {
            if (item.getItemType() == 1 && StringUtils.isNotBlank(item.getFeedItem().getMedia()) && item.getFeedItem().getMedia().equalsIgnoreCase("votes")) {
                Feed.DataBean.VotesBean votesBean = item.getFeedItem().getVotes();
                if (votesBean != null && votesBean.getId().equals(takeVote.getVoteId())) {
                    votesBean.setIsVote(1);
                    for (Feed.DataBean.OptionsBean optionsBean : votesBean.getOptions()) {
                        if (takeVote.getItemIds().contains(optionsBean.getId())) {
                            optionsBean.setIsVote(1);
                            optionsBean.setNum(optionsBean.getNum() + 1);
                        }
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFollowResult(String uid, int followed, Integer countFollower) {
        for (FeedItem item : getData()) {
            if (item.getItemType() == 1) {
                if (uid.equals(item.getFeedItem().getUid())) {
                    item.getFeedItem().setFollowed(followed);
                }
            }
        }
        if(followListener!=null){
            followListener.onFollowStatusChanged(followed);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onLikeResult(String fid, int like) {
        for (FeedItem item : getData()) {
            if (item.getItemType() == 1) {
                if (fid.equals(item.getFeedItem().getId())) {
                    item.getFeedItem().setLiked(like);
                    int followerCount = item.getFeedItem().getCounter().getLike_count();
                    // The count moves one down for an unlike and one up for a like, with zero as
                    // the floor; an unlike on a count of 0 stays 0.
                    item.getFeedItem().getCounter().setLike_count(Math.max(0, like == 0 ? followerCount - 1 : followerCount + 1));
                    if(likeListener!=null){
                        likeListener.onLikeStatusChanged(fid, item.getFeedItem().getCounter().getLike_count(), like);
                    }
                    break;
                }
            }

        }
        notifyDataSetChanged();
    }



    @Override
    public void onActionClick(View widget, ActionSpan actionSpan) {
        openLinkOrChannel(widget, actionSpan);
    }

    /**
     * The span extra is either URL text from appendContentUrls or a channel id from bindFeedItem,
     * so UrlExtractor.isUrl decides the path.
     */
    public static void openLinkOrChannel(View widget, ActionSpan actionSpan){
        // A URL opens the web route with the URL appended to a fixed jump-page address; anything
        // else is used as a channel id to open the channel screen.
        if(UrlExtractor.isUrl(actionSpan.getExtra().toString())){
            ARouter.getInstance().build("/app/WebActivity").withString("url", "https://cdn.site.example/app_pages/jump.html?url&&$$&&"+actionSpan.getExtra().toString()).navigation();
        }else{
            ChannelActivity.start(widget.getContext(), actionSpan.getExtra().toString());
        }
    }

    @Deprecated
    private void bindCommentItem(BaseViewHolder helper, FeedItem item) {

    }
}
