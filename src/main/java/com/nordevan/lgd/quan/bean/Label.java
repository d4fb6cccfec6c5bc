/*
 * Represents a hashtag in mention-aware text. It shows as #text# in a fixed blue, and LabelConvert
 * turns it into a tag markup string or an id-based submit form.
 */
package com.nordevan.lgd.quan.bean;

import android.graphics.Color;

import com.nordevan.lgd.mentions.model.MentionData;
import com.nordevan.lgd.mentions.edit.span.SpanItem;

import java.io.Serializable;

public class Label implements SpanItem , Serializable{
    private CharSequence text;
    private CharSequence id;

    public Label(CharSequence text, CharSequence id){
        this.text = text;
        this.id = id;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence getId() {
        return id;
    }

    @Override
    public CharSequence charSequence() {
        return "#" + text + "#";
    }

    @Override
    public MentionData.MentionConverter formatData() {
        return new LabelConvert(this);
    }

    @Override
    public int color() {
        return Color.parseColor("#5A82E6");
    }

    public static class LabelConvert implements MentionData.MentionConverter {
        /**
         * Example: a label with text Java and id 7 formats as &nbsp;<tag id='7' name='Java'
         * type='label'>#Java#</tag>&nbsp;.
         */
        public static final String FORMAT = "&nbsp;<tag id='%s' name='%s' type='%s'>#%s#</tag>&nbsp;";
        private final Label label;

        public LabelConvert(Label label) {
            this.label = label;
        }

        @Override
        public CharSequence formatCharSequence() {
            return  String.format(FORMAT, label.getId(), label.getText(), "label", label.getText());
        }

        /**
         * Submits the id, not the text, between the # marks, so the same label becomes #7#.
         */
        @Override
        public CharSequence submitSequence() {
            return "#" + label.id + "#";
        }

    }


}
