package com.nordevan.lgd.res;

/**
 * 此类仅用来缓存资源ID
 */
public final class R {

    private R() {
    }

    /**
     * dimen.xml
     */
    public static final class dimen {

        private dimen() {
        }

        public static final int zero = 0x7f0701cb;
        public static final int header_back_text = 0x7f0700ca;
        public static final int header_back_padding = 0x7f0700c9;
        public static final int header_market_height = 0x7f0700cb;
        public static final int content_padding = 0x7f070076;
        public static final int dividing_line_height = 0x7f0700b4;
        public static final int activity_vertical_margin = 0x7f07004c;
        public static final int activity_horizontal_margin = 0x7f07004b;
        public static final int menu_text_size = 0x7f070120;
    }

    public static final class id {

        private id() {
        }

        public static final int iv_back = 0x7f0902ab;
        public static final int statusbar = 0x7f0905c4;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int placeholder_no_network = 0x7f0805fb;
        public static final int placeholder_no_network_night = 0x7f0805fc;
        public static final int user_vip_tag = 0x7f0807f3;
        public static final int user_vip_lite_tag = 0x7f0807f2;
        public static final int back = 0x7f0800da;
        public static final int back_black = 0x7f0800db;
        public static final int title_more = 0x7f0807c0;
        public static final int market_nagative = 0x7f080564;
        public static final int market_neutral = 0x7f080566;
        public static final int market_positive = 0x7f080569;
        public static final int ic_common_fav_empty = 0x7f08039e;
        public static final int ic_common_fav_empty_night = 0x7f08039f;
        public static final int ic_common_airship = 0x7f080399;
        public static final int ic_common_airship_night = 0x7f08039a;
        public static final int ic_common_no_message = 0x7f0803a2;
        public static final int ic_common_no_message_night = 0x7f0803a3;
        public static final int ic_common_search_empty = 0x7f0803a6;
        public static final int ic_common_search_empty_night = 0x7f0803a7;
        public static final int ic_common_no_network = 0x7f0803a4;
        public static final int ic_common_no_network_night = 0x7f0803a5;
        public static final int ic_common_no_data = 0x7f0803a0;
        public static final int ic_common_no_data_night = 0x7f0803a1;
        public static final int ic_common_subscribe_video_empty = 0x7f0803aa;
        public static final int ic_common_subscribe_video_empty_night = 0x7f0803ab;
        public static final int ic_common_subscribe_news_empty = 0x7f0803a9;
        public static final int ic_common_add = 0x7f080398;
        public static final int ic_common_sub = 0x7f0803a8;
        public static final int ic_common_circle_check = 0x7f08039b;
        public static final int ic_common_circle_checked = 0x7f08039c;
        public static final int ic_common_delete_gray = 0x7f08039d;
        public static final int edit_cursor = 0x7f080282;
        public static final int shadow_top = 0x7f080753;
        public static final int res_market_red_night = 0x7f0806f9;
        public static final int res_market_grey_night = 0x7f0806f7;
        public static final int res_market_green = 0x7f0806f4;
        public static final int res_market_grey = 0x7f0806f6;
        public static final int res_market_green_night = 0x7f0806f5;
        public static final int res_market_red = 0x7f0806f8;
    }

    public static final class raw {

        private raw() {
        }

        public static final int market_warn = 0x7f0f0000;
        public static final int notice = 0x7f0f0001;
        public static final int notice1 = 0x7f0f0002;
        public static final int notice2 = 0x7f0f0003;
        public static final int notice3 = 0x7f0f0004;
    }

    public static final class anim {

        private anim() {
        }

        public static final int no = 0x7f01003a;
    }

    public static final class color {

        private color() {
        }

        public static final int transparent = 0x7f06029a;
        public static final int white = 0x7f0602e9;
        public static final int back = 0x7f06002c;
        public static final int menu_text_color = 0x7f0601f6;
        public static final int base_background = 0x7f060038;
        public static final int base_background_night = 0x7f060039;
        public static final int dividing_line_color = 0x7f06010d;
        public static final int status_bar_color = 0x7f060281;
        public static final int logodot = 0x7f0601d6;
        public static final int baseTextColor = 0x7f060037;
        public static final int basecolor = 0x7f06004c;
        public static final int blue = 0x7f06007b;
        public static final int toast_bg_color = 0x7f060293;
        public static final int vip_color = 0x7f0602a5;
        public static final int base_theme_color = 0x7f060048;
        public static final int base_theme_color_night = 0x7f060049;
        public static final int base_white = 0x7f06004a;
        public static final int base_white_night = 0x7f06004b;
        public static final int base_dark_night_background = 0x7f06003a;
        public static final int base_dark_night_background_night = 0x7f06003b;
        public static final int base_text_color_dark = 0x7f060044;
        public static final int base_text_color_dark_night = 0x7f060045;
        public static final int base_text_color_light = 0x7f060046;
        public static final int base_text_color_light_night = 0x7f060047;
        public static final int base_text_color_888 = 0x7f060042;
        public static final int base_text_color_888_night = 0x7f060043;
        public static final int base_text_color_555 = 0x7f06003e;
        public static final int base_text_color_555_night = 0x7f06003f;
        public static final int base_text_color_666 = 0x7f060040;
        public static final int base_text_color_666_night = 0x7f060041;
        public static final int base_item_divider_color = 0x7f06003c;
        public static final int base_item_divider_color_night = 0x7f06003d;


    }


}
