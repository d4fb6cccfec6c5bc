/*
 * Shows the activity_pdf layout through BaseBackActivity and adds no behavior of its own.
 */
package com.nordevan.lgd.biz.download;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.activity.BaseBackActivity;

/**
 * PDF页面
 */

public class PDFActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }
}
