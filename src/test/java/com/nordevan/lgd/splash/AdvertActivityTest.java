package com.nordevan.lgd.splash;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.advert.AdvertActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With everything agreed and a downloaded opening ad whose time has come, the splash opens the
 * advert screen, which shows the ad with its tag and a skip countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AdvertActivityTest {

    private static final String AD = "{\"data\":{\"id\":\"801\",\"type\":\"opening_image\",\"url\":\"\","
            + "\"start_time\":\"2000-01-01 00:00:00\",\"end_time\":\"2099-12-31 23:59:59\","
            + "\"extras\":{\"can_skip\":true,\"show_ad_tag\":true,\"delay_sec\":\"0\",\"show_sec\":\"5\"}}}";

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cachedAdOpensTheAdvertScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        File picture = new File(app.getFilesDir(), "opening.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        SpHelper sp = SpHelper.getInstance();
        sp.putBoolean("firstInstall", false);
        sp.putBoolean("splash_can_show_privacy", false);
        sp.putBoolean("showPermissions", true);
        sp.putBoolean("hasShowSurvey", true);
        sp.putString("new_splash_local_ad_url", picture.getPath());
        sp.putString("new_splash_ad_beam", AD);

        // the splash decides after its permission check and a short delay, while the host lets it settle
        Intent intent = Host.open(SplashActivity.class.getName(), "").startedIntents.get(0);
        assertEquals(AdvertActivity.class.getName(), intent.getComponent().getClassName());
        AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, intent).setup().get();
        Host.settle(500);
        TextView tag = (TextView) advert.findViewById(R.id.tv_hint);
        assertTrue(tag.isShown());
        assertEquals("广告", tag.getText().toString());
        String skip = ((TextView) advert.findViewById(R.id.anim_text_view)).getText().toString();
        assertTrue(skip, skip.startsWith("跳过"));
    }
}
