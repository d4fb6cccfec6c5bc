package com.nordevan.lgd.dcpreload;

public final class R {
    private R() {
    }

    public static final class color{
        private color(){}
        public static final int transparent=0x7f06029a;
        public static final int back=0x7f06002c;
        public static final int baseTextColor=0x7f060037;
        public static final int base_background=0x7f060038;
        public static final int base_background_night=0x7f060039;
        public static final int base_dark_night_background=0x7f06003a;
        public static final int base_dark_night_background_night=0x7f06003b;
        public static final int base_item_divider_color=0x7f06003c;
        public static final int base_item_divider_color_night=0x7f06003d;
        public static final int base_text_color_555=0x7f06003e;
        public static final int base_text_color_555_night=0x7f06003f;
        public static final int base_text_color_666=0x7f060040;
        public static final int base_text_color_666_night=0x7f060041;
        public static final int base_text_color_888=0x7f060042;
        public static final int base_text_color_888_night=0x7f060043;
        public static final int base_text_color_dark=0x7f060044;
        public static final int base_text_color_dark_night=0x7f060045;
        public static final int base_text_color_light=0x7f060046;
        public static final int base_text_color_light_night=0x7f060047;
        public static final int base_theme_color=0x7f060048;
        public static final int base_theme_color_night=0x7f060049;
        public static final int base_white=0x7f06004a;
        public static final int base_white_night=0x7f06004b;
        public static final int basecolor=0x7f06004c;
        public static final int blue=0x7f06007b;
        public static final int dividing_line_color=0x7f06010d;
        public static final int logodot=0x7f0601d6;
        public static final int menu_text_color=0x7f0601f6;
        public static final int status_bar_color=0x7f060281;
        public static final int toast_bg_color=0x7f060293;
        public static final int white=0x7f0602e9;

    }

    public static final class dimen{
        private dimen(){}

        public static final int header_back_padding=0x7f0700c9;
        public static final int header_back_text=0x7f0700ca;
        public static final int header_market_height=0x7f0700cb;
        public static final int menu_text_size=0x7f070120;
        public static final int activity_horizontal_margin=0x7f07004b;
        public static final int comm_refresh_header_paddingbottom=0x7f070068;
        public static final int toast_text_size=0x7f0701ad;
        public static final int dividing_line_height=0x7f0700b4;
        public static final int content_padding=0x7f070076;
        public static final int toast_round_corners=0x7f0701aa;
        public static final int zero=0x7f0701cb;
        public static final int comm_refresh_header_paddingtop=0x7f070069;
        public static final int toast_round_padding_tb=0x7f0701ac;
        public static final int activity_vertical_margin=0x7f07004c;
        public static final int toast_round_padding_lr=0x7f0701ab;
    }

    public static final class anim{
        private anim(){}

        public static final int comm_fade_in=0x7f010018;
        public static final int comm_fade_out=0x7f010019;
        public static final int comm_no=0x7f01001a;
        public static final int comm_pull_in_bottom=0x7f01001b;
        public static final int comm_pull_in_right=0x7f01001c;
        public static final int comm_push_out_right=0x7f01001d;
        public static final int comm_push_out_top=0x7f01001e;
        public static final int comm_scale_in=0x7f01001f;
        public static final int comm_scale_out=0x7f010020;
        public static final int comm_slide_in_top=0x7f010021;
        public static final int comm_slide_out_bottom=0x7f010022;
        public static final int footerloading=0x7f01002d;
        public static final int no=0x7f01003a;
    }

    public static final class drawable{
        private drawable(){}

        public static final int placeholder_no_network=0x7f0805fb;
        public static final int market_positive=0x7f080569;
        public static final int back=0x7f0800da;
        public static final int comm_scrollbar_vertical_thumb=0x7f080237;
        public static final int comm_cursor=0x7f080234;
        public static final int back_selector=0x7f0800de;
        public static final int edit_cursor=0x7f080282;

        public static final int scrollbar_vertical_thumb=0x7f08073f;
        public static final int toast_back=0x7f0807c3;
        public static final int market_neutral=0x7f080566;

        public static final int shadow_top=0x7f080753;
        public static final int back_black=0x7f0800db;
        public static final int info=0x7f0804bd;
        public static final int loading=0x7f080506;
        public static final int loading_fail=0x7f080508;
        public static final int title_more=0x7f0807c0;
        public static final int loading_corners_back=0x7f080507;
        public static final int market_nagative=0x7f080564;
    }

    public static final class string{
        private string(){}

        public static final int comm_refresh_success=0x7f100048;
        public static final int comm_refresh_fail=0x7f100047;
        public static final int app_name=0x7f100034;
        public static final int comm_release_to_refresh=0x7f10004a;
        public static final int comm_refresing=0x7f100049;
        public static final int comm_pull_to_refresh=0x7f100046;
    }

    public static final class attr{
        private attr(){}

        public static final int rimWidth=0x7f0402f0;
        public static final int logoDotColor=0x7f040265;
        public static final int logoBarColor=0x7f040262;
        public static final int rimColor=0x7f0402ef;
        public static final int logoBarHeight=0x7f040263;
        public static final int ttlm_defaultStyle=0x7f04041d;
    }

    public static final class layout{
        private layout(){}

        public static final int loading_default=0x7f0c0425;
        public static final int activity_scheme_filter=0x7f0c006d;
        public static final int comm_error_refresh=0x7f0c00a6;

        public static final int comm_refresh_header=0x7f0c00a9;
        public static final int comm_empty_data=0x7f0c00a4;
        public static final int view_toast=0x7f0c0577;
    }

    public static final class style{
        private style(){}

        public static final int SwipeBackLayout=0x7f1100fd;
        public static final int BaseAppCompatStatusbarTheme=0x7f1100c9;
        public static final int NoAnimation=0x7f1100d7;
        public static final int NoTransCompatTheme=0x7f1100d9;
        public static final int NotifyTheme=0x7f1100da;
        public static final int BaseAppCompatTheme=0x7f1100ca;
        public static final int loading_dialog=0x7f11023f;
        public static final int loading_dialog_nodim=0x7f110240;


    }

    public static final class raw{
        private raw(){}

        public static final int notice1=0x7f0f0002;

        public static final int notice3=0x7f0f0004;
        public static final int notice=0x7f0f0001;
        public static final int notice2=0x7f0f0003;
    }

    public static final class styleable{
        private styleable(){}

        public static final int[] LoadingLogo=new int[]{
            0x7f040262,
            0x7f040263,
            0x7f040265,
        };
        public static final int LoadingLogo_logoBarColor=0;
        public static final int LoadingLogo_logoBarHeight=1;
        public static final int LoadingLogo_logoDotColor=2;
    }

    public static final class id{
        private id(){}

        public static final int icon=0x7f090228;
        public static final int pull_to_refresh_text=0x7f0904f3;
        public static final int pull_to_refresh_logo=0x7f0904f2;

        public static final int tv_actionbar_back=0x7f090649;
        public static final int iv_pic=0x7f090317;
        public static final int tv_pic=0x7f090796;

        public static final int layout_empty=0x7f0903a3;
        public static final int loading_image=0x7f090429;
        public static final int content=0x7f09014c;
        public static final int layout_refresh_header=0x7f0903dc;
        public static final int toast_layout_root=0x7f090627;
        public static final int iv_back=0x7f0902ab;
        public static final int tv_content=0x7f0906b4;
        public static final int left_img=0x7f090406;
        public static final int statusbar=0x7f0905c4;
        public static final int left_title=0x7f090408;

    }
}
