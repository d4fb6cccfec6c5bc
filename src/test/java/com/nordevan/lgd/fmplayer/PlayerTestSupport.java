package com.nordevan.lgd.fmplayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import host.Host;

/**
 * The audio player as a test's application starts it. A device makes one application a process, and
 * FmPlayerManager.init (from its onCreate) binds the player service once; this JVM makes a new application
 * a test while the manager the first one made is static and stays, bound to that application's service,
 * whose receivers and callbacks no longer get anything (a wait on them never ends). Each test's application
 * gets its own manager here, as a new process would, with the device's decoder: every stream lasts five minutes.
 */
public final class PlayerTestSupport {

    private PlayerTestSupport() {
    }

    public static FmPlayerManager startPlayer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300_000, 0));
        Field instance = FmPlayerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FmPlayerManager.init(RuntimeEnvironment.getApplication());
        // the bind's connection comes through the main looper
        Host.settle(300);
        return FmPlayerManager.getInstance();
    }
}
