package com.nordevan.lgd.view.dialog;

public final class R {
    private R() {
    }
    public static final class string {
        private string() {
        }
        public static final int app_name = 2131755060;

        public static final int time_wheel_dialog_notify_tip = 2131755223;
        public static final int time_wheel_dialog_publish_tip = 2131755224;
        public static final int time_wheel_dialog_title = 2131755225;
        public static final int only_importance_title = 2131755196;
        public static final int status_title = 2131755218;
        public static final int subscribe_dialog_category_title = 2131755219;
        public static final int subscribe_dialog_push_title = 2131755220;
        public static final int subscribe_dialog_subscribed_title = 2131755221;
        public static final int subscribe_dialog_title = 2131755222;
        public static final int filter_dialog_title = 2131755107;
        public static final int rank_title = 2131755210;
        public static final int dialog_ensure_title = 2131755097;
        public static final int dialog_reset_title = 2131755098;
        public static final int area_title = 2131755062;
        public static final int font_setting_dialog_light_title = 2131755115;
        public static final int font_setting_dialog_night_title = 2131755117;
        public static final int font_setting_dialog_traditional_title = 2131755119;
        public static final int default_loading_title = 2131755094;


        public static final int font_setting_dialog_notify = 2131755118;
        public static final int font_setting_dialog_edit = 2131755111;
        public static final int font_setting_dialog_font_size = 2131755113;
        public static final int font_setting_dialog_my_channel = 2131755116;

        public static final int font_setting_dialog_flash_speech = 2131755112;
        public static final int font_setting_dialog_liduo = 2131755114;
    }

    public static final class layout {
        private layout() {
        }
        public static final int dialog_app_alert = 2131493056;
        public static final int prompt_dialog_layout = 2131493553;
        public static final int progress_dialog_layout = 2131493550;
        public static final int subscribe_dialog_layout = 2131493650;
        public static final int subscribe_content_list_item = 2131493649;
        public static final int subscribe_category_list_item = 2131493647;
        public static final int filter_dialog_layout = 2131493117;
        public static final int filter_item = 2131493118;
        public static final int filter_item_rank = 2131493119;

        public static final int clocked_wheel_dialog_layout = 2131493027;
        public static final int date_wheel_dialog_layout = 2131493039;

        public static final int font_setting_dialog_layout = 2131493162;
        public static final int loading_with_title = 2131493501;

        public static final int type_item = 2131493658;

        public static final int dialog_tts_remind = 2131493095;

        public static final int calendar_dialog_layout = 2131493026;

        public static final int item_list_remind = 2131493341;
    }

    public static final class color {
        private color() {
        }
        public static final int spot = 2131100285;
        public static final int tran = 2131100310;
        public static final int dialog_blue = 2131099897;
        public static final int dialog_blue_deep = 2131099898;
        public static final int dialog_blue_light = 2131099900;

        public static final int dialog_text_gray = 2131099909;
        public static final int line = 2131100080;

        public static final int dialog_clocked_blue_light = 2131099903;

        public static final int dialog_blue_deep_night = 2131099899;
        public static final int dialog_gray_deep_night = 2131099907;

        public static final int point_night = 2131100190;

        public static final int time_wheel_dialog_theme_color = 2131100303;
        public static final int dialog_blue_light_night = 2131099901;

        public static final int dark_color = 2131099854;

        public static final int dialog_gray_night = 2131099908;
        public static final int dialog_gray = 2131099905;
        public static final int dialog_gray_deep = 2131099906;
        public static final int spot_night = 2131100286;


        public static final int dialog_text_gray_night = 2131099910;
        public static final int line_bg = 2131100081;
        public static final int line_bg_night = 2131100082;
        public static final int dialog_blue_night = 2131099902;

        public static final int line_night = 2131100083;
        public static final int dialog_clocked_blue_light_night = 2131099904;
    }



    public static final class id {
        private id() {
        }


