package com.nordevan.lgd.update;

import android.app.Application;
import android.content.Intent;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.update.IApkUpdate;

import host.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * UpdateService downloads the package the backend names into UpdateAgent.apkPath and asks to
 * install it only when its MD5 is the one given; the update check offers a newer version, whose
 * download starts once storage may be used.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void offersTheNewerVersionAndInstallsOnlyAPackageWithTheGivenMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.initRouter(app);
        JSONObject version;
        try (InputStream in = new URL("https://cdn.app.example/app/android/version.json").openStream()) {
            version = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }

        ARouter.getInstance().navigation(IApkUpdate.class).checkUpdate(app);
        Intent offer = null;
        for (int i = 0; i < 60 && offer == null; i++) {
            Host.settle(50);
            offer = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());

        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app).clearStartedServices(); // the services the app started at launch
        screen.findViewById(R.id.tv_update).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(offer.getStringExtra("versionUrl"), download.getStringExtra("versionUrl"));
        Intent install = null;
        for (int i = 0; i < 60 && install == null; i++) { // the download's time
            Host.settle(500);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());

        new File(UpdateAgent.apkPath).delete();
        UpdateService.start(app, version.getString("url"), "0123456789abcdef0123456789abcdef", version.getLong("size"));
        Host.settle(3000);
        assertEquals(version.getLong("size"), new File(UpdateAgent.apkPath).length());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRestartWithoutTheDownloadStopsQuietly() {
        Host.initRouter(RuntimeEnvironment.getApplication());
        // the system restarts a killed service without the extras startService gave it
        UpdateService service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 2).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
