/* Stand-in for com.andy.wheelview.dialog.DateItem (not served): one value of a date wheel, shown with its unit. */
package com.andy.wheelview.dialog;

import java.util.Locale;

public class DateItem {
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_HOUR = 3;
    public static final int TYPE_MINUTE = 4;

    protected int value;
    protected int type;

    public DateItem() {
    }

    public DateItem(int value) {
        this.value = value;
    }

    public DateItem(int value, int type) {
        this.value = value;
        this.type = type;
    }

    /** The format of the shown text, with "%s" for the value. */
    protected String getFormatStringByType() {
        switch (type) {
            case TYPE_YEAR:
                return "%s年";
            case TYPE_MONTH:
                return "%s月";
            case TYPE_DAY:
                return "%s日";
            case TYPE_HOUR:
                return "%s时";
            case TYPE_MINUTE:
                return "%s分";
            default:
                return "%s";
        }
    }

    public String getShowText() {
        return String.format(Locale.CHINA, getFormatStringByType(), String.valueOf(value));
    }
}
