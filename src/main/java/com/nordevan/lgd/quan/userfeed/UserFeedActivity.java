/*
 * Shows one user's profile page: a header with avatar, nickname, VIP tag, follow and fan counts
 * and a follow button, above two tabs that switch between the user's paged feed and a two-column
 * medal wall. onCreate reads the user id and display hints from the intent, starts the presenter
 * loads and builds both lists. The presenter answers through the show* callbacks, which fill the
 * header and lists. Row actions (follow, like, report) go through the adapter to their own
 * presenters, and follow and like changes are posted on the EventBus. After layout both lists are
 * pulled up under the header image, and onDestroy clears the work of all five presenters.
 */
package com.nordevan.lgd.quan.userfeed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.activity.BaseRefreshAndLoadBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.HomeAdapter;
import com.nordevan.lgd.quan.adapter.MedalWallAdapter;
import com.nordevan.lgd.quan.bean.CommentLikeChanged;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.FollowChanged;
import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.MedalWallItem;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.bean.UserCounter;
import com.nordevan.lgd.quan.bean.UserItem;
import com.nordevan.lgd.quan.common.FollowContract;
import com.nordevan.lgd.quan.common.FollowPresenterImpl;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.LikePresenterImpl;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.common.VotePresenterImpl;
import com.nordevan.lgd.quan.followfans.FollowFansActivity;
import com.nordevan.lgd.quan.official.OfficialUtils;
import com.nordevan.lgd.quan.post.PostActivity;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.window.QuanWindow;
import com.nordevan.lgd.quan.window.WarnWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Opened through ARouter by this path; a page of FeedItem rows whose refresh layout and adapter
 * are handed to the refresh-and-load base, and it answers both the report view and the user-feed
 * view contracts.
 */
