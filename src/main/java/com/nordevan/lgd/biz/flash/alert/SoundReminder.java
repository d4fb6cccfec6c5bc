/*
 * Plays the flash-alert notice sound and the market-warning sound through a one-stream SoundPool
 * and buzzes the vibrator, each gated by its own flag. The constructor builds the pool, loads the
 * market-warning sample, and subscribes to five SpHelper preference streams that keep the four
 * on/off flags and the chosen notice sample current; each subscription goes into the inherited
 * disposables. playNoticeSound and playMarketWarn only read that state, and stop pauses whatever
 * is sounding. clearDisposables tears everything down, after which the pool must not be used
 * again.
 */
package com.nordevan.lgd.biz.flash.alert;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SoundReminder extends DisposableHost implements ReminderContract.ReminderPlayer {

    private SoundPool soundPool;
    /**
     * Integer.MIN_VALUE marks that no notice sample is loaded; it is checked before every unload
     * and before playing the notice.
     */
    private int noticeSoundId = Integer.MIN_VALUE;
    private int marketWarnSoundId;
    @SuppressWarnings("FieldCanBeLocal")
    private ReminderContract.ReminderView view;
    /**
     * These flags keep their initial values until the matching preference stream emits.
     */
    private boolean remindSoundOn = true;
    private boolean remindVibrateOn = false;
    private boolean marketVibrateOn = true;
    private boolean marketSoundOn = true;
    private Vibrator vibrator;

    public SoundReminder(ReminderContract.ReminderView view) {
        this.view = view;
        // SoundPool.Builder exists only from API 21, so older devices use the constructor on the
        // music stream. With one stream, starting a sound while another plays stops the older one,
        // because both sounds use priority 1.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } else {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        }
        vibrator = (Vibrator) AppContext.getInstance().getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        // A failed load is only printed, and marketWarnSoundId stays at 0.
        try {
            marketWarnSoundId = soundPool.load(AppContext.getInstance().getApplication(), R.raw.market_warn, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Disposable remindSoundSwitchDisposable = SpHelper.getSpProxy().rxGet("remindSoundSwitch", true).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                remindSoundOn = aBoolean;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听声音开关是否打开失败");
            }
        });
        disposables.add(remindSoundSwitchDisposable);

        // A preference value from 1 to 4 selects one of four raw notice samples, and 0 turns the
        // notice sound off. For example, emitting 3 unloads the current sample and loads notice2.
        Disposable remindSoundDisposable = SpHelper.getSpProxy().rxGet("remindSound", 1).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Unloading first keeps only the selected notice sample in the pool when the
                // choice changes.
                if (noticeSoundId != Integer.MIN_VALUE) {
                    soundPool.unload(noticeSoundId);
                }
                switch (integer) {
                    case 1:
                        noticeSoundId = soundPool.load(AppContext.getInstance().getApplication(), R.raw.notice, 1);
                        break;
                    case 2:
                        noticeSoundId = soundPool.load(AppContext.getInstance().getApplication(), R.raw.notice1, 1);
                        break;
                    case 3:
                        noticeSoundId = soundPool.load(AppContext.getInstance().getApplication(), R.raw.notice2, 1);
                        break;
                    case 4:
                        noticeSoundId = soundPool.load(AppContext.getInstance().getApplication(), R.raw.notice3, 1);
                        break;
                    // After 0, playNoticeSound skips the sound even when remindSoundOn is true.
                    case 0:
                        noticeSoundId = Integer.MIN_VALUE;
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听声音提醒失败");
            }
        });
        disposables.add(remindSoundDisposable);


        Disposable remindVibrateDisposable = SpHelper.getSpProxy().rxGet("remindVibrate", false).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                remindVibrateOn = b;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听震动提醒失败");
            }
        });
        disposables.add(remindVibrateDisposable);

        Disposable marketWarnSoundSwitchDisposable = SpHelper.getSpProxy().rxGet("marketWarnSoundSwitch", true).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                marketSoundOn = aBoolean;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听声音开关是否打开失败");
            }
        });
        disposables.add(marketWarnSoundSwitchDisposable);

        Disposable marketWarnVibrateDisposable = SpHelper.getSpProxy().rxGet("marketWarnVibrate", false).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                marketVibrateOn = b;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听震动提醒失败");
            }
        });
        disposables.add(marketWarnVibrateDisposable);

    }

    /**
     * Runs the inherited clearing first, then unloads the notice sample and releases the pool. A
     * released SoundPool can't load or play, so no other method of this object may run afterwards.
     */
    @Override
    public void clearDisposables() {
        super.clearDisposables();
        if (noticeSoundId != Integer.MIN_VALUE) {
            soundPool.unload(noticeSoundId);
        }
        soundPool.release();
        // cancel is skipped on hardware without a vibrator.
        if (vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }


    @Override
    public void playNoticeSound() {
        // Vibration and sound are independent: with vibration on and sound off, only the 800 ms
        // buzz happens.
        if (remindVibrateOn) {
            vibrator.vibrate(800);
        }
        if (remindSoundOn && noticeSoundId != Integer.MIN_VALUE) {
            //第二个和第三个参数分别为左右声道音量
            //第四个是流的优先级
            //第五个是循环次数，0不循环，-1永远循环，其他值代表重复次数
            //第六个是播放速率，1.0代表为原始速率
            soundPool.play(noticeSoundId, 1, 1, 1, 0, 1);
        }
    }

    @Override
    public void playMarketWarn() {
        // Unlike the notice, the market sound has no sample choice; it always plays the sample
        // loaded in the constructor.
        if (marketVibrateOn) {
            vibrator.vibrate(800);
        }

        if (marketSoundOn) {
            soundPool.play(marketWarnSoundId, 1, 1, 1, 0, 1);
        }

    }

    /**
     * Silences what is playing now (the host calls it before showing a market warning); later
     * alerts still play.
     */
    @Override
    public void stop() {
        // autoPause pauses every active stream of this pool without unloading samples, so nothing
        // has to be reloaded afterwards.
        soundPool.autoPause();
        if (vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }
}
