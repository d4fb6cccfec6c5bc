package com.nordevan.lgd.segmentbar;

public final class R {

    private R() {
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int SegmentBar_bar_type = 0;
        public static final int SegmentBar_block_bg = 1;
        public static final int SegmentBar_check_item = 2;
        public static final int SegmentBar_line_bg = 3;
        public static final int SegmentBar_line_color = 4;
        public static final int SegmentBar_max_length = 5;
        public static final int SegmentBar_node = 6;
        public static final int SegmentBar_spot_color = 7;
        public static final int SegmentBar_spot_size = 8;
        public static final int[] SegmentBar = new int[]{
                R.attr.bar_type,
                R.attr.block_bg,
                R.attr.check_item,
                R.attr.line_bg,
                R.attr.line_color,
                R.attr.max_length,
                R.attr.node,
                R.attr.spot_color,
                R.attr.spot_size
        };
    }

    public static final class id {

        private id() {
        }

        public static final int default_type = 0x7f09017a;
        public static final int scale_type = 0x7f090578;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int thumb = 0x7f0807bc;
        public static final int bar_back = 0x7f0800e6;
        public static final int bar_background = 0x7f0800e7;
    }

    public static final class color {

        private color() {
        }

        public static final int bar_line = 0x7f060032;
        public static final int bar_line_bg = 0x7f060033;
        public static final int bar_point = 0x7f060034;
        public static final int bar_spot = 0x7f060035;
        public static final int bar_tran = 0x7f060036;
    }

    public static final class attr {

        private attr() {
        }

        public static final int bar_type = 0x7f040075;
        public static final int block_bg = 0x7f040089;
        public static final int check_item = 0x7f0400ba;
        public static final int line_bg = 0x7f040246;
        public static final int line_color = 0x7f040247;
        public static final int max_length = 0x7f040272;
        public static final int node = 0x7f04029d;
        public static final int spot_color = 0x7f040347;
        public static final int spot_size = 0x7f040348;
    }
}
