package com.nordevan.lgd.splash;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int no = 2130772026;
        public static final int splash_dialog_from_bottom_anim_in = 2130772040;
        public static final int splash_dialog_from_bottom_anim_out = 2130772041;

        private anim() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755060;

        private string() {
        }
    }

    public static final class style {
        public static final int SplashADTheme = 2131820797;
        public static final int SplashScreenTheme = 2131820798;
        public static final int dialog_from_bottom_anim = 2131821110;
        public static final int privacy_tips_dialog = 2131821132;

        private style() {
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
        public static final int vip_color = 2131100325;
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
        public static final int anim_text_bg = 2131230835;
        public static final int back = 2131230938;
        public static final int back_black = 2131230939;
        public static final int btn_ok = 2131231232;
        public static final int edit_cursor = 2131231362;
        public static final int ic_common_add = 2131231640;
        public static final int ic_common_airship = 2131231641;
        public static final int ic_common_airship_night = 2131231642;
        public static final int ic_common_circle_check = 2131231643;
        public static final int ic_common_circle_checked = 2131231644;
        public static final int ic_common_delete_gray = 2131231645;
        public static final int ic_common_fav_empty = 2131231646;
        public static final int ic_common_fav_empty_night = 2131231647;
        public static final int ic_common_no_data = 2131231648;
        public static final int ic_common_no_data_night = 2131231649;
        public static final int ic_common_no_message = 2131231650;
        public static final int ic_common_no_message_night = 2131231651;
        public static final int ic_common_no_network = 2131231652;
        public static final int ic_common_no_network_night = 2131231653;
        public static final int ic_common_search_empty = 2131231654;
        public static final int ic_common_search_empty_night = 2131231655;
        public static final int ic_common_sub = 2131231656;
        public static final int ic_common_subscribe_news_empty = 2131231657;
        public static final int ic_common_subscribe_video_empty = 2131231658;
        public static final int ic_common_subscribe_video_empty_night = 2131231659;
        public static final int market_nagative = 2131232100;
        public static final int market_neutral = 2131232102;
        public static final int market_positive = 2131232105;
        public static final int page_1_bg = 2131232214;
        public static final int page_1_bottom = 2131232215;
        public static final int page_1_cen = 2131232216;
        public static final int page_2_bg = 2131232217;
        public static final int page_2_bottom = 2131232218;
        public static final int page_2_cen = 2131232219;
        public static final int page_3_bg = 2131232220;
        public static final int page_3_cen = 2131232221;
        public static final int placeholder_no_network = 2131232251;
        public static final int placeholder_no_network_night = 2131232252;
        public static final int privacytips_shape_corner = 2131232277;
        public static final int res_market_green = 2131232500;
        public static final int res_market_green_night = 2131232501;
        public static final int res_market_grey = 2131232502;
        public static final int res_market_grey_night = 2131232503;
        public static final int res_market_red = 2131232504;
        public static final int res_market_red_night = 2131232505;
        public static final int shadow_top = 2131232595;
        public static final int shape_25raduis_blue_solid = 2131232599;
        public static final int shape_25raduis_blue_stroke = 2131232600;
        public static final int splash_bottom = 2131232645;
        public static final int splash_close = 2131232646;
        public static final int splash_launch_bg = 2131232647;
        public static final int splash_open = 2131232648;
        public static final int splash_splash_bg = 2131232649;
        public static final int splash_top = 2131232650;
        public static final int spring_page_1_bottom = 2131232663;
        public static final int spring_page_1_cen = 2131232664;
        public static final int spring_page_1_top = 2131232665;
        public static final int spring_page_2_bottom = 2131232666;
        public static final int spring_page_2_cen = 2131232667;
        public static final int spring_page_2_top = 2131232668;
        public static final int spring_page_3_bottom = 2131232669;
        public static final int spring_page_3_cen = 2131232670;
        public static final int spring_page_3_top = 2131232671;
        public static final int square_text_bg = 2131232672;
        public static final int title_more = 2131232704;
        public static final int user_vip_lite_tag = 2131232754;
        public static final int user_vip_tag = 2131232755;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_ly = 2131296316;
        public static final int advert_img = 2131296320;
        public static final int advert_video = 2131296321;
        public static final int anim_text_view = 2131296330;
        public static final int cy = 2131296616;
        public static final int fl = 2131296719;
        public static final int img_bottom = 2131296848;
        public static final int img_logo = 2131296870;
        public static final int img_open = 2131296873;
        public static final int img_top = 2131296894;
        public static final int iv_back = 2131296939;
        public static final int iv_bottom = 2131296952;
        public static final int iv_ok = 2131297044;
        public static final int iv_top = 2131297103;
        public static final int ly = 2131297330;
        public static final int statusbar = 2131297732;
        public static final int tv_agree = 2131297884;
        public static final int tv_content = 2131297972;
        public static final int tv_hint = 2131298078;
        public static final int tv_look = 2131298131;
        public static final int tv_privacy = 2131298218;
        public static final int tv_user_agreement = 2131298373;
        public static final int vp_activity_welcome = 2131298608;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_advert = 2131492895;
        public static final int activity_privacy = 2131492956;
        public static final int activity_splash = 2131492979;
        public static final int activity_welcome = 2131493003;
        public static final int dialog_privacy_no_agree = 2131493077;
        public static final int page_welcome_1 = 2131493543;
        public static final int page_welcome_2 = 2131493544;
        public static final int page_welcome_3 = 2131493545;
        public static final int page_welcome_5 = 2131493546;
        public static final int splash_dialog_no_perssions = 2131493642;
        public static final int splash_dialog_privacy_tips = 2131493643;
        public static final int spring_page_welcome_1 = 2131493644;
        public static final int spring_page_welcome_2 = 2131493645;
        public static final int spring_page_welcome_3 = 2131493646;

        private layout() {
        }
    }

    public static final class raw {
        public static final int market_warn = 2131689472;
        public static final int notice = 2131689473;
        public static final int notice1 = 2131689474;
        public static final int notice2 = 2131689475;
        public static final int notice3 = 2131689476;

        private raw() {
        }
    }
}
