package com.nordevan.lgd.view.taggroup;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int atg_backgroundColor = 2130968627;
        public static final int atg_borderColor = 2130968628;
        public static final int atg_borderStrokeWidth = 2130968629;
        public static final int atg_checkedBackgroundColor = 2130968630;
        public static final int atg_checkedBorderColor = 2130968631;
        public static final int atg_checkedMarkerColor = 2130968632;
        public static final int atg_checkedTextColor = 2130968633;
        public static final int atg_dashBorderColor = 2130968634;
        public static final int atg_horizontalPadding = 2130968635;
        public static final int atg_horizontalSpacing = 2130968636;
        public static final int atg_inputHint = 2130968637;
        public static final int atg_inputHintColor = 2130968638;
        public static final int atg_inputTextColor = 2130968639;
        public static final int atg_isCheckedMode = 2130968640;
        public static final int atg_pressedBackgroundColor = 2130968641;
        public static final int atg_textColor = 2130968642;
        public static final int atg_textSize = 2130968643;
        public static final int atg_verticalPadding = 2130968644;
        public static final int atg_verticalSpacing = 2130968645;
        public static final int tagGroupStyle = 2130969514;

        private attr() {
        }
    }

    public static final class string {
        public static final int add_tag = 2131755059;
        public static final int app_name = 2131755060;

        private string() {
        }
    }

    public static final class style {
        public static final int TagGroup = 2131820802;

        private style() {
        }
    }

    public static final class styleable {
        public static final int TagGroup_atg_backgroundColor = 0;
        public static final int TagGroup_atg_borderColor = 1;
        public static final int TagGroup_atg_borderStrokeWidth = 2;
        public static final int TagGroup_atg_checkedBackgroundColor = 3;
        public static final int TagGroup_atg_checkedBorderColor = 4;
        public static final int TagGroup_atg_checkedMarkerColor = 5;
        public static final int TagGroup_atg_checkedTextColor = 6;
        public static final int TagGroup_atg_dashBorderColor = 7;
        public static final int TagGroup_atg_horizontalPadding = 8;
        public static final int TagGroup_atg_horizontalSpacing = 9;
        public static final int TagGroup_atg_inputHint = 10;
        public static final int TagGroup_atg_inputHintColor = 11;
        public static final int TagGroup_atg_inputTextColor = 12;
        public static final int TagGroup_atg_isCheckedMode = 13;
        public static final int TagGroup_atg_pressedBackgroundColor = 14;
        public static final int TagGroup_atg_textColor = 15;
        public static final int TagGroup_atg_textSize = 16;
        public static final int TagGroup_atg_verticalPadding = 17;
        public static final int TagGroup_atg_verticalSpacing = 18;
        public static final int[] TagGroup = new int[]{2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645};
        public static final int Themes_tagGroupStyle = 0;
        public static final int[] Themes = new int[]{2130969514};

        private styleable() {
        }
    }
}
