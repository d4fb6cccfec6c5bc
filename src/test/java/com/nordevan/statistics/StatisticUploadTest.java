package com.nordevan.statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Events the app records go out once a batch is full (JinApplication sets 20 a batch) to the statistics
 * service it configures, where the stand-in stores them and lists them back.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticUploadTest {

    @Test
    public void aFullBatchOfEventsIsPostedAndStored() throws Exception {
        String page = "upload-test-" + System.nanoTime();
        StatisticManager.getInstance().onPageStart(page);
        for (int i = 1; i <= StatisticManager.getInstance().getInterval(); i++) {
            new EventReporter.EventBuilder().setPageName(page).setOperateName(i).send();
        }

        String listed = "";
        for (int i = 0; i < 40 && !listed.contains(page); i++) {
            Host.settle(250);
            try (Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url("https://log-agent.sample.example/v1/log").build()).execute()) {
                listed = response.body().string();
            }
        }
        assertTrue(listed, listed.contains(page));
        // the whole batch is stored, each event with its page and operation
        assertEquals(listed, 20, listed.split("\"pn\":\"" + page + "\"", -1).length - 1);
        assertTrue(listed, listed.contains("\"opn\":\"20\""));
    }
}
