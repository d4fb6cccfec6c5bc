/*
 * Drives the header of a user profile page. It binds the header views, chooses between the
 * own-profile layout and the other-user layout, asks a profile presenter for user info, medals,
 * counters and follow state, and renders each result as the presenter calls back. setup must run
 * before refreshData or any click, since it stores the activity and user id and binds the views.
 * release undoes setup's registry listener and the presenter link. Follow changes arrive either
 * from the presenter or from the follow handler's listener, and both paths end in
 * showFollowStatus. The host activity must be a UserInfoActivity, because counters are passed to
 * its setupTabs.
 */
package com.nordevan.lgd.quan.userinfo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.FollowChanged;
import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.UserCounter;
import com.nordevan.lgd.quan.bean.UserItem;
import com.nordevan.lgd.quan.common.FollowContract;
import com.nordevan.lgd.quan.common.FollowPresenterImpl;
import com.nordevan.lgd.quan.followfans.FollowFansActivity;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.NumberUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class UserInfoHeaderHolder implements UserProfileContract.UserProfileView {
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitleBarTitle;
    @BindView(R.id.iv_titlebar_settings)
    ImageView ivTitleBarSettings;
    @BindView(R.id.iv_titlebar_horn)
    ImageView ivTitleBarHorn;
    @BindView(R.id.iv_titlebar_more)
    ImageView ivTitleBarMore;

    @BindView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_vip_tag)
    ImageView ivVIPTag;
    @BindView(R.id.tv_medal_count)
    TextView tvMedalCount;
    @BindView(R.id.friend_flag_view)
    View friendFlagView;
    @BindView(R.id.tv_post)
    TextView tvPost;

    @BindView(R.id.tv_follow_number)
    TextView tvFollowNumber;
    @BindView(R.id.tv_fans_number)
    TextView tvFansNumber;
    @BindView(R.id.tv_friend_number)
    TextView tvFriendNumber;

    @BindView(R.id.action_view)
    View actionView;
    @BindView(R.id.tv_follow)
    TextView tvFollow;


    private FragmentActivity activity;
    private String userId;
    private UserProfileContract.UserProfilePresenter userInfoPresenter = new UserProfilePresenterImpl(this);

    /**
     * Last follow state stored by showFollowStatus. It stays -1 until the first result, so a
     * logged-in tap on the follow button does nothing before then.
     */
    private int followState = -1; // -1：未知 1：已关注 0：未关注
    /**
     * Receives results of follow actions. Only onFollowResult acts, and it reuses showFollowStatus
     * so the button, followState and the EventBus post stay the same as for presenter-driven
     * updates.
     */
    private FollowContract.FollowView followListener = new FollowContract.FollowView() {
        @Override
        public void onPageTitleSet(String title) {}

        @Override
        public void onFollowResult(String uid, int rate, Integer mutual) {
            showFollowStatus(rate, mutual);
        }

        @Override
        public void showToast(String msg) { }
    };
    /**
     * Must stay declared after followListener, because field initializers run in textual order and
     * moving it up would pass null to the constructor.
     */
    private FollowContract.FollowPresenter followActionHandler = new FollowPresenterImpl(followListener);

    private boolean canPrivateChat;
    private boolean canReport;
    /**
     * Both ids are read once, when the holder is constructed. onFollowClick, by contrast, reads
     * the session id afresh on each tap.
     */
    private String loginUserId = UserSession.getInstance().getSid();
    private String myUid = UserSession.getInstance().getUserId();

    /**
     * The view's context has to resolve to a FragmentActivity, or the cast throws.
     * ButterKnife.bind must happen before any field below is touched.
     */
    public void setup(View view, final String uid) {
        activity = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getActivityByContext(view.getContext());
        userId = uid;

        ButterKnife.bind(this, view);

        // The stored integer login id is compared as text. For example, a stored 42 becomes "42",
        // and with nothing stored the -1 default becomes "-1".
        isSelf = uid.equals("" + SpHelper.getInstance().getInt("loginUid", -1));
        if (isSelf) {
            tvTitleBarTitle.setText("我的主页");
            ivTitleBarSettings.setVisibility(View.VISIBLE);
            ivTitleBarHorn.setVisibility(View.VISIBLE);
            ivTitleBarMore.setVisibility(View.GONE);
            friendFlagView.setVisibility(View.GONE);
            tvPost.setVisibility(View.VISIBLE);

            actionView.setVisibility(View.GONE);
        } else {
            ivTitleBarSettings.setVisibility(View.GONE);
            ivTitleBarHorn.setVisibility(View.GONE);
            ivTitleBarMore.setVisibility(View.VISIBLE);
            tvPost.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);
        }

        // Unregistering first means repeated setup calls leave a single listener for this holder.
        // State changes reload counters only on success, while item changes always reload them.
        ListenerRegistry.getInstance().unregister(this);
        ListenerRegistry.getInstance().register(this, new ListenerRegistry.ChangeListener() {
            @Override
            public void onStateChanged(int state, boolean isSuccess) {
                if (isSuccess) {
                    userInfoPresenter.loadCounter(uid);
                }
            }

            @Override
            public void onItemChanged(@Nullable ResultBean.DataBean dataBean, Integer position, boolean isSuccess) {
                userInfoPresenter.loadCounter(uid);
            }
        });
    }

    /**
     * Issues six separate presenter requests. Each show callback renders its own piece, and the
     * click handlers check userItem and counter for null because either may not have arrived yet.
     */
    public void refreshData() {
        userInfoPresenter.loadUserInfo(userId);
        userInfoPresenter.loadMedals(userId);
        userInfoPresenter.loadCounter(userId);
        userInfoPresenter.loadFollowStatus(userId, loginUserId);
        userInfoPresenter.toggleFollow(userId);
        userInfoPresenter.ignoreUser(NumberUtils.toLong(userId));
    }

    /**
     * Pairs with setup: it detaches the presenter, clears the follow handler's disposables and
     * removes the registry listener added in setup.
     */
    public void release() {
        userInfoPresenter.detach();
        followActionHandler.clearDisposables();
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public void showUserInfo(UserItem userItem) {
        // Kept for the wall, more, follow-list and fans-list clicks, which need the nick or
        // avatar.
        this.userItem = userItem;

        // Compares against the session user id, not the stored login id that setup uses for
        // isSelf.
        if (userId.equals(myUid)) {
            tvTitleBarTitle.setText("我的主页");
        } else {
            tvTitleBarTitle.setText(userItem.getNick());
        }

        ImageLoader2.with(ivUserAvatar)
            .load(userItem.getAvatar())
            .placeholder(SkinUtils.getDrawable(R.drawable.quan_new_common_avatar))
            .into(ivUserAvatar);
        tvUserName.setText(userItem.getNick());
        // The full VIP check comes first, so a user flagged as both full VIP and elite gets the
        // full VIP tag. A null anywhere in either chain falls through to hiding the tag.
        if (userItem.getVip_info() != null && userItem.getVip_info().getUcenter_vip() != null && userItem.getVip_info().getUcenter_vip().getIs_vip() == 1) {
            ivVIPTag.setImageResource(R.drawable.user_vip_tag);
            ivVIPTag.setVisibility(View.VISIBLE);
        } else if (userItem.getVip_info() != null && userItem.getVip_info().getUcenter_elite() != null && userItem.getVip_info().getUcenter_elite().getIs_vip() == 1) {
            ivVIPTag.setImageResource(R.drawable.user_vip_lite_tag);
            ivVIPTag.setVisibility(View.VISIBLE);
        } else {
            ivVIPTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMedals(List<Medal.DataBean> medals) {
        // Shows only the size of the returned list. For example, three medals show 3 followed by
        // the suffix.
        tvMedalCount.setText(String.format("%s枚勋章数", medals.size()));
    }

    /**
     * Filled by the show callbacks and null until the first result arrives.
     */
    private UserItem userItem;
    private UserCounter.DataBean counter;
    private boolean isSelf;

    /**
     * After updating the numbers, also hands isSelf and these counters to the host
     * UserInfoActivity's setupTabs.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showCounter(UserCounter.DataBean counter) {
        // Stored for the more menu, which reads the friend flag and uid from it.
        this.counter = counter;
        tvFollowNumber.setText("" + counter.getFollows());
        tvFansNumber.setText("" + counter.getFans());
        // The friend count is the size of the friends list, not a separate numeric field.
        tvFriendNumber.setText("" + counter.getFriendsData().size());
        if (counter.getIs_friend() == 1) {
            friendFlagView.setVisibility(View.VISIBLE);
        } else {
            friendFlagView.setVisibility(View.GONE);
        }

        ((UserInfoActivity)activity).setupTabs(isSelf, counter);
    }

    @Override
    public void showFollowResult(boolean canPrivateChat) {
        this.canPrivateChat = canPrivateChat;
    }

    @Override
    public void showFollowStatus(int rate, Integer mutual) {
        tvFollow.setVisibility(View.VISIBLE);
        if (rate == 1) {
            if (mutual != null && 1 == mutual) {
                tvFollow.setText("相互关注");
            } else {
                tvFollow.setText("已关注");
            }
            tvFollow.setBackgroundColor(Color.parseColor("#26ffffff"));
        } else {
            tvFollow.setText("+ 关注");
            tvFollow.setBackgroundColor(SkinUtils.getColor(R.color.quan_blue));
        }
        this.followState = rate;
        EventBus.getDefault().post(new FollowChanged(userId, rate));
    }

    @Override
    public void showIgnoreResult(boolean canReport) {
        this.canReport = canReport;
    }

    @OnClick(R.id.wall_view)
    public void onWallClick(View view) {
        // Navigation waits for user info. The extras use the keys WallActivity reads, including
        // "avater" spelled as it stands.
        if (userItem != null) {
            ARouter.getInstance()
                .build("/quan/WallActivity")
                .withString("uid", userId)
                .withString("avater", userItem.getAvatar())
                .withString("nick", userItem.getNick())
                .navigation();
        }
    }

    @OnClick(R.id.iv_titlebar_back)
    public void onTitleBarBackClick(View view) {
        activity.onBackPressed();
    }

    @OnClick(R.id.iv_titlebar_more)
    public void onTitleBarMoreClick(View view) {
        // The dialog needs both counter and user info, so a tap before both have arrived is
        // ignored.
        if (counter != null && userItem != null) {
            ShareDialog dialog = ShareDialog.newInstance(
                counter.getIs_friend() == 1,
                canPrivateChat,
                "" + counter.getUid(),
                userItem.getNick(),
                canReport
            );

            // When the dialog closes, this re-requests counters plus the follow and ignore
            // requests, whose results supply canPrivateChat and canReport for the next opening.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    userInfoPresenter.loadCounter(userId);
                    userInfoPresenter.toggleFollow(userId);
                    userInfoPresenter.ignoreUser(NumberUtils.toLong(userId));
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    @OnClick(R.id.iv_titlebar_settings)
    public void onTitleBarSettingsClick(View view) {
        Intent intent = new Intent(activity, PrivacySettingsActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.iv_titlebar_horn)
    public void onTitleBarHornClick(View view) {
        // Opens a fixed notice page in the app's web route.
        ARouter.getInstance()
                .build("/app/WebActivity")
                .withString("url", "https://cdn.news.example/app_pages/blog_notice.html")
                .navigation();
    }

    @OnClick(R.id.tv_post)
    public void onPostClick(View view) {
        ARouter.getInstance().build("/weibo/post").navigation();
    }

    @OnClick(R.id.follow_view)
    public void onFollowViewClick(View view) {
        if (activity != null && userItem != null && userId != null) {
            // Type 1 opens the follow list and type 2 opens the fans list. The title is the nick
            // plus a suffix.
            FollowFansActivity.start(activity, 1, userItem.getNick() + "的关注", userId);
        }
    }

    @OnClick(R.id.fans_view)
    public void onFansViewClick(View view) {
        if (activity != null && userItem != null && userId != null) {
            FollowFansActivity.start(activity, 2, userItem.getNick() + "的粉丝", userId);
        }
    }

    @OnClick(R.id.tv_follow)
    public void onFollowClick(View view) {
        if (UserSession.getInstance().isLoggedIn()) {
            String userSessionId = UserSession.getInstance().getSid();
            // A state of 1 calls followUser and 0 calls unfollowUser, using the current session
            // id.
            if (followState == 1) {
                followActionHandler.followUser(userId, userSessionId);
            } else if (followState == 0) {
                followActionHandler.unfollowUser(userId, userSessionId);
            }
        } else {
            // navigate to login
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
    }

    @OnClick(R.id.tv_chat)
    public void onChatClick(View v) {
        // When checkLoginOrNavigate returns false, the chat route is not opened.
        if (LoginManager.checkLoginOrNavigate()) {
            ARouter.getInstance()
                    .build("/app/PrivateChatActivity")
                    .withString("targetUserId", userId)
                    .navigation();
        }
    }
}
