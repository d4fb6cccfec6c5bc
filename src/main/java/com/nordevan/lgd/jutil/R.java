package com.nordevan.lgd.jutil;

public final class R {
    private R() {}

    public static final class anim {
        public static final int jutil_dialog_from_bottom_anim_in = 0x7f010033;
        public static final int jutil_dialog_from_bottom_anim_out = 0x7f010034;
        public static final int jutil_dialog_scale_anim_in = 0x7f010035;
        public static final int jutil_dialog_scale_anim_out = 0x7f010036;

        private anim() {}
    }

    public static final class string {
        public static final int app_name = 0x7f100034;

        private string() {}
    }

    public static final class style {
        public static final int jutil_dialog = 0x7f11023c;
        public static final int jutil_dialog_from_bottom_anim = 0x7f11023d;
        public static final int jutil_dialog_scale_anim = 0x7f11023e;

        private style() {}
    }
}
