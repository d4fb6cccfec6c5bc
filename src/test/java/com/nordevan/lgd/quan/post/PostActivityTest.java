/*
 * Drives the post composer at /weibo/post through four flows: plain text, a photo, a vote and a
 * market quote, each run signed in. Results are checked either on screen or by reading the user's
 * feed back with QuanForum, taking its first data entry as the post just sent. The photo test
 * follows the picker chain by hand. The composer starts ResultHandlerActivity, which starts
 * ImageGridActivity for a result; the test builds each activity from the captured intents and
 * hands the gallery's result back to the handler. The market tests call MarketTestSupport.startApp
 * before signing in.
 */
package com.nordevan.lgd.quan.post;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordevan.lgd.biz.market.MarketTestSupport;
import com.nordevan.lgd.quan.QuanForum;
import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.picker.MediaImages;
import com.nordevan.lgd.view.picker.ui.ImageGridActivity;
import com.nordevan.lgd.view.picker.ui.ResultHandlerActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a post: the text is sent public, as its unlabelled visibility says, and the forum then lists it; a photo alone enables 发布; a vote goes out with its options, type, end time and channel tag; a quote found in the market panel goes into the text. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Test
    public void postsTheTextToTheForum() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/post", "");
        // The visibility picker is hidden, and the post sent below must carry is_friend 0.
        assertEquals(View.GONE, screen.activity.findViewById(R.id.visible_view).getVisibility());
        // 发布, disabled while the text is empty, looks greyed out until there is text
        TextView button = screen.activity.findViewById(R.id.tv_post);
        // The colour is sampled while the text is empty and compared after text is typed; only a
        // change is required, not any particular colour.
        int disabledColor = button.getCurrentTextColor();
        ((EditText) screen.activity.findViewById(R.id.et_content)).setText("周五收盘前减仓一半。");
        assertNotEquals(disabledColor, button.getCurrentTextColor());
        screen.activity.findViewById(R.id.tv_post).performClick();
        // Posting is asynchronous, so two seconds are allowed before the feed is read back.
        Host.settle(2000);
        JsonObject post = QuanForum.get("action=userFeed&id=10001").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("周五收盘前减仓一半。", post.get("content").getAsString());
        assertEquals(0, post.get("is_friend").getAsInt());
    }

    @Test
    public void aPhotoAloneEnablesPost() throws Exception {
        QuanStart.signedIn();
        // One gallery image is installed and storage permissions are granted before the screen
        // opens, so the picker has a single photo at position 0.
        MediaImages.install("/sdcard/DCIM/a.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.Screen screen = Host.open("/weibo/post", "");
        TextView button = screen.activity.findViewById(R.id.tv_post);
        assertFalse(button.isEnabled());
        // the photo button, 从相册选择, and in the gallery the photo checked and 完成
        screen.activity.findViewById(R.id.iv_post_image).performClick();
        Host.settle(300);
        Host.shown(screen.activity.getWindow().getDecorView(), "从相册选择").performClick();
        Intent started = null;
        // Polls up to 40 times, 50 ms apart (about two seconds), for the intent the album option
        // starts, since it is not started at once.
        for (int i = 0; i < 40 && started == null; i++, Host.settle(50)) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity handler = Robolectric.buildActivity(ResultHandlerActivity.class, started).setup().get();
        // The handler forwards to the gallery for a result; that pending intent is used both to
        // build the gallery and to hand its result back.
        Intent pick = shadowOf(handler).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        Host.settle(500);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        gallery.findViewById(R.id.btn_ok).performClick();
        // receiveResult delivers the gallery's result code and data to the handler, as if the
        // gallery had finished.
        shadowOf(handler).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Host.settle(300);
        assertTrue(button.isEnabled());
        // its delete button takes it out, and 发布 is disabled again
        ((RecyclerView) screen.activity.findViewById(R.id.rv_photos)).getChildAt(0).findViewById(R.id.iv_close).performClick();
        assertFalse(button.isEnabled());
    }

    @Test
    public void postsAVoteWithItsOptionsAndChannel() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/post", "");
        screen.activity.findViewById(R.id.iv_post_vote).performClick();
        Host.settle(100);
        ((EditText) screen.activity.findViewById(R.id.tv_vote_title)).setText("下周金价走向？");
        View add = screen.activity.findViewById(R.id.layout_add_vote_item);
        // Two taps on the add row create the two option fields filled below.
        add.performClick();
        Host.settle(100);
        add.performClick();
        Host.settle(100);
        ViewGroup items = screen.activity.findViewById(R.id.layout_vote_items);
        String[] options = {"上涨", "下跌"};
        for (int i = 0; i < 2; i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.et_vote_option)).setText(options[i]);
        }
        // 多选 picked stands out from 单选; a day some days ahead, turned on the end-time dialog's date wheel, is kept
        TextView radio = screen.activity.findViewById(R.id.tv_asRadio), check = screen.activity.findViewById(R.id.tv_asCheck);
        check.performClick();
        Host.settle(100);
        // Only a colour difference between the two labels is required.
        assertNotEquals(radio.getCurrentTextColor(), check.getCurrentTextColor());
        screen.activity.findViewById(R.id.tv_time).performClick();
        Host.settle(300);
        Dialog time = ShadowDialog.getLatestDialog();
        View date = time.findViewById(R.id.sw_date), ok = time.findViewById(R.id.tv_ok);
        // The dialog must be laid out: ok is visible with a height, and the date wheel is narrower
        // than half the dialog.
        assertTrue(ok.isShown() && ok.getHeight() > 0 && date.getWidth() < time.getWindow().getDecorView().getWidth() / 2);
        // Drags the date wheel upward from y=300 to 0 in 30 px steps: DOWN at 300, MOVE from 270
        // to 30, UP at 0, eleven events in all, each followed by a short settle.
        for (int y = 300, a = MotionEvent.ACTION_DOWN; y >= 0; y -= 30, a = y > 0 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            date.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, 10, y, 0));
            Host.settle(20);
        }
        // Lets the wheel come to rest before ok reads the chosen date.
        Host.settle(1000);
        ok.performClick();
        screen.activity.findViewById(R.id.iv_post_tag).performClick();
        Host.settle(100);
        ((ViewGroup) screen.activity.findViewById(R.id.tg_tags)).getChildAt(0).performClick();
        ViewGroup chosen = screen.activity.findViewById(R.id.layout_selected_channels);
        assertEquals(1, chosen.getChildCount());

        screen.activity.findViewById(R.id.tv_post).performClick();
        Host.settle(2000);
        JsonObject vote = QuanForum.get("action=userFeed&id=10001").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("下周金价走向？", vote.get("content").getAsString());
        assertTrue(vote.toString(), vote.toString().contains("上涨") && vote.toString().contains("下跌"));
        // the chip picked is sent as its channel's id (黄金 is channel 1)
        assertEquals("[{\"id\":\"1\",\"name\":\"黄金\"}]", vote.get("channels").toString());
        // isMultiSelect 1 records the 多选 choice made above.
        assertEquals(1, vote.getAsJsonObject("votes").get("isMultiSelect").getAsInt());
        // endTime is in seconds, so it is scaled by 1000 and must lie more than three days (3 ×
        // 86,400,000 ms) after now.
        assertTrue(vote.toString(), vote.getAsJsonObject("votes").get("endTime").getAsLong() * 1000 > System.currentTimeMillis() + 3 * 86400000L);
    }

    @Test
    public void addsAQuoteFoundInTheMarketDialog() throws Exception {
        MarketTestSupport.startApp();
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/post", "");
        screen.activity.findViewById(R.id.market_view).performClick();
        Host.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_keyword)).setText("黄金");
        // Typing the keyword starts a search, and the settle lets its results fill the list.
        Host.settle(1500);
        // the panel spans the screen and its list shows the quote found, as a row across it
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The first result row must be as wide as the root view.
        assertEquals(list.getRootView().getWidth(), list.getChildAt(0).getWidth());
        list.getChildAt(0).findViewById(R.id.add_view).performClick();
        Host.settle(100);
        // 完成 must close the dialog and put the quote into the post text as $现货黄金$.
        dialog.findViewById(R.id.tv_finish).performClick();
        Host.settle(300);
        assertFalse(dialog.isShowing());
        assertTrue(((EditText) screen.activity.findViewById(R.id.et_content)).getText().toString().contains("$现货黄金$"));
    }

    @Test
    public void aQuoteAddedInTheMarketDialogIsTakenBackOnItsRow() throws Exception {
        MarketTestSupport.startApp();
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/post", "");
        screen.activity.findViewById(R.id.market_view).performClick();
        Host.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_keyword)).setText("黄金");
        Host.settle(1500);
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.add_view).performClick();
        Host.settle(100);
        // Removing the quote on the same row undoes the add, so with nothing chosen 完成 must be
        // disabled.
        list.getChildAt(0).findViewById(R.id.remove_view).performClick();
        Host.settle(100);
        assertFalse(dialog.findViewById(R.id.tv_finish).isEnabled());
    }
}
