package com.nordevan.lgd.biz.news.video.channel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.actionview.ActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * A video channel opens by its route with the channel's information and the number of its videos from the news
 * service: the newest video shown large above the list, the others listed under it in a two-column grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoChannelActivityTest {

    @Test
    public void showsTheChannelAndCountsItsVideos() throws Exception {
        Host.Screen screen = Host.open("/app/VideoChannelActivity", "id=31;type=video;name=交易课堂");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("交易课堂"));
        assertTrue(texts.toString(), texts.contains("视频学交易。"));
        // category 31 holds two videos in the stand-in's data
        assertTrue(texts.toString(), texts.contains("共 2 个视频"));
        int head = texts.indexOf("K线形态入门：锤子线");
        assertTrue(texts.toString(), head >= 0 && texts.indexOf("三分钟看懂非农数据") > head);
        // the listed video's card in the two-column grid shows its whole title
        TextView title = (TextView) byText(screen.activity.getWindow().getDecorView(), "三分钟看懂非农数据");
        assertTrue(title.getLineCount() + " lines", title.getLineCount() <= title.getMaxLines());
        // the button's theme colour, 关注's fill under its white text (here 已关注's text and border), is not white
        ActionView follow = screen.activity.findViewById(R.id.av_subscribe);
        assertNotEquals(Integer.toHexString(follow.getThemeColor()), Color.WHITE, follow.getThemeColor());
        // the header's light lines stand on a dark background picture, and the channel's picture stands apart from it
        int bg = centre(screen.activity.findViewById(R.id.img_bg));
        int avatar = centre(screen.activity.findViewById(R.id.img_head));
        assertTrue(Integer.toHexString(bg), Color.red(bg) + Color.green(bg) + Color.blue(bg) < 3 * 0x60);
        assertTrue(Integer.toHexString(avatar), Math.abs(Color.green(avatar) - Color.green(bg)) > 0x40);
        // a page that opens followed shows 已关注 at its normal size, clear on what lies behind it, and 关注 after it on one line
        if (!follow.getText().toString().equals("已关注")) {
            follow.performClick();
            Host.settle(1500);
        }
        Host.Screen followed = Host.open("/app/VideoChannelActivity", "id=31;type=video;name=交易课堂");
        follow = followed.activity.findViewById(R.id.av_subscribe);
        assertEquals("已关注", follow.getText().toString());
        float size = new ActionView(followed.activity).getTextSize(); // its size before any fit
        assertEquals(size, follow.getTextSize(), 0.01f);
        double contrast = Host.textContrast(follow);
        assertTrue(String.valueOf(contrast), contrast >= 3);
        follow.performClick();
        Host.settle(1500);
        assertEquals("关注", follow.getText().toString());
        assertEquals(size, follow.getTextSize(), 0.01f);
        assertEquals(1, follow.getLineCount());
    }


    /** The view's centre pixel once its picture has faded in (drawn once to start the fade, then after it). */
    private static int centre(View v) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        Host.settle(500);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
