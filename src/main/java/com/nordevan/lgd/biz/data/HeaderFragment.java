/*
 * Hosts three child pages, flash, news and market, and switches between them by index while
 * keeping the header's live icon, avatar and search placeholders current. The selected index is
 * saved under "curFragSelIndex". It is read back both in onViewCreated and, through
 * HeaderStateHelper, in onActivityCreated. Socket notices reach the live presenter through
 * eventNoticeListener, and its view callbacks such as showPushEvent, showAvatar and
 * showPlaceholders update the header. Registrations come in pairs: EventBus and the message socket
 * run from onCreate to onDestroy, and the presenters, FM service binding and notice listener run
 * from onViewCreated to onDestroyView.
 */
package com.nordevan.lgd.biz.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.bean.PushEvent;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.MenuFragment;
import com.nordevan.lgd.biz.flash.FlashFragment;
import com.nordevan.lgd.biz.flash.bean.FlashMenuEvent;
import com.nordevan.lgd.biz.live.LiveContract;
import com.nordevan.lgd.biz.live.LivePresenterImpl;
import com.nordevan.lgd.biz.live.fm.FmPlayerController;
import com.nordevan.lgd.biz.market.MarketFragment;
import com.nordevan.lgd.biz.message.bean.PushMsg;
import com.nordevan.lgd.biz.message.socket.MessageSocketClient;
import com.nordevan.lgd.biz.news.NewsFragment;
import com.nordevan.lgd.biz.pushfloat.PushFloatManager;
import com.nordevan.lgd.biz.skin.SkinContracts;
import com.nordevan.lgd.biz.skin.SkinThemePresenter;
import com.nordevan.lgd.biz.util.ContentFilter;
import com.nordevan.lgd.biz.util.NoopLogger;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.login.onekey.DateUtils;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.listener.OnEventNoticeListener;
import com.nordevan.lgd.support.util.JsonUtils;

