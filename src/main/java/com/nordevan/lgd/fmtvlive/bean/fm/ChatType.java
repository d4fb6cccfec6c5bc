package com.nordevan.lgd.fmtvlive.bean.fm;

import android.text.SpannableStringBuilder;

/**
 * The parts a chat message is parsed into: type 1 text, 2 gif (an expression's path), 3 image.
 */
public class ChatType {

    public static class BaseType {
        public final int type;

        BaseType(int type) {
            this.type = type;
        }
    }

    public static class Text extends BaseType {
        public final SpannableStringBuilder text;

        public Text(SpannableStringBuilder text) {
            super(1);
            this.text = text;
        }
    }

    public static class Gif extends BaseType {
        private final String path;

        public Gif(String path) {
            super(2);
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public static class Image extends BaseType {
        private final String url;

        public Image(String url) {
            super(3);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
