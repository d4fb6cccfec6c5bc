/*
 * Formats a date item's value for display by feeding it, as a string, into the format pattern that
 * DateItem picks for the item's type, using the CHINA locale and logging each call.
 */
package com.nordevan.lgd.biz.flash.bean;

import android.util.Log;

import com.andy.wheelview.dialog.DateItem;

import java.util.Locale;

public class AppDateItem extends DateItem {

    private static final String TAG = "AppDateItem";

    public AppDateItem() {

    }

    public AppDateItem(int val) {
        super(val);
    }

    public AppDateItem(int val, int type) {
        super(val, type);
    }

    @Override
    public String getShowText() {
        Log.i(TAG, "getShowText: " + value);
        // The value goes in as a String, so the pattern from getFormatStringByType must use %s; a
        // %d there would throw IllegalFormatConversionException.
        return String.format(Locale.CHINA, getFormatStringByType(), "" + value);
    }
}
