package com.nordevan.lgd.loadmore;

public final class R {
    private R() {}

    public static final class attr {
        public static final int bubbleColor = 0x7f04009d;
        public static final int bubbleMargin = 0x7f04009e;
        public static final int bubbleRadius = 0x7f04009f;

        private attr() {}
    }

    public static final class color {
        public static final int lm_bubble_color = 0x7f0601bc;

        private color() {}
    }

    public static final class id {
        public static final int tv_fail = 0x7f0906e7;
        public static final int tv_loading = 0x7f09074d;
        public static final int tv_nodata = 0x7f09077d;

        private id() {}
    }

    public static final class layout {
        public static final int lm_loadmore = 0x7f0c0271;

        private layout() {}
    }

    public static final class styleable {
        public static final int BubbleCircle_bubbleColor = 0x00000000;
        public static final int BubbleCircle_bubbleMargin = 0x00000001;
        public static final int BubbleCircle_bubbleRadius = 0x00000002;
        public static final int[] BubbleCircle = {0x7f04009d, 0x7f04009e, 0x7f04009f};

        private styleable() {}
    }
}
