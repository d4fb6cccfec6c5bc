// Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's callers.
package com.flyco.tablayout.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

/** Shows a count on a MsgView: a dot for 0 or less, the number (99+ beyond 99) otherwise. */
public class UnreadMsgUtils {

    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        msgView.setVisibility(View.VISIBLE);
        if (num <= 0) {
            msgView.setText("");
            if (lp != null) {
                lp.width = lp.height = (int) (8 * dm.density);
                msgView.setLayoutParams(lp);
            }
            return;
        }
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        int pad = (int) (4 * dm.density);
        msgView.setPadding(pad, 0, pad, 0);
        if (lp != null) {
            lp.height = (int) (16 * dm.density);
            lp.width = num > 9 ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            msgView.setLayoutParams(lp);
        }
    }
}
