/* Stand-in for the Weibo SDK 4.x UI helper (com.sina.weibo.sdk.utils.UIUtils). */
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class UIUtils {
    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
