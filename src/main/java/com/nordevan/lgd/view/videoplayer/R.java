package com.nordevan.lgd.view.videoplayer;

public final class R {
    private R() {
    }

    public static final class anim {

        public static final int video_landscape_left = 2130772049;
        public static final int video_landscape_right = 2130772050;
        public static final int video_loading_anim = 2130772051;
        public static final int no = 2130772026;

        private anim() {
        }
    }

    public static final class attr {

        public static final int video_enableAutoFitOrientation = 2130969637;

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
        public static final int video_text_color = 2131100316;
        public static final int video_text_color_blue = 2131100317;
        public static final int video_text_color_white = 2131100318;
        public static final int video_translucence50 = 2131100319;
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
        public static final int video_float_ad_size = 2131165625;
        public static final int zero = 2131165643;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int ad_close = 2131230828;
        public static final int ad_close_landscape = 2131230829;
        public static final int ad_close_small = 2131230830;
        public static final int ad_video = 2131230832;
        public static final int ad_video_small = 2131230833;
        public static final int back = 2131230938;
        public static final int back_black = 2131230939;
        public static final int edit_cursor = 2131231362;
        public static final int guide_ic_calendar_finance_data = 2131231577;
        public static final int guide_ic_close = 2131231578;
        public static final int guide_ic_data_information = 2131231579;
        public static final int guide_ic_dealer_diary = 2131231580;
        public static final int guide_ic_dot = 2131231581;
        public static final int guide_ic_horizontal_drag = 2131231582;
        public static final int guide_ic_kline_detail = 2131231583;
        public static final int guide_ic_live_follow = 2131231584;
        public static final int guide_ic_oval = 2131231585;
        public static final int guide_ic_personal_center_and_hero_say = 2131231586;
        public static final int guide_ic_push_and_color_settings = 2131231587;
        public static final int guide_ic_push_notification_icon = 2131231588;
        public static final int guide_ic_push_notification_text = 2131231589;
        public static final int guide_ic_shake_icon = 2131231590;
        public static final int guide_ic_shake_text = 2131231591;
        public static final int guide_ic_shake_text_430 = 2131231592;
        public static final int guide_ic_tts = 2131231593;
        public static final int guide_ic_use_skill = 2131231594;
        public static final int guide_ic_use_skill_step_1 = 2131231595;
        public static final int guide_ic_use_skill_step_2 = 2131231596;
        public static final int guide_ic_use_skill_step_3 = 2131231597;
        public static final int guide_ic_use_skill_step_4 = 2131231598;
        public static final int guide_ic_use_skill_step_430_1 = 2131231599;
        public static final int guide_ic_use_skill_step_430_2 = 2131231600;
        public static final int guide_ic_use_skill_step_430_3 = 2131231601;
        public static final int guide_ic_use_skill_step_430_4 = 2131231602;
        public static final int guide_ic_user_subscribe = 2131231603;
        public static final int guide_ic_video_column = 2131231604;
        public static final int guide_ic_video_speed = 2131231605;
        public static final int guide_shape_ellipse_fill_primary = 2131231606;
        public static final int guide_shape_react_fill_white_radius_10 = 2131231607;
        public static final int ic_launcher_background = 2131231717;
        public static final int market_nagative = 2131232100;
        public static final int market_neutral = 2131232102;
        public static final int market_positive = 2131232105;
        public static final int placeholder_no_network = 2131232251;
        public static final int shadow_top = 2131232595;
        public static final int title_more = 2131232704;
        public static final int user_vip_lite_tag = 2131232754;
        public static final int user_vip_tag = 2131232755;
        public static final int video_brightness = 2131232759;
        public static final int video_down = 2131232765;
        public static final int video_elite = 2131232768;
        public static final int video_forward = 2131232774;
        public static final int video_fullscreen = 2131232775;
        public static final int video_fullscreen_exit = 2131232776;
        public static final int video_ic_loading = 2131232778;
        public static final int video_ic_play_video = 2131232779;
        public static final int video_ic_screening = 2131232780;
        public static final int video_ic_thumb = 2131232781;
        public static final int video_open_small = 2131232782;
        public static final int video_pause = 2131232783;
        public static final int video_play = 2131232784;
        public static final int video_player_control_bar = 2131232785;
        public static final int video_player_title_bar_bg = 2131232786;
        public static final int video_po_seek_bar = 2131232787;
        public static final int video_rewind = 2131232788;
        public static final int video_share = 2131232789;
        public static final int video_speed_bg = 2131232790;
        public static final int video_vip = 2131232793;
        public static final int video_volume_off = 2131232794;
        public static final int video_volume_up = 2131232795;
        public static final int videoplayer_float_ad_pic_placeholder = 2131232796;
        public static final int videoplayer_ic_ad_close = 2131232797;
        public static final int videoplayer_vip_bg = 2131232798;

        private drawable() {
        }
    }

    public static final class id {

