package com.nordevan.lgd.biz.qrcode;

import android.content.Context;

/**
 * The scan-login screen's camera scanner.
 */
public class QRcodeScanner extends ZXingScannerView {

    public QRcodeScanner(Context context) {
        super(context);
    }
}
