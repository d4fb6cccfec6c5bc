package com.nordevan.lgd.view.msgtablayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int displayAssistantUnderLine = 2130968886;
        public static final int messageTabMode = 2130969219;
        public static final int messageTabTextColor = 2130969220;
        public static final int messageTabTextHorizontalPadding = 2130969221;
        public static final int messageTabTextSize = 2130969222;
        public static final int messageViewBackgroundColor = 2130969223;
        public static final int messageViewTextColor = 2130969224;
        public static final int messageViewTextSize = 2130969225;
        public static final int selectedMessageIndicatorColor = 2130969365;
        public static final int selectedMessageIndicatorUnderLineColor = 2130969366;
        public static final int selectedMessageIndicatorUnderLineCorner = 2130969367;
        public static final int selectedMessageIndicatorUnderLineHeight = 2130969368;
        public static final int selectedMessageIndicatorUnderLinePadding = 2130969369;
        public static final int selectedMessageIndicatorUnderLinePaddingReference = 2130969370;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099833;
        public static final int colorPrimary = 2131099834;
        public static final int colorPrimaryDark = 2131099835;
        public static final int default_selected_indicator_color = 2131099878;
        public static final int default_tab_layout_background_color = 2131099879;

        private color() {
        }
    }

    public static final class id {
        public static final int MODE_AUTO = 2131296271;
        public static final int MODE_FIXED = 2131296272;
        public static final int MODE_SCROLLABLE = 2131296273;
        public static final int REF_TAB = 2131296277;
        public static final int REF_TEXT = 2131296278;
        public static final int num_view = 2131297458;
        public static final int title = 2131297820;

        private id() {
        }
    }

    public static final class layout {
        public static final int tab_with_num = 2131493655;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] MessageTabLayout = {
                R.attr.displayAssistantUnderLine
                , R.attr.messageTabMode
                , R.attr.messageTabTextColor
                , R.attr.messageTabTextHorizontalPadding
                , R.attr.messageTabTextSize
                , R.attr.messageViewBackgroundColor
                , R.attr.messageViewTextColor
                , R.attr.messageViewTextSize
                , R.attr.selectedMessageIndicatorColor
                , R.attr.selectedMessageIndicatorUnderLineColor
                , R.attr.selectedMessageIndicatorUnderLineCorner
                , R.attr.selectedMessageIndicatorUnderLineHeight
                , R.attr.selectedMessageIndicatorUnderLinePadding
                , R.attr.selectedMessageIndicatorUnderLinePaddingReference
        };
        public static final int MessageTabLayout_displayAssistantUnderLine = 0;
        public static final int MessageTabLayout_messageTabMode = 1;
        public static final int MessageTabLayout_messageTabTextColor = 2;
        public static final int MessageTabLayout_messageTabTextHorizontalPadding = 3;
        public static final int MessageTabLayout_messageTabTextSize = 4;
        public static final int MessageTabLayout_messageViewBackgroundColor = 5;
        public static final int MessageTabLayout_messageViewTextColor = 6;
        public static final int MessageTabLayout_messageViewTextSize = 7;
        public static final int MessageTabLayout_selectedMessageIndicatorColor = 8;
        public static final int MessageTabLayout_selectedMessageIndicatorUnderLineColor = 9;
        public static final int MessageTabLayout_selectedMessageIndicatorUnderLineCorner = 10;
        public static final int MessageTabLayout_selectedMessageIndicatorUnderLineHeight = 11;
        public static final int MessageTabLayout_selectedMessageIndicatorUnderLinePadding = 12;
        public static final int MessageTabLayout_selectedMessageIndicatorUnderLinePaddingReference = 13;

        private styleable() {
        }
    }
}
