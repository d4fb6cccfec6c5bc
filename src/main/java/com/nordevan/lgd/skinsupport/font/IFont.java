package com.nordevan.lgd.skinsupport.font;

import android.widget.TextView;

/** A text view whose text FontHelper converts (simplified or traditional) before it is set. */
public interface IFont {

    /** Sets the text as TextView.setText does, without converting it again. */
    void superSetText(CharSequence text, TextView.BufferType type);
}
