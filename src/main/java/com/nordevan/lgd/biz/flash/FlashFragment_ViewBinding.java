/*
 * Connects the views of the flash fragment's inflated layout to the fragment's fields with
 * ButterKnife, routes six click targets to fragment methods and reads two dimension values into
 * the fragment. The constructor does all lookups against the given root, and a required view that
 * is absent makes the lookup throw. unbind reverses the work: it nulls the fragment fields and
 * removes each click listener, and it may run only once.
 */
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;

public class FlashFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is how a repeated unbind is
     * detected.
     */
    private FlashFragment target;

    /**
     * Each of these holds a view that got a click listener, so unbind can remove the listener
     * later.
     */
    private View marketHandlerView;
    private View settingView;
    private View testView;
    private View editView;
    private View submitView;
    private View changeView;

    @UiThread
    public FlashFragment_ViewBinding(final FlashFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", BadgeTabLayout.class);
        target.vpNewsletter = Utils.findRequiredViewAsType(source, R.id.vp_newsletter, "field 'vpNewsletter'", ViewPager.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
        target.layoutMarketContent = Utils.findRequiredViewAsType(source, R.id.layout_market_content, "field 'layoutMarketContent'", LinearLayout.class);

        // The handler view is both stored in a fragment field and wired to clickMarketHandler; the
        // debouncing listener drops clicks that follow too quickly after one already handled.
        View marketHandler = Utils.findRequiredView(source, R.id.layout_market_handler, "field 'layoutHandler' and method 'clickMarketHandler'");
        target.layoutHandler = marketHandler;
        marketHandlerView = marketHandler;
        marketHandler.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickMarketHandler();
            }
        });

        target.vUseSkill = Utils.findRequiredView(source, R.id.v_use_skill, "field 'vUseSkill'");
        target.tvMarketTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_market_title, "field 'tvMarketTitle'", TextView.class);
        View settingImg = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'clickCateMore'");
        // The lookup starts from the iv_setting view itself, and a view's own id matches its own
        // search, so ivSetting is that same view cast to ImageView.
        target.ivSetting = Utils.findOptionalViewAsType(settingImg, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        settingView = settingImg;
        settingImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickCateMore();
            }
        });

        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.rlFlashMenu = Utils.findRequiredViewAsType(source, R.id.recycler_top_menu, "field 'rlFlashMenu'", RecyclerView.class);
        target.springImg = Utils.findRequiredView(source, R.id.img_spring_bg, "field 'springImg'");

        // btn_test, tv_edit, tv_submit and tv_change are kept only for their click handlers; the
        // fragment gets no field for them.
        View test = Utils.findRequiredView(source, R.id.btn_test, "method 'clickTest'");
        testView = test;
        test.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickTest();
            }
        });

        View edit = Utils.findRequiredView(source, R.id.tv_edit, "method 'clickMarketEdit'");
        editView = edit;
        edit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickMarketEdit();
            }
        });

        View submit = Utils.findRequiredView(source, R.id.tv_submit, "method 'clickEditSubmit'");
        submitView = submit;
        submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickEditSubmit();
            }
        });

        View change = Utils.findRequiredView(source, R.id.tv_change, "method 'clickMarketChange'");
        changeView = change;
        change.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickMarketChange();
            }
        });

        // Both heights are converted to whole pixels for the current display density once, at bind
        // time, using the context of the root view.
        final Resources res = source.getContext().getResources();
        target.menuHeight = res.getDimensionPixelSize(R.dimen.bottom_menu_height);
        target.marketHeight = res.getDimensionPixelSize(R.dimen.bottom_market_content_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashFragment target = this.target;
        // A second call fails here because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its views without holding them.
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

        // Removing the listeners drops the anonymous listener objects, each of which holds the
        // fragment.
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
