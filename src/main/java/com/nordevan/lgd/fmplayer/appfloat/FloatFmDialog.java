/*
 * Shows an expanded floating player dialog for one Source, passed in through the arguments bundle.
 * It loads the cover art, titles and progress into the views, and listens to FmPlayerManager.
 * Playing and prepared events replace the shown Source when its data is an AudioDetail or
 * AudioBean. Play and pause requests, seeks, close and "more" clicks go back to the shared
 * manager. A user action that relates to the manager's current item also sends a log event through
 * SessionModule. Listeners added in onViewCreated are removed in onDestroy.
 */
package com.nordevan.lgd.fmplayer.appfloat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.FmPlayerService.Source;
import com.nordevan.lgd.fmplayer.PlayProgressStatistics;
import com.nordevan.lgd.fmplayer.R;
import com.nordevan.lgd.fmplayer.R2;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.fmplayer.widget.PlayerSeekBar;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.util.Arrays;
import java.util.Collections;

public class FloatFmDialog extends RxDialogFragment implements FmPlayerService.PlayStateListener,
        FmPlayerService.PlayerStateListener, FmPlayerService.PreparedListener {

    private final String tag = getClass().getSimpleName();

    /**
     * The shared singleton, so state changes made by other screens show up here through the
     * registered callbacks.
     */
    private FmPlayerManager playerManager = FmPlayerManager.getInstance();

    private View rootView, contentView;

    /**
     * Starts as the Source from the arguments, and is replaced in onPlaying and onPrepared when
     * the player moves to another audio item.
     */
    private Source source;

    // 1：vip音频
    private int styleLevel = 0;

    /**
     * Mirrors source.getData(); updateStyle and onPlaying read it to decide whether the VIP skin
     * applies.
     */
    private Object data;

    @BindView(R2.id.iv_bg_cover)
    ImageView ivBgCover;
    @BindView(R2.id.iv_cover)
    ImageView ivCover;
    @BindView(R2.id.iv_try_listen)
    ImageView ivTryListen;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_player)
    TextView tvPlayer;
    @BindView(R2.id.iv_play)
    PlayerButton ivPlay;

    @BindView(R2.id.vg_seekbar)
    ViewGroup vgSeekBar;
    @BindView(R2.id.seek_bar)
    PlayerSeekBar seekBar;
    @BindView(R2.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R2.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Stores the Source under "mSource" as a Serializable, and onCreate reads it back under the
     * same key.
     */
    public static FloatFmDialog newInstance(Source source) {
        FloatFmDialog dialog = new FloatFmDialog();
        Bundle args = new Bundle();
        args.putSerializable("mSource", source);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are always set by newInstance, so getArguments is expected to be non-null
        // here.
        source = (Source) getArguments().getSerializable("mSource");

        data = source.getData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmplayer_dialog_float_fm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        rootView = view.findViewById(R.id.ly_root);
        contentView = view.findViewById(R.id.ly_content);


        // Returns false so the touch is not consumed and normal dialog touch handling still runs;
        // a press outside the content view is only logged.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isInsideView(contentView, x, y)) {
                        sendLog("点击空白处");
                    }
                }
                return false;
            }
        });

        // Posting with no delay runs after the setup below, so the start time is recomputed from
        // the seek bar's progress once bindData has set it.
        seekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                long duration = source.getDuration();
                // Multiplying before dividing keeps long precision: duration 300000 ms at progress
                // 250 of 1000 gives 75000 ms.
                long currentProgress = duration * seekBar.getProgress() / seekBar.getMax();
                tvStartTime.setText(formatTime(currentProgress));
            }
        }, 0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private boolean fromUser;

            private long startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(tag, "onProgressChanged: " + seekBar.getProgress() * 1.0f / seekBar.getMax());
                // Overwritten on every change, so onStopTrackingTouch acts only if the last change
                // came from the user.
                this.fromUser = fromUser;

                long duration = source.getDuration();
                long currentProgress = duration * seekBar.getProgress() / seekBar.getMax();
                tvStartTime.setText(formatTime(currentProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                this.startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag in either direction reports play progress before seeking; a drag ending
                // at its start position seeks without reporting.
                if (fromUser) {
                    if (startProgress < seekBar.getProgress()) {
                        PlayProgressStatistics.reportPlayProgress(source);
                    } else if (startProgress > seekBar.getProgress()) {
                        PlayProgressStatistics.reportPlayProgress(source);
                    }
                    handleSeek(seekBar);
                }
            }
        });

        if (data instanceof AudioDetail) {
            updateStyle((AudioDetail) data);
        }

        bindData(source);

        playerManager.addPlayStateListener(this);
        playerManager.addCompletionListener(this);
        playerManager.addErrorListener(this);
    }

    /**
     * styleLevel remembers which skin is applied, so drawables are swapped only when the VIP flag
     * changes. Because it starts at 0, a non-VIP item on first call leaves the layout's default
     * drawables in place.
     */
    private void updateStyle(AudioDetail audioDetail) {
        if (audioDetail.getElite_vip() == 1) {
            if (styleLevel != 1) {
                styleLevel = 1;
                seekBar.setProgressDrawable(SkinUtils.getDrawable(com.nordevan.lgd.audio.R.drawable.audio_seekbar_progress_vip_lite));
                seekBar.setThumb(SkinUtils.getDrawable(R.drawable.fmplayer_seekbar_thumb_vip_lite));
                seekBar.setThumbOffset(0);
                ivPlay.setPlayResId(R.drawable.fmplayer_ic_notification_fm_play_red);
                ivPlay.setPauseResId(R.drawable.fmplayer_ic_notification_fm_pause_red);
            }
        } else {
            if (styleLevel != 0) {
                styleLevel = 0;
                seekBar.setProgressDrawable(SkinUtils.getDrawable(com.nordevan.lgd.audio.R.drawable.audio_seekbar_progress));
                seekBar.setThumb(SkinUtils.getDrawable(R.drawable.fmplayer_seekbar_thumb));
                seekBar.setThumbOffset(0);
                ivPlay.setPlayResId(R.drawable.fmplayer_ic_notification_fm_play_gold);
                ivPlay.setPauseResId(R.drawable.fmplayer_ic_notification_fm_pause_gold);
            }
        }
        // The try-listen badge is shown or hidden on every call, independent of the skin level.
        if(audioDetail.hasTryMore()){
            ivTryListen.setVisibility(View.VISIBLE);
        }else{
            ivTryListen.setVisibility(View.GONE);
        }
    }

    /**
     * x and y come from the touch event and are compared with the content view's visible rect.
     * Points exactly on an edge count as outside.
     */
    private boolean isInsideView(View view, float x, float y) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom;
    }

    /**
     * AudioDetail and AudioBean items use their own background images. Any other data falls back
     * to the cover, blurred with radius 40.
     */
    private void bindData(Source source) {
        if (source.getData() instanceof AudioDetail) {
            AudioDetail audioDetail = (AudioDetail) source.getData();
            Glide.with(this)
                    .load(audioDetail.getBook_bg())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivBgCover);
        } else if (source.getData() instanceof AudioBean) {
            AudioBean audioBean = (AudioBean) source.getData();
            Glide.with(this)
                    .load(audioBean.getDetail_bg())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivBgCover);
        } else {
            Glide.with(this)
                    .load(source.getCover())
                    .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(40)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivBgCover);
        }
        Glide.with(this)
                .load(source.getCover())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivCover);
        tvName.setText(source.getSubTitle());
        tvPlayer.setText(String.format("解读人：%s", source.getPlayer()));
        // Maps position onto the bar's range: position 60000 of 240000 ms with max 1000 gives
        // progress 250.
        seekBar.setProgress((int) (source.getCurrentPosition() * 1.0 / source.getDuration() * seekBar.getMax()));
        tvStartTime.setText(formatTime(source.getCurrentPosition()));
        tvEndTime.setText(formatTime(source.getDuration()));
    }

    @Override
    public void onDestroy() {
        // Pairs with the three add calls in onViewCreated, so the manager stops calling back into
        // a destroyed dialog.
        playerManager.removePlayStateListener(this);
        playerManager.removeCompletionListener(this);
        playerManager.removeErrorListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stretches the dialog to the screen width and clears the window background, so only the
        // layout's own views are drawn.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick({R2.id.iv_shrink, R2.id.iv_close, R2.id.tv_more, R2.id.iv_play})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_shrink) {
            sendLog("点击最小化按钮");
            dismiss();
        } else if (v.getId() == R.id.iv_close) {
            sendLog("点击关闭按钮");
            dismiss();

            // Tells the floating window, if one exists and has a status listener, that playback
            // stopped.
            if (FloatWindow.getInstance() != null) {
                if (FloatWindow.getInstance().getAudioStatusListener() != null) {
                    FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                }
            }

            // Pauses only when the manager's current item is an AudioDetail or AudioBean, so other
            // content keeps playing.
            if (playerManager.getData() instanceof AudioDetail || playerManager.getData() instanceof AudioBean) {
                playerManager.pause();
            }
        } else if (v.getId() == R.id.tv_more) {
            // Caches this dialog's Source through a new manager built from the context, not the
            // shared singleton, and then closes the dialog.
            new FmPlayerManager(getContext())
                    .cacheSource(source);
            dismiss();
        } else if (v.getId() == R.id.iv_play) {
            // Toggles on the button's shown state and updates the icon at once, without waiting
            // for a player callback.
            if (ivPlay.isPlaying()) {
                playerManager.pause();
                ivPlay.showPause();
                sendLog("点击暂停按钮");
            } else {
                // Resumes when this dialog's Source is already loaded in the manager; otherwise
                // starts it at its saved position.
                if (source.equals(playerManager.getSource())) {
                    playerManager.resume();
                } else {
                    playerManager.playAt(source, source.getCurrentPosition());
                }
                sendLog("点击播放按钮");
                ivPlay.showPlay();
            }
        }
    }

    private void sendLog(String operation) {
        // Uses the manager's current Source rather than this dialog's field; nothing is logged
        // when the manager has no Source or when its data is of another type.
        Source source = playerManager.getSource();
        if (source == null) {
            return;
        }
        Object data = source.getData();
        if (data instanceof AudioDetail) {
            AudioDetail detail = (AudioDetail) data;
            SessionModule.instance().sendLogCustom(operation, String.valueOf(detail.getId()),
                    "audio", detail.getAudio_status(), Arrays.asList("音频展开悬浮窗"));
        } else if (data instanceof AudioBean) {
            AudioBean audioBean = (AudioBean) data;

            SessionModule.instance().sendLogCustom(operation, String.valueOf(audioBean.getDetail_id()),
                    "news", audioBean.getAudio_status(), Collections.singletonList("音频展开悬浮窗"));
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(long time) {
        return formatTime(time, false);
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(long time, boolean round) {
        // Worked example for 125600 ms: second = 125.6, minutes = 2, and second % 60 = 5.6, giving
        // "05" when truncated or "06" when rounded.
        double second = time * 1.0 / 1000l;

        // Minutes are not capped at 59 or 99, so 6000000 ms formats as "100:00".
        String sectionMinute = String.format("%02d", ((int) (second / 60d)));
        String sectionSecond = String.format("%02d", round ? ((int) ((second % 60d) + 0.5d)) :
                ((int) Math.floor((second % 60d))));

        return String.format("%s:%s", sectionMinute, sectionSecond);
    }

    private void handleSeek(SeekBar seekBar) {
        sendLog("左右移动进度条");
        // A Source already loaded in the manager is seeked in place; a different one is started at
        // the chosen position.
        if (source.equals(playerManager.getSource())) {
            long duration = source.getDuration();
            // A zero duration would give no usable position, so the bar resets to 0 and no seek is
            // sent.
            if (duration == 0) {
                seekBar.setProgress(0);
                return;
            }
            Log.i(tag, "seekTo: " + seekBar.getProgress() * 1.0f / seekBar.getMax());
            long seek = duration * seekBar.getProgress() / seekBar.getMax();
            playerManager.seekTo(seek);
        } else {
            long duration = source.getDuration();
            long seek = duration * seekBar.getProgress() / seekBar.getMax();
            playerManager.playAt(source, seek);
        }
    }

    @Override
    public void onPlayStateChanged(int playState, @Nullable Source source) {

    }

    @Override
    public void onPlaying(Source source) {
        if (source == null) {
            return;
        }
        // Only audio items replace the shown Source. Other content only stops the bar's automatic
        // updates.
        if ((source.getData() instanceof AudioDetail)||(source.getData() instanceof AudioBean)) {
            this.source = source;
            data = source.getData();

            ivPlay.showPlay();

            // Automatic progress updates wait until the Source has finished preparing.
            if (!source.isPreparing()) {
                seekBar.enableAutoUpdate();
            }
        }else{
            seekBar.disableAutoUpdate();
        }

        // Uses the data field, so when a non-audio Source is playing the last audio item's style
        // is re-applied.
        if ((data instanceof AudioDetail)) {
            updateStyle((AudioDetail) data);
        }
    }

    @Override
    public void onPaused(@Nullable Source source) {
        if (source == null) {
            return;
        }
        ivPlay.showPause();
    }

    @Override
    public void onPrepared(Source source, boolean userPause) {
        if (source == null) {
            return;
        }
        // Rebinds every view, because a prepared Source may carry new cover, titles and duration.
        if (source.getData() instanceof AudioDetail || source.getData() instanceof AudioBean) {
            this.source = source;
            bindData(source);
        }
    }
}
