/*
 * Incoming text runs through the formatter, and each URLSpan it yields is swapped for a
 * ClickableSpan that hands the URL to the listener; LinkMovementMethod routes taps to those spans.
 * On ACTION_DOWN the view notes whether the tap landed on a clickable span, and performClick then
 * swallows that one click so the view's own click handler doesn't fire as well.
 */
package com.nordevan.lgd.mentions.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.lgd.mentions.text.format.TextFormatter;

/**
 * Shows text through a TextFormatter (markup to spans) and hands the links it holds to an
 * OnLinkClickListener instead of opening them.
 */
public class MentionTextView extends AppCompatTextView {

    public interface OnLinkClickListener {
        void onLinkClick(String content);
    }

    private TextFormatter parserConverter;
    private OnLinkClickListener onLinkClickListener;
    /** Whether the current tap began on a link, which then opens alone, without clicking the view. */
    private boolean linkTouched;

    public MentionTextView(Context context) {
        this(context, null);
    }

    public MentionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MentionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this movement method, the ClickableSpans in the text would get no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setParserConverter(TextFormatter parserConverter) {
        this.parserConverter = parserConverter;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.onLinkClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text set while no formatter is attached is shown raw, and attaching one later does not
        // reformat it.
        if (parserConverter != null && text != null) {
            text = linksToListener(parserConverter.format(text));
        }
        super.setText(text, type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getText() instanceof Spanned) {
            // This is the character offset nearest the tap. getSpans(offset, offset) then finds
            // any clickable span covering it, whether a swapped link or a ClickableSpan the
            // formatter made itself.
            int offset = getOffsetForPosition(event.getX(), event.getY());
            linkTouched = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0;
        }
        // A cancelled gesture must not leave the flag set, or the next ordinary click would be
        // swallowed.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            linkTouched = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (linkTouched) {
            // Clearing the flag here means only one click is consumed per link tap.
            linkTouched = false;
            return true;
        }
        return super.performClick();
    }

    private CharSequence linksToListener(CharSequence formatted) {
        SpannableStringBuilder sb = new SpannableStringBuilder(formatted);
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        for (final URLSpan url : sb.getSpans(0, sb.length(), URLSpan.class)) {
            int start = sb.getSpanStart(url);
            int end = sb.getSpanEnd(url);
            sb.removeSpan(url);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at click time, so one set after setText still gets the
                    // URL; with none set, the tap does nothing.
                    if (onLinkClickListener != null) onLinkClickListener.onLinkClick(url.getURL());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