import io.github.prototypez.savestate.core.annotation.AutoRestore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeaderFragment extends MenuFragment implements LiveContract.LiveView, FmPlayerController.SourceCallback, SkinContracts.ThemeChangeListener {
    private LiveContract.LivePresenter livePresenter;


    @BindView(R.id.statusbar) View statusbarView;

    /**
     * Kept in the same order as selectedIndex and getGroup: 0 is FlashFragment, 1 is NewsFragment
     * and 2 is MarketFragment.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @AutoRestore
    int selectedIndex = 0;

    /**
     * Static, so turning it off affects every instance.
     */
    private static boolean restoreEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.view_no_data;
    }

    @OnClick(R.id.img_flash_menu_open)
    public void clickFlashMenuOpen() {
        EventBus.getDefault().post(new FlashMenuEvent(true, true));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        MessageSocketClient.getInstance().connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MessageSocketClient.getInstance().disconnect();
    }


    @Override
    protected String getGroup() {
        // Index 0 and index 1 each get their own label, and every other value, including 2, falls
        // to the market label.
        if (selectedIndex == 0) {
            return "快讯";
        } else if (selectedIndex == 1) {
            return "参考";
        } else {
            return "行情";
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseFragment flashFragemnt = findChildFragment(FlashFragment.class);

        // Read here directly because onActivityCreated, where HeaderStateHelper restores the same
        // key, runs only after onViewCreated.
        if (savedInstanceState != null && savedInstanceState.containsKey("curFragSelIndex")) {
            selectedIndex = savedInstanceState.getInt("curFragSelIndex");
        }

        BaseFragment newsFragment;
        BaseFragment marketFragment;
        // With no FlashFragment child this is a fresh start, so all three pages are created and
        // loaded with the saved index shown; otherwise the fragment manager has already restored
        // them, and looking them up avoids adding duplicates.
        if (flashFragemnt == null) {
            flashFragemnt = new FlashFragment();
            newsFragment = new NewsFragment();
            marketFragment = new MarketFragment();

            loadMultipleRootFragment(R.id.layout_child_container, selectedIndex, flashFragemnt, newsFragment, marketFragment);
        } else {
            newsFragment = findChildFragment(NewsFragment.class);
            marketFragment = findChildFragment(MarketFragment.class);
        }

        // Rebuilt on every view creation so the list holds the current child instances.
        fragments.clear();
        fragments.add(flashFragemnt);
        fragments.add(newsFragment);
        fragments.add(marketFragment);

        // Created before the notice listener is registered, because that listener forwards to
        // livePresenter.
        livePresenter = new LivePresenterImpl(this);

        liveStatePresenter = new FmPlayerController(activity, this);
        HandleMsg.getInstance().addOnEventNoticeListener(eventNoticeListener);
        livePresenter.loadPlaceholders();
        livePresenter.loadNowPlaying();

        livePresenter.loadAvatar();

        skinPresenter = new SkinThemePresenter(this);

        liveStatePresenter.bindFmService();

        updateTheme();

        getStatGroup();
    }

    protected FmPlayerController liveStatePresenter;

    private SkinThemePresenter skinPresenter;

    @Override
    public void onThemeChanged() {
        initStatusBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the registrations made in onViewCreated; EventBus and the socket stay until
        // onDestroy.
        livePresenter.clearDisposables();
        skinPresenter.clearDisposables();
        liveStatePresenter.unbindFmService();
        HandleMsg.getInstance().removeOnEventNoticeListener(eventNoticeListener);
    }

    public void selectFragment(int index) {
        // Only the upper bound is clamped: with three pages, index 5 becomes 2.
        this.selectedIndex = index;
        if (index >= fragments.size()) {
            selectedIndex = fragments.size() - 1;
        }
        showHideFragment(fragments.get(selectedIndex));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushMessage(PushMsg message) {
        AppContext.getInstance().getTopActivity();
    }

    @Override
    public void showPushEvent(PushEvent event) {
        // A live event (is_live 1) is posted again on EventBus for other subscribers; this class
        // subscribes only to PushMsg, so the post does not come back here.
        if (event.getIs_live() == 1) {
            EventBus.getDefault().post(event);
            AppContext.getInstance().getTopActivity();
        }
        // The event type picks the live menu icon: "trading" and "fangtan" have their own
        // drawables, and any other type, null included, uses the TV one.
        if ("trading".equals(event.getType())) {
            updateLiveMenuIcon(event.getIs_live(), event.getThumb(), R.drawable.notify_trans);
        } else if ("fangtan".equals(event.getType())) {
            updateLiveMenuIcon(event.getIs_live(), event.getThumb(), R.drawable.notify_interview);
        } else {
            updateLiveMenuIcon(event.getIs_live(), event.getThumb(), R.drawable.notify_tv);
        }
    }


    public void showPushFloat(final PushData pushData) {
        if ("flash".equals(pushData.getCategory()) || "news".equals(pushData.getCategory()) ||
                "video".equals(pushData.getCategory()) || "activity".equals(pushData.getCategory()) ||
                "topic_news".equals(pushData.getCategory()) || "topic_video".equals(pushData.getCategory()) ||
                "market".equals(pushData.getCategory())) {
        }
        // Each push is reported with an id built from the current date, and with a log line
        // holding the time and the push as JSON.
        String id = DateUtils.getCurrentDate() + "-pushData";
        String log = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + ", " + JsonUtils.toJson(pushData);
        NoopLogger.reportEvent("应用内推送消息", id, log);

        // Content is filtered before the emptiness check below, so a push whose content filters
        // down to empty is not shown.
        pushData.setContent(ContentFilter.filter(pushData.getContent()));

        if (AppContext.getInstance().getTopActivity() != null) {
            if (pushData == null) {
                return;
            }
            if (TextUtils.isEmpty(pushData.getContent())) {
                return;
            }
            // A float is shown for flash pushes, for pushes without a category, and for pushes
            // with no extras or with an empty extras URL; a "news" push whose extras carry a URL
            // shows nothing.
            if ("flash".equals(pushData.getCategory())) {
                PushFloatManager.showPush(pushData);
            } else if (TextUtils.isEmpty(pushData.getCategory())) {
                PushFloatManager.showPush(pushData);
            } else if (pushData.getExtras() == null) {
                PushFloatManager.showPush(pushData);
            } else if (pushData.getExtras() != null && TextUtils.isEmpty(pushData.getExtras().getUrl())) {
                PushFloatManager.showPush(pushData);
            }
        }
    }


    @Override
    public void showAd(SingleAd ad) {

    }

    @Override
    public void showPlaceholders(List<String> list) {
        setKeywords(list);
    }

    @Override
    public void showAvatar(String url) {
        // isNotEmpty is false for null, so a null URL takes the else branch, which shows the nav
        // menu and hides the unread mark.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence) url)) {
            ivAvatar.setVisibility(View.VISIBLE);
            ivNavMenu.setVisibility(View.GONE);
            ImageLoader3.load(url, ivAvatar);
        } else {
            ivAvatar.setVisibility(View.GONE);
            ivNavMenu.setVisibility(View.VISIBLE);
            imgUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_control) {
        } else if (v.getId() == R.id.layout_audio_control) {
            liveMenu.openFm();
        }
    }

    /**
     * Forwards socket event notices to the live presenter; it is added in onViewCreated and
     * removed in onDestroyView.
     */
    private OnEventNoticeListener eventNoticeListener = new OnEventNoticeListener() {
        @Override
        public void onEventNotice(PushEvent event) {
            livePresenter.handlePushEvent(event);
        }
    };

    private void getStatGroup() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Restores the index before calling super, and only while restoreEnabled is true.
        if (restoreEnabled && savedInstanceState != null) {
            HeaderStateHelper.restoreState(this, savedInstanceState);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the index into the same bundle before the base class saves its own state.
        HeaderStateHelper.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }
}
