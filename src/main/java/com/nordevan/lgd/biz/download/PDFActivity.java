package com.nordevan.lgd.biz.download;

import com.nordevan.lgd.common.activity.BaseBackActivity;

/**
 * PDF页面
 */

public class PDFActivity extends BaseBackActivity {

    /**
     * Returns 0, so this class supplies no layout resource ID.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
