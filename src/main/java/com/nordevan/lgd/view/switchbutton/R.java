package com.nordevan.lgd.view.switchbutton;

public final class R {
    private R() {
    }

    public static final class attr {
        public final static int checked = 0x7f0400bc;
        public final static int openColor = 0x7f0402a1;

        private attr() {
        }
    }

    public static final class color {
        public final static int filled_color_translucent = 0x7f06012b;
        public final static int mid_gray = 0x7f0601fb;
        public final static int app_theme_color_blue = 0x7f06001b;
        public final static int theme_color_mid_blue = 0x7f06028e;

        private color() {
        }
    }


    public static final class drawable {
        public static final int switch_custom_track_off = 0x7f0807b2;
        public static final int switch_custom_track_on = 0x7f0807b4;
        public static final int switch_custom_track_selector = 0x7f0807b6;
        public static final int switch_custom_thumb_off = 0x7f0807ac;
        public static final int switch_custom_thumb_on = 0x7f0807ae;
        public static final int switch_custom_thumb_selector = 0x7f0807b0;

        private drawable() {
        }
    }

    public static final class string {
        public final static int app_name = 0x7f100034;

        private string() {
        }
    }

    public static final class style {
        public final static int jinShiSwitch = 0x7f11023b;

        private style() {
        }
    }

    public static final class styleable {
        public final static int[] SwitchButton = {
                0x7f0400bc, 0x7f0402a1
        };
        public final static int SwitchButton_checked = 0x00000000;
        public final static int SwitchButton_openColor = 0x00000001;

        private styleable() {
        }
    }
}
