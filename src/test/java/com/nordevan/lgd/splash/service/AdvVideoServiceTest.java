package com.nordevan.lgd.splash.service;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.nordevan.lgd.bean.AllAdBean;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The ad service stores the backend's ad list and downloads each splash ad's picture of the asked size; the
 * start-up loading starts it, and the flash list's and video player's ads are then stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvVideoServiceTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesTheAdListAndDownloadsItsPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpHelper.getInstance().putString("ad_bean_splash", "");
        SpHelper.getInstance().putString("opening_43.png", "");
        SpHelper.getInstance().putString("opening_169.png", "");
        Robolectric.buildService(AdvVideoService.class, new Intent(app, AdvVideoService.class).putExtra("is43", true))
                .create().startCommand(0, 1);
        Host.settle(3000);
        assertTrue(SpHelper.getInstance().getString("ad_bean_splash", "").contains("opening_43.png"));
        File picture = new File(SpHelper.getInstance().getString("opening_43.png", ""));
        assertTrue(picture.getPath(), picture.isFile() && picture.length() > 0);
        assertTrue(SpHelper.getInstance().getString("opening_169.png", "").isEmpty());
    }

    @Test
    public void theStartUpStartsItAndTheFlashAndVideoAdsAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpHelper.getInstance().putString("ad_bean_flash", "");
        SpHelper.getInstance().putString("ad_bean_video", "");
        StartupConfigLoader.start();
        Host.settle(3000);
        // what LiveFragment and VideoPlayer read back
        assertNotNull(new Gson().fromJson(SpHelper.getInstance().getString("ad_bean_flash", ""), AllAdBean.class).getFlash());
        assertNotNull(new Gson().fromJson(SpHelper.getInstance().getString("ad_bean_video", ""), AllAdBean.class).getVideo());
    }
}
