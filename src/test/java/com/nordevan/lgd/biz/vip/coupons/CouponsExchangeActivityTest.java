/*
 * Exercises the code exchange. Each test opens the exchange screen by route, types a code and taps
 * the button through exchange(), which polls for the next started activity. It returns null when
 * none appears within about three seconds. A successful exchange carries the CouponsExchangeBean
 * under "data", and that intent is replayed into CouponsSucceedActivity to check its texts and
 * where its controls sit. The @Before login token and coupon-centre referrer are the shared state
 * each test starts from; one test empties the token part-way to take the logged-out path.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.content.Intent;
import android.widget.EditText;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.bean.CouponsExchangeBean;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exchanging a code: a known code gives its coupon and opens the success screen, which shows it;
 * an unknown or already used code opens nothing; an empty code sends nothing, and a logged-out user
 * is sent to log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CouponsExchangeActivityTest {

    @Before
    public void logInFromTheCouponCentre() {
        // A non-empty loginToken is what the screen treats as logged in;
        // emptyCodeOrLoggedOutSendsNothing empties it to reach the login screen.
        SpHelper.getInstance().putString("loginToken", "token-1");
        // the page the user came from (the coupon centre), as the app's navigation leaves it
        ReferTrack.push("优惠券中心");
    }

    /**
     * Types the code, taps the exchange button and then polls up to 60 times, settling 50 ms each
     * round, so it waits about 3 seconds. A refused code shows up as null rather than as a
     * failure.
     */
    private Intent exchange(Host.Screen screen, String code) throws Exception {
        ((EditText) screen.activity.findViewById(R.id.edit_text)).setText(code);
        screen.activity.findViewById(R.id.tv_ex).performClick();
        for (int i = 0; i < 60; i++) {
            Host.settle(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                // A start made through the activity is recorded on the activity's own shadow
                // rather than the application's, so both queues are checked each round.
                next = shadowOf(screen.activity).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void knownCodeOpensTheSuccessScreenWithItsCoupon() throws Exception {
        Host.Screen screen = Host.open("/app/CouponsExchangeActivity", "");
        // the screen names itself, its field and its button
        List<String> labels = texts(screen.activity.getWindow().getDecorView(), new java.util.ArrayList<String>());
        assertTrue(labels.toString(), labels.contains("兑换优惠券") && labels.contains("兑换"));
        assertEquals("请输入兑换码", ((EditText) screen.activity.findViewById(R.id.edit_text)).getHint().toString());
        Intent succeed = exchange(screen, "vip2026");
        assertEquals(CouponsSucceedActivity.class.getName(), succeed.getComponent().getClassName());
        // The whole response bean travels as a Serializable extra named "data", which
        // CouponsSucceedActivity reads back from the same intent.
        CouponsExchangeBean bean = (CouponsExchangeBean) succeed.getSerializableExtra("data");
        assertEquals("兑换码会员立减券", bean.getData().getName());

        // Building the success activity from the captured intent reproduces what the app would
        // start, without going through the router.
        CouponsSucceedActivity shown = Robolectric.buildActivity(CouponsSucceedActivity.class, succeed).setup().get();
        List<String> texts = texts(shown.getWindow().getDecorView(), new java.util.ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("兑换码会员立减券"));
        assertTrue(texts.toString(), texts.contains("满￥100使用"));
        assertTrue(texts.toString(), texts.contains("2026-12-16 ~ 2027-03-31"));
        // 使用条件, 去使用 and the close sit on the screen, where a finger reaches them
        Host.settle(100);
        // Each control must have a size and end no lower than the decor view. At xhdpi the
        // 720dp-high screen from @Config is 1440 px, so a 48 px button whose top is at 1400 fails
        // because 1400 + 48 = 1448 > 1440. The message gives the size and position on failure.
        for (int id : new int[] {R.id.tv_condition, R.id.av_ok, R.id.iv_close}) {
            android.view.View v = shown.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(v.getWidth() + "x" + v.getHeight() + " at " + at[1] + " of " + shown.getWindow().getDecorView().getHeight(),
                    v.getWidth() > 0 && v.getHeight() > 0 && at[1] + v.getHeight() <= shown.getWindow().getDecorView().getHeight());
        }
        assertTrue(texts.toString(), texts.contains("使用条件") && texts.contains("去使用"));

        // the same code a second time is refused
        assertNull(exchange(screen, "VIP2026"));
    }

    @Test
    public void unknownCodeOpensNothing() throws Exception {
        Host.Screen screen = Host.open("/app/CouponsExchangeActivity", "");
        assertNull(exchange(screen, "NOSUCHCODE"));
    }

    @Test
    public void emptyCodeOrLoggedOutSendsNothing() throws Exception {
        Host.Screen screen = Host.open("/app/CouponsExchangeActivity", "");
        // An empty code starts nothing, so exchange() runs out its polls and returns null.
        assertNull(exchange(screen, ""));
        // An empty token makes the next tap a logged-out one.
        SpHelper.getInstance().putString("loginToken", "");
        // a logged-out tap asks the user to log in instead of exchanging
        assertEquals("com.nordevan.lgd.login.login.LoginActivity", exchange(screen, "ZHEKOU88").getComponent().getClassName());
        // the code was not used up by the logged-out tap
        SpHelper.getInstance().putString("loginToken", "token-1");
        // With the token restored the same code still succeeds, which shows the logged-out tap did
        // not use it up.
        Intent succeed = exchange(screen, "ZHEKOU88");
        assertEquals(CouponsSucceedActivity.class.getName(), succeed.getComponent().getClassName());
    }

    @Test
    public void theFirstTapOnTheConditionFoldsTheShownDescription() throws Exception {
        // The intent is built directly around a bean parsed with Gson, so the success screen is
        // checked without an exchange. Its sale is FULL_REDUCE, with a threshold of 100 and a
        // reduction of 30.
        Intent succeed = new Intent(RuntimeEnvironment.getApplication(), CouponsSucceedActivity.class);
        succeed.putExtra("data", new com.google.gson.Gson().fromJson("{\"status\":0,\"data\":{\"name\":\"立减券\","
                + "\"desc\":\"购买会员时使用\",\"sale_type\":\"FULL_REDUCE\",\"sale\":{\"full\":\"100\",\"reduce\":\"30\"}}}",
                CouponsExchangeBean.class));
        CouponsSucceedActivity shown = Robolectric.buildActivity(CouponsSucceedActivity.class, succeed).setup().get();
        // The description starts out shown, so the first tap on the condition has to hide it.
        assertEquals(android.view.View.VISIBLE, shown.findViewById(R.id.tv_desc).getVisibility());
        shown.findViewById(R.id.tv_condition).performClick();
        assertEquals(android.view.View.GONE, shown.findViewById(R.id.tv_desc).getVisibility());
    }

    /**
     * Walks the view tree depth-first and collects the trimmed text of every TextView that is
     * shown, buttons and edit fields included. isShown also checks the ancestors, so views inside
     * a hidden group are walked but add nothing.
     */
    static List<String> texts(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.add(((android.widget.TextView) v).getText().toString().trim());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
