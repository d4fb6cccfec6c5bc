package com.nordevan.lgd.qrscanview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int flBackground = 0x7f040185;
        public static final int imgAnimationBg = 0x7f0401c8;
    }

    public static final class drawable {
        private drawable() {}
        public static final int scan_bg = 0x7f080731;
        public static final int scan_img_bg = 0x7f080732;
        public static final int scan_off_light = 0x7f080733;
        public static final int scan_open_light = 0x7f080734;
        public static final int scan_ray = 0x7f080735;
    }

    public static final class id {
        private id() {}
        public static final int capture_scan_line = 0x7f0900f8;
        public static final int fl = 0x7f0901cf;
        public static final int ly = 0x7f090432;
        public static final int tv_light = 0x7f090743;
        public static final int tv_line = 0x7f09074a;
    }

    public static final class layout {
        private layout() {}
        public static final int scan_view = 0x7f0c02fe;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] QScanView = { 0x7f040185, 0x7f0401c8 };
        public static final int QScanView_flBackground = 0;
        public static final int QScanView_imgAnimationBg = 1;
    }
}
