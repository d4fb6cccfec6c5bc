package com.nordevan.lgd.mentions.edit.span;

import com.nordevan.lgd.mentions.model.MentionData;

/** Something that can be put into a MentionEditText as one unit: its shown text, colour and submit form. */
public interface SpanItem {

    /** The text shown in the editor. */
    CharSequence charSequence();

    /** How the item is written into the text that is sent. */
    MentionData.MentionConverter formatData();

    int color();
}