        public static final int ad_container = 2131296315;
        public static final int btn_close_screening = 2131296449;
        public static final int btn_connect_device = 2131296453;
        public static final int btn_open_screening_pane2 = 2131296471;
        public static final int btn_open_screening_panel = 2131296472;
        public static final int btn_open_small = 2131296473;
        public static final int btn_replay = 2131296481;
        public static final int cl_full = 2131296542;
        public static final int cl_small = 2131296552;
        public static final int connect_status = 2131296578;
        public static final int cur_time = 2131296601;
        public static final int fullscreen = 2131296751;
        public static final int guide_calendar_finance_data = 2131296776;
        public static final int guide_data_information = 2131296777;
        public static final int guide_kline_detail = 2131296778;
        public static final int guide_my_subscribe = 2131296779;
        public static final int guide_personal_center_and_hero_say = 2131296780;
        public static final int guide_push = 2131296781;
        public static final int guide_shake = 2131296782;
        public static final int guide_tts = 2131296783;
        public static final int guide_tv_follow = 2131296784;
        public static final int guide_use_skill = 2131296785;
        public static final int guide_user_subscribe = 2131296786;
        public static final int guide_video_column = 2131296787;
        public static final int guide_video_speed = 2131296788;
        public static final int img_close_vip_full = 2131296852;
        public static final int img_close_vip_small = 2131296853;
        public static final int img_down = 2131296854;
        public static final int img_share = 2131296884;
        public static final int img_show_vip_full = 2131296889;
        public static final int img_show_vip_small = 2131296890;
        public static final int iv = 2131296927;
        public static final int iv_ad = 2131296928;
        public static final int iv_ad_close = 2131296929;
        public static final int iv_back = 2131296939;
        public static final int iv_close = 2131296961;
        public static final int iv_close_start = 2131296962;
        public static final int iv_icon = 2131297008;
        public static final int iv_landscape_ad = 2131297021;
        public static final int iv_landscape_ad_close = 2131297022;
        public static final int iv_seek = 2131297076;
        public static final int iv_text = 2131297094;
        public static final int iv_volume = 2131297131;
        public static final int landscape_view = 2131297147;
        public static final int layout_control_bar = 2131297177;
        public static final int lineLayoutVip = 2131297296;
        public static final int loading_view = 2131297324;
        public static final int ly_no_vip = 2131297348;
        public static final int pause_or_play = 2131297483;
        public static final int place = 2131297497;
        public static final int player_seek = 2131297505;
        public static final int rLayout = 2131297547;
        public static final int rb_1 = 2131297553;
        public static final int rb_2 = 2131297557;
        public static final int rb_3 = 2131297559;
        public static final int rb_4 = 2131297560;
        public static final int recycler_view = 2131297578;
        public static final int rg_indicator = 2131297595;
        public static final int rv_banner = 2131297613;
        public static final int statusbar = 2131297732;
        public static final int total_time = 2131297842;
        public static final int tvU1 = 2131297857;
        public static final int tvU2 = 2131297858;
        public static final int tvU3 = 2131297859;
        public static final int tvU4 = 2131297860;
        public static final int tv_brightness = 2131297922;
        public static final int tv_seek = 2131298269;
        public static final int tv_speed = 2131298297;
        public static final int tv_title = 2131298338;
        public static final int tv_volume = 2131298393;
        public static final int vg_banner = 2131298459;

        private id() {
        }
    }

    public static final class layout {

        public static final int guide_dialog_use_skill = 2131493287;
        public static final int guide_dialog_use_skill_step = 2131493288;
        public static final int guide_dialog_use_skill_step_item = 2131493289;
        public static final int guide_view_push_notification = 2131493290;
        public static final int guide_view_shake = 2131493291;
        public static final int video_ad_layout = 2131493665;
        public static final int video_brightness_layout = 2131493666;
        public static final int video_control_bar = 2131493667;
        public static final int video_fast_seek_layout = 2131493668;
        public static final int video_item_speed = 2131493673;
        public static final int video_landscape_ad = 2131493674;
        public static final int video_layout_float_ad = 2131493675;
        public static final int video_layout_speed = 2131493676;
        public static final int video_loading = 2131493677;
        public static final int video_loading_small = 2131493678;
        public static final int video_play_complete_layout = 2131493679;
        public static final int video_root_landscape_ad = 2131493680;
        public static final int video_screening_layout = 2131493681;
        public static final int video_title_bar = 2131493682;
        public static final int video_uid_view = 2131493683;
        public static final int video_vip_title_bar = 2131493684;
        public static final int video_volume_layout = 2131493685;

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
        public static final int ijkplayer_dummy = 2131755150;
        public static final int video_app_name = 2131755232;
        public static final int video_player_close_screening = 2131755234;
        public static final int video_player_connect_device = 2131755235;

        private string() {
        }
    }

    public static final class styleable {

        public static final int VideoPlayer_video_enableAutoFitOrientation = 0x00000000;
       public static final int[] VideoPlayer = { 2130969637 };

        private styleable() {
        }
    }
}
