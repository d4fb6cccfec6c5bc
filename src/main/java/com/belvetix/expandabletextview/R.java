package com.belvetix.expandabletextview;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755060;
        public static final int to_expand_hint = 2131755226;
        public static final int to_shrink_hint = 2131755227;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] ExpandableTextView = new int[]{attr.etv_EllipsisHint, attr.etv_EnableToggle, attr.etv_ExpandIconVerticalAlign, attr.etv_GapToExpandHint, attr.etv_GapToShrinkHint, attr.etv_InitState, attr.etv_MaxLinesOnShrink, attr.etv_ShrinkIconVerticalAlign, attr.etv_ToExpandHint, attr.etv_ToExpandHintColor, attr.etv_ToExpandHintShow, attr.etv_ToExpandIcon, attr.etv_ToShrinkHint, attr.etv_ToShrinkHintColor, attr.etv_ToShrinkHintShow, attr.etv_ToShrinkIcon};
        public static final int ExpandableTextView_etv_EllipsisHint = 0;
        public static final int ExpandableTextView_etv_EnableToggle = 1;
        public static final int ExpandableTextView_etv_ExpandIconVerticalAlign = 2;
        public static final int ExpandableTextView_etv_GapToExpandHint = 3;
        public static final int ExpandableTextView_etv_GapToShrinkHint = 4;
        public static final int ExpandableTextView_etv_InitState = 5;
        public static final int ExpandableTextView_etv_MaxLinesOnShrink = 6;
        public static final int ExpandableTextView_etv_ShrinkIconVerticalAlign = 7;
        public static final int ExpandableTextView_etv_ToExpandHint = 8;
        public static final int ExpandableTextView_etv_ToExpandHintColor = 9;
        public static final int ExpandableTextView_etv_ToExpandHintShow = 10;
        public static final int ExpandableTextView_etv_ToExpandIcon = 11;
        public static final int ExpandableTextView_etv_ToShrinkHint = 12;
        public static final int ExpandableTextView_etv_ToShrinkHintColor = 13;
        public static final int ExpandableTextView_etv_ToShrinkHintShow = 14;
        public static final int ExpandableTextView_etv_ToShrinkIcon = 15;

        private styleable() {
        }
    }

    public static final class id {
        public static final int align_baseline = 2131296323;
        public static final int align_bottom = 2131296324;
        public static final int align_center = 2131296325;
        public static final int align_top = 2131296326;
        public static final int expand = 2131296705;
        public static final int shrink = 2131297695;

        private id() {
        }
    }

    public static final class attr {
        public static final int etv_EllipsisHint = 2130968916;
        public static final int etv_EnableToggle = 2130968917;
        public static final int etv_ExpandIconVerticalAlign = 2130968918;
        public static final int etv_GapToExpandHint = 2130968919;
        public static final int etv_GapToShrinkHint = 2130968920;
        public static final int etv_InitState = 2130968921;
        public static final int etv_MaxLinesOnShrink = 2130968922;
        public static final int etv_ShrinkIconVerticalAlign = 2130968923;
        public static final int etv_ToExpandHint = 2130968924;
        public static final int etv_ToExpandHintColor = 2130968925;
        public static final int etv_ToExpandHintShow = 2130968926;
        public static final int etv_ToExpandIcon = 2130968927;
        public static final int etv_ToShrinkHint = 2130968928;
        public static final int etv_ToShrinkHintColor = 2130968929;
        public static final int etv_ToShrinkHintShow = 2130968930;
        public static final int etv_ToShrinkIcon = 2130968931;

        private attr() {
        }
    }
}
