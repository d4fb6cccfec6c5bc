package com.nordevan.lgd.chart;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int bigSliceCount = 0x7f040085;
        public static final int left_color = 0x7f04023e;
        public static final int left_number = 0x7f04023f;
        public static final int line_height = 0x7f040248;
        public static final int maxValue = 0x7f040271;
        public static final int minValue = 0x7f04028e;
        public static final int radius = 0x7f0402da;
        public static final int ribbonWidth = 0x7f0402e8;
        public static final int right_color = 0x7f0402ed;
        public static final int right_number = 0x7f0402ee;
        public static final int scaleColor = 0x7f040307;
        public static final int scaleTextSize = 0x7f040308;
        public static final int sliceCountInOneBigSlice = 0x7f04033e;
        public static final int unitText = 0x7f040421;
        public static final int unitTextSize = 0x7f040422;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int chart_bomparebar = 0x7f080213;
        public static final int chart_dra_bg = 0x7f080214;
        public static final int chart_fade_red = 0x7f080215;
        public static final int chart_marker2 = 0x7f080216;
        public static final int chart_pie_bottom_bg = 0x7f080217;
        public static final int chart_pie_top_bg = 0x7f080218;
        public static final int chart_sj = 0x7f080219;
        public static final int chart_trend_bar_bg = 0x7f08021a;
        public static final int chart_trend_sj = 0x7f08021b;
    }

    public static final class id {

        private id() {
        }

        public static final int bar_chart = 0x7f090098;
        public static final int btn = 0x7f0900b6;
        public static final int chart = 0x7f090108;
        public static final int chart_dou = 0x7f09010a;
        public static final int fl = 0x7f0901cf;
        public static final int ly = 0x7f090432;
        public static final int ly_dou = 0x7f09043d;
        public static final int shape_id = 0x7f090598;
        public static final int tvContent = 0x7f09063f;
        public static final int tv_bar_title = 0x7f090670;
        public static final int tv_content = 0x7f0906b4;
        public static final int tv_green = 0x7f090712;
        public static final int tv_more = 0x7f090771;
        public static final int tv_non = 0x7f09077e;
        public static final int tv_other = 0x7f090791;
        public static final int tv_red = 0x7f0907c0;
        public static final int tv_title = 0x7f090822;
        public static final int view_rec = 0x7f090928;
    }

    public static final class color {

        private color() {
        }

        public static final int black = 0x7f06007a;
        public static final int chart_bg = 0x7f0600a5;
        public static final int chart_com_left = 0x7f0600a6;
        public static final int chart_com_right = 0x7f0600a7;
        public static final int chart_indexBar = 0x7f0600a8;
        public static final int chart_indexBar_c = 0x7f0600a9;
        public static final int chart_line_color = 0x7f0600aa;
        public static final int chart_text_color = 0x7f0600ab;
        public static final int chart_text_green = 0x7f0600ac;
        public static final int chart_text_green_end = 0x7f0600ad;
        public static final int chart_text_green_start = 0x7f0600ae;
        public static final int chart_text_red_end = 0x7f0600af;
        public static final int chart_text_red_start = 0x7f0600b0;
        public static final int chart_tran100 = 0x7f0600b1;
        public static final int chart_tran50 = 0x7f0600b2;
        public static final int chart_trend_bar = 0x7f0600b3;
        public static final int chart_white = 0x7f0600b4;
        public static final int green_value = 0x7f060168;
        public static final int orange_value = 0x7f06021a;
        public static final int pointCircleColor = 0x7f06021d;
        public static final int red_value = 0x7f060257;
        public static final int stripeColor = 0x7f060284;
        public static final int white = 0x7f0602e9;
        public static final int yellow_value = 0x7f0602eb;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_chart = 0x7f0c0027;
        public static final int activity_comblined = 0x7f0c0029;
        public static final int layout_bar_marker_view = 0x7f0c0219;
        public static final int layout_index_bar_maker = 0x7f0c0240;
        public static final int layout_rec_left = 0x7f0c0250;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] CompareBar = {0x7f04023e, 0x7f04023f, 0x7f040248,
                0x7f0402ed, 0x7f0402ee};
        public static final int CompareBar_left_color = 0;
        public static final int CompareBar_left_number = 1;
        public static final int CompareBar_line_height = 2;
        public static final int CompareBar_right_color = 3;
        public static final int CompareBar_right_number = 4;
        public static final int[] WarnPanelChart = {0x7f040085, 0x7f040271, 0x7f04028e,
                0x7f0402da, 0x7f0402e8, 0x7f040307, 0x7f040308, 0x7f04033e, 0x7f040421, 0x7f040422
        };
        public static final int WarnPanelChart_bigSliceCount = 0;
        public static final int WarnPanelChart_maxValue = 1;
        public static final int WarnPanelChart_minValue = 2;
        public static final int WarnPanelChart_radius = 3;
        public static final int WarnPanelChart_ribbonWidth = 4;
        public static final int WarnPanelChart_scaleColor = 5;
        public static final int WarnPanelChart_scaleTextSize = 6;
        public static final int WarnPanelChart_sliceCountInOneBigSlice = 7;
        public static final int WarnPanelChart_unitText = 8;
        public static final int WarnPanelChart_unitTextSize = 9;
    }
}
