package com.nordevan.lgd.jshare;

import com.nordevan.lgd.common.activity.BaseActivity;

/** A plain screen of the app's own base class that a share starts from (the app shares from its own screens). */
public class ShareFromActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.jshare_dialog_header_text;
    }
}
