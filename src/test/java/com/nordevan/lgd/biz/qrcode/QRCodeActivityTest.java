/*
 * Opens the scan page by its route, hands it a picture through its gallery request and checks
 * where that leads. qrPicture draws a zxing-encoded login URL into a PNG, pick taps the picture
 * button and returns that file as the gallery result, and nextScreen skips intents without a
 * component to find the screen that was started. With a login token the code is posted to the
 * bridge and PCScanLoginActivity opens with it. Without a token LoginActivity opens and nothing is
 * sent, even when the camera is refused. A blank white picture leads to a toast.
 */
package com.nordevan.lgd.biz.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.login.LoginActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan page (/app/scanlogin) reads a QR code from a picked picture with zxing: a PC login code
 * is reported to the bridge server and leads to the confirmation screen, without a sign-in to the
 * login screen; a picture without a code says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Every test sends to this bridge URL, and the confirmed endpoint read through get() lives
        // under the same base.
        SpHelper.getInstance().putString("http_server_list", "[\"https://bridge.app.example/api\"]");
        // Camera and storage are granted before any screen opens; the camera test withdraws the
        // camera permission again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aPickedLoginCodeIsReportedAndOpensTheConfirmation() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-7");
        Host.Screen screen = Host.open("/app/scanlogin", "");
        // The encoded URL carries isUserLogin=1 and qrCodeLogin=code-77; the test expects the
        // value code-77 to come out as the confirmation screen's qrcode extra.
        pick(screen.activity, qrPicture("https://www.app.example/pc?isUserLogin=1&qrCodeLogin=code-77"));
        Host.settle(3000);

        Intent next = nextScreen();
        assertEquals(PCScanLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("code-77", next.getStringExtra("qrcode"));
        assertTrue(screen.activity.isFinishing());
        String confirmed = get("https://bridge.app.example/api/confirmed");
        // The request name the server records here differs from the one PCScanLoginActivityTest
        // checks, which tells the scan page's report apart from the confirm button's.
        assertTrue(confirmed, confirmed.contains("code-77") && confirmed.contains("GetUserQrCodeActivityRequest"));
    }

    @Test
    public void withoutSignInTheLoginScreenOpensAndNothingIsSent() throws Exception {
        // This test stores no login token, so the picked code has to lead to the login screen.
        Host.Screen screen = Host.open("/app/scanlogin", "");
        pick(screen.activity, qrPicture("https://www.app.example/pc?isUserLogin=1&qrCodeLogin=code-78"));
        Host.settle(3000);

        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(screen.activity.isFinishing());
        assertFalse(get("https://bridge.app.example/api/confirmed").contains("code-78"));
    }

    @Test
    public void withTheCameraRefusedAPickedCodeIsStillRead() throws Exception {
        // Denied after startApp granted it: reading a picked picture must not depend on the
        // camera, and with no token stored it still reaches LoginActivity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Host.Screen screen = Host.open("/app/scanlogin", "");
        pick(screen.activity, qrPicture("https://www.app.example/pc?isUserLogin=1&qrCodeLogin=code-79"));
        Host.settle(3000);

        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aPictureWithoutACodeIsReported() throws Exception {
        Host.Screen screen = Host.open("/app/scanlogin", "");
        // A plain 200 by 200 white image has no QR finder patterns, so zxing finds nothing to
        // decode.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pick(screen.activity, save(blank));
        Host.settle(3000);

        // The toast's view is expected to be a TextView, and its text is the message for an
        // unreadable picture.
        assertEquals("抱歉，识别不出二维码", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(screen.activity.isFinishing());
    }

    /** The next screen started (the gallery request has no component). */
    private static Intent nextScreen() {
        // Drains the queue of started activities; the gallery pick request has no component and is
        // skipped, and an empty queue ends in an AssertionError instead of a null.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        throw new AssertionError("no screen started");
    }

    /** Taps the picture button and answers the gallery with the file. */
    private static void pick(Activity activity, File file) {
        activity.findViewById(R.id.img_pic).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Takes the request the click started for a result, checks that it is a gallery pick, and
        // answers it with RESULT_OK and the file's URI as data, as a gallery app would.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File qrPicture(String text) throws Exception {
        // The writer scales the code, quiet zone included, to the full 300 by 300 size asked for,
        // so each matrix cell maps to exactly one bitmap pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // matrix.get takes x as the column and y as the row, the same order setPixel uses,
                // so the picture is not transposed.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return save(bitmap);
    }

    private static File save(Bitmap bitmap) throws Exception {
        // createTempFile gives each picture a unique name in the cache directory, so several
        // pictures in one run never overwrite each other.
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the black and white modules stay
            // exact for the decoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String get(String url) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
