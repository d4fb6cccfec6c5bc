/*
 * A floating overlay view that inflates its layout, binds its child views, and picks which of them
 * to show from two inputs: the list of visible entries in FloatWindowStore, and whether any entry
 * has type "2". The first global layout, the contract's refresh(), and each emission of the
 * "float_window_sp_key" preference observed in getDataChanged all reach refreshData. refreshData
 * reloads the list, shows or hides the window through FloatWindowManager, recomputes vipActive and
 * calls updateLayout. Player play/pause events and direction changes rerun updateLayout on the
 * stored list. Attaching starts the presenter watches and the player listener; detaching clears
 * them, and a later attach resubscribes to the preference if getDataChanged ran before.
 */
package com.nordevan.lgd.biz.floatwindow;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvetix.superlayout.SuperRelativeLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.floatwindow.view.CircleFloatWindowView;
import com.nordevan.lgd.biz.floatwindow.view.SmallChartView;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements OnGlobalLayoutListener only to run refreshData once after the first layout pass, when
 * the view hierarchy has been measured and isShown can be meaningful.
 */
public class FloatWindowVipViewExv2 extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, FloatWindowContract.FloatWindowView {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.dash_board_one)
    DashBoard dashBoardOne;
    @BindView(R.id.small_chart_view)
    SmallChartView smallChartView;
    @BindView(R.id.img_show_audio)
    SuperRelativeLayout imgShowAudio;
    @BindView(R.id.constraintLayout_one)
    ConstraintLayout constraintLayoutOne;
    @BindView(R.id.circle_float_two)
    CircleFloatWindowView circleFloatTwo;
    @BindView(R.id.circle_float_three)
    CircleFloatWindowView circleFloatThree;
    @BindView(R.id.framelayout)
    ConstraintLayout framelayout;
    @BindView(R.id.img_audio_cover)
    ImageView imgAudioCover;
    @BindView(R.id.img_audio)
    GifImageView imgAudio;
    @BindView(R.id.img_audio_left)
    GifImageView imgAudioLeft;
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    @BindView(R.id.circle_float_one)
    CircleFloatWindowView circleFloatOne;

    /**
     * inflate with this as parent and attachToRoot true returns the parent itself, so rootView is
     * this view; refreshData's isShown check uses it.
     */
    private View rootView;
    private FloatWindowPresenterImpl presenter;
    /**
     * Holds only the preference subscriptions made by getDataChanged; clear() on detach empties
     * it, and onAttachedToWindow reads size zero as the signal to resubscribe.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private RotateAnimation spinAnimation;
    private int screenWidth;
    /**
     * Last list read from FloatWindowStore; its size, 1 to 4, selects the layout in updateLayout,
     * and any other size hides the window.
     */
    private List<FloatWindowBean> floatWindowBeans = new ArrayList<>();
    private boolean vipActive = false;
    private boolean isLeftDirection = false;
    /**
     * Drawable of whichever audio gif updateAudioView(true) last made visible; updateLayout starts
     * or stops it to match the player state.
     */
    private GifDrawable gifDrawable;
    /**
     * Set by the first getDataChanged call, so reattaching knows to restore the preference
     * subscription.
     */
    private boolean dataWatched = false;

    public FloatWindowVipViewExv2(@NonNull Context context) {
        super(context);
        initView();
    }

    public FloatWindowVipViewExv2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatWindowVipViewExv2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        presenter = new FloatWindowPresenterImpl(this);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_float_window_exv2, this);
        // Binding must follow the inflate, because the @BindView ids are looked up inside the
        // inflated layout.
        ButterKnife.bind(this, rootView);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // One full turn pivoting on the view's centre, linear, 7000 ms per turn, repeating
        // forever; updateLayout puts it on ivCover only while the player is playing.
        spinAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        spinAnimation.setInterpolator(lin);
        spinAnimation.setDuration(7000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setFillAfter(true);
        spinAnimation.setStartOffset(10);
        screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // A direction change stores the new side and redraws, so updateAudioView swaps between the
        // right and left audio gif.
        FloatWindowManager.setOnDirectionListener(new FloatWindowManager.DirectionListener() {
            @Override
            public void onDirectionChanged(boolean isLeftDirection) {
                FloatWindowVipViewExv2.this.isLeftDirection = isLeftDirection;
                updateLayout();
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.watchSpChanges();
        presenter.watchVerifyQuote();
        FmPlayerManager.getInstance().addPlayStateListener(playerListener);
        // Example: getDataChanged ran, detach cleared the composite to size 0, and reattach
        // resubscribes here; if getDataChanged never ran, nothing is subscribed.
        if (dataWatched && disposables.size() == 0) {
            getDataChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes what attach set up, and stops the spinning cover so no animation runs while the
        // view is off the window.
        presenter.clearDisposables();
        disposables.clear();
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
        ivCover.clearAnimation();
    }

    public void getDataChanged() {
        dataWatched = true;
        // The emitted value is ignored and every emission just reloads the list; an error is
        // printed, and under RxJava rules it ends this subscription.
        Disposable disposable = SpHelper.getInstance().observe("float_window_sp_key")
                .compose(HttpTransformers.<String>applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        handleSpChange(s);
                    }

                    private void handleSpChange(String s) throws Exception {
                        refreshData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);

    }

    /**
     * An empty list hides the window if it is showing. A non-empty list calls show.
     */
    private void refreshData() {
        // The show/hide step runs before the isShown check, so the window can be brought back even
        // when this view is not currently shown. The list field is replaced even on the early
        // return, so a later updateLayout from the player or direction listener uses the new list
        // with the previous vipActive.
        floatWindowBeans = FloatWindowStore.getVisibleList();
        if (floatWindowBeans.size() == 0 && FloatWindowManager.isShowing()) {
            FloatWindowManager.hide();
        } else if (floatWindowBeans.size() != 0) {
            FloatWindowManager.show();
        }
        if (!rootView.isShown()) {
            return;
        }
        // Reset, then set true if any entry has type "2"; for example, types "1","2","3" give true
        // and "1","3" give false.
        vipActive = false;
        for (FloatWindowBean floatWindowBean : floatWindowBeans) {
            if ("2".equals(floatWindowBean.getType())) {
                vipActive = true;
            }
        }
        updateLayout();
    }


    /**
     * True shows exactly one gif, the left one when isLeftDirection is set, and captures its
     * drawable for start/stop; false hides both and leaves gifDrawable as it was.
     */
    public void updateAudioView(boolean isShowAudio) {
        if (isShowAudio) {
            if (isLeftDirection) {
                imgAudio.setVisibility(GONE);
                imgAudioLeft.setVisibility(VISIBLE);
                gifDrawable = (GifDrawable) imgAudioLeft.getDrawable();
            } else {
                imgAudio.setVisibility(VISIBLE);
                imgAudioLeft.setVisibility(GONE);
                gifDrawable = (GifDrawable) imgAudio.getDrawable();
            }
        } else {
            imgAudio.setVisibility(GONE);
            imgAudioLeft.setVisibility(GONE);
        }

    }

    /**
     * Both play and pause rerun updateLayout, so the cover spin and the audio gif follow the
     * player state.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            updateLayout();
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            updateLayout();
        }

    };

    private void updateLayout() {
        // Each call first hides the audio cover and drops the spin, then rebuilds visibility
        // purely from the list size, vipActive and the player state.
        imgAudioCover.setVisibility(GONE);
        ivCover.clearAnimation();
        if (floatWindowBeans.size() == 1) {
            if (vipActive) {
                ivCover.setVisibility(VISIBLE);
                if (FmPlayerManager.getInstance().isPlaying()) {
                    // clearAnimation at the top of this method leaves this null, so the spin is
                    // attached whenever the player is playing.
                    if (ivCover.getAnimation() == null) {
                        ivCover.setAnimation(spinAnimation);
                    }
                }
                imgAudioCover.setVisibility(VISIBLE);
                // With a single entry, size()-1 is index 0, the same entry the non-VIP branch
                // reads.
                Glide.with(this).load(floatWindowBeans.get(floatWindowBeans.size() - 1).getAudioImage()).into(ivCover);
                updateAudioView(false);
                dashBoardOne.setVisibility(GONE);
                smallChartView.setVisibility(GONE);
            } else {
                updateAudioView(false);
                ivCover.setVisibility(GONE);
                dashBoardOne.setVisibility(VISIBLE);
                smallChartView.setVisibility(VISIBLE);
                // Non-VIP single entry shows the chart: a value of 42 gives centre text "42" and
                // setProgress(100, 42).
                smallChartView.setCenterText(floatWindowBeans.get(0).getValue() + "");
                smallChartView.setProgress(100, floatWindowBeans.get(0).getValue());
            }
            constraintLayoutOne.setVisibility(VISIBLE);
            circleFloatTwo.setVisibility(GONE);
            circleFloatThree.setVisibility(GONE);
            circleFloatOne.setVisibility(GONE);
        } else if (floatWindowBeans.size() == 2) {
            if (vipActive) {
                updateAudioView(true);
                if (!FmPlayerManager.getInstance().isPlaying()) {
                    // gifDrawable was just assigned by updateAudioView(true) on the line before.
                    gifDrawable.stop();
                } else {
                    gifDrawable.start();
                }
                circleFloatOne.setVisibility(VISIBLE);
                circleFloatTwo.setVisibility(GONE);
            } else {
                circleFloatOne.setVisibility(GONE);
                circleFloatTwo.setVisibility(VISIBLE);
                updateAudioView(false);
            }
            constraintLayoutOne.setVisibility(GONE);
            circleFloatThree.setVisibility(GONE);
        } else if (floatWindowBeans.size() == 3) {
            if (vipActive) {
                updateAudioView(true);
                if (!FmPlayerManager.getInstance().isPlaying()) {
                    gifDrawable.stop();
                } else {
                    gifDrawable.start();
                }
                constraintLayoutOne.setVisibility(GONE);
                circleFloatTwo.setVisibility(VISIBLE);
                circleFloatThree.setVisibility(GONE);
            } else {
                updateAudioView(false);
                constraintLayoutOne.setVisibility(GONE);
                circleFloatTwo.setVisibility(GONE);
                circleFloatThree.setVisibility(VISIBLE);
            }
            circleFloatOne.setVisibility(GONE);
        } else if (floatWindowBeans.size() == 4) {
            // Four entries show the audio gif and circleFloatThree without consulting vipActive.
            updateAudioView(true);
            if (!FmPlayerManager.getInstance().isPlaying()) {
                gifDrawable.stop();
            } else {
                gifDrawable.start();

            }
            constraintLayoutOne.setVisibility(GONE);
            circleFloatTwo.setVisibility(GONE);
            circleFloatThree.setVisibility(VISIBLE);
            circleFloatOne.setVisibility(GONE);

        } else {
            // Reached for an empty list or more than four entries.
            FloatWindowManager.hide();
        }
    }

    /**
     * Runs refreshData once, then unregisters itself; the removal method was renamed in API 16,
     * hence the version branch.
     */
    @Override
    public void onGlobalLayout() {
        refreshData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void refresh() {
        refreshData();
    }

    /**
     * This view ignores page titles, warnings and toasts from the presenter.
     */
    @Override
    public void onPageTitleSet(String msg) {


    }

    @Override
    public void showWarning(String content, String title) {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * The verification result is not inspected; any result makes the presenter request the warning
     * watch.
     */
    @Override
    public void onQuoteVerified(boolean isVerified) {
        presenter.requestWarnWatch();
    }


}
