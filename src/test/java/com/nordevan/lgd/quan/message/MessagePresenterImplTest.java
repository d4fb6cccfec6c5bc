/*
 * Tests the message and like presenters against the forum server picked at start-up, without any
 * screen. The @Before method does the start-up by hand: it initialises SpHelper and AppContext,
 * loads the startup configuration, then picks the default server. It settles between these steps
 * so each step's asynchronous work is done before the next begins. The presenters report into
 * anonymous views that append to the settings, summaries and toasts lists, and the tests assert on
 * those lists by index.
 */
package com.nordevan.lgd.quan.message;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.LikePresenterImpl;
import com.nordevan.lgd.quan.message.bean.MsgStatistics;
import com.nordevan.lgd.quan.message.bean.MsgSummary;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The community home's state comes from the hero server the startup list names: its tabs (settings),
 * the signed-in user's community id, and the message summary, where a like by another user shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePresenterImplTest {
    /**
     * Session ids for users 10001 and 10002; the like is made as 10001 and the summary is read as
     * 10002.
     */
    private static final String SID_10001 = "standin-sid-10001";
    private static final String SID_10002 = "standin-sid-10002";

    private final List<Setting> settings = new ArrayList<>();
    private final List<MsgSummary> summaries = new ArrayList<>();
    /**
     * Gathers like results, written as "liked <id>", and toast messages in arrival order, so
     * indexes 0 and 1 in the like test match the first and second like call.
     */
    private final List<String> toasts = new ArrayList<>();

    private final MessageContract.MessageView view = new MessageContract.MessageView() {
        @Override
        public void showStatistics(MsgStatistics s) {
        }

        @Override
        public void showSummary(MsgSummary summary) {
            summaries.add(summary);
        }

        @Override
        public void showSetting(Setting setting) {
            settings.add(setting);
        }
    };

    private final LikeContract.LikeView likeView = new LikeContract.LikeView() {
        @Override
        public void setLoading(boolean loading) {
        }

        @Override
        public void onLikeResult(String id, int liked) {
            toasts.add("liked " + id);
        }

        @Override
        public void showToast(String message) {
            toasts.add(message);
        }

        @Override
        public void onPageTitleSet(String title) {
        }
    };

    /** Until the app's own Application is the host's, the test does its start-up (the splash loads the server list). */
    @Before
    public void startApp() throws Exception {
        // Order matters: preferences and the app context must be ready before the config loader
        // runs, and the server list must have loaded before selectDefaultServer picks from it.
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        StartupConfigLoader.start();
        Host.settle(3000);
        ServerPicker.selectDefaultServer();
        Host.settle(500);
    }

    @Test
    public void tabsAndCommunityIdComeFromTheHeroServer() throws Exception {
        MessagePresenterImpl presenter = new MessagePresenterImpl(view);
        presenter.loadSetting();
        presenter.loadUserInfo(SID_10001);
        Host.settle(2000);
        // Exactly one settings delivery is expected; the second top route's api value shows the
        // tabs come from the server's data.
        assertEquals(1, settings.size());
        assertEquals("推荐", settings.get(0).getRoutes().getTops().get(0).getName());
        assertEquals("?action=myFeed", settings.get(0).getRoutes().getTops().get(1).getApi());
        // After settling, loadUserInfo must have stored the community id under quanUserId in
        // preferences.
        assertEquals("10001", SpHelper.getInstance().getString("quanUserId", ""));
    }

    @Test
    public void aLikeShowsInTheAuthorsMessagesAndNeedsSignIn() throws Exception {
        LikePresenterImpl likes = new LikePresenterImpl(likeView);
        // An empty sid must be refused with a sign-in toast, which lands at index 0.
        likes.like("2", "");
        Host.settle(1500);
        assertEquals("请先登录", toasts.get(0));

        likes.like("2", SID_10001);
        Host.settle(1500);
        assertEquals("liked 2", toasts.get(1));

        // A fresh presenter reading as 10002 must see the like from the other user's nick and no
        // follow entry.
        new MessagePresenterImpl(view).loadSummary(SID_10002);
        Host.settle(2000);
        assertEquals(1, summaries.size());
        assertEquals("示例网友", summaries.get(0).getData().getLike().getFrom_nick());
        assertNull(summaries.get(0).getData().getFollow());
    }
}
