/*
 * A concrete controller that inflates the vsplay controller layout and turns the player's integer
 * play states into UI. It shows a cover image while idle, a popping play icon while paused or
 * completed, and a loading spinner only once buffering has lasted 100 ms. Tapping the root view
 * toggles play and pause through the PlayerControl and reports the choice to an optional
 * PlayPauseListener. It also records whether the last pause came from a tap, and any later state
 * other than paused clears that record.
 */
package com.nordevan.lgd.vsplay.vsplayer.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.vsplayer.listener.PlayPauseListener;

public class VSController extends DefaultVideoController{
    private final String tag = getClass().getSimpleName();

    private View controllerRootView;
    private ImageView coverView;
    private ImageView playIconView;
    private ProgressBar loadingView;
    private PlayPauseListener playPauseListener;
    /**
     * Set only by the tap handler, and cleared by setPlayState on any state other than 6.
     */
    private boolean pausedByUser = false;
    /**
     * Bound to the looper of the thread that builds the view, and used only to delay the spinner.
     */
    private Handler handler = new Handler();

    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadingView.setVisibility(VISIBLE);
        }
    };


    public VSController(@NonNull Context context) {
        super(context);
    }

    public VSController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VSController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vsplay_layout_controller;
    }

    @Override
    protected void initViews() {
        // The superclass inflates the layout first, so the findViewById calls below can find its
        // children.
        super.initViews();
        controllerRootView = findViewById(R.id.controller_root_view);
        coverView = findViewById(R.id.iv_cover);
        playIconView = findViewById(R.id.iv_play_icon);
        loadingView = findViewById(R.id.progress);

        controllerRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediaPlayer must be set before the first tap.
                if (mediaPlayer.isPlaying()){
                    pausedByUser = true;
                    mediaPlayer.pause();
                    if (playPauseListener != null){
                        playPauseListener.onPause();
                    }
                }else{
                    pausedByUser = false;
                    mediaPlayer.start();
                    if (playPauseListener != null){
                        playPauseListener.onPlay();
                    }
                }
            }
        });
        // The spinner is drawn at 30% opacity.
        ViewCompat.setAlpha(loadingView,0.3f);
    }

    private void animatePlayIcon(){
        playIconView.setVisibility(VISIBLE);
        // The icon shrinks from 1.5x to its normal size over 250 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(playIconView, "scaleX", 1.5f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(playIconView, "scaleY", 1.5f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX,animatorY);
        set.setDuration(250L);
        set.start();
    }

    public boolean isPausedByUser() {
        return pausedByUser;
    }

    @Override
    public void setPlayState(int playState) {
        // The superclass handles the error overlay before the icon, cover and spinner are updated.
        super.setPlayState(playState);
        switch (playState) {
            case 6: // paused
                animatePlayIcon();
                break;
            case 7: // completed
                animatePlayIcon();
                break;
            default:
                playIconView.setVisibility(GONE);
                break;
        }
        // Only idle and playing change the cover, so it stays visible through preparing and stays
        // hidden through pause and buffering.
        switch (playState){
            case 0: // idle
                coverView.setVisibility(VISIBLE);
                break;
            case 5: // playing
                coverView.setVisibility(GONE);
                break;
        }
        // 3: buffering started
        if (playState != 3) {
            hideLoading();
        }else{
            showLoadingDelayed();
        }
        if (playState != 6){
            pausedByUser = false;
        }
    }

    private void showLoadingDelayed(){
        handler.removeCallbacks(showLoadingRunnable);
        // Removing first keeps at most one show pending, and a repeated buffering start restarts
        // the 100 ms delay.
        handler.postDelayed(showLoadingRunnable,100L);
    }

    private void hideLoading(){
        // Cancelling matters here, or a queued runnable could show the spinner after it was
        // hidden.
        handler.removeCallbacks(showLoadingRunnable);
        loadingView.setVisibility(GONE);
    }

    public ImageView getIvCover() {
        return coverView;
    }



    public void setOnClickPlayPauseListener(PlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }
}
