package com.nordevan.lgd.badgetablayout;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int badge_animator_enable = 2130968659;
        public static final int badge_badge_backgroundColor = 2130968660;
        public static final int badge_badge_draggable = 2130968661;
        public static final int badge_badge_textsize = 2130968662;
        public static final int badge_divider_color = 2130968663;
        public static final int badge_divider_padding = 2130968664;
        public static final int badge_divider_width = 2130968665;
        public static final int badge_indicator_anim_duration = 2130968666;
        public static final int badge_indicator_anim_enable = 2130968667;
        public static final int badge_indicator_bounce_enable = 2130968668;
        public static final int badge_indicator_color = 2130968669;
        public static final int badge_indicator_corner_radius = 2130968670;
        public static final int badge_indicator_height = 2130968671;
        public static final int badge_indicator_style = 2130968672;
        public static final int badge_indicator_width = 2130968673;
        public static final int badge_indicator_width_equal_title = 2130968674;
        public static final int badge_select_textsize = 2130968675;
        public static final int badge_tab_item_margin = 2130968676;
        public static final int badge_tab_space_equal = 2130968677;
        public static final int badge_tab_width = 2130968678;
        public static final int badge_textAllCaps = 2130968679;
        public static final int badge_textBold = 2130968680;
        public static final int badge_textSelectBG = 2130968681;
        public static final int badge_textSelectColor = 2130968682;
        public static final int badge_textUnSelectBG = 2130968683;
        public static final int badge_textUnselectColor = 2130968684;
        public static final int badge_textsize = 2130968685;
        public static final int badge_underline_color = 2130968686;
        public static final int badge_underline_gravity = 2130968687;
        public static final int badge_underline_height = 2130968688;
    }

    public static final class drawable {
        private drawable() {}

        public static final int badge_square_text__bg_tran = 2131230947;
        public static final int badge_square_text_bg = 2131230948;
    }

    public static final class id {
        private id() {}

        public static final int BLOCK = 2131296258;
        public static final int BOTH = 2131296259;
        public static final int BOTTOM = 2131296260;
        public static final int NONE = 2131296275;
        public static final int NORMAL = 2131296276;
        public static final int SELECT = 2131296280;
        public static final int TOP = 2131296284;
        public static final int TRIANGLE = 2131296285;
        public static final int badge_view = 2131296400;
        public static final int relative_layout = 2131297583;
        public static final int tv_tab_title = 2131298317;
    }

    public static final class layout {
        private layout() {}

        public static final int layout_tab_textview = 2131493471;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] BadgeTabLayout = { 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664,
            2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
            2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682,
            2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688 };
        public static final int BadgeTabLayout_badge_animator_enable = 0;
        public static final int BadgeTabLayout_badge_badge_backgroundColor = 1;
        public static final int BadgeTabLayout_badge_badge_draggable = 2;
        public static final int BadgeTabLayout_badge_badge_textsize = 3;
        public static final int BadgeTabLayout_badge_divider_color = 4;
        public static final int BadgeTabLayout_badge_divider_padding = 5;
        public static final int BadgeTabLayout_badge_divider_width = 6;
        public static final int BadgeTabLayout_badge_indicator_anim_duration = 7;
        public static final int BadgeTabLayout_badge_indicator_anim_enable = 8;
        public static final int BadgeTabLayout_badge_indicator_bounce_enable = 9;
        public static final int BadgeTabLayout_badge_indicator_color = 10;
        public static final int BadgeTabLayout_badge_indicator_corner_radius = 11;
        public static final int BadgeTabLayout_badge_indicator_height = 12;
        public static final int BadgeTabLayout_badge_indicator_style = 13;
        public static final int BadgeTabLayout_badge_indicator_width = 14;
        public static final int BadgeTabLayout_badge_indicator_width_equal_title = 15;
        public static final int BadgeTabLayout_badge_select_textsize = 16;
        public static final int BadgeTabLayout_badge_tab_item_margin = 17;
        public static final int BadgeTabLayout_badge_tab_space_equal = 18;
        public static final int BadgeTabLayout_badge_tab_width = 19;
        public static final int BadgeTabLayout_badge_textAllCaps = 20;
        public static final int BadgeTabLayout_badge_textBold = 21;
        public static final int BadgeTabLayout_badge_textSelectBG = 22;
        public static final int BadgeTabLayout_badge_textSelectColor = 23;
        public static final int BadgeTabLayout_badge_textUnSelectBG = 24;
        public static final int BadgeTabLayout_badge_textUnselectColor = 25;
        public static final int BadgeTabLayout_badge_textsize = 26;
        public static final int BadgeTabLayout_badge_underline_color = 27;
        public static final int BadgeTabLayout_badge_underline_gravity = 28;
        public static final int BadgeTabLayout_badge_underline_height = 29;
    }
}
