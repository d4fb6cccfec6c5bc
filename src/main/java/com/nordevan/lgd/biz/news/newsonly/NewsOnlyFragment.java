/*
 * Fragment whose only behavior is handing its base fragment the shared list layout to inflate.
 */
package com.nordevan.lgd.biz.news.newsonly;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.fragment.BaseFragment;

/**
 * 只看新闻
 */
public class NewsOnlyFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }
}
