/*
 * Hosts the notice list as its own screen: the layout comes from getLayoutId, and onCreate puts a
 * new NoticeFragment at the root of the layout_fragment container.
 */
package com.nordevan.lgd.quan.notify;

import android.os.Bundle;

import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.message.notice.NoticeFragment;

public class NotifyActivity extends BaseBackActivity {
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Gives the statusbar view in the layout the status bar's height, so content starts below
        // the system bar.
        immersionBar.statusBarView(R.id.statusbar).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_notify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NoticeFragment noticeFragment = new NoticeFragment();
        loadRootFragment(R.id.layout_fragment, noticeFragment);
    }
}
