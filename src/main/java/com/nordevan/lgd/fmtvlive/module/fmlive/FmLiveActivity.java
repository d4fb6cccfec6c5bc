/*
 * Hosts the live radio screen: it shows the current anchor, cover and program, plays or pauses one
 * fixed stream through the shared player manager, and pages between chat, host and program-list
 * fragments. The presenter polls anchor and program data and pushes results back through the
 * FmLiveView callbacks, which store cover, anchor and program in fields that togglePlayback later
 * reads. The radio group and the ViewPager drive each other through two listeners, and two touch
 * flags decide whether a page change is logged as a tap or as a swipe. The player listener lives
 * from onCreate to onDestroy, and shake detection runs only between onResume and onPause.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.Program;
import com.nordevan.lgd.fmtvlive.helper.GestureUtil;
import com.nordevan.lgd.fmtvlive.helper.KeyboardUtil;
import com.nordevan.lgd.fmtvlive.listener.OnPageChangeListener;
import com.nordevan.lgd.fmtvlive.listener.OnRadioCheckedListener;
import com.nordevan.lgd.fmtvlive.module.fmlive.FmLiveContract.FmLiveView;
import com.nordevan.lgd.fmtvlive.module.fmlive.chat.ChatFragment;
import com.nordevan.lgd.fmtvlive.module.fmlive.mc.McFragment;
import com.nordevan.lgd.fmtvlive.module.fmlive.program.ProgramFragment;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.support.adapter.FragmentAdapter;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电台直播页面
 */
@Route(path = "/fm/live")
public class FmLiveActivity extends BaseBackActivity implements FmLiveView {

    private final String tag = getClass().getSimpleName();

