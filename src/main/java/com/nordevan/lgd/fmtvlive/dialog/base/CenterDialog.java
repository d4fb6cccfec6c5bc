package com.nordevan.lgd.fmtvlive.dialog.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.Window;

/**
 * The window of the part's centred dialogs: no title, in the middle of the screen, on a transparent
 * background so the content's own shape shows.
 */
public class CenterDialog extends AppCompatDialog {

    public CenterDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
