/*
 * Rewrites text before it reaches a TextView according to the current font setting. setText
 * converts or reverts the string with PinyinConverter for font types 0 and 1, turns text
 * containing a tag into HTML, or otherwise copies the original spans onto the new string, then
 * hands the result to iFont.superSetText.
 */
package com.nordevan.lgd.skinsupport.font;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import chinese.text.converter.PinyinConverter;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.chrisjenx.calligraphy.font.FontSettings;

public class FontHelper {

    private static final String regexForHtml = "<[^>]+>";

    /**
     * 按当前字体模式转换文本后再设置到view
     *
     * @param iFont view接口
     * @param text  原始文本
     * @param type  原始类型
     */
    public static void setText(IFont iFont, CharSequence text, TextView.BufferType type) {
        // Null text, or FontSettings.typefaceMode set, passes through unchanged.
        if (text == null || FontSettings.typefaceMode) {
            iFont.superSetText(text, type);
            return;
        }

        CharSequence result;
        try {
            // iFont must also be a TextView; if not, the cast fails and the Throwable branch sets
            // the original text before rethrowing.
            final TextView view = (TextView) iFont;
            String textString = text.toString();
            final Context context = view.getContext();
            result = textString;
            final PinyinConverter converter = PinyinConverter.getInstance();

            // Any font type other than 0 or 1 leaves the string unchanged.
            if (FontSettings.fontType(context) == 0) {
                textString = converter.convert(textString);
                result = textString;
            } else if (FontSettings.fontType(context) == 1) {
                textString = converter.revert(textString);
                result = textString;
            }

            // Checked on the converted string; when it matches, the spans of the original text are
            // not carried over.
            if (isHtmlText(textString)) {
                result = Html.fromHtml(textString);
            } else if ((text instanceof Spanned)) {
                final Spanned originalText = (Spanned) text;
                final SpannableString spannableString;
                // Each span is copied at its original start, end and flags onto the converted
                // string.
                final Object[] spans = originalText.getSpans(0, text.length(), Object.class);
                if (spans != null) {
                    spannableString = new SpannableString(result);
                    int i = 0;
                    while (i < spans.length) {
                        final int spanStart = originalText.getSpanStart(spans[i]);
                        final int spanEnd = originalText.getSpanEnd(spans[i]);
                        final int spanFlags = originalText.getSpanFlags(spans[i]);
                        spannableString.setSpan(spans[i], spanStart, spanEnd, spanFlags);
                        ++i;
                    }
                    result = spannableString;
                }
            }
        } catch (IOException ignored) {
            iFont.superSetText(text, type);
            return;
        } catch (Throwable e) {
            iFont.superSetText(text, type);
            throw e;
        }
        iFont.superSetText(result, type);
    }

    /**
     * Finds any "<...>" tag anywhere in the text; the pattern is compiled again on each call.
     */
    private static boolean isHtmlText(String textString) {
        final Pattern pattern = Pattern.compile(regexForHtml);
        final Matcher matcher = pattern.matcher(textString);
        return matcher.find();
    }

}