        public static final int constraintLayout3 = 2131296581;
        public static final int popup_content_2 = 2131297513;
        public static final int textView4 = 2131297799;
        public static final int textView5 = 2131297800;
        public static final int textView6 = 2131297801;
        public static final int textView7 = 2131297802;
        public static final int textView8 = 2131297803;
        public static final int textView9 = 2131297804;
        public static final int textView10 = 2131297786;
        public static final int textView11 = 2131297787;
        public static final int btn_subscribe_tag = 2131296491;
        public static final int subscribe_category_list = 2131297740;
        public static final int subscribe_tag_list = 2131297741;
        public static final int imageView2 = 2131296820;
        public static final int imageView = 2131296814;
        public static final int textView12 = 2131297788;
        public static final int textView13 = 2131297789;

        public static final int tv_publish_time = 2131298225;
        public static final int layout_channel_edit = 2131297167;

        public static final int tv_title = 2131298338;
        public static final int tv_edit_title = 2131298010;

        public static final int loopView = 2131297328;
        public static final int loop_view_container = 2131297329;
        public static final int progressBar = 2131297516;


        public static final int clocked_wheel_dialog_dark_view = 2131296561;
        public static final int clocked_wheel_dialog_content = 2131296560;
        public static final int hour_wheel = 2131296805;
        public static final int minute_wheel = 2131297375;
        public static final int view5 = 2131298586;
        public static final int view4 = 2131298585;


        public static final int date_wheel_dialog_dark_view = 2131296631;
        public static final int date_wheel_dialog_content = 2131296630;
        public static final int date_wheel = 2131296629;

        public static final int popup_content = 2131297512;
        public static final int tv_flash_speech = 2131298039;
        public static final int iv_flash_speech_flag = 2131296994;
        public static final int tv_loading_title = 2131298126;
        public static final int iv_loading = 2131297029;
        public static final int category_container = 2131296509;
        public static final int body_view = 2131296432;
        public static final int btn_action = 2131296439;
        public static final int iv_nation_flag = 2131297038;
        public static final int tv_delete = 2131297993;
        public static final int layout_flash_speech = 2131297191;



        public static final int rv_type = 2131297647;


        public static final int view = 2131298563;
        public static final int dark_view = 2131296617;
        public static final int date_selector = 2131296628;


        public static final int remind_list_container = 2131297584;
        public static final int add_remind_container = 2131296318;
        public static final int iv_add = 2131296930;
        public static final int remind_list_view = 2131297585;
        public static final int tv_remind_time = 2131298256;
        public static final int tv_remind_date = 2131298255;



        public static final int calendar_content = 2131296500;



        public static final int view_line = 2131298596;

        public static final int iv_selected_triangle = 2131297077;

        public static final int tv_time = 2131298323;
        public static final int tv_content = 2131297972;
        public static final int tv_message = 2131298156;

        public static final int layout_font_size = 2131297196;
        public static final int layout_effect = 2131297186;
        public static final int layout_notify = 2131297227;
        public static final int layout_night = 2131297224;
        public static final int layout_important = 2131297203;
        public static final int layout_light = 2131297208;
        public static final int view3 = 2131298583;
        public static final int view2 = 2131298575;
        public static final int switch_only_importance = 2131297760;
        public static final int switch_night = 2131297756;
        public static final int switch_notify = 2131297759;
        public static final int switch_light = 2131297755;

        public static final int switch_zh_tw = 2131297767;
        public static final int tv_negative = 2131298164;
        public static final int tv_zh_tw = 2131298402;
        public static final int tv_notify_tip = 2131298177;
        public static final int seekBar = 2131297675;
        public static final int switch_publish = 2131297761;
        public static final int switch_show_effect = 2131297764;
        public static final int switch_flash_speech = 2131297754;


