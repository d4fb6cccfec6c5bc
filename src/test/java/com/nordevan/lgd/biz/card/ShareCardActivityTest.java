/*
 * Drives the keyword share screen in one test: a Keyword parsed from JSON, the target address and
 * a share type go into a Bundle, and Host.open starts ShareCardActivity with them. The test then
 * reads the screen's texts and decodes the bitmap in the QR image view with QrCodeDecoder. Last,
 * it taps the download view and checks the toast. SpHelper and AppContext are initialised on the
 * Robolectric application in startApp before each test, and native graphics mode gives the QR
 * bitmap real pixels for the decoder to read.
 */
package com.nordevan.lgd.biz.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.qrcode.QrCodeDecoder;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The keyword share card shows a term card at full length, without its "more" link, with a QR
 * code of the given address, and saves it as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCardActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void termCardShowsItsTextAndADecodableQrCode() throws Exception {
        // The term is parsed with id 3 and type 0, and its detail is one sentence. The assertions
        // below look for the tail of that sentence, so a detail cut short on screen does not pass.
        Keyword keyword = new Gson().fromJson("{\"id\":3,\"keyword\":\"非农就业\",\"type\":0,"
                + "\"content\":{\"detail\":\"美国非农业部门的新增就业人数，每月第一个周五公布。\"}}", Keyword.class);
        Bundle extras = new Bundle();
        // The decoded QR text is compared with this exact string, so the two must stay identical.
        extras.putString("url", "https://xnews.example/keyword/3");
        extras.putParcelable("keyword", keyword);
        extras.putString("sType", "keyword");
        // Host.open takes the activity's class name here rather than a route, with the Bundle as
        // its extras.
        Host.Screen screen = Host.open(ShareCardActivity.class.getName(), extras);
        Host.settle(500);

        // The texts are joined into one string so that a substring check can find part of the
        // detail.
        String texts = screen.texts().toString();
        assertTrue(texts, texts.contains("非农就业"));
        assertTrue(texts, texts.contains("每月第一个周五公布"));

        ImageView qr = (ImageView) screen.activity.findViewById(R.id.iv_share_qrcode);
        assertNotNull(qr.getDrawable());
        // The cast assumes the code is set as a BitmapDrawable; a null Result means the decoder
        // found no code in the bitmap.
        Result result = QrCodeDecoder.decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertNotNull(result);
        assertEquals("https://xnews.example/keyword/3", result.getText());

        // saving draws the card with its code into a picture for the gallery
        screen.activity.findViewById(R.id.tv_download).performClick();
        Host.settle(300);
        // The latest toast's view is read as a TextView, and its text must equal the save-success
        // message exactly.
        assertEquals("保存到相册成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
