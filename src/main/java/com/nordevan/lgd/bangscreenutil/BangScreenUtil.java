package com.nordevan.lgd.bangscreenutil;

import android.content.Context;
import android.os.Build;
import android.view.Window;

/**
 * Lets a full-screen page draw into the screen cutout ("bang"): picks the handler for the ROM
 * (RomDetector) and applies it to the window, from API 26 on.
 */
public class BangScreenUtil {

    private static BangScreenUtil instance;

    public static synchronized BangScreenUtil getInstance() {
        if (instance == null) instance = new BangScreenUtil();
        return instance;
    }

    private ScreenCutoutHandler handlerForRom() {
        RomDetector rom = RomDetector.getInstance();
        if (rom.isHuawei()) return new HuaweiCutoutHandler();
        if (rom.isMiui() || rom.isVivo()) return new NoopCutoutHandler();
        return new FallbackCutoutHandler();
    }

    public void handleBangScreen(Window window, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            handlerForRom().apply(window, context);
        }
    }

    public void adapt(Window window, Context context) {
        handleBangScreen(window, context);
    }
}
