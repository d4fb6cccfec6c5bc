/*
 * Activity that ARouter opens at "/weibo/main". It shows quan_activity_main, whose new-post button
 * opens PostActivity, and gives a fixed page name for statistics. Overriding getStatisticPath here
 * makes it callable from QuanFragment, which lives in the same package.
 */
package com.nordevan.lgd.quan.main;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.post.PostActivity;

@Route(path = "/weibo/main")
public class QuanActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_main;
    }

    @OnClick(R2.id.iv_post_new)
    public void clickPostNew() {
        PostActivity.start(this);
    }


    @Override
    protected String getStatisticPath() {
        return super.getStatisticPath();
    }

    @Override
    public String getPageName() {
        return "英雄说页";
    }
}