    @BindView(R.id.iv_play) ImageView mIvPlay;
    @BindView(R.id.iv_cover) ImageView mIvCover;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_player) TextView mTvPlayer;
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.radio_group) RadioGroup mRadioGroup;

    /**
     * Room passed to ChatFragment; it keeps this default unless the intent carries a non-blank
     * "roomId" extra, which is parsed with NumberUtils.toInt.
     */
    private int roomId = 5;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Built in a field initializer with this activity, so its lifecycle scope exists before
     * onCreate; the polling it starts ends when the activity reaches ON_DESTROY.
     */
    private FmLivePresenter presenter = new FmLivePresenter(this);
    private FmPlayerManager playerManager = FmPlayerManager.getInstance();

    private ShakeDetector shakeDetector;

    /**
     * Builds the tracking path by appending "/直播" to the incoming referer, or returns "直播" alone
     * when no non-blank referer was passed.
     */
    @Override
    protected String getReferer() {
        if(TextCheckUtils.isNotBlank(this.referer)) {
            return this.referer + "/直播";
        } else {
            return "直播";
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set while the base class's onCreate
        // runs.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);

        super.onCreate(savedInstanceState);
        overridePendingTransition(getEnterAnim(), getExitAnim());

        String _roomId = getIntent().getStringExtra("roomId");
        if (TextCheckUtils.isNotBlank(_roomId)) {
            roomId = NumberUtils.toInt(_roomId);
        }

        ButterKnife.bind(this);
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        // A downward swipe on the root content view acts as Back; returning false leaves the event
        // unconsumed.
        root.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if(GestureUtil.isSwipeDown(event)) {
                    FmLiveActivity.this.onBackPressed();
                }
                return false;
            }
        });

        // Runs once after the first layout pass and then removes itself; it gives every radio
        // button a touch listener that marks the next check change as a tap.
        mRadioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                mRadioGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int count = mRadioGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View radioButton = mRadioGroup.getChildAt(i);
                    radioButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override public boolean onTouch(View v, MotionEvent event) {
                            userTouching = true;
                            viewPagerTouched = false;
                            return false;
                        }
                    });
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(radioCheckListener);

        // The order of these adds fixes the page indices (0 chat, 1 host, 2 program list) that the
        // radio and page listeners hard-code.
        fragments.add(ChatFragment.newInstance(roomId));
        fragments.add(McFragment.newInstance());
        fragments.add(ProgramFragment.newInstance());

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // With three pages the limit is 2, so every fragment stays alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                userTouching = false;
                viewPagerTouched = true;
                return false;
            }
        });

        // Used only for logging: it reports a swipe switch with the page's title, and only when
        // the ViewPager itself was touched, so tab-driven page changes are not logged a second
        // time.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                if(viewPagerTouched) {
                    String titleName = "";
                    if (position == 0) {
                        titleName = "互动";
                    } else if (position == 1) {
                        titleName = "主持人";
                    } else if (position == 2) {
                        titleName = "节目清单";
                    }
                    SessionModule.instance().sendLogSelectFunc("滑动切换" + titleName);
                }
            }

            @Override public void onPageScrolled(int position, float positionOffset,
                                                 int positionOffsetPixels) {

            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        // Both loads poll at once and then every minute until the activity is destroyed.
        presenter.loadAnchor();
        presenter.loadProgram();

        // Keeps the play button in step with playback started or paused elsewhere; it is removed
        // again in onDestroy.
        playerManager.addPlayStateListener(playerListener);
    }

    /**
     * The null check keeps a single detector; each shake opens the add-shortcut route for this
     * screen with an empty data map.
     */
    private void startShakeListening() {
        if(shakeDetector == null) {
            shakeDetector = new ShakeDetector(this);
            shakeDetector.start();
            shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
                @Override public void onShake() {
                    HashMap<String, Object> map = new HashMap<>();
                    ARouter.getInstance().build("/app/AddShortcutActivity")
					    .withInt("type", 12)
						.withString("ukey", "fmlive")
						.withSerializable("data", map)
						.withString("title", "电台直播")
						.navigation(getApplication());
                }
            });
        }
    }

    /**
     * Stops and drops the detector so the next onResume creates a fresh one.
     */
    private void stopShakeListening() {
        if(shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        startShakeListening();
    }

    @Override protected void onPause() {
        stopShakeListening();
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override protected int getLayoutId() {
        return R.layout.fmtvlive_activity_fmlive;
    }

    @OnClick(R.id.iv_play)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_play) {
            togglePlayback();
        }
    }

    /**
     * Which control was touched last; each touch sets its own flag and clears the other. A tap
     * checks a radio, which selects a page, and that page change checks the radio again; the flags
     * let only the click log fire for a tap and only the swipe log fire for a swipe.
     */
    private boolean userTouching;
    private boolean viewPagerTouched;

    /**
     * The icon tag holds the state: "pause" means stopped, so a tap logs a play click, shows the
     * pause icon and starts the fixed stream with the stored cover and anchor. Any other tag logs
     * a pause click and pauses. Nothing happens until a program has arrived.
     */
    private void togglePlayback() {
        if (program == null) {
            return;
        }
        if (((String) mIvPlay.getTag()).equals("pause")) {
            Map<String, String> params = new HashMap<>();
            params.put("anchor", anchor);
            params.put("source_type", "radio");
            params.put("type", "点击播放");
            SessionModule.instance().sendLog(params, (byte) 3, null);

            mIvPlay.setTag("play");
            mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_pause);
            // This stream URL must match the one checked in playerListener.onPlaying, or the
            // button will not follow play events raised elsewhere.
            playerManager.play(new FmPlayerService.Source("示例广播", "rtmp://stream.radio.example/AAC/voice", cover, anchor, null, false));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("anchor", anchor);
            params.put("source_type", "radio");
            params.put("type", "点击暂停");
            SessionModule.instance().sendLog(params, (byte) 3, null);

            mIvPlay.setTag("pause");
            mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_play);
            playerManager.pause();
        }
    }

    /**
     * Maps the checked radio button to its page index; the click is logged only when userTouching
     * is set, so checks caused by swipes are not logged as clicks.
     */
    private OnRadioCheckedListener radioCheckListener = new OnRadioCheckedListener() {
        @Override public void onButtonChecked(RadioButton button) {
            if(userTouching) {
                SessionModule.instance().sendLogSelectFunc("点击切换" + button.getText().toString());
            }
            if (button.getId() == R.id.rb_chat) {
                mViewPager.setCurrentItem(0);
            } else if (button.getId() == R.id.rb_mc) {
                mViewPager.setCurrentItem(1);
            } else if (button.getId() == R.id.rb_program) {
                mViewPager.setCurrentItem(2);
            }
        }
    };

    /**
     * Hides the soft keyboard on every page change, then checks the matching radio button, which
     * calls radioCheckListener again with that page already current.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override public void onPageSelected(int position) {
            KeyboardUtil.hideKeyboard(FmLiveActivity.this);
            if (position == 0) {
                mRadioGroup.check(R.id.rb_chat);
            } else if (position == 1) {
                mRadioGroup.check(R.id.rb_mc);
            } else if (position == 2) {
                mRadioGroup.check(R.id.rb_program);
            }
        }
    };

    private String referer;
    /**
     * An Object because the presenter passes either a cover URL string or a drawable resource id;
     * togglePlayback hands it to the player source.
     */
    private Object cover;
    private String anchor;
    private Program program;

    @Override public void showCover(Object cover) {
        this.cover = cover;
        ImageLoader2.with(this)
            .load(cover)
            .placeholder(R.drawable.fmtvlive_fm_thumb)
            .into(mIvCover);
    }

    @Override public void showAnchor(String anchor) {
        this.anchor = anchor;
        mTvPlayer.setText(anchor);
    }

    /**
     * Storing the program is what lets togglePlayback proceed; the time line shows the program's
     * formatted broadcast period.
     */
    @Override public void showProgram(Program program) {
        this.program = program;
        mTvTitle.setText(program.getProgram());
        mTvTime.setText(String.format("播音时段：%s", program.getFormatProgramTime()));
    }

    /**
     * onPlaying updates the button only for the fixed stream URL, so other sources leave it alone;
     * onPaused sets the paused state for any source.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override public void onPlaying(FmPlayerService.Source source) {
            if("rtmp://stream.radio.example/AAC/voice".equals(source.getUrl())) {
                mIvPlay.setTag("play");
                mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_pause);
            }
        }

        @Override public void onPaused(FmPlayerService.Source source) {
            mIvPlay.setTag("pause");
            mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_play);
        }
    };

    /**
     * Unregisters from the singleton player manager so it stops calling back into this destroyed
     * activity.
     */
    @Override protected void onDestroy() {
        playerManager.removePlayStateListener(playerListener);
        super.onDestroy();
    }

    @Override protected boolean isStatusBarDark() {
        return false;
    }

    @Override protected int getExitAnim() {
        return android.R.anim.fade_out;
    }

    @Override protected int getEnterAnim() {
        return android.R.anim.fade_in;
    }
}
