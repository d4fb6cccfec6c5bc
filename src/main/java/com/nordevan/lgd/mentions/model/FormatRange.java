package com.nordevan.lgd.mentions.model;

/** A stretch of an editor's text that holds one mention, with the converter that writes it out. */
public class FormatRange extends Range {

    private final MentionData.MentionConverter formatData;

    public FormatRange(int from, int to, MentionData.MentionConverter formatData) {
        super(from, to);
        this.formatData = formatData;
    }

    public MentionData.MentionConverter getFormatData() {
        return formatData;
    }
}
