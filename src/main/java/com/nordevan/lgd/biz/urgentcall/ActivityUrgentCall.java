/*
 * Full-screen incoming-call screen for a push message. It vibrates until the user answers, then
 * speaks the message content through TextToSpeechHelper while a ticker shows how long speech has
 * run. onCreate and onNewIntent read pushData from the intent and use
 * TextToSpeechHelper.isSpeaking to pick the ringing or answered layout. Answering pauses FM and
 * starts speech one second later. Rejecting resumes FM only when fmPlaying is true. Leaving by
 * back or the title bar while speech runs stores a type "2" entry in FloatWindowStore.
 */
package com.nordevan.lgd.biz.urgentcall;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@Route(path = "/app/ActivityUrgentCall")
public class ActivityUrgentCall extends BaseBackActivity {
    /**
     * Navigates by ARouter path with the PushData as the Serializable extra "pushData", the key
     * that the generated injector and onCreate read back.
     */
    public static void start(Context context, PushData pushData) {
        ARouter.getInstance().build("/app/ActivityUrgentCall")
                .withSerializable("pushData", pushData).navigation();
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ly_quiet)
    ConstraintLayout lyQuiet;
    @BindView(R.id.ly_ref)
    ConstraintLayout lyRef;
    @BindView(R.id.ly_spk)
    ConstraintLayout lySpk;
    @BindView(R.id.img_answer)
    ImageView imgAnswer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.img_quiet)
    ImageView imgQuiet;
    @BindView(R.id.img_spk)
    ImageView imgSpk;
    @BindView(R.id.img_ref)
    ImageView imgRef;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_ref)
    TextView tvRef;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.ly_answer)
    ConstraintLayout lyAnswer;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    private boolean ringing = true;
    private AudioManager audioManager;
    private Vibrator vibrator;
    /**
     * Holds the one-second ticker and the delayed speech timer; onNewIntent clears it and
     * onDestroy disposes it.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Filled by ARouter.inject, then assigned again straight from the intent in onCreate and
     * onNewIntent, so the intent extra is what counts.
     */
    @Autowired
    PushData pushData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_urgent_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before refreshCallViews and the title bar listener below use them;
        // either one run first would hit null fields.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        pushData = (PushData) getIntent().getSerializableExtra("pushData");
        // If the helper last spoke different text, it is shut down so speech from an earlier call
        // stops; with the same text it keeps running, and refreshCallViews then shows the answered
        // layout.
        if (!TextToSpeechHelper.getLastText().equals(pushData.getExtras().getTrading_call_content())) {
            TextToSpeechHelper.shutdown();
        }
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        refreshCallViews();
        TextToSpeechHelper.init(getApplication());
        // Captured before answering pauses FM, so rejecting resumes it only when it was on.
        fmPlaying = FmPlayerManager.getInstance().isPlaying();

        TextToSpeechHelper.setPlaying(fmPlaying);
        TextToSpeechHelper.setStopListener(new TextToSpeechHelper.SpeechStopListener() {
            @Override
            public void onSpeechFinished() {
                ActivityUrgentCall.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When speech finishes, one entry is removed through removeFirstNonTrade,
                        // the float window is hidden once the returned list is empty, and the
                        // screen closes, all on the main thread via runOnUiThread.
                        if (FloatWindowStore.removeFirstNonTrade().size() == 0) {
                            FloatWindowManager.hide();
                        }
                        ActivityUrgentCall.this.finish();
                    }
                });
            }
        });
        // While ringing, the music stream is unmuted; flags 0 shows no volume UI.
        if (!TextToSpeechHelper.isSpeaking()) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        }

        // Ticks every second on the io scheduler and is observed on the main thread so tvTime can
        // be touched; the empty error consumer means a failure just ends the ticking.
        Disposable timerDisposable = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // A start time of 0 means speech has not begun, so the clock is left as it is.
                if (TextToSpeechHelper.getSpeakStartTime() == 0) {

                    return;
                }
                long mills = System.currentTimeMillis() - TextToSpeechHelper.getSpeakStartTime();

                // Elapsed millis are formatted as a UTC date so no zone offset shifts them: 75,000
                // ms gives "01:15", and mm wraps each hour, so 3,700,000 ms gives "01:40".
                SimpleDateFormat fm = new SimpleDateFormat("mm:ss");
                fm.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date();
                date.setTime(mills);

                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(fm.format(date));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        disposables.add(timerDisposable);
        // The title bar's left button leaves the same way as the back key.
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                saveFloatWindowAndFinish();
            }
        });
    }

    /**
     * Leaving while speech is still running keeps the call reachable through the float window;
     * when nothing is speaking the screen just finishes.
     */
    private void saveFloatWindowAndFinish() {
        if (TextToSpeechHelper.isSpeaking()) {
            FloatWindowBean floatWindowBean = new FloatWindowBean();
            floatWindowBean.setType("2");
            floatWindowBean.setAlias_symbol(pushData.getExtras().getTrading_call_content());
            floatWindowBean.setStatus("1");
            floatWindowBean.setTitle(pushData.getTitle());
            floatWindowBean.setsType("news");
            floatWindowBean.setIsVip(false);
            floatWindowBean.setTrade(true);

            List<FloatWindowBean> list = FloatWindowStore.getVisibleList();
            // A list whose last entry has type "2" goes through the removal branch before the new
            // entry is added; an empty list, or one ending in any other type, just gets the entry
            // appended.
            if (list.size() > 0
                    && list.get(list.size() - 1).getType().equals("2")) {
                list.remove(list.remove(list.size() - 1));
                list.add(floatWindowBean);
            } else {
                list.add(floatWindowBean);
            }
            FloatWindowStore.saveList(list);
            FloatWindowManager.show();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super, so the default back handling does not run; the screen closes
        // through saveFloatWindowAndFinish instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveFloatWindowAndFinish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Chooses the answered layout (speech running) or the ringing layout from
     * TextToSpeechHelper.isSpeaking, and matches the mute and speaker icons to the current audio
     * state.
     */
    private void refreshCallViews() {
        boolean mute = false;
        // isStreamMute exists from API 23; on older systems mute stays false, so the muted icon
        // and toast never appear there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);

        }
        if (mute) {
            showToast("\u5f53\u524d\u4e3a\u9759\u97f3\u6a21\u5f0f");
            imgQuiet.setImageResource(R.drawable.biz_urgent_quiet_no);
        } else {
            imgQuiet.setImageResource(R.drawable.biz_urgent_quiet);
        }

        if (TextToSpeechHelper.isSpeaking()) {
            tvContent.setText("\u63a5\u542c\u4e2d...");
            lyQuiet.setVisibility(View.VISIBLE);
            lySpk.setVisibility(View.VISIBLE);
            lyAnswer.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            tvRef.setText("\u53d6\u6d88");
        } else {
            // In the ringing state any leftover speech is stopped before vibrating.
            TextToSpeechHelper.stopSpeaking();
            // The pattern starts with a delay and then alternates, so this waits 1 s, vibrates 1
            // s, waits 1 s and vibrates 1 s; repeat index -1 plays it once.
            vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, -1); // 震动
            tvContent.setText("\u6b63\u5728\u547c\u53eb\u4e2d...");
            lyQuiet.setVisibility(View.GONE);
            lySpk.setVisibility(View.GONE);
            titleBar.setVisibility(View.INVISIBLE);
            imgAnswer.setVisibility(View.VISIBLE);
            lyAnswer.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
        }

        if (TextToSpeechHelper.isEnabled()) {
            imgSpk.setImageResource(R.drawable.biz_urgent_spk);
        } else {
            imgSpk.setImageResource(R.drawable.biz_urgent_spk_no);
        }
    }

    /**
     * Same as the speaking branch of refreshCallViews, but without checking isSpeaking, so the
     * answered layout appears while speech is still pending.
     */
    private void showAnsweredViews() {
        boolean mute = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);

        }
        if (mute) {
            showToast("\u5f53\u524d\u4e3a\u9759\u97f3\u6a21\u5f0f");
            imgQuiet.setImageResource(R.drawable.biz_urgent_quiet_no);
        } else {
            imgQuiet.setImageResource(R.drawable.biz_urgent_quiet);
        }

        tvContent.setText("\u63a5\u542c\u4e2d...");
        lyQuiet.setVisibility(View.VISIBLE);
        lySpk.setVisibility(View.VISIBLE);
        lyAnswer.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        tvRef.setText("\u53d6\u6d88");
        if (TextToSpeechHelper.isEnabled()) {
            imgSpk.setImageResource(R.drawable.biz_urgent_spk);
        } else {
            imgSpk.setImageResource(R.drawable.biz_urgent_spk_no);
        }
    }

    /**
     * Set from FmPlayerManager in onCreate and onNewIntent, and read only on reject to decide
     * whether to resume FM.
     */
    private boolean fmPlaying = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new call, which the injector and the reads below
        // depend on.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // clear, unlike dispose, cancels the old ticker and speech timer but leaves the container
        // usable for the timer added below.
        disposables.clear();
        pushData = (PushData) getIntent().getSerializableExtra("pushData");
        if (!TextToSpeechHelper.getLastText().equals(pushData.getExtras().getTrading_call_content())) {
            TextToSpeechHelper.shutdown();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        pushData = (PushData) getIntent().getSerializableExtra("pushData");
        if (!TextToSpeechHelper.getLastText().equals(pushData.getExtras().getTrading_call_content())) {
            TextToSpeechHelper.shutdown();
        }
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        refreshCallViews();
        TextToSpeechHelper.init(getApplication());

        fmPlaying = FmPlayerManager.getInstance().isPlaying();

        TextToSpeechHelper.setPlaying(fmPlaying);
        // This listener only finishes the screen, without the float-window removal done by the
        // onCreate listener.
        TextToSpeechHelper.setStopListener(new TextToSpeechHelper.SpeechStopListener() {
            @Override
            public void onSpeechFinished() {
                ActivityUrgentCall.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUrgentCall.this.finish();

                    }
                });
            }
        });
        if (!TextToSpeechHelper.isSpeaking()) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        }

        Disposable timerDisposable = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (TextToSpeechHelper.getSpeakStartTime() == 0) {

                    return;
                }
                long mills = System.currentTimeMillis() - TextToSpeechHelper.getSpeakStartTime();

                SimpleDateFormat fm = new SimpleDateFormat("mm:ss");
                fm.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date();
                date.setTime(mills);

                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(fm.format(date));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        disposables.add(timerDisposable);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                saveFloatWindowAndFinish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Offsets the title bar below the status bar and asks for light status bar text.
        ImmersionBar.with(this).titleBar(titleBar)
                .statusBarDarkFont(false, 0f)
                .init();
    }

    @Override
    protected boolean isStatusBarDark() {
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        vibrator.cancel();

        // When no speech is running, the routing changed by applyAudioMode is reset to
        // speakerphone on and MODE_NORMAL; while speech runs, the chosen routing is kept.
        if (!TextToSpeechHelper.isSpeaking() && audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposing ends the ticker and any pending speech timer, so none of them fires after
        // destruction.
        disposables.dispose();
        super.onDestroy();
    }


    /**
     * 控件点击的放大动画效果
     */
    public void clickAnim(View v) {
        // Both axes shrink from 110% to 100% together at the default duration, giving a short pop
        // on the tapped view.
        ObjectAnimator s1 = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1.0f);
        ObjectAnimator s2 = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(s1, s2);
        animatorSet.start();

    }

    /**
     * Applies the routing for the current isEnabled value, then matches the icon to it.
     */
    public void refreshSpeakerIcon() {
        applyAudioMode(TextToSpeechHelper.isEnabled());
        if (TextToSpeechHelper.isEnabled()) {
            imgSpk.setImageResource(R.drawable.biz_urgent_spk);
        } else {
            imgSpk.setImageResource(R.drawable.biz_urgent_spk_no);
        }
    }

    /**
     * Both branches end in MODE_IN_COMMUNICATION; false turns the speakerphone on, and true turns
     * it off and points the volume keys at the voice call stream.
     */
    private void applyAudioMode(boolean enabled) {
        if (!enabled) {
            audioManager.setSpeakerphoneOn(true);
            showToast("\u626c\u58f0\u5668\u6a21\u5f0f");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            showToast("\u542c\u7b52\u6a21\u5f0f");
            audioManager.setSpeakerphoneOn(false);
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }


    @OnClick({R.id.img_quiet, R.id.img_spk, R.id.img_answer, R.id.img_ref})
    public void onViewClicked(View view) {
        clickAnim(view);
        boolean mute = false;
        switch (view.getId()) {
            case R.id.img_quiet:
                // Toggles mute on the music stream; below API 23 mute reads as false, so every tap
                // takes the mute branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);

                }
                if (mute) {
                    showToast("\u975e\u9759\u97f3\u6a21\u5f0f");
                    imgQuiet.setImageResource(R.drawable.biz_urgent_quiet);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    imgQuiet.setImageResource(R.drawable.biz_urgent_quiet_no);
                    showToast("\u9759\u97f3\u6a21\u5f0f");
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                }
                break;
            case R.id.img_spk:
                // The flag is flipped first, so the icon and the routing both use the new value.
                TextToSpeechHelper.setEnabled(!TextToSpeechHelper.isEnabled());
                if (TextToSpeechHelper.isEnabled()) {
                    imgSpk.setImageResource(R.drawable.biz_urgent_spk);

                } else {
                    imgSpk.setImageResource(R.drawable.biz_urgent_spk_no);
                }

                applyAudioMode(TextToSpeechHelper.isEnabled());
                break;
            case R.id.img_answer:
                // Below API 23 answering is refused with a toast and nothing else changes, so the
                // vibration keeps going.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showToast("\u62b1\u6b49\uff0c\u4ea4\u6613\u6025\u7535\u529f\u80fd\u4ec5\u652f\u6301Android 6");
                    return;
                }
                refreshSpeakerIcon();
                imgAnswer.setVisibility(View.GONE);
                // Answering stops the vibration, resumes TTSUtils and pauses FM before the speech
                // is scheduled.
                vibrator.cancel();
                TTSUtils.resume();
                FmPlayerManager.getInstance().pause();
                tvContent.setText("\u63a5\u542c\u4e2d");
                tvRef.setText("\u53d6\u6d88");
                // Speech starts one second after the tap; Observable.timer runs on RxJava's
                // computation scheduler and is observed on the main thread, and the +"" turns a
                // null content into the text "null".
                Disposable timerDisposable = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        TextToSpeechHelper.speak(pushData.getExtras().getTrading_call_content() + "");
                        // Right after speak, this keeps the answered layout if speech is running;
                        // otherwise it falls back to the ringing layout and vibrates again.
                        refreshCallViews();
                    }
                });
                disposables.add(timerDisposable);
                showAnsweredViews();
                break;
            case R.id.img_ref:
                // Rejecting removes an entry through removeFirstTrade and hides the float window
                // once the returned list is empty.
                if (FloatWindowStore.removeFirstTrade().size() == 0) {
                    FloatWindowManager.hide();
                }
                if (TTSUtils.isPaused()) {
                    TTSUtils.clear();
                }
                if (fmPlaying) {
                    FmPlayerManager.getInstance().resume();
                }
                // The helper is shut down before finishing, so no speech outlives the rejected
                // call.
                TextToSpeechHelper.shutdown();
                ActivityUrgentCall.this.finish();
                break;
        }
    }
}
