package com.nordevan.lgd.biz.device.subscribe;

import android.view.View;
import android.view.ViewGroup;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.subscription.SubscribeModelImpl;
import com.nordevan.lgd.biz.web.WebActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My subscriptions: the topic and video tabs; the topic tab lists the topics of the tags the device service lists.
 * With none left, each tab shows its words: 一键订阅 subscribes the recommended topics, which the service keeps,
 * 更多专题 opens the topic list and the video tab's link the video page.
 */
@RunWith(RobolectricTestRunner.class)
public class MySubscribeActivityTest {

    @Test
    public void opensWithTopicAndVideoTabs() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        SpHelper.getInstance().putString("loginToken", "token-1");
        StartupConfigLoader.start(); // the start-up data holds all topics
        Host.settle(2000);
        Host.Screen screen = Host.open("/app/MySubscribeActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("专题"));
        assertTrue(screen.texts().toString(), screen.texts().contains("视频"));
        assertTrue(screen.texts().toString(), screen.texts().contains("央行动态"));
        assertTrue(screen.texts().toString(), screen.texts().contains("经济数据"));

        setTags("101:0:0", "102:0:0", "31:0:0");
        try {
            screen = Host.open("/app/MySubscribeActivity", "");
            View decor = screen.activity.getWindow().getDecorView();
            assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("还没有订阅专题，为你推荐", "还没有订阅视频栏目")));
            Host.tap(Host.shown(decor, "更多专题 >"));
            assertEquals(SubscribeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            Accounts.click(Host.shown(decor, "去看看视频 >"));
            Host.settle(500);
            assertEquals(WebActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            screen = Host.open("/app/MySubscribeActivity", "");
            Host.tap(Host.shown(screen.activity.getWindow().getDecorView(), "一键订阅"));
            // the recommended topics (the five of highest sort) are kept as followed
            List<String> texts = Host.open("/app/MySubscribeActivity", "").texts();
            assertTrue(texts.toString(), texts.contains("美联储议息") && texts.contains("原油风云") && texts.contains("策略研究"));
        } finally {
            setTags("101:0:1", "102:1:1", "31:0:1", "32:0:0", "401:0:0", "402:0:0"); // as the other tests find them
        }
    }

    @Test
    public void theEmptyTopicViewStillHearsTagChangesWhenAttachedAgain() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/MySubscribeActivity", "");
        View empty = screen.activity.findViewById(R.id.empty_view);
        ViewGroup parent = (ViewGroup) empty.getParent();
        int at = parent.indexOfChild(empty);
        parent.removeView(empty); // its page's view dropped and made again
        parent.addView(empty, at);
        assertTrue(EventBus.getDefault().isRegistered(empty));
    }

    /** Posts tags "id:push:status" as the app does. */
    private static void setTags(String... specs) {
        List<Tag> tags = new ArrayList<>();
        for (String spec : specs) {
            String[] f = spec.split(":");
            Tag tag = new Tag();
            tag.setId(f[0]);
            tag.setPush(Integer.parseInt(f[1]));
            tag.setStatus(Integer.parseInt(f[2]));
            tags.add(tag);
        }
        new SubscribeModelImpl().postTags(null, tags).blockingFirst();
    }
}