        public static final int tv_my_channel_title = 2131298162;
        public static final int tv_show_effect_title = 2131298292;
        public static final int tv_only_importance_title = 2131298182;
        public static final int tv_night_title = 2131298171;
        public static final int tv_notify_title = 2131298178;
        public static final int tv_light_title = 2131298116;
        public static final int tv_yes = 2131298401;
        public static final int tv_no = 2131298172;


        public static final int btn_ensure = 2131296458;
        public static final int ensure = 2131296669;
        public static final int btn_reset = 2131296482;
        public static final int grid_area = 2131296765;
        public static final int grid_rank = 2131296766;
        public static final int content_container = 2131296590;
        public static final int tv_category_title = 2131297936;
        public static final int custom_view_container = 2131296604;
        public static final int grid_status = 2131296767;
        public static final int text = 2131297780;
        public static final int btn_positive_title = 2131296475;
        public static final int btn_negative_title = 2131296467;
        public static final int rank_view = 2131297552;
        public static final int btn_rank = 2131296479;
        public static final int tv_positive = 2131298208;
        public static final int btn_close_filter_dialog = 2131296448;

        public static final int btn_toggle_dialog = 2131296495;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_round_corner = 2131230976;

        public static final int ic_triangle = 2131231896;


        public static final int bg_round_corner_night = 2131230977;

        public static final int shape = 2131232597;
        public static final int dialog_ic_new = 2131231329;

        public static final int ic_dialog_loading = 2131231662;
        public static final int bg_loading_dialog = 2131230957;
        public static final int dialog_nav_edit_bg_blue = 2131231330;
        public static final int dialog_nav_edit_bg_white = 2131231331;

        public static final int ic_tick = 2131231894;
        public static final int ic_subscribe_corner = 2131231892;
        public static final int bg_nav_menu_night = 2131230961;
        public static final int vertical_line = 2131232757;
        public static final int close = 2131231279;

        public static final int ic_font_size_thumb = 2131231678;
        public static final int ic_font_small = 2131231679;
        public static final int ic_font_big = 2131231677;
        public static final int font_size_progress_night = 2131231534;
        public static final int font_size_progress = 2131231533;
        public static final int bg_nav_menu = 2131230960;

        public static final int dialog_add_remind = 2131231323;

        public static final int half_corner_dialog_bg = 2131231608;
        public static final int half_corner_dialog_bg_night = 2131231609;
    }

    public static final class array {
        private array() {
        }
        public static final int area_array = 2130903040;

        public static final int status_array = 2130903047;
        public static final int rank_array = 2130903045;
        public static final int notify_time_array = 2130903044;
    }

    public static final class anim {
        private anim() {
        }
        public static final int top_view_in = 2130772042;
        public static final int top_view_out = 2130772043;
        public static final int bottom_popup_out = 2130771990;
        public static final int bottom_popup_in = 2130771989;
    }

    public static final class style {
        private style() {
        }
        public static final int LoadingDialog = 2131820754;
        public static final int NotifyTimeTextStyle = 2131820763;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] MaxHeightScrollView = new int[]{2130969198};
        public static final int MaxHeightScrollView_maxHeight = 0;

        public static final int RoundProgressBar_arcBackgroundColor = 0;
        public static final int[] RoundProgressBar = new int[]{2130968621, 2130968717, 2130969291, 2130969292, 2130969306, 2130969631};
        public static final int RoundProgressBar_borderWidth = 1;
        public static final int RoundProgressBar_progressColor = 2;
        public static final int RoundProgressBar_progressTextSize = 3;
        public static final int RoundProgressBar_radius = 4;
        public static final int RoundProgressBar_unProgressColor = 5;
    }

    public static final class attr {
        private attr() {
        }
        public static final int progressColor = 2130969291;
        public static final int borderWidth = 2130968717;
        public static final int arcBackgroundColor = 2130968621;
        public static final int radius = 2130969306;
        public static final int maxHeight = 2130969198;
        public static final int progressTextSize = 2130969292;
        public static final int unProgressColor = 2130969631;
    }
}
