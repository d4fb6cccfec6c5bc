/*
 * Drives ReportPresenterImpl and BlockPresenterImpl against the backend through two hand-written
 * view callbacks. The tests record what the presenters report into a shared event list and the
 * last delivered block list. Before each test, the start-up config and default server are loaded.
 * The test blocks user 10002, refreshes the list, unblocks the user and refreshes again, expecting
 * one listed user and then an empty list with the empty view shown.
 */
package com.nordevan.lgd.quan.block;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.BlockList;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.splash.service.StartupConfigLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user blocked from a post's menu is listed on the block list, and leaves it when unblocked. */
@RunWith(RobolectricTestRunner.class)
public class BlockPresenterImplTest {
    /**
     * Same value as QuanStart.SID, used here as the session id passed to every presenter call.
     */
    private static final String SID = "standin-sid-10001";

    /**
     * Records callbacks in the order they arrive, as "blocked <id>", "unblocked <id>", "error" or
     * "empty".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Replaced, not appended, by each setData call, so it always holds the last refresh's list.
     */
    private List<BlockList.DataBean> listed = new ArrayList<>();

    /**
     * Only the block and unblock callbacks record anything. The rest are empty.
     */
    private final ReportContract.ReportView reportView = new ReportContract.ReportView() {
        @Override
        public void onReportSuccess() {
        }

        @Override
        public void showSetting(Setting setting) {
        }

        @Override
        public void onBlockSuccess(String id) {
            events.add("blocked " + id);
        }

        @Override
        public void onUnblockSuccess(String id) {
            events.add("unblocked " + id);
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void onPageTitleSet(String title) {
        }
    };

    /**
     * The refresh layout and adapter are given as null. Only setData, showErrorView and
     * showEmptyView record anything.
     */
    private final BlockContract.BlockView blockView = new BlockContract.BlockView() {
        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return null;
        }

        @Override
        public BaseQuickAdapter getAdapter() {
            return null;
        }

        @Override
        public void setData(List<BlockList.DataBean> data) {
            listed = data;
        }

        @Override
        public void appendData(List<BlockList.DataBean> data) {
        }

        @Override
        public void setRefreshEnabled(boolean enabled) {
        }

        @Override
        public void finishLoadMore() {
        }

        @Override
        public void showNoMoreData() {
        }

        @Override
        public void setLoadMoreEnabled(boolean enabled) {
        }

        @Override
        public void loadMoreFailed() {
        }

        @Override
        public void showErrorView() {
            events.add("error");
        }

        @Override
        public void showEmptyView() {
            events.add("empty");
        }
    };

    /** Until the app's own Application is the host's, the test does its start-up (the splash loads the server list). */
    @Before
    public void startApp() throws Exception {
        // SpHelper and AppContext are initialised before the loader starts. The default server is
        // picked only after the settle that follows it.
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        StartupConfigLoader.start();
        Host.settle(3000);
        ServerPicker.selectDefaultServer();
        Host.settle(500);
    }

    @Test
    public void aBlockedUserIsListedUntilUnblocked() throws Exception {
        ReportPresenterImpl report = new ReportPresenterImpl(reportView);
        BlockPresenterImpl blocks = new BlockPresenterImpl(blockView);
        // Blocking 10002 must reach onBlockSuccess, which adds the first event.
        report.block(SID, "10002");
        Host.settle(1500);
        assertEquals("blocked 10002", events.get(0));

        blocks.refresh(SID);
        Host.settle(1500);
        // The refreshed list holds exactly the blocked user, under the nick "行情观察员".
        assertEquals(1, listed.size());
        assertEquals("行情观察员", listed.get(0).getNick());

        // After the unblock and a second refresh, setData delivers an empty list, and the
        // presenter also calls showEmptyView.
        report.unblock(SID, "10002");
        Host.settle(1500);
        blocks.refresh(SID);
        Host.settle(1500);
        assertTrue(listed.isEmpty());
        assertTrue(events.contains("empty"));
    }
}
