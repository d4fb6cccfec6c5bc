/*
 * Prefixes the text with two spaces and attaches a DrawableSpan over the first, after sizing the
 * drawable to its intrinsic width and height; the second space separates the icon from the text.
 */
package com.nordevan.lgd.biz.vip;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.nordevan.lgd.biz.view.DrawableSpan;

public class IconTextHelper {
    public static SpannableString buildIconText(Drawable drawable, String text) {
        SpannableString spanString = new SpannableString("  "+text);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spanString.setSpan(new DrawableSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
