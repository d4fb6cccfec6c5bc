/*
 * Turns post text into styled text: plain URLs are first wrapped in anchor tags by TextLinkifier,
 * then Html.fromHtml parses the result with LinkTagHandler handling custom tag elements, and empty
 * or null input gives an empty SpannableString.
 */
package com.nordevan.lgd.quan.richtext;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nordevan.lgd.mentions.text.format.TextFormatter;

public class HtmlTextConverter implements TextFormatter {

    @Override
    public CharSequence format(CharSequence text) {
        if (TextUtils.isEmpty(text)){
            return new SpannableString("");
        }
        return Html.fromHtml(TextLinkifier.linkify(text.toString()), null, new LinkTagHandler());
    }
}
