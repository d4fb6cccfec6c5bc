/*
 * Checks when DLService restores downloads saved in the OkDownload store. setUp saves one record
 * for URL and drops its in-memory task, and each test fakes the active network through the
 * ConnectivityManager shadow before starting the service. On wifi the task must come back and
 * finish with a 2048-byte file, and on a mobile network none may appear. After a service stopped
 * off wifi, a connectivity broadcast once wifi is active must start the service again.
 */
package com.nordevan.lgd.biz.download.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The download service takes the saved downloads up again on wifi only; they then load from the file service. */
@RunWith(RobolectricTestRunner.class)
public class DLServiceTest {
    private static final String URL = "https://cdn.app.example/downloads/market-briefing.mp4";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OkGo.getInstance().init(app); // as the application does at start-up
        // a download saved earlier, of which this run has no task yet
        OkDownload.request(URL, OkGo.get(URL)).save();
        // Removing the task from the manager leaves the saved record but makes getTask(URL) null,
        // so a task found later has to come from the service.
        OkDownload.getInstance().removeTask(URL);
    }

    @Test
    public void onWifiItTakesTheSavedDownloadsUpAgain() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Robolectric.buildService(DLService.class).create().startCommand(0, 1);

        DownloadTask task = OkDownload.getInstance().getTask(URL);
        assertNotNull("the saved download has its task again", task);
        task.start();
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each
        // round so that callbacks posted there run.
        for (int i = 0; i < 100 && task.progress.status != Progress.FINISH; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(Progress.FINISH, task.progress.status);
        // The file on disk must hold all 2048 expected bytes, not just carry a FINISH status.
        assertEquals(2048, new File(task.progress.filePath).length());
    }

    @Test
    public void onAMobileNetworkItLeavesThemAlone() {
        network(ConnectivityManager.TYPE_MOBILE);
        Robolectric.buildService(DLService.class).create().startCommand(0, 1);
        assertNull(OkDownload.getInstance().getTask(URL));
    }

    @Test
    public void afterAStopWifiComingBackStartsItAgain() {
        // Clearing the static receiver field mimics a new process, so state that earlier tests in
        // this JVM left on the class does not carry over.
        ReflectionHelpers.setStaticField(DLService.class, "receiver", null); // a new process
        network(ConnectivityManager.TYPE_MOBILE);
        Robolectric.buildService(DLService.class).create().startCommand(0, 1).destroy(); // stopped off wifi
        network(ConnectivityManager.TYPE_WIFI);
        // Clearing the record of started services makes getNextStartedService return only a start
        // that the broadcast caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("wifi starts the service again", started);
        assertEquals(DLService.class.getName(), started.getComponent().getClassName());
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // the name a device gives the network kind
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}
