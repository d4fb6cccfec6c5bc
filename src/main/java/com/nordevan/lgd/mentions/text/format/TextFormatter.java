/*
 * Declares a single operation that turns input text into formatted text.
 */
package com.nordevan.lgd.mentions.text.format;

public interface TextFormatter {
    CharSequence format(CharSequence input);
}
