/*
 * Shows the live radio screen: the anchor's avatar, the anchor's name, the current program and its
 * time slot, and a play/pause button with a wave animation. onCreate builds the presenter, which
 * pushes data back through the PlayView callbacks. onViewCreated binds the views, starts the
 * looping gesture hint, starts both presenter polls, and starts and binds the player service. The
 * play state lives in the play button's tag ("play" or "pause"), which both user taps and the
 * service's state listener write once the service is bound. An upward swipe sends a tracking log
 * and opens the live activity. onDestroy removes the listener and unbinds the service.
 */
package com.nordevan.lgd.fmtvlive.module.fm.play;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.Program;
import com.nordevan.lgd.fmtvlive.helper.GestureUtil;
import com.nordevan.lgd.fmtvlive.module.fm.FmActivity;
import com.nordevan.lgd.fmtvlive.module.fmlive.FmLiveActivity;
import com.nordevan.lgd.fmtvlive.widget.VolumeWaveView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.DensityUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class FmPlayFragment extends Fragment implements FmPlayContract.PlayView {

  private final String tag = getClass().getSimpleName();

  private FmPlayContract.PlayPresenter presenter;

  /**
   * These hold the last values the presenter pushed. The cover and the anchor go into the play
   * source and the tracking logs, and while the program is null the play button does nothing.
   */
  private Object cover;  // 主播头像
  private String anchor;  // 主播名
  private Program program;  // 当前播音节目

  /**
   * This is null until onServiceConnected runs, because the binding callback arrives
   * asynchronously after bindService.
   */
  private FmPlayerService.PlayerBinder serviceBinder;

  /**
   * Kept so onDestroyView can cancel the hint animation, which repeats forever and holds the
   * gesture image view.
   */
  private AnimatorSet gestureAnimator;

  /**
   * The page label sent with the swipe tracking log.
   */
  private String pageName = "直播";

  /**
   * The argument bundle is empty, so no state is passed in through arguments.
   */
  public static FmPlayFragment newInstance() {
    Bundle args = new Bundle();
    FmPlayFragment fragment = new FmPlayFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter ties its subscriptions to this fragment's ON_DESTROY event, so the polls it
    // starts end when the fragment is destroyed.
    presenter = new FmPlayPresenterImpl(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fmtvlive_fragment_fmplay, container, false);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must run first, because the animators below target mIvGesture and the callbacks use
    // the other bound views.
    ButterKnife.bind(this, view);

    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // For a horizontal swipe, processed is true, so the parent may intercept it (for paging).
        // Any other gesture asks the parent not to intercept, so vertical swipes stay with this
        // fragment.
        boolean processed = GestureUtil.isHorizontalSwipe(event);
        v.getParent().requestDisallowInterceptTouchEvent(!processed);

        gestureListener.onTouch(event);

        // Returning false leaves the event unconsumed here; the gesture listener has already seen
        // it.
        return false;
      }
    });

    // 手势动画
    ObjectAnimator translationY = ObjectAnimator.ofFloat(mIvGesture, "translationY", DensityUtils.dpToPx(0.0F), -DensityUtils.dpToPx(30.0F));
    translationY.setRepeatCount(ObjectAnimator.INFINITE);
    ObjectAnimator alpha = ObjectAnimator.ofFloat(mIvGesture, "alpha", 1.0f, 0.0f);
    alpha.setRepeatCount(ObjectAnimator.INFINITE);
    // Both animators repeat infinitely, so the set never ends by itself: the hint image rises 30dp
    // while fading from opaque to clear, every 2000 ms.
    AnimatorSet animator = new AnimatorSet();
    animator.playTogether(translationY, alpha);
    animator.setDuration(2000);
    animator.start();
    gestureAnimator = animator;

    // presenter开始获取播音信息
    presenter.start();
    // start() polls the anchor and stop() polls the current program, each every minute, so both
    // polls run after these two calls. The play button stays inert until the first program
    // arrives.
    presenter.stop();

    // 连接播音服务
    bindPlayerService();
  }

  /**
   * Opens the live page at most once per gesture. ACTION_DOWN clears the flag, and the first MOVE
   * classed as an upward swipe sets it, so later MOVE events in the same gesture don't log or open
   * the activity again.
   */
  private FmActivity.TouchListener gestureListener = new FmActivity.TouchListener() {

    boolean swipeUpStarted;

    @Override
    public void onTouch(MotionEvent event) {
      boolean swipeUp = GestureUtil.isSwipeUp(event);
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          swipeUpStarted = false;
          break;

        case MotionEvent.ACTION_MOVE:
          if (swipeUp && !swipeUpStarted) {
            swipeUpStarted = true;

            // 发送埋点日志：打开直播页(往上滑动)
            SessionModule.instance().sendLogSelectFunc("往上滑动", Collections.singletonList(pageName));

            startLiveActivity();
          }
          break;
      }
    }
  };

  private void startLiveActivity() {
    startActivity(new Intent(getActivity(), FmLiveActivity.class));
  }

  /**
   * 播音调度服务连接token
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The binder is kept for togglePlayback, and the listener keeps the button and wave in step
      // with playback changes the service reports.
      serviceBinder = ((FmPlayerService.PlayerBinder) service);
      serviceBinder.addStateListener(playerListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };

  /**
   * 播放状态监听
   */
  private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {

    @Override
    public void onPlaying(FmPlayerService.Source source) {
      // Only the fixed live stream URL counts as playing on this screen. Any other source goes
      // through onPaused, which leaves the button showing play.
      if(source.getUrl().equals("rtmp://fmcdn.radio.example/AAC/voice")) {
        // 直播播放
        mWaveView.startWave();
        // togglePlayback reads this tag, and it must match the icon: tag "play" goes with the
        // pause icon, and tag "pause" with the play icon.
        mIvPlay.setTag("play");
        mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_pause);
      } else {
        onPaused(source);
      }
    }

    @Override
    public void onPaused(FmPlayerService.Source source) {
      // 暂停播放
      mWaveView.stopWave();
      mIvPlay.setTag("pause");
      mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_play);
    }
  };

  /**
   * FmPlayFragment_ViewBinding assigns these fields when ButterKnife.bind runs, and its unbind
   * sets them back to null.
   */
  @BindView(R.id.wave_view)
  VolumeWaveView mWaveView;
  @BindView(R.id.iv_play)
  ImageView mIvPlay;
  @BindView(R.id.iv_gesture)
  ImageView mIvGesture;
  @BindView(R.id.iv_cover)
  ImageView mIvCover;
  @BindView(R.id.btn_sign_in)
  Button mBtnSignIn;
  @BindView(R.id.tv_name)
  TextView mTvName;
  @BindView(R.id.tv_program)
  TextView mTvProgram;
  @BindView(R.id.tv_time)
  TextView mTvTime;

  @Override
  public void showCover(Object cover) {
    // The cover is stored before the type check so togglePlayback can pass it into the play
    // source. A value that is neither a String nor an Integer only updates this field.
    this.cover = cover;

    if(cover instanceof String) {
      String url = (String) cover;
      com.nordevan.lgd.image.ImageLoader2.with(this).load(url).placeholder(R.drawable.fmtvlive_fm_thumb).into(mIvCover);
    } else if(cover instanceof Integer) {
      int resId = ((int) cover);
      // The presenter sends this branch the default thumbnail's resource id when the anchor
      // request fails.
      com.nordevan.lgd.image.ImageLoader2.with(this).load(Integer.valueOf(resId)).into(mIvCover);
    }
  }

  @Override
  public void showAnchor(String anchor) {
    this.anchor = anchor;
    // The anchor name is shown in the tv_program view, and the stored copy goes into the play
    // source and the tracking logs.
    mTvProgram.setText(anchor);
  }

  @Override
  public void showProgram(Program program) {
    // Once stored, a program enables togglePlayback. The time text is the formatted slot placed
    // after a fixed label.
    this.program = program;

    mTvName.setText(program.getProgram());
    mTvTime.setText(String.format("播音时段：%s", program.getFormatProgramTime()));
  }

  @Override
  public void onDestroyView() {
    if (gestureAnimator != null) {
      // Cancelling stops the infinite animator from running on against the destroyed view.
      gestureAnimator.cancel();
      gestureAnimator = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Unbinding pairs with the bind in onViewCreated. Because the service was also started with
    // startService, unbinding alone does not stop it.
    unbindPlayerService();
    super.onDestroy();
  }

  @OnClick({R.id.btn_sign_in, R.id.iv_play})
  public void onClick(View v) {
    // Both ids arrive through the debounced listeners that FmPlayFragment_ViewBinding installs.
    // Sign-in logs the click, sets the referer, then opens the sign-in web page through the
    // router.
    if (v.getId() == R.id.btn_sign_in) {
      // 打开签到页并发送埋点日志
      SessionModule.instance().sendLogSelectFunc("点击签到", Collections.singletonList("直播"));
      SessionUtil.setEBREFERER("直播");
      ARouter.getInstance().build("/app/WebActivity").withString("url", "https://fm.radio.example/fm_sign_in/index.html").navigation(getActivity());

    } else if (v.getId() == R.id.iv_play) {
      togglePlayback();
    }
  }

  /**
   * The tag decides the branch: "pause" switches the UI to playing, plays the live source and logs
   * a play event. Otherwise it switches the UI to paused, asks the service to pause or stop, and
   * logs a pause. The UI changes before the service call, and the state listener may later
   * overwrite it.
   */
  private void togglePlayback() {
    if(program == null) {
      return;
    }
    if(((String)mIvPlay.getTag()).equals("pause")) {
      mWaveView.startWave();
      mIvPlay.setTag("play");
      mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_pause);

      // This URL must stay equal to the one onPlaying compares against, or the screen will show
      // paused while this stream plays.
      serviceBinder.playSingle(new FmPlayerService.Source("示例广播", "rtmp://fmcdn.radio.example/AAC/voice", cover, anchor, null, false));

      // 发送埋点日志：点击播放事件（直播播放）
      Map<String, String> logItem = new HashMap<>();
      logItem.put("anchor", anchor);  // 节目主播标识
      logItem.put("source_type", "radio");  // 内容来源：电台节目
      logItem.put("type", "点击播放");  // 操作类型：播放
      // The pause branch below sends the same map, with only the "type" value changed.
      SessionModule.instance().sendLog(logItem, (byte) 3, Collections.singletonList("直播"));

    } else {
      mWaveView.stopWave();
      mIvPlay.setTag("pause");
      mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_play);

      serviceBinder.pauseOrStopPlayback();

      // 发送埋点日志：点击暂停事件（直播暂停）
      Map<String, String> logItem = new HashMap<>();
      logItem.put("anchor", anchor);  // 节目主播标识
      logItem.put("source_type", "radio");  // 内容来源：电台节目
      logItem.put("type", "暂停播放");  // 操作类型：暂停
      SessionModule.instance().sendLog(logItem, (byte) 3, Collections.singletonList("直播"));
    }
  }

  private void bindPlayerService() {
    Intent intent = new Intent(getActivity(), FmPlayerService.class);
    // startService keeps the service running apart from this binding, so it outlives the unbind in
    // onDestroy.
    getActivity().startService(intent);
    getActivity().bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
  }

  private void unbindPlayerService() {
    if(serviceBinder != null) {
      // The listener is removed only if the connection completed, which stops callbacks into this
      // fragment's views. unbindService runs either way.
      serviceBinder.removeStateListener(playerListener);
    }
    getActivity().unbindService(serviceConnection);
  }
}
