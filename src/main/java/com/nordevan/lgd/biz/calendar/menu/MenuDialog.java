/*
 * Shows a full-screen category picker laid over the activity's content view and animates it in and
 * out. The constructor inflates and attaches the menu once, binds its views and dimensions through
 * ButterKnife, and leaves it hidden. show() makes it visible and scales the items in while sliding
 * and fading the titles in. A tap on an item looks up a Category by a fixed code and calls
 * hide(false); a tap on the background calls hide(true). hide() reverses the animations, makes the
 * menu gone when the title animation ends, and calls the listener right away, without waiting for
 * the animation.
 */
package com.nordevan.lgd.biz.calendar.menu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.calendar.bean.Category;

import java.util.List;

/**
 * Not an Android Dialog: it is a view added straight into the activity's content layout, and it
 * stays attached there while hidden.
 */
public class MenuDialog {
    /**
     * Distance used for the title slide, added to titleMargin; the value is filled in as pixels by
     * the binding class.
     */
    @BindDimen(R.dimen.calendar_menu_radius)
    int radius;
    @BindDimen(R.dimen.calendar_menu_title_margin)
    int titleMargin;

    @BindView(R.id.tv_future)
    TextView tvFuture;
    @BindView(R.id.tv_us)
    TextView tvUs;
    @BindView(R.id.tv_hk)
    TextView tvHk;
    @BindView(R.id.tv_rili)
    TextView tvRili;
    @BindView(R.id.tv_future_title)
    TextView tvFutureTitle;
    @BindView(R.id.tv_us_title)
    TextView tvUsTitle;
    @BindView(R.id.tv_hk_title)
    TextView tvHkTitle;
    @BindView(R.id.tv_rili_title)
    TextView tvRiliTitle;
    /**
     * Root of the inflated menu; its visibility decides whether the menu is shown.
     */
    View menuView;
    private List<Category> categories;

    private OnCategorySelectListener listener;
    private ViewGroup container;

    public MenuDialog(Context context, List<Category> categories, OnCategorySelectListener listener) {
        // The context must be a FragmentActivity, otherwise the cast fails; the menu is hosted in
        // the window's android.R.id.content view.
        container = (ViewGroup) ((FragmentActivity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        // The view is inflated with the container as parent so that it gets matching layout
        // params, but attachment happens in the next step; every new MenuDialog adds one more view
        // to the container.
        menuView = LayoutInflater.from(context).inflate(R.layout.fragment_calendar_menu, container, false);
        container.addView(menuView);
        // Binding must come after inflation; until then the TextView fields are null and radius
        // and titleMargin are 0.
        ButterKnife.bind(this, menuView);
        this.listener = listener;
        this.categories = categories;
        // Starts hidden so that creating the menu does not show it.
        menuView.setVisibility(View.GONE);
    }

    /**
     * No id is given here; the binding class wires this method to the layout_calendar_menu view,
     * so a background tap closes the menu and reports isClickedBack=true.
     */
    @OnClick
    public void clickCalendarBg() {
        hide(true);
    }

    public void show() {
        menuView.setVisibility(View.VISIBLE);
        menuView.setBackgroundResource(R.color.calendar_menu_bg);
        //设置动画
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(200);
        startViewAnimation(sa);

        // Each child keeps its own interpolator (false), while the duration set on the set applies
        // to both children.
        AnimationSet asBL = new AnimationSet(false);
        // Titles start offset to the right by radius + titleMargin pixels and slide back to their
        // layout position while fading in.
        TranslateAnimation todayAnimSL2 = new TranslateAnimation(radius + titleMargin, 0, 0, 0);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        asBL.setDuration(200);
        asBL.addAnimation(todayAnimSL2);
        asBL.addAnimation(aa);
        startTitleAnimation(asBL);
    }

    private void startViewAnimation(Animation animation) {
        tvFuture.startAnimation(animation);
        tvUs.startAnimation(animation);
        tvHk.startAnimation(animation);
        tvRili.startAnimation(animation);
    }

    private void startTitleAnimation(Animation animation) {
        tvFutureTitle.startAnimation(animation);
        tvUsTitle.startAnimation(animation);
        tvHkTitle.startAnimation(animation);
        tvRiliTitle.startAnimation(animation);
    }


    /**
     * Kept between openings and not cleared on hide, so a background tap reports the category
     * picked last time, or null if nothing was ever picked.
     */
    private Category selectedCategory;

    public void clearAnimations() {
        tvFuture.clearAnimation();
        tvUs.clearAnimation();
        tvHk.clearAnimation();
        tvRili.clearAnimation();
        tvFutureTitle.clearAnimation();
        tvUsTitle.clearAnimation();
        tvHkTitle.clearAnimation();
        tvRiliTitle.clearAnimation();
    }


    /**
     * Returns null when no list was given or no code matches; each category's getCode() must be
     * non-null because equals is called on it.
     */
    private Category findCategory(String code){
        if(categories==null) return null;
        for(Category category:categories){
            if(category.getCode().equals(code)) return category;
        }
        return null;
    }

    @OnClick
    public void clickFuture() {
        // Each item handler looks up its category by a fixed code; a code that is missing from the
        // list makes the listener receive null.
        selectedCategory = findCategory("qh");
        hide(false);
    }

    @OnClick
    public void clickUs() {
        selectedCategory = findCategory("us");
        hide(false);
    }

    @OnClick
    public void clickHk() {
        selectedCategory = findCategory("hk");
        hide(false);
    }

    @OnClick
    public void clickRili() {
        selectedCategory = findCategory("cj");
        hide(false);
    }

    /**
     * Mirror of show(): items shrink to 0 and titles slide right by radius + titleMargin while
     * fading out. fillAfter keeps the hidden end state, so the views do not jump back before the
     * menu becomes gone.
     */
    public void hide(boolean isClickedBack) {


        //设置动画
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setFillAfter(true);
        sa.setDuration(200);
        startViewAnimation(sa);

        AnimationSet asBL = new AnimationSet(false);
        TranslateAnimation todayAnimSL2 = new TranslateAnimation(0, radius + titleMargin, 0, 0);
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        asBL.setFillAfter(true);
        asBL.setDuration(200);
        asBL.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        asBL.addAnimation(todayAnimSL2);
        asBL.addAnimation(aa);
        startTitleAnimation(asBL);
        // The dim background is removed immediately, not animated.
        menuView.setBackgroundColor(Color.TRANSPARENT);


        // The listener is called synchronously, while the exit animation is still running, with a
        // category that may be null.
        if (listener != null) {
            listener.onCategorySelected(selectedCategory, isClickedBack);
        }
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(Category category, boolean isClickedBack);
    }
}
