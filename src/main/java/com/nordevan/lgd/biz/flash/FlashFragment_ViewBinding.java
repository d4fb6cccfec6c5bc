package com.nordevan.lgd.biz.flash;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;

public class FlashFragment_ViewBinding implements Unbinder {
    private FlashFragment target;

    private View marketHandlerView;
    private View settingView;
    private View testView;
    private View editView;
    private View submitView;
    private View changeView;

    @UiThread
    public FlashFragment_ViewBinding(final FlashFragment target, View source) {
        this.target = target;

        target.tabLayout = b.a(source, R.id.layout_tab, "field 'tabLayout'", BadgeTabLayout.class);
        target.vpNewsletter = b.a(source, R.id.vp_newsletter, "field 'vpNewsletter'", ViewPager.class);
        target.layoutRoot = b.a(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
        target.layoutMarketContent = b.a(source, R.id.layout_market_content, "field 'layoutMarketContent'", LinearLayout.class);

        View marketHandler = b.a(source, R.id.layout_market_handler, "field 'layoutHandler' and method 'clickMarketHandler'");
        target.layoutHandler = marketHandler;
        marketHandlerView = marketHandler;
        marketHandler.setOnClickListener(new a_2() {
            @Override
            public void a(View source) {
                target.clickMarketHandler();
            }
        });

        target.vUseSkill = b.a(source, R.id.v_use_skill, "field 'vUseSkill'");
        target.tvMarketTitle = b.a(source, R.id.tv_bottom_market_title, "field 'tvMarketTitle'", TextView.class);
        View settingImg = b.a(source, R.id.iv_setting, "field 'ivSetting' and method 'clickCateMore'");
        target.ivSetting = b.b(settingImg, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        settingView = settingImg;
        settingImg.setOnClickListener(new a_2() {
            @Override
            public void a(View source) {
                target.clickCateMore();
            }
        });

        target.appBar = b.a(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.rlFlashMenu = b.a(source, R.id.recycler_top_menu, "field 'rlFlashMenu'", RecyclerView.class);
        target.springImg = b.a(source, R.id.img_spring_bg, "field 'springImg'");

        View test = b.a(source, R.id.btn_test, "method 'clickTest'");
        testView = test;
        test.setOnClickListener(new a_2() {
            @Override
            public void a(View source) {
                target.clickTest();
            }
        });

        View edit = b.a(source, R.id.tv_edit, "method 'clickMarketEdit'");
        editView = edit;
        edit.setOnClickListener(new a_2() {
            @Override
            public void a(View source) {
                target.clickMarketEdit();
            }
        });

        View submit = b.a(source, R.id.tv_submit, "method 'clickEditSubmit'");
        submitView = submit;
        submit.setOnClickListener(new a_2() {
            @Override
            public void a(View source) {
                target.clickEditSubmit();
            }
        });

        View change = b.a(source, R.id.tv_change, "method 'clickMarketChange'");
        changeView = change;
        change.setOnClickListener(new a_2() {
            @Override
            public void a(View source) {
                target.clickMarketChange();
            }
        });

        final Resources res = source.getContext().getResources();
        target.menuHeight = res.getDimensionPixelSize(R.dimen.bottom_menu_height);
        target.marketHeight = res.getDimensionPixelSize(R.dimen.bottom_market_content_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.vpNewsletter = null;
        target.layoutRoot = null;
        target.layoutMarketContent = null;
        target.layoutHandler = null;
        target.vUseSkill = null;
        target.tvMarketTitle = null;
        target.ivSetting = null;
        target.appBar = null;
        target.rlFlashMenu = null;
        target.springImg = null;

        marketHandlerView.setOnClickListener(null);
        marketHandlerView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        testView.setOnClickListener(null);
        testView = null;
        editView.setOnClickListener(null);
        editView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        changeView.setOnClickListener(null);
        changeView = null;
    }
}
