/*
 * Opens ShareImgActivity through Host.open with a parameter string, then checks that the name and
 * code views show the passed values. It then decodes the QR image's bitmap and checks that it
 * holds the fixed download address. SpHelper and AppContext are initialised on the Robolectric
 * application before each test, and native graphics mode gives the bitmap real pixels.
 */
package com.nordevan.lgd.biz.card;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.nordevan.lgd.biz.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The share card shows the quote's name and code with a QR code of the download address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImgActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cardShowsTheQuoteAndADecodableQrCode() throws Exception {
        // The parameters are key=value pairs split by semicolons; id=7 is passed, but nothing
        // below checks it.
        Host.Screen screen = Host.open(ShareImgActivity.class.getName(), "name=黄金;code=XAUUSD;id=7");
        assertEquals("黄金", ((TextView) screen.activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("XAUUSD", ((TextView) screen.activity.findViewById(R.id.tv_code)).getText().toString());

        ImageView qr = (ImageView) screen.activity.findViewById(R.id.iv_share_qrcode);
        assertNotNull(qr.getDrawable());
        // The cast assumes the QR code is set as a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        Result result = QrCodeDecoder.decode(bitmap);
        assertNotNull(result);
        // The expected text contains none of the values passed to the screen.
        assertEquals("https://android.myapp.com/myapp/detail.htm?apkName=com.nordevan", result.getText());
    }
}
