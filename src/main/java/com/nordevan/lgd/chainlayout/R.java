package com.nordevan.lgd.chainlayout;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int type = 0x7f04041e;
    }

    public static final class id {

        private id() {
        }

        public static final int spread = 0x7f0905b8;
        public static final int spread_inside = 0x7f0905b9;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] ChainLayout = {0x7f04041e};
        public static final int ChainLayout_type = 0;
    }
}
