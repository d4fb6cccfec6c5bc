/*
 * Floating ad overlay for the full-screen player. setLandscapeAd loads the ad image through
 * ImageLoader2 and, once the image arrives, shows the overlay only if the player's position has
 * reached the ad's show time. showAd adds further guards before sliding the container in. The
 * close button reports the ad, marks it not to show again, hands it back to the player and slides
 * the container out. setVideoPlayer must be called before close is pressed or an image finishes
 * loading, since both use videoPlayer without a null check, and both animations are loaded on
 * first use and then reused.
 */
package com.nordevan.lgd.view.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.view.videoplayer.bean.LandscapeAd;
import com.nordevan.lgd.view.videoplayer.listener.LandscapeAdListener;

/**
 * 横屏播放器上的广告浮层
 */
public class LandscapeAdView extends FrameLayout {

  private View rootView;

  private View adContainer;

  private ImageView adImageView;

  private View closeButton;

  private Animation slideInAnimation;

  private Animation slideOutAnimation;

  private LandscapeAdListener adClickListener;

  private LandscapeAd landscapeAd;

  private VideoPlayer videoPlayer;

  public LandscapeAdView(@NonNull Context context) {
    super(context);
    initView();
  }

  public LandscapeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public LandscapeAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_landscape_ad, this);
    adContainer = rootView.findViewById(R.id.ad_container);
    adImageView = (ImageView) rootView.findViewById(R.id.iv_landscape_ad);
    closeButton = rootView.findViewById(R.id.iv_landscape_ad_close);
    closeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A close click reports onAdClicked; there is no separate close event.
        if (adClickListener != null && landscapeAd != null) {
          adClickListener.onAdClicked(landscapeAd);
        }
        // The ad object is kept but its show flag is cleared, and the player receives it, so a
        // later showAd sees isShowLandScapeAd false and returns.
        if (landscapeAd != null) {
          landscapeAd.setShowLandScapeAd(false);
          videoPlayer.setLandscapeAd(landscapeAd);
        }
        slideOut(adContainer);
      }
    });
    adImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the image reports onAdShown.
        if (adClickListener != null && landscapeAd != null) {
          adClickListener.onAdShown(landscapeAd);
        }
      }
    });
  }

  public void setAdLandscapeClickListener(LandscapeAdListener listener) {
    this.adClickListener = listener;
  }

  public LandscapeAd getLandscapeAd() {
    return landscapeAd;
  }

  public void setLandscapeAd(final LandscapeAd landscapeAd) {
    this.landscapeAd = landscapeAd;
    // A null ad clears the field and slides the container out if it is showing.
    if (landscapeAd == null) {
      hideAd();
    } else {
      // The first load only fetches the drawable; the result is then loaded into the image view
      // with a placeholder.
      ImageLoader2.with(adImageView)
              .load(landscapeAd.getImgUrl())
              .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                              @Nullable Transition<? super Drawable> transition) {
                  ImageLoader2.with(adImageView)
                          .load(resource)
                          .placeholder(R.drawable.videoplayer_float_ad_pic_placeholder)
                          .into(adImageView);
                  // Without a media player the overlay stays hidden until showAd is called from
                  // elsewhere.
                  if (videoPlayer.getIjkMediaPlayer() == null) {
                    return;
                  }
                  // Converts milliseconds to whole seconds: 12500 ms gives 12, so a show time of
                  // 15 keeps the ad hidden and a show time of 12 lets it pass.
                  long currentPosition = videoPlayer.getIjkMediaPlayer().getCurrentPosition() / 1000;
                  if (currentPosition < landscapeAd.getShowTime()) {
                    return;
                  }
                  showAd();
                }
              });
    }
  }

  public VideoPlayer getVideoPlayer() {
    return videoPlayer;
  }

  public void setVideoPlayer(VideoPlayer videoPlayer) {
    this.videoPlayer = videoPlayer;
  }

  public void hideAd() {
    slideOut(adContainer);
  }

  /**
   * Hides the container at once, without the slide-out animation that hideAd uses.
   */
  public void hideAdView() {
    adContainer.setVisibility(GONE);
  }


  public void showAd() {
    if (landscapeAd == null) {
      return;
    }
    if (videoPlayer == null) {
      return;
    }
    if (!videoPlayer.isFullScreen()) {
      return;
    }

    // A container that is already visible is on screen or sliding in, so nothing is restarted.
    if (adContainer.getVisibility() == View.VISIBLE) {
      return;
    }
    if (!landscapeAd.isShowLandScapeAd()) {
      return;
    }
    slideIn(adContainer);
  }

  /////////// 动画
  public void slideIn(final View view) {
    // The container is made visible before the animation starts so that the slide can be seen.
    adContainer.setVisibility(VISIBLE);
    if (slideInAnimation == null) {
      slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_landscape_left);
    }


    // Returns without restarting when the view already carries this animation and it has started.
    if (slideInAnimation.equals(view.getAnimation())) {
      if (view.getAnimation().hasStarted()) {
        return;
      }
    }

    view.startAnimation(slideInAnimation);
  }

  public void slideOut(final View view) {
    // isShown is false when this view or an ancestor is not visible, and then there is nothing to
    // slide out.
    if (!view.isShown()) {
      return;
    }
    if (slideOutAnimation == null) {
      slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_landscape_right);
      // The listener is attached only once and captures the view from the first call. It sets that
      // view GONE when the animation ends, so the container does not stay visible after sliding
      // out.
      slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          view.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
    }

    if (slideOutAnimation.equals(view.getAnimation())) {
      if (view.getAnimation().hasStarted()) {
        return;
      }
    }

    view.startAnimation(slideOutAnimation);
  }

}
