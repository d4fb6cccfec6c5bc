/*
 * Mutable holder for one quoted message: the name it is quoted from, the styled quoted text and an
 * image URL. ChatMessage keeps a list of these. The no-argument constructor leaves all three
 * fields null so the setters can fill them.
 */
package com.nordevan.lgd.fmtvlive.bean.fm;

import android.text.SpannableStringBuilder;

public class ChatQuote {
    private String quoteName;
    private SpannableStringBuilder quoteContent;
    private String quoteImageUrl;

    public ChatQuote() {

    }

    /**
     * The builder is kept by reference, so later edits to it show up in this quote.
     */
    public ChatQuote(String quoteName, SpannableStringBuilder quoteContent, String quoteImageUrl) {
        this.quoteName = quoteName;
        this.quoteContent = quoteContent;
        this.quoteImageUrl = quoteImageUrl;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(final String quoteName) {
        this.quoteName = quoteName;
    }

    public SpannableStringBuilder getQuoteContent() {
        return quoteContent;
    }

    public void setQuoteContent(final SpannableStringBuilder quoteContent) {
        this.quoteContent = quoteContent;
    }

    public String getQuoteImageUrl() {
        return quoteImageUrl;
    }

    public void setQuoteImageUrl(String quoteImageUrl) {
        this.quoteImageUrl = quoteImageUrl;
    }
}
