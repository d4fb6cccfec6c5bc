/*
 * Ad overlay for the small player. It uses the same layout, image loading and animations as the
 * landscape version but is bound to VideoPlayerSmall. Once the image arrives, the overlay is shown
 * only after the player's position reaches the ad's show time and the player reports full screen.
 * Pressing close clears the player's ad, reports the click and slides the container out; there is
 * no per-ad show flag here. setVideoPlayer must be called before close is pressed or an image
 * loads, since both dereference videoPlayer.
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
 * 迷你播放器上的广告浮层
 */
public class LandscapeAdViewSmall extends FrameLayout {

  private View rootView;

  private View adContainer;

  private ImageView adImageView;

  private View closeButton;

  private Animation slideInAnimation;

  private Animation slideOutAnimation;

  private LandscapeAdListener adClickListener;

  private LandscapeAd landscapeAd;

  private VideoPlayerSmall videoPlayer;

  public LandscapeAdViewSmall(@NonNull Context context) {
    super(context);
    initView();
  }

  public LandscapeAdViewSmall(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public LandscapeAdViewSmall(@NonNull Context context, @Nullable AttributeSet attrs,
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
        // The player's ad is cleared first, before the listener runs.
        videoPlayer.setLandscapeAd(null);
        if (adClickListener != null && landscapeAd != null) {
          adClickListener.onAdClicked(landscapeAd);
        }
        slideOut(adContainer);
      }
    });
    adImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // An image tap reports onAdShown, while close reports onAdClicked.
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
    // A null ad clears the field and starts the slide-out animation.
    if (landscapeAd == null) {
      hideAd();
    } else {
      ImageLoader2.with(adImageView)
              .load(landscapeAd.getImgUrl())
              .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                              @Nullable Transition<? super Drawable> transition) {
                  // The drawable from the first load is loaded again into the view with a
                  // placeholder.
                  ImageLoader2.with(adImageView)
                          .load(resource)
                          .placeholder(R.drawable.videoplayer_float_ad_pic_placeholder)
                          .into(adImageView);
                  if (videoPlayer.getIjkMediaPlayer() == null) {
                    return;
                  }
                  // Divides the position in milliseconds by 1000: 7999 ms gives 7, so a show time
                  // of 8 returns here without showing the ad.
                  long currentPosition = videoPlayer.getIjkMediaPlayer().getCurrentPosition() / 1000;
                  if (currentPosition < landscapeAd.getShowTime()) {
                    return;
                  }
                  showAd();
                }
              });
    }
  }

  public VideoPlayerSmall getVideoPlayer() {
    return videoPlayer;
  }

  public void setVideoPlayer(VideoPlayerSmall videoPlayer) {
    this.videoPlayer = videoPlayer;
  }

  public void hideAd() {
    slideOut(adContainer);
  }

  public void showAd() {
    if (landscapeAd == null) {
      return;
    }
    if (videoPlayer == null) {
      return;
    }
    // The ad appears only while the player reports full screen.
    if (!videoPlayer.isFullScreen()) {
      return;
    }

    if (adContainer.getVisibility() == View.VISIBLE) {
      return;
    }
    // Visibility is set here rather than in slideIn, so calling slideIn directly does not make a
    // hidden container visible.
    adContainer.setVisibility(VISIBLE);
    slideIn(adContainer);
  }

  public void slideIn(final View view) {
    if (slideInAnimation == null) {
      slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_landscape_left);
      // fillAfter keeps the end state of the slide-in after it finishes.
      slideInAnimation.setFillAfter(true);
    }
    // Returns when this animation is already attached and has started, so a running slide is not
    // restarted.
    if (slideInAnimation.equals(view.getAnimation())) {
      if (view.getAnimation().hasStarted()) {
        return;
      }
    }
    view.startAnimation(slideInAnimation);
  }

  public void slideOut(final View view) {
    // There is no isShown check here, so the slide-out runs whenever it is called, even on a
    // hidden container.
    if (slideOutAnimation == null) {
      slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_landscape_right);
      // The listener is attached only once; it captures the first view passed in and sets that
      // view GONE when the slide-out ends.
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
