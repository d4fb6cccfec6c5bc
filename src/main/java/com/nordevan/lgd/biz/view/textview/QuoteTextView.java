/*
 * Quote and text are joined and shown in full once. After layout, the text is cut and rebuilt so
 * the ellipsis and image end the last allowed line. build covers the shown text with one clickable
 * span. When imageOf resolves a drawable, build appends a space that carries the image and a
 * second clickable span. Both spans report to the listener set through setImageSpanListener, which
 * may be null.
 */
package com.nordevan.lgd.biz.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text that is cut to its maximum lines with an ellipsis and ends with a tappable image (a
 * "more" arrow given as &lt;img src='drawable name'/&gt;). Tapping the image and tapping the
 * text are reported apart.
 */
public class QuoteTextView extends AppCompatTextView {
    /**
     * Group 1 is the value of src inside single or double quotes, for example "arrow" from <img
     * src="arrow"/>. Only the first match is used.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img\\s+src=['\"]([^'\"]+)['\"]\\s*/?>");
    private ImageSpanListener imageSpanListener;

    public QuoteTextView(Context context) {
        this(context, null);
    }

    public QuoteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public QuoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without a LinkMovementMethod, taps never reach the ClickableSpans' onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Stops the tapped span from being painted with the default highlight.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setImageSpanListener(ImageSpanListener imageSpanListener) {
        this.imageSpanListener = imageSpanListener;
    }

    /**
     * Shows quote + text. When it runs past the maximum lines it is cut at the end of the last
     * line, less cutChars characters, and ends with the ellipsis; the image from imageHtml then
     * follows (an empty imageHtml adds none).
     */
    public void setQuote(final String text, final String quote, final String imageHtml, final String ellipsis, final int cutChars) {
        // A null quote or text counts as empty.
        final String full = (quote == null ? "" : quote) + (text == null ? "" : text);
        setText(build(full, imageHtml));
        // Runs after the next layout pass, so getLayout describes the text just set; before layout
        // it can be null.
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                int max = getMaxLines();
                // Nothing is cut when there is no layout yet, no positive line limit, or the text
                // already fits.
                if (layout == null || max <= 0 || layout.getLineCount() <= max) {
                    return;
                }
                int end = Math.max(0, Math.min(full.length(), layout.getLineEnd(max - 1)) - cutChars);
                // This second setText posts nothing further, so the cut happens once per setQuote.
                setText(build(full.substring(0, end) + ellipsis, imageHtml));
            }
        });
    }

    private CharSequence build(String shown, String imageHtml) {
        SpannableStringBuilder sb = new SpannableStringBuilder(shown);
        // Covers only the shown text; the image character appended later gets its own span.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (imageSpanListener != null) {
                    imageSpanListener.onTextClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable image = imageOf(imageHtml);
        if (image != null) {
            int start = sb.length();
            // The single space is the character the ImageSpan draws over.
            sb.append(" ");
            // An ImageSpan draws nothing without bounds; the drawable's intrinsic size is used.
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            sb.setSpan(new ImageSpan(image), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Spans the same character as the image, so a tap there is reported as an image tap
            // rather than a text tap.
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (imageSpanListener != null) {
                        imageSpanListener.onImageSpanClick();
                    }
                }
            }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    private Drawable imageOf(String imageHtml) {
        if (imageHtml == null) {
            return null;
        }
        Matcher m = IMG_SRC.matcher(imageHtml);
        if (!m.find()) {
            return null;
        }
        // getIdentifier returns 0 when the package has no drawable by that name, and then no image
        // is added.
        int id = getResources().getIdentifier(m.group(1), "drawable", getContext().getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(getContext(), id);
    }

    public interface ImageSpanListener {
        void onImageSpanClick();

        void onTextClick();
    }
}
