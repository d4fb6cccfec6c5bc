/*
 * Floating overlay that shows between one and four watched items and picks which of its layouts is
 * visible from how many items the store holds. The view inflates itself, builds its presenter and
 * waits for the first global layout to run reloadData once. reloadData reads the visible list,
 * records whether any item has type "2", and calls updateLayout only while the view is shown.
 * Changes arrive from three places: the presenter's callbacks, warning values written back through
 * updateFloatValue, and an optional observer on a preference key started by getDataChanged.
 * Subscriptions are cleared on detach, and the preference observer is restarted on re-attach once
 * getDataChanged has been called.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvetix.superlayout.SuperRelativeLayout;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.floatwindow.view.CircleFloatWindowView;
import com.nordevan.lgd.biz.floatwindow.view.ImageViewGif;
import com.nordevan.lgd.biz.floatwindow.view.RouteImageView;
import com.nordevan.lgd.biz.floatwindow.view.SmallChartView;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FloatWindowVipViewEx extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, FloatWindowContract.FloatWindowView {


    @BindView(R.id.iv_cover)
    RouteImageView ivCover;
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
    @BindView(R.id.sview_one_audio)
    SmallChartView sviewOneAudio;
    @BindView(R.id.constraintLayout_audio_one)
    ConstraintLayout constraintLayoutAudioOne;
    @BindView(R.id.img_bg_one)
    ImageViewGif imgBgOne;
    @BindView(R.id.img_bg_one_audio)
    ImageViewGif imgBgOneAudio;

    /**
     * Holds only the preference-key subscription made in getDataChanged; cleared on detach and at
     * the start of each getDataChanged call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private FloatWindowPresenterImpl presenter;
    private List<FloatWindowBean> floatWindowList = new ArrayList<>();
    private View rootView;
    /**
     * Set only by showAudioIcon(true); updateLayout calls start or stop on it right after that
     * call.
     */
    private GifDrawable audioGifDrawable;
    private boolean hasTypeTwoFloat;
    private boolean leftAudioMode = false;
    /**
     * Remembers that getDataChanged was requested, so re-attaching can resubscribe after detach
     * cleared the subscription.
     */
    private boolean watchingDataChanged;
    private int screenWidth;


    public FloatWindowVipViewEx(@NonNull Context context) {
        super(context);
        init();
    }

    public FloatWindowVipViewEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatWindowVipViewEx(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The presenter is created before inflation, so its callbacks can reach this view from the
        // start.
        presenter = new FloatWindowPresenterImpl(this);

        // Inflating with this as parent attaches the layout to this view, so the returned root is
        // this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_float_window_ex, this);
        ButterKnife.bind(this, rootView);
        // The listener removes itself after its first call, so this triggers exactly one initial
        // load.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Presenter subscriptions are started on every attach because onDetachedFromWindow clears
        // them.
        presenter.watchSpChanges();
        presenter.watchVerifyQuote();
        if (watchingDataChanged) {
            getDataChanged();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the pulse animations set by setGifByValue so they do not keep running while
        // detached.
        imgBgOne.clearAnimation();
        imgBgOneAudio.clearAnimation();

        presenter.clearDisposables();
        disposables.clear();
    }


    /**
     * Each call replaces the previous subscription in disposables. Every change of the key re-reads
     * the whole list through reloadData.
     */
    public void getDataChanged() {
        // Set before subscribing so onAttachedToWindow can resubscribe after a detach.
        watchingDataChanged = true;
        // Dropping the old subscription keeps only one observer on the key, so repeated calls do
        // not cause duplicate reloads.
        disposables.clear();
        Disposable spChangedDisposable = SpHelper.getInstance().observeKey("float_window_sp_key")
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String spKey) throws Exception {
                        handleSpChanged(spKey);
                    }

                    @SuppressWarnings("unused")
                    public void handleSpChanged(String spKey) throws Exception {
                        // The emitted key value is ignored; any emission reloads the whole list
                        // from the store.
                        reloadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        printError(throwable);
                    }

                    @SuppressWarnings("unused")
                    public void printError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        disposables.add(spChangedDisposable);
    }

    public void reloadData() {
        // Replaces the list each time, so edits made to the previous list object no longer affect
        // layout.
        floatWindowList = FloatWindowStore.getVisibleList();
        hasTypeTwoFloat = false;
        // The loop does not break, but the flag is never reset inside it, so one type "2" item
        // anywhere is enough.
        for (FloatWindowBean bean : floatWindowList) {
            if ("2".equals(bean.getType())) {
                hasTypeTwoFloat = true;
            }
        }
        // The fields stay updated while hidden; only the view changes are skipped until the next
        // reload happens while shown.
        if (!rootView.isShown()) {
            return;
        }

        updateLayout();
    }

    public void showAudioIcon(boolean show) {
        // The cast assumes the chosen GifImageView holds a GifDrawable; the hide branch leaves
        // audioGifDrawable as it was.
        if (show) {
            if (leftAudioMode) {
                imgAudio.setVisibility(GONE);
                imgAudioLeft.setVisibility(VISIBLE);
                audioGifDrawable = (GifDrawable) imgAudioLeft.getDrawable();
            } else {
                imgAudio.setVisibility(VISIBLE);
                imgAudioLeft.setVisibility(GONE);
                audioGifDrawable = (GifDrawable) imgAudio.getDrawable();
            }


        } else {
            imgAudio.setVisibility(GONE);
            imgAudioLeft.setVisibility(GONE);
        }

    }

    /**
     * Picks the drawable by value bands: below 30 green, 30 to 59 orange, 60 and above red; for
     * example 45 gives orange. The pulse restarts on every call.
     */
    public void setGifByValue(ImageViewGif imgGif, int value) {

        if (value < 30) {
            imgGif.setImageDrawable(imgGif.getDrawableGreen());
        } else if (value >= 30 && value < 60) {
            imgGif.setImageDrawable(imgGif.getDrawableOrg());
        } else {
            imgGif.setImageDrawable(imgGif.getDrawableRed());
        }
        imgGif.startPulse();
    }

    // Picks the visible layout by the number of float items; any other count hides the window
    private void updateLayout() {
        // Cover state is reset first so the branches below only need to turn on what applies.
        imgAudioCover.setVisibility(GONE);
        ivCover.setPlay(false);
        if (floatWindowList.size() == 1) {
            // With one item of type "2", that item is the last and only one, so index size - 1
            // equals 0.
            if (hasTypeTwoFloat) {
                ivCover.setVisibility(VISIBLE);
                if (isAudioPlaying()) {
                    ivCover.setPlay(true);
                }

                // A trade item forces the cover into play state even when no audio is playing, and
                // switches the icon to the phone image.
                if (floatWindowList.get(floatWindowList.size() - 1).isTrade()) {
                    ivCover.setPlay(true);
                    imgAudioCover.setImageResource(R.drawable.biz_phone);
                } else {
                    imgAudioCover.setImageResource(R.drawable.fmplayer_ic_earphone);
                }
                ivCover.invalidate();
                imgAudioCover.setVisibility(VISIBLE);
                ImageLoader3.loadWithPlaceholder(floatWindowList.get(floatWindowList.size() - 1).getAudioImage(), ivCover, SkinUtils.getResId(R.drawable.biz_urgent_logo));
                ivCover.setVisibility(VISIBLE);
                showAudioIcon(false);
                dashBoardOne.setVisibility(GONE);
                smallChartView.setVisibility(GONE);
                imgBgOne.setVisibility(GONE);
            } else {
                showAudioIcon(false);
                ivCover.setVisibility(GONE);
                imgBgOne.setVisibility(VISIBLE);
                // Without a type "2" item, the single item's value drives both the pulse colour
                // and the chart, on a scale of 100.
                smallChartView.setVisibility(VISIBLE);

                setGifByValue(imgBgOne, floatWindowList.get(0).getValue());
                smallChartView.setProgress(100, floatWindowList.get(0).getValue());

            }
            constraintLayoutOne.setVisibility(VISIBLE);
            constraintLayoutAudioOne.setVisibility(GONE);
            circleFloatTwo.setVisibility(GONE);
            circleFloatThree.setVisibility(GONE);
            circleFloatOne.setVisibility(GONE);
        } else if (floatWindowList.size() == 2) {
            if (hasTypeTwoFloat) {
                // showAudioIcon(true) must come first because it sets the drawable that is started
                // or stopped next.
                showAudioIcon(true);
                if (isAudioPlaying()) {
                    audioGifDrawable.start();
                } else {
                    audioGifDrawable.stop();
                }
                constraintLayoutAudioOne.setVisibility(VISIBLE);
                // The audio layout shows the value of the first list item, whatever its type.
                setGifByValue(imgBgOneAudio, floatWindowList.get(0).getValue());
                sviewOneAudio.setProgress(100, floatWindowList.get(0).getValue());
                circleFloatTwo.setVisibility(GONE);
            } else {
                showAudioIcon(false);
                constraintLayoutAudioOne.setVisibility(GONE);
                circleFloatTwo.setVisibility(VISIBLE);
            }
            circleFloatOne.setVisibility(GONE);
            constraintLayoutOne.setVisibility(GONE);
            circleFloatThree.setVisibility(GONE);
        } else if (floatWindowList.size() == 3) {
            if (hasTypeTwoFloat) {
                showAudioIcon(true);
                if (isAudioPlaying()) {
                    audioGifDrawable.start();
                } else {
                    audioGifDrawable.stop();
                }
                constraintLayoutOne.setVisibility(GONE);
                circleFloatTwo.setVisibility(VISIBLE);
                circleFloatThree.setVisibility(GONE);
            } else {
                showAudioIcon(false);
                constraintLayoutOne.setVisibility(GONE);
                circleFloatTwo.setVisibility(GONE);
                circleFloatThree.setVisibility(VISIBLE);
            }


            constraintLayoutAudioOne.setVisibility(GONE);
            circleFloatOne.setVisibility(GONE);
        } else if (floatWindowList.size() == 4) {
            // With four items the audio icon is always shown, whether or not any item has type
            // "2".
            showAudioIcon(true);
            if (isAudioPlaying()) {
                audioGifDrawable.start();
            } else {
                audioGifDrawable.stop();
            }
            constraintLayoutAudioOne.setVisibility(GONE);
            constraintLayoutOne.setVisibility(GONE);
            circleFloatTwo.setVisibility(GONE);
            circleFloatThree.setVisibility(VISIBLE);
            circleFloatOne.setVisibility(GONE);
        } else {
            // Reached for an empty list as well as for more than four items.
            FloatWindowManager.hide();
        }
    }




    @Override
    public void onGlobalLayout() {
        // Runs once after the first layout pass, when the view can be checked with isShown.
        reloadData();
        // API 16 renamed the removal method; the older name is used below that level.
        if (Build.VERSION.SDK_INT >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onPageTitleSet(String pageTitle) {

    }

    @Override
    public void refresh() {
        reloadData();
    }


    @Override
    public void showWarning(String currentValue, String paramUrl) {
        // The warning value is written into the stored list rather than drawn directly.
        updateFloatValue(currentValue, paramUrl);
    }


    private void updateFloatValue(String currentValue, String paramUrl) {
        // Reads a fresh copy from the store, sets the value on the first item whose alias symbol
        // equals paramUrl, then saves the list.
        floatWindowList = FloatWindowStore.getVisibleList();
        for (int i = 0; i < floatWindowList.size(); i++) {
            if (paramUrl != null && paramUrl.equals(floatWindowList.get(i).getAlias_symbol())) {
                // Integer.parseInt throws NumberFormatException when currentValue is not a plain
                // integer, so the save below is then skipped.
                floatWindowList.get(i).setValue(Integer.parseInt(currentValue));
                break;
            }
        }
        // The list is saved even when no item matched.
        FloatWindowStore.saveList(floatWindowList);
    }

    @Override
    public void onQuoteVerified(boolean isVerified) {
        // The warning watch is requested whatever the verification result is.
        presenter.requestWarnWatch();
    }

    public boolean isAudioPlaying() {

        // Reads as (player playing and its data is AudioBean or AudioDetail) or text-to-speech
        // speaking; the && binds tighter than the final ||.
        return FmPlayerManager.getInstance().isPlaying()
                && ((FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean)
                || (FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail))
                || TextToSpeechHelper.isSpeaking();
    }

}
