/*
 * Control overlay variant whose title bar stays visible. It inflates a VIP title bar in which both
 * the VIP line and the screening button hide the controls and start casting, and its hideControls
 * collapses only the control bar. attachTo and resume re-apply the player's pay-block and
 * fullscreen-button state after the superclass runs.
 */
package com.nordevan.lgd.view.videoplayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VipControlView extends VideoControlBar {
    private View screeningButton;
    private View rootLayout;
    private View vipLineLayout;

    @Override
    public void initTitleBar() {
        titleBar = LayoutInflater.from(context).inflate(R.layout.video_vip_title_bar, null);
        rootLayout = titleBar.findViewById(R.id.rLayout);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title);
        vipLineLayout = titleBar.findViewById(R.id.lineLayoutVip);
        screeningButton = titleBar.findViewById(R.id.btn_open_screening_panel);

        vipLineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideControls();
                videoPlayer.castToTv();
            }
        });

        screeningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControls();
                videoPlayer.castToTv();
            }
        });
    }

    /**
     * Only reveals the screening button. It never hides it again.
     */
    @Override
    public void onVipChanged() {
        screeningButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void attachTo(ViewGroup container) {
        // Runs after super.attachTo(), so the views are already in the container. The VIP line is
        // hidden while the video is blocked behind payment, since there is nothing to cast.
        super.attachTo(container);
        if (videoPlayer.isPayBlocked()) {
            vipLineLayout.setVisibility(View.GONE);
        } else {
            vipLineLayout.setVisibility(View.VISIBLE);
        }
        if (videoPlayer.getHideFullScreenButton()) {
            fullscreenButton.setVisibility(View.INVISIBLE);
        } else {
            fullscreenButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showControls() {
        super.showControls();

    }

    /**
     * Hides the control bar for every user whatever the VIP type, keeps the title bar up, and
     * clears the queued work on both handlers.
     */
    @Override
    public void hideControls() {
        controlsShown = false;
        controlBar.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        progressHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs the superclass resume first, then re-applies the fullscreen-button visibility from the
     * player, skipping that step when no player is attached.
     */
    @Override
    public void resume() {
        super.resume();
        if (videoPlayer != null) {
            if (videoPlayer.getHideFullScreenButton()) {
                fullscreenButton.setVisibility(View.INVISIBLE);
            } else {
                fullscreenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    protected VipControlView() {
        super(null);
    }
}
