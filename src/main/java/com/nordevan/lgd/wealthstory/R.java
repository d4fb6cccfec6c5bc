package com.nordevan.lgd.wealthstory;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int no = 2130772026;

        private anim() {
        }
    }

    public static final class attr {
        public static final int pbv_pause_icon = 2130969278;
        public static final int pbv_play_icon = 2130969279;

        private attr() {
        }
    }

    public static final class color {
        public static final int back = 2131099692;
        public static final int baseTextColor = 2131099703;
        public static final int base_background = 2131099704;
        public static final int base_background_night = 2131099705;
        public static final int base_dark_night_background = 2131099706;
        public static final int base_dark_night_background_night = 2131099707;
        public static final int base_item_divider_color = 2131099708;
        public static final int base_item_divider_color_night = 2131099709;
        public static final int base_text_color_555 = 2131099710;
        public static final int base_text_color_555_night = 2131099711;
        public static final int base_text_color_666 = 2131099712;
        public static final int base_text_color_666_night = 2131099713;
        public static final int base_text_color_888 = 2131099714;
        public static final int base_text_color_888_night = 2131099715;
        public static final int base_text_color_dark = 2131099716;
        public static final int base_text_color_dark_night = 2131099717;
        public static final int base_text_color_light = 2131099718;
        public static final int base_text_color_light_night = 2131099719;
        public static final int base_theme_color = 2131099720;
        public static final int base_theme_color_night = 2131099721;
        public static final int base_white = 2131099722;
        public static final int base_white_night = 2131099723;
        public static final int basecolor = 2131099724;
        public static final int blue = 2131099771;
        public static final int dividing_line_color = 2131099917;
        public static final int logodot = 2131100118;
        public static final int menu_text_color = 2131100150;
        public static final int status_bar_color = 2131100289;
        public static final int toast_bg_color = 2131100307;
        public static final int transparent = 2131100314;
        public static final int wealthstory_bg_cover_bg_color = 2131100370;
        public static final int wealthstory_bg_cover_bg_color_night = 2131100371;
        public static final int wealthstory_cover_bg_color = 2131100372;
        public static final int wealthstory_cover_bg_color_night = 2131100373;
        public static final int wealthstory_history_card_color = 2131100374;
        public static final int wealthstory_history_card_color_night = 2131100375;
        public static final int wealthstory_titlebar_bg_color = 2131100376;
        public static final int wealthstory_titlebar_bg_color_night = 2131100377;
        public static final int wealthstory_titlebar_icon_end_color = 2131100378;
        public static final int wealthstory_titlebar_icon_end_color_night = 2131100379;
        public static final int wealthstory_titlebar_text_color = 2131100380;
        public static final int wealthstory_titlebar_text_color_night = 2131100381;
        public static final int white = 2131100393;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;
        public static final int content_padding = 2131165302;
        public static final int dividing_line_height = 2131165364;
        public static final int header_back_padding = 2131165385;
        public static final int header_back_text = 2131165386;
        public static final int header_market_height = 2131165387;
        public static final int menu_text_size = 2131165472;
        public static final int zero = 2131165643;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int back = 2131230938;
        public static final int back_black = 2131230939;
        public static final int edit_cursor = 2131231362;
        public static final int market_nagative = 2131232100;
        public static final int market_neutral = 2131232102;
        public static final int market_positive = 2131232105;
        public static final int placeholder_no_network = 2131232251;
        public static final int shadow_top = 2131232595;
        public static final int title_more = 2131232704;
        public static final int user_vip_tag = 2131232755;
        public static final int wealthstory_bg_listen_progress = 2131232909;
        public static final int wealthstory_bg_listen_progress_night = 2131232910;
        public static final int wealthstory_ic_article = 2131232911;
        public static final int wealthstory_ic_article_gold = 2131232912;
        public static final int wealthstory_ic_article_white = 2131232913;
        public static final int wealthstory_ic_back_white = 2131232914;
        public static final int wealthstory_ic_circle_broder = 2131232915;
        public static final int wealthstory_ic_circle_broder_advance = 2131232916;
        public static final int wealthstory_ic_circle_broder_back = 2131232917;
        public static final int wealthstory_ic_circle_pause = 2131232918;
        public static final int wealthstory_ic_circle_play = 2131232919;
        public static final int wealthstory_ic_circle_speed_100 = 2131232920;
        public static final int wealthstory_ic_circle_speed_125 = 2131232921;
        public static final int wealthstory_ic_circle_speed_150 = 2131232922;
        public static final int wealthstory_ic_earphone = 2131232923;
        public static final int wealthstory_ic_earphone_tiny = 2131232924;
        public static final int wealthstory_ic_introduction_expand = 2131232925;
        public static final int wealthstory_ic_introduction_reduce = 2131232926;
        public static final int wealthstory_ic_more = 2131232927;
        public static final int wealthstory_ic_notification_fm_logo = 2131232928;
        public static final int wealthstory_ic_notification_fm_logo_small = 2131232929;
        public static final int wealthstory_ic_oval_border_white_1 = 2131232930;
        public static final int wealthstory_ic_player_list = 2131232931;
        public static final int wealthstory_ic_player_next = 2131232932;
        public static final int wealthstory_ic_player_pause = 2131232933;
        public static final int wealthstory_ic_player_play = 2131232934;
        public static final int wealthstory_ic_player_play_tiny = 2131232935;
        public static final int wealthstory_ic_player_previous = 2131232936;
        public static final int wealthstory_ic_player_speed = 2131232937;
        public static final int wealthstory_ic_player_speed_fast = 2131232938;
        public static final int wealthstory_ic_player_speed_normal = 2131232939;
        public static final int wealthstory_ic_player_speed_slow = 2131232940;
        public static final int wealthstory_ic_share_white = 2131232941;
        public static final int wealthstory_ic_speed_settings_100 = 2131232942;
        public static final int wealthstory_ic_speed_settings_125 = 2131232943;
        public static final int wealthstory_ic_speed_settings_150 = 2131232944;
        public static final int wealthstory_ic_titlebar_back_black = 2131232945;
        public static final int wealthstory_ic_titlebar_back_white = 2131232946;
        public static final int wealthstory_ic_titlebar_collect_active = 2131232947;
        public static final int wealthstory_ic_titlebar_collect_black = 2131232948;
        public static final int wealthstory_ic_titlebar_collect_white = 2131232949;
        public static final int wealthstory_ic_titlebar_share_black = 2131232950;
        public static final int wealthstory_ic_titlebar_share_white = 2131232951;
        public static final int wealthstory_ic_vip_bevel_tag = 2131232952;
        public static final int wealthstory_ic_vip_tag = 2131232953;
        public static final int wealthstory_seekbar_progress = 2131232954;
        public static final int wealthstory_seekbar_thumb = 2131232955;
        public static final int wealthstory_shape_ellipse_fill_gray = 2131232956;
        public static final int wealthstory_shape_ellipse_fill_gray_light = 2131232957;
        public static final int wealthstory_shape_ellipse_fill_gray_light_night = 2131232958;

        private drawable() {
        }
    }

    public static final class id {
        public static final int card_view;
        public static final int iv_back = 2131296939;
        public static final int iv_bg_cover = 2131296943;
        public static final int iv_collect = 2131296963;
        public static final int iv_cover;
        public static final int iv_earphone = 2131296984;
        public static final int iv_list = 2131297027;
        public static final int iv_more = 2131297036;
        public static final int iv_next = 2131297040;
        public static final int iv_pic;
        public static final int iv_play;
        public static final int iv_previous = 2131297061;
        public static final int iv_set_up = 2131297079;
        public static final int iv_share = 2131297081;
        public static final int iv_vip_tag;
        public static final int iv_vip_tag_book_name = 2131297129;
        public static final int iv_vip_tag_cover = 2131297130;
        public static final int quote_history_view = 2131297545;
        public static final int recycler_view;
        public static final int rv_book = 2131297615;
        public static final int rv_history = 2131297630;
        public static final int scroll_view = 2131297662;
        public static final int seek_bar = 2131297676;
        public static final int statusbar = 2131297732;
        public static final int title_bar;
        public static final int title_bar_span = 2131297828;
        public static final int tv_article_icon = 2131297892;
        public static final int tv_article_label = 2131297893;
        public static final int tv_author = 2131297902;
        public static final int tv_book_introduction = 2131297918;
        public static final int tv_book_name = 2131297919;
        public static final int tv_content;
        public static final int tv_duration;
        public static final int tv_end_time = 2131298016;
        public static final int tv_header;
        public static final int tv_history_play_list = 2131298081;
        public static final int tv_mask_progress = 2131298145;
        public static final int tv_player;
        public static final int tv_progress;
        public static final int tv_start_time = 2131298301;
        public static final int tv_title;
        public static final int vg_article = 2131298454;
        public static final int vg_author_player = 2131298458;
        public static final int vg_body = 2131298460;
        public static final int vg_book_header = 2131298461;
        public static final int vg_book_header_normal = 2131298462;
        public static final int vg_book_header_vip = 2131298463;
        public static final int vg_cover = 2131298472;
        public static final int vg_history = 2131298490;
        public static final int vg_history_more = 2131298491;
        public static final int vg_info = 2131298493;
        public static final int vg_mask = 2131298500;
        public static final int vg_mask_speed_100 = 2131298501;
        public static final int vg_mask_speed_125 = 2131298502;
        public static final int vg_mask_speed_150 = 2131298503;
        public static final int vg_open_vip = 2131298506;
        public static final int vg_player = 2131298515;
        public static final int vg_titlebar = 2131298540;

        static {
            card_view = 2131296506;
            iv_cover = 2131296968;
            iv_pic = 2131297047;
            iv_play = 2131297052;
            iv_vip_tag = 2131297127;
            recycler_view = 2131297578;
            title_bar = 2131297824;
            tv_content = 2131297972;
            tv_duration = 2131298007;
            tv_header = 2131298073;
            tv_player = 2131298206;
            tv_progress = 2131298220;
            tv_title = 2131298338;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int wealthstory_activity_history_list;
        public static final int wealthstory_activity_wealth_story_detail;
        public static final int wealthstory_include_info_mask = 2131493876;
        public static final int wealthstory_include_titlebar = 2131493877;
        public static final int wealthstory_include_vip_mask = 2131493878;
        public static final int wealthstory_item_list_detail_history = 2131493879;
        public static final int wealthstory_item_list_history;
        public static final int wealthstory_item_list_history_header;

        static {
            wealthstory_activity_history_list = 2131493873;
            wealthstory_activity_wealth_story_detail = 2131493874;
            wealthstory_item_list_history = 2131493880;
            wealthstory_item_list_history_header = 2131493881;
        }

        private layout() {
        }
    }

    public static final class raw {
        public static final int notice = 2131689473;
        public static final int notice1 = 2131689474;
        public static final int notice2 = 2131689475;
        public static final int notice3 = 2131689476;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755060;

        private string() {
        }
    }

    public static final class styleable {
        public static final int PlayerButton_pbv_pause_icon;
        public static final int PlayerButton_pbv_play_icon;
        public static final int[] PlayerButton = {2130969278, 2130969279};

        private styleable() {
        }

        static {
            PlayerButton_pbv_pause_icon = 0;
            PlayerButton_pbv_play_icon = 1;
        }
    }
}
