package com.nordevan.lgd.biz.market;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.activity.BaseActivity;

/**
 * A plain screen of the app's own base class hosting the market tab, as the main screen hosts its tabs
 * (tab fragments expect a BaseActivity on top).
 */
public class MarketHostActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.layout_container, new MarketFragment());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_books;
    }
}
