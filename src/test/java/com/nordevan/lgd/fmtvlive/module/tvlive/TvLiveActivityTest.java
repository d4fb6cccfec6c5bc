/*
 * Opens the live TV activity by its route and checks it from outside: the channel name and chat on
 * screen, the share dialog, the playing VideoPlayer, the three radio tabs that turn the ViewPager,
 * and the replay cards. It also checks the player's move to full screen in landscape and back, and
 * the small-window button that finishes the activity and starts VideoFloatService. The float test
 * follows that service from its recorded start intent to its window in the window manager, then to
 * its stop and destroy.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.videofloat.VideoFloatService;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live TV screen: it plays the channel's live stream, its tabs switch the pages below the player (its replays a card an item high, with a cover), and its small-window button floats the video. */
@RunWith(RobolectricTestRunner.class)
public class TvLiveActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void opensOnTheFirstChannel() throws Exception {
        Host.Screen screen = Host.open("/tv/main", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("财经直播"));
        assertTrue(screen.texts().toString(), screen.texts().contains("关注的，数据前先减仓。"));
        // the title bar's share button shares the channel
        TextView share = ((com.nordevan.lgd.view.titlebar.TitleBar) screen.activity.findViewById(R.id.title_bar)).getRightTitleView();
        assertNotNull(share.getCompoundDrawables()[0]);
        share.performClick();
        Host.settle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.nordevan.lgd.jshare.dialog.BottomDialog);
        // the channel's live stream plays
        assertTrue(((com.nordevan.lgd.view.videoplayer.VideoPlayer) screen.activity.findViewById(R.id.video_player)).isPlaying());
        ViewPager pages = screen.activity.findViewById(R.id.view_pager);
        // Tabs map to pager pages as rb_chat 0, rb_introduction 1 and rb_playback 2; each click is
        // checked at once, without waiting.
        screen.activity.findViewById(R.id.rb_introduction).performClick();
        assertEquals(1, pages.getCurrentItem());
        // the channel's introduction (its notice) and its replays (the videos of its menu's category, with their covers)
        assertTrue(screen.texts().toString(), screen.texts().contains("每个交易日 9:00-11:30 直播盘面解读。"));
        screen.activity.findViewById(R.id.rb_playback).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
        // a replay card is one item high, with its cover
        View card = Host.shown(pages, "三分钟看懂非农数据");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        // A card shorter than its list shows that it takes one item's height instead of filling
        // the list.
        assertTrue(card.getHeight() < ((View) card.getParent()).getHeight());
        ImageView cover = card.findViewById(R.id.iv_cover);
        // The cover must be laid out with a height and have an image set.
        assertTrue(cover.getHeight() > 0);
        assertNotNull(cover.getDrawable());
        screen.activity.findViewById(R.id.rb_chat).performClick();
        assertEquals(0, pages.getCurrentItem());

        // a channel with nothing live shows its replay over the player
        Host.Screen fangtan = Host.open("/tv/main", "tabType=fangtan");
        assertTrue(fangtan.activity.findViewById(R.id.vg_playback).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void turningTheDeviceFillsTheScreenWithTheVideoAndBack() throws Exception {
        Host.Screen screen = Host.open("/tv/main", "");
        VideoPlayer player = screen.activity.findViewById(R.id.video_player);
        ViewGroup frame = (ViewGroup) player.getParent();
        // the screen keeps itself through a turn (its manifest entry) and hands the turn to the player
        RuntimeEnvironment.setQualifiers("+land");
        screen.activity.onConfigurationChanged(screen.activity.getResources().getConfiguration());
        Host.settle(500);
        assertTrue(player.isFullScreen());
        // In full screen, the player is moved into the window's content view,
        // android.R.id.content.
        assertEquals(android.R.id.content, ((View) player.getParent()).getId());
        RuntimeEnvironment.setQualifiers("+port");
        screen.activity.onConfigurationChanged(screen.activity.getResources().getConfiguration());
        Host.settle(500);
        assertFalse(player.isFullScreen());
        // Back in portrait, the player returns to the same frame it started in.
        assertEquals(frame, player.getParent());
    }

    @Test
    public void smallWindowFloatsTheVideoUntilClosed() throws Exception {
        // opened from one of the app's screens, with display over other apps allowed by the user
        Host.open("/vsplay/list", "");
        // Overlay permission is reported as granted before the live screen is built.
        ShadowSettings.setCanDrawOverlays(true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Built on an explicit intent and taken through resume by setup().
        ActivityController<TvLiveActivity> live = Robolectric.buildActivity(TvLiveActivity.class, new Intent(app, TvLiveActivity.class)).setup();
        // settle(3000) leaves time for the stream to load before the small-window click.
        Host.settle(3000);
        live.get().findViewById(R.id.btn_open_small).performClick();
        // The click finishes the live screen, and the controller then takes it through pause, stop
        // and destroy.
        assertTrue(live.get().isFinishing());
        live.pause().stop().destroy();

        Intent started;
        Intent floatIntent = null;
        // Drains every service start Robolectric recorded and keeps the last one aimed at
        // VideoFloatService, skipping any other services started along the way.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (VideoFloatService.class.getName().equals(started.getComponent().getClassName())) floatIntent = started;
        }
        assertNotNull(floatIntent);
        // The service is built from that same intent, then created and given one start command
        // with flags 0 and start id 1.
        ServiceController<VideoFloatService> service = Robolectric.buildService(VideoFloatService.class, floatIntent).create().startCommand(0, 1);
        // The views the service added to its WindowManager, as the shadow records them.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
        View floatWindow = null;
        for (View w : windows) {
            // The float window is the added view that contains window_video_floatview.
            if (w.findViewById(com.example.videofloat.R.id.window_video_floatview) != null) floatWindow = w;
        }
        assertNotNull(floatWindow);

        // Clicking the close image must lead to a recorded stop request for VideoFloatService.
        floatWindow.findViewById(com.example.videofloat.R.id.img_close).performClick();
        Intent stopped;
        Intent floatStopped = null;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            if (VideoFloatService.class.getName().equals(stopped.getComponent().getClassName())) floatStopped = stopped;
        }
        assertNotNull(floatStopped);
        // Destroying the service must clear its static isRunning flag and leave no window holding
        // the float view.
        service.destroy();
        assertTrue(!VideoFloatService.isRunning);
        for (View w : ((ShadowWindowManagerImpl) Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            assertNull(w.findViewById(com.example.videofloat.R.id.window_video_floatview));
        }
    }
}