@Route(path = "/quan/UserFeedActivity")
public class UserFeedActivity extends BaseRefreshAndLoadBackActivity<FeedItem> implements ReportContract.ReportView, UserFeedContract.View2 {
    @BindView(R2.id.iv_vip_tag)
    ImageView ivVipTag;
    @BindView(R2.id.tv_add_post)
    TextView tvAddPost;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.rv_medal_wall)
    RecyclerView rvMedalWall;
    @BindView(R2.id.rv_userfeeds)
    RecyclerView rvUserFeeds;
    @BindView(R2.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R2.id.iv_avater)
    ImageView ivAvater;
    @BindView(R2.id.iv_official)
    ImageView ivOfficial;
    @BindView(R2.id.tv_nick)
    TextView tvNick;
    @BindView(R2.id.tv_medal_count)
    TextView tvMedalCount;
    @BindView(R2.id.iv_bg)
    ImageView ivHeaderBg;
    @BindView(R2.id.tv_follow)
    TextView tvFollow;
    @BindView(R2.id.tv_fans)
    TextView tvFans;
    @BindView(R2.id.tv_contents)
    TextView tvContents;
    @BindView(R2.id.tv_accomplish)
    TextView tvAccomplish;


    /**
     * Tab title colors; updateTabs gives the active tab selColor and the other unselColor.
     */
    @BindColor(R2.color.quan_blue)
    int selColor;
    @BindColor(R2.color.quan_color_unsel)
    int unselColor;
    @BindColor(R2.color.quan_white_black_bg_night)
    int black;

    /**
     * Pixel unit for the header geometry: the feed spacer is 3 of these, the medal spacer 4, and
     * both lists start 2 of these above the header image's bottom.
     */
    @BindDimen(R2.dimen.quan_feed_segment_height)
    int segmentHeight;

    /**
     * Id of the profile owner, taken from the intent; every load, follow action, list title and
     * the medal wall adapter are keyed on it.
     */
    private String uid;
    private String avatarUrl;
    private String nickName;
    /**
     * Set to 1 when uid is in the cached official list, else left at 0; it selects the official
     * nickname styling.
     */
    private int official = 0;

    private ReportContract.ReportPresenter windowPresenter;
    private UserFeedContract.Presenter feedPresenter;
    private FollowContract.FollowPresenter followPresenter;
    private VoteContract.VotePresenter likePresenter;
    private LikeContract.LikePresenter commentPresenter;
    private MedalWallAdapter medalWallAdapter;
    private HomeAdapter feedAdapter;
    private QuanWindow quanWindow;
    private WarnWindow warnWindow;
    /**
     * Last status given to showFollowStatus; it starts at -1, and clickFolow does nothing until it
     * becomes 0 or 1.
     */
    private int followStatus = -1;
    /**
     * 1 shows the feed tab and 2 the medal wall; the intent may preselect one, and any other value
     * leaves the tab views as the layout set them.
     */
    private int showType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_user_feed;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first, because everything below uses bound views as well as
        // selColor, unselColor and segmentHeight.
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("uid");
        avatarUrl = getIntent().getStringExtra("avater");
        nickName = getIntent().getStringExtra("nick");
        // Defaults to the feed tab; the value is applied by updateTabs near the end of onCreate.
        showType = getIntent().getIntExtra("showType", 1);
        // The official list is kept as a JSON array of uid strings, and an empty stored value
        // skips parsing; e.g. a stored ["a","b"] with uid "b" sets official to 1.
        String listStr = SpHelper.getInstance().getString("officialList", "");
        if (StringUtils.isNotEmpty(listStr)) {
            List<String> officialList = JSON.parseArray(listStr, String.class);
            if (officialList.contains(uid)) {
                official = 1;
            }
        }
        windowPresenter = new ReportPresenterImpl(this);
        // The warn window shares windowPresenter with quanWindow; showSetting fills its report
        // options and onReportSuccess resets it.
        warnWindow = new WarnWindow(UserFeedActivity.this, "feed", windowPresenter);

        boolean isMe = false;
        String sid = UserSession.getInstance().getSid();
        feedPresenter = new UserFeedPresenter(this);
        // Starts the first round of loads: medals, feedPresenter.followUser, the first page of 10
        // feed items with a true flag, and user info. Counters are not loaded here because
        // onResume, which always follows onCreate, loads them.
        feedPresenter.loadMedals(uid);
        feedPresenter.followUser(uid, sid);
        feedPresenter.loadUserFeed(10, uid, sid, true);
        feedPresenter.loadUserInfo(uid);

        // The add-post button shows only on the signed-in user's own profile. When no one is
        // signed in the layout's visibility is left as is, and isMe stays false for the medal wall
        // adapter.
        if (UserSession.getInstance().isLoggedIn()) {
            String myUid = UserSession.getInstance().getUserId();
            if (uid.equals(myUid)) {
                tvAddPost.setVisibility(View.VISIBLE);
                isMe = true;
            } else {
                tvAddPost.setVisibility(View.GONE);
            }
        }
        feedAdapter = new HomeAdapter();
        rvUserFeeds.setLayoutManager(new LinearLayoutManager(this));
        commentPresenter = new LikePresenterImpl(feedAdapter);
        // The color provider returns 0, a fully transparent ARGB value, so each divider is a blank
        // gap of quan_segment_height between rows.
        rvUserFeeds.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorProvider(new FlexibleDividerDecoration.ColorProvider() {
                    @Override
                    public int dividerColor(int position, RecyclerView parent) {
                        return 0;
                    }
                })
                .sizeResId(R.dimen.quan_segment_height)
                .build());
        // The empty header takes up 3 segment heights so the first row clears the part of the
        // header image that the list overlaps (see setHeaderTopMargin).
        View header = new View(this);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                segmentHeight * 3));//空视图，用来占高度
        feedAdapter.addHeaderView(header);
        ImageLoader3.loadPlaceholder(avatarUrl, ivAvater, R.drawable.quan_people);
        OfficialUtils.setOfficialTextColor(official == 1, ivOfficial, tvNick, "#ffffff", "#ff9523");
        tvNick.setText(nickName);

        // Keeps the spacer header on screen when the empty view is shown, so the empty message
        // also sits below the header image.
        feedAdapter.setHeaderAndEmpty(true);
        feedAdapter.setLoadMoreView(new CustomLoadMoreView());
        feedAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The sid is read again on every page because sign-in can change while the screen
                // is open. The feed id of the last loaded row is the cursor for the next page of
                // 10.
                String sid = UserSession.getInstance().getSid();
                feedPresenter.loadMoreUserFeed(10, uid, feedAdapter.getItem(feedAdapter.getData().size() - 1).getFeedItem().getId(), sid);
            }
        }, rvUserFeeds);
        rvUserFeeds.setAdapter(feedAdapter);

        // The medal wall adapter is told whether the profile is the viewer's own: 1 when it is, 0
        // otherwise.
        medalWallAdapter = new MedalWallAdapter(uid, isMe ? 1 : 0);
        View medalHeader = new View(this);
        // The medal wall spacer is 4 segment heights, one more than the feed spacer.
        medalHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                segmentHeight * 4));//空视图，用来占高度
        medalWallAdapter.addHeaderView(medalHeader);
        rvMedalWall.setLayoutManager(new GridLayoutManager(this, 2));
        rvMedalWall.setAdapter(medalWallAdapter);

        quanWindow = new QuanWindow(this, R.layout.quan_selector, windowPresenter, false);
        likePresenter = new VotePresenterImpl(feedAdapter);
        followPresenter = new FollowPresenterImpl(feedAdapter);
        // Every child click in a row goes to HomeAdapter's shared handler, together with both
        // windows and the follow, comment and like presenters.
        feedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomeAdapter.handleItemChildClick(adapter, view, position, quanWindow, warnWindow, followPresenter, commentPresenter, likePresenter);
            }
        });
        // A follow made from a row also updates the header button, and showFollowStatus posts it
        // on again.
        feedAdapter.setFollowStatusChangedListener(new HomeAdapter.FollowStatusChangedListener() {
            @Override
            public void onFollowStatusChanged(int status) {
                showFollowStatus(status);
            }
        });

        feedAdapter.setLikeStatusChangedListener(new HomeAdapter.LikeStatusChangedListener() {
            @Override
            public void onLikeStatusChanged(String tid, int status, int likeCount) {
                // Like changes from rows are posted for other screens, with 2 as the first value
                // of CommentLikeChanged.
                EventBus.getDefault().post(new CommentLikeChanged(2, tid, status, likeCount));
            }
        });
        String myUid = UserSession.getInstance().getUserId();
        // The follow button is hidden on the viewer's own profile. INVISIBLE rather than GONE
        // keeps its space, so the header layout does not shift.
        if (UserSession.getInstance().isLoggedIn() && StringUtils.isNotEmpty(myUid) && uid.equals(myUid)) {
            tvFollowStatus.setVisibility(View.INVISIBLE);
        }

        // Pull-to-refresh reloads the first page (flag false), the counters and
        // feedPresenter.followUser; medals and user info are not reloaded.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                String sid = UserSession.getInstance().getSid();
                feedPresenter.loadUserFeed(10, uid, sid, false);
                feedPresenter.loadUserCounter(uid);
                feedPresenter.followUser(uid, sid);
            }
        });

        // Applies showType from the intent, since clickContents and clickAccomplish only run on
        // taps.
        updateTabs();

        // Posted so the header image has been measured. When the status bar is taller than 24dp,
        // the image grows by the excess. For example, at density 3.0, 24dp is 72px, so a 96px
        // status bar adds 24px.
        ivHeaderBg.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = ivHeaderBg.getLayoutParams();
                if (getStatusBarHeight() > dpToPx(24)) {
                    float f = getStatusBarHeight() - dpToPx(24);
                    layoutParams.height = (int) (ivHeaderBg.getHeight() + f);
                    ivHeaderBg.setLayoutParams(layoutParams);
                }

                // A second post waits for the relayout caused by the new height, so getBottom
                // reflects the taller image before both lists are placed under it.
                ivHeaderBg.post(new Runnable() {
                    @Override
                    public void run() {
                        int headerHeight = ivHeaderBg.getBottom();
                        setHeaderTopMargin(refreshLayout, headerHeight);
                        setHeaderTopMargin(rvMedalWall, headerHeight);
                    }
                });
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns it in whole
        // pixels.
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public static int dpToPx(float dp) {
        // Uses the system display density, and the +0.5 rounds before truncation: 24dp at density
        // 3.0 gives 72.5, which becomes 72.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the follow and fan counts each time the screen comes back, so they reflect
        // changes made on the follow lists.
        feedPresenter.loadUserCounter(uid);
    }

    private void setHeaderTopMargin(View view, int top) {
        // The parent must give this view margin layout params, or the cast fails. With a header
        // bottom of 600px and a segmentHeight of 20px, the top margin is 560, so the list overlaps
        // the image by two segments.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = top - segmentHeight * 2;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the adapter is null-checked; the presenters cleared below are all assigned in
        // onCreate.
        if (feedAdapter != null) {
            feedAdapter.release();
        }
        feedPresenter.clearDisposables();
        windowPresenter.clearDisposables();
        followPresenter.clearDisposables();
        likePresenter.clearDisposables();
        commentPresenter.clearDisposables();
    }

    @Override
    public void showUserCounter(UserCounter.DataBean dataBean) {
        // Counts are shown as plain decimal numbers.
        tvFollow.setText(String.valueOf(dataBean.getFollows()));
        tvFans.setText(String.valueOf(dataBean.getFans()));
    }

    @OnClick({R2.id.tv_add_post})
    public void clickAddPost() {
        PostActivity.start(this);
    }

    @OnClick({R2.id.tv_follow, R2.id.tv_follow_title})
    public void clickUserFollow() {
        // Type 1 opens the follow list, titled with the nickname plus "的关注" ("'s follows").
        FollowFansActivity.start(this, 1, nickName + "的关注", uid);
    }

    @OnClick({R2.id.tv_fans, R2.id.tv_fans_title})
    public void clickUserFans() {
        // Type 2 opens the fan list, titled with the nickname plus "的粉丝" ("'s fans").
        FollowFansActivity.start(this, 2, nickName + "的粉丝", uid);
    }

    @OnClick({R2.id.tv_follow_status})
    public void clickFolow() {
        if (UserSession.getInstance().isLoggedIn()) {
            String sid = UserSession.getInstance().getSid();
            // A status of 1 calls followUser and 0 calls unfollowUser; any other value, including
            // the initial -1, does nothing.
            if (followStatus == 1) {
                followPresenter.followUser(uid, sid);
            } else if (followStatus == 0) {
                followPresenter.unfollowUser(uid, sid);
            }
        } else {
            // A signed-out viewer is routed to the login screen instead.
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
    }

    @OnClick({R2.id.tv_contents})
    public void clickContents() {
        // Together with clickAccomplish, this is the only way showType changes after onCreate.
        showType = 1;
        updateTabs();
    }

    private void updateTabs() {
        if (showType == 1) {
            tvContents.setTextColor(selColor);
            tvAccomplish.setTextColor(unselColor);
            refreshLayout.setVisibility(View.VISIBLE);
            rvMedalWall.setVisibility(View.INVISIBLE);
        } else if (showType == 2) {
            tvContents.setTextColor(unselColor);
            tvAccomplish.setTextColor(selColor);
            refreshLayout.setVisibility(View.INVISIBLE);
            rvMedalWall.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R2.id.tv_accomplish})
    public void clickAccomplish() {
        showType = 2;
        updateTabs();
    }

    @Override
    public void showFollowStatus(int followStatus) {
        // A status of 1 shows "已关注" (followed), and any other value shows "+关注". Each call stores
        // the status and posts FollowChanged for this profile's uid, including calls that come
        // from feed rows.
        if (followStatus == 1) {
            tvFollowStatus.setText("已关注");
        } else {
            tvFollowStatus.setText("+关注");
        }
        this.followStatus = followStatus;
        EventBus.getDefault().post(new FollowChanged(uid, followStatus));
    }

    @Override
    public void showMedals(List<Medal.DataBean> medals) {
        // Shows the count with the "枚" counter word, then asks for the wall layout; the result
        // comes back through showMedalWall along with these medals.
        tvMedalCount.setText(medals.size() + "枚");
        feedPresenter.loadMedalWall(medals);
    }

    @Override
    public void showMedalWall(List<MedalWallItem> wallItems, List<Medal.DataBean> medals) {
        // For each wall slot, the first owned medal with the same code fills "{value}" in the slot
        // image, or "0" if no medal matches. For example, "m_{value}.png" with an owned value of 3
        // becomes "m_3.png". The items are changed in place before they go to the adapter.
        for (MedalWallItem wallItem : wallItems) {
            boolean has = false;
            for (Medal.DataBean dataBean : medals) {
                if (wallItem.getCode().equals(dataBean.getCode())) {
                    wallItem.setImg(StringUtils.replace(wallItem.getImg(), "{value}", String.valueOf(dataBean.getValue())));
                    has = true;
                    break;
                }
            }
            if (!has) {
                wallItem.setImg(StringUtils.replace(wallItem.getImg(), "{value}", "0"));
            }
        }
        medalWallAdapter.setNewData(wallItems);
    }

    @Override
    public void showUserInfo(UserItem userItem) {
        nickName = userItem.getNick();
        tvNick.setText(nickName);
        // The full VIP tag takes precedence over the elite one. Each step of the chain is
        // null-checked, and with neither flag the tag is hidden.
        if (userItem.getVip_info() != null && userItem.getVip_info().getUcenter_vip() != null && userItem.getVip_info().getUcenter_vip().getIs_vip() == 1) {
            ivVipTag.setImageResource(R.drawable.user_vip_tag);
            ivVipTag.setVisibility(View.VISIBLE);
        } else if (userItem.getVip_info() != null && userItem.getVip_info().getUcenter_elite() != null && userItem.getVip_info().getUcenter_elite().getIs_vip() == 1) {
            ivVipTag.setImageResource(R.drawable.user_vip_lite_tag);
            ivVipTag.setVisibility(View.VISIBLE);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getEmptyText() {
        // Empty-state message, roughly "record your hero's journey here".
        return "在这里记录你的英雄征程";
    }

    @Override
    protected int getEmptyIcon() {
        return R.drawable.quan_content_blank;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return feedAdapter;
    }

    @Override
    public boolean isSameItem(FeedItem oldDateItem, FeedItem newDataItem) {
        // Rows count as the same when their inner feed ids are equal; the old row's id must be
        // non-null.
        return oldDateItem.getFeedItem().getId().equals(newDataItem.getFeedItem().getId());
    }

    @Override
    public void showSetting(Setting setting) {
        // The report options from the setting are handed to the warn window.
        warnWindow.setReportOptions(setting);
    }

    @Override
    public void onBlockSuccess(String uid) {
        // Removing through the iterator avoids a ConcurrentModificationException. Only rows of
        // type 1 are checked against the blocked uid.
        Iterator<FeedItem> it = feedAdapter.getData().iterator();
        for (; it.hasNext(); ) {
            FeedItem feedItem2 = it.next();
            if (feedItem2.getItemType() == 1 && uid.equals(feedItem2.getFeedItem().getUid())) {
                it.remove();
            }
        }
        // A full refresh is used because several rows at scattered positions may have been
        // removed.
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnblockSuccess(String uid) {

    }

    @Override
    public void onReportSuccess() {
        // After a report succeeds the warn window is reset.
        warnWindow.reset();
    }
}
