/*
 * Floating-window content view that shows up to three gauges, plus an audio icon or cover, for the
 * list of visible items read from FloatWindowStore. Each read also tells FloatWindowManager to
 * show or hide the window; only when the view is shown does updateViews pick a one-, two- or
 * three-gauge layout from the list size and whether any item has type "2". The first read runs on
 * the first global layout. Later reads come from the presenter's refresh callback and the SpHelper
 * key subscription, while warning pushes overwrite every item's value with a JSON "opportunity".
 * Presenter watches and the subscription stop on detach and restart on reattach.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvetix.superlayout.SuperRelativeLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.FloatWindowContract;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.FloatWindowPresenterImpl;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * @title: 悬浮窗
 */
public class FloatWindowVipView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, FloatWindowContract.FloatWindowView {

    /**
     * Same object as this view, since inflate with a parent and attachment returns that parent;
     * its isShown state gates every view update.
     */
    private View rootView;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.dash_board_one)
    DashBoard dashBoardOne;
    @BindView(R.id.img_show_audio)
    SuperRelativeLayout imgShowAudio;
    @BindView(R.id.constraintLayout_one)
    ConstraintLayout constraintLayoutOne;

    @BindView(R.id.dash_board_two_1)
    DashBoard dashBoardTwo1;
    @BindView(R.id.img_show_audio1)
    SuperRelativeLayout imgShowAudio1;
    @BindView(R.id.dash_board_two_2)
    DashBoard dashBoardTwo2;
    @BindView(R.id.img_show_audio2)
    SuperRelativeLayout imgShowAudio2;
    @BindView(R.id.constraintLayout_two)
    ConstraintLayout constraintLayoutTwo;

    @BindView(R.id.dash_board_three_1)
    DashBoard dashBoardThree1;
    @BindView(R.id.dash_board_three_2)
    DashBoard dashBoardThree2;
    @BindView(R.id.dash_board_three_3)
    DashBoard dashBoardThree3;
    @BindView(R.id.constraintLayout_three)
    ConstraintLayout constraintLayoutThree;

    @BindView(R.id.framelayout)
    ConstraintLayout framelayout;
    @BindView(R.id.img_audio_cover)
    ImageView imgAudioCover;
    @BindView(R.id.img_audio)
    GifImageView imgAudio;
    @BindView(R.id.ly_content)
    ConstraintLayout lyContent;

    /**
     * Created in init with this view as its callback target, so it exists before any attach.
     */
    private FloatWindowPresenterImpl presenter;

    public FloatWindowVipView(@NonNull Context context) {
        super(context);
        init();
    }


    public FloatWindowVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public FloatWindowVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        presenter = new FloatWindowPresenterImpl(this);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_float_window_two, this);
        // Binding has to follow inflate because the bound ids live in the inflated layout; the
        // global-layout listener then triggers the first read once the view has been laid out.
        ButterKnife.bind(this, rootView);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter watches restart on every attach; the store subscription is restored only
        // if getDataChanged ran before and the last detach emptied the set.
        presenter.watchSpChanges();
        presenter.watchVerifyQuote();
        if (dataWatched && disposables.size() == 0) {
            getDataChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.clearDisposables();
        // clear disposes the subscription but keeps the composite usable, so a later attach can
        // add to it again.
        disposables.clear();
    }

    /**
     * Holds the SpHelper subscription; an empty set means this view is not subscribed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True once getDataChanged has been called; lets a reattached view resubscribe by itself.
     */
    private boolean dataWatched;

    /**
     * Last list read from the store; null until the first read, which updateOpportunity checks
     * for.
     */
    private List<FloatWindowBean> floatWindowBeans = null;

    public void getDataChanged() {
        dataWatched = true;
        // Each emission for the key only triggers a full re-read and the emitted string itself is
        // ignored; an error is printed and ends the subscription.
        Disposable disposable = SpHelper.getInstance().observe("float_window_sp_key")
                .compose(HttpTransformers.<String>applySchedulers())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   refreshData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   throwable.printStackTrace();
                               }
                           }
                );
        disposables.add(disposable);
    }

    /**
     * True when the current list holds an item of type "2"; recomputed on each read.
     */
    private boolean hasAudio;

    private void refreshData() {
        floatWindowBeans = FloatWindowStore.getVisibleList();

        // An empty list hides the window if it is showing. A non-empty list calls show.
        if (floatWindowBeans.size() == 0) {
            if (FloatWindowManager.isShowing()) {
                FloatWindowManager.hide();
            }
        } else {
            FloatWindowManager.show();
        }

        // isShown is false when this view or an ancestor is hidden or not attached; the window
        // state above has still changed, but the gauges keep their old values.
        if (!rootView.isShown()) {
            return;
        }
        //清空上一个状态
        hasAudio = false;
        for (FloatWindowBean bean : floatWindowBeans) {
            if ("2".equals(bean.getType())) {
                hasAudio = true;
            }
        }

        updateViews();
    }

    private void updateViews() {
        imgAudioCover.setVisibility(GONE);

        // Routing by size, for example 2 items without audio give two gauges with items 0 and 1, 3
        // items with audio give that same two-gauge layout plus the audio icon, and 0 or more than
        // 4 items hide the window.
        if (floatWindowBeans.size() == 1) {
            //只要一个mask，并且封面取第一个值
            if (hasAudio) {
                ivCover.setVisibility(VISIBLE);
                imgAudioCover.setVisibility(VISIBLE);
                // With one item the last element is item 0, so the cover shows that item's audio
                // image in place of a gauge.
                Glide.with(FloatWindowVipView.this).load(floatWindowBeans.get(floatWindowBeans.size() - 1).getAudioImage()).into(ivCover);
                imgAudio.setVisibility(GONE);
                dashBoardOne.setVisibility(GONE);
            } else {
                ivCover.setVisibility(GONE);
                imgAudio.setVisibility(GONE);
                dashBoardOne.setVisibility(VISIBLE);
                dashBoardOne.setProgress(floatWindowBeans.get(0).getValue());
            }
            constraintLayoutOne.setVisibility(VISIBLE);
            constraintLayoutTwo.setVisibility(GONE);
            constraintLayoutThree.setVisibility(GONE);
        } else if (floatWindowBeans.size() == 2) {
            if (hasAudio) {
                imgAudio.setVisibility(VISIBLE);
                //算上音频占用
                constraintLayoutTwo.setMinWidth(dpToPx(0));
                // Only the second gauge is filled here, from item 0; dashBoardTwo1 keeps whatever
                // value it had.
                dashBoardTwo2.setProgress(floatWindowBeans.get(0).getValue());
            } else {
                imgAudio.setVisibility(GONE);
                constraintLayoutTwo.setMinWidth(dpToPx(40));
                dashBoardTwo1.setProgress(floatWindowBeans.get(0).getValue());
                dashBoardTwo2.setProgress(floatWindowBeans.get(1).getValue());
            }
            constraintLayoutOne.setVisibility(GONE);
            constraintLayoutTwo.setVisibility(VISIBLE);
            constraintLayoutThree.setVisibility(GONE);
        } else if (floatWindowBeans.size() == 3) {

            if (hasAudio) {
                constraintLayoutTwo.setMinWidth(dpToPx(40));
                imgAudio.setVisibility(VISIBLE);
                constraintLayoutOne.setVisibility(GONE);
                constraintLayoutTwo.setVisibility(VISIBLE);
                constraintLayoutThree.setVisibility(GONE);
                dashBoardTwo1.setProgress(floatWindowBeans.get(0).getValue());
                dashBoardTwo2.setProgress(floatWindowBeans.get(1).getValue());
            } else {
                imgAudio.setVisibility(GONE);
                constraintLayoutOne.setVisibility(GONE);
                constraintLayoutTwo.setVisibility(GONE);
                constraintLayoutThree.setVisibility(VISIBLE);
                dashBoardThree1.setProgress(floatWindowBeans.get(0).getValue());
                dashBoardThree2.setProgress(floatWindowBeans.get(1).getValue());
                dashBoardThree3.setProgress(floatWindowBeans.get(2).getValue());
            }
        } else if (floatWindowBeans.size() == 4) {
            // Four items use the three-gauge layout for the first three and show the audio icon
            // whatever hasAudio is; the fourth item's value is not displayed.
            imgAudio.setVisibility(VISIBLE);
            constraintLayoutOne.setVisibility(GONE);
            constraintLayoutTwo.setVisibility(GONE);
            constraintLayoutThree.setVisibility(VISIBLE);
            dashBoardThree1.setProgress(floatWindowBeans.get(0).getValue());
            dashBoardThree2.setProgress(floatWindowBeans.get(1).getValue());
            dashBoardThree3.setProgress(floatWindowBeans.get(2).getValue());
        } else {
            FloatWindowManager.hide();
        }
    }

    /**
     * Uses the system display density and rounds to the nearest pixel: 0.5dp at density 3 gives
     * 1.5 + 0.5 = 2px, and 40dp gives 120px.
     */
    private static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onGlobalLayout() {
        refreshData();
        // The listener removes itself after its first call, so a layout pass triggers only one
        // read; the removal method was renamed at API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void refresh() {
        refreshData();
    }

    @Override
    public void showWarning(String param, String val) {
        try {
            // param must be a JSON object string; a parse failure or a missing "opportunity" is
            // printed and changes nothing.
            updateOpportunity(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateOpportunity(String param) throws JSONException {
        //floatWindowBeans为null时先重新读取
        if (floatWindowBeans == null) {
            // Same read as refreshData, except that hide is called without first checking
            // isShowing.
            floatWindowBeans = FloatWindowStore.getVisibleList();
            if (floatWindowBeans.size() == 0) {
                FloatWindowManager.hide();
            } else {
                FloatWindowManager.show();
            }

            // Returning here keeps the freshly read list cached but skips applying the
            // opportunity.
            if (!rootView.isShown()) {
                return;
            }
            hasAudio = false;
            for (FloatWindowBean bean : floatWindowBeans) {
                if ("2".equals(bean.getType())) {
                    hasAudio = true;
                }
            }
        }
        // For example {"opportunity": 75} sets every item to 75, so each displayed gauge shows 75
        // until the next store read replaces the list.
        int opportunity = new JSONObject(param).getInt("opportunity");
        for (FloatWindowBean bean : floatWindowBeans) {
            bean.setValue(opportunity);
        }

        updateViews();
    }

    @Override
    public void showToast(String message) {
    }


    @Override
    public void onQuoteVerified(boolean validator) {
        // The flag is ignored: any verification result asks the presenter to start watching
        // warnings.
        presenter.requestWarnWatch();
    }

    @Override
    public void onPageTitleSet(String url) {

    }
}
