package com.nordevan.lgd.mentions.model;

/** The data behind a mention in the editor. */
public interface MentionData {

    /** Turns a mention into the markup of the formatted text and of the submitted text. */
    interface MentionConverter {

        CharSequence formatCharSequence();

        CharSequence submitSequence();
    }
}
