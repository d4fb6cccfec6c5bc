package com.nordevan.lgd.guide;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int guide_ic_calendar_finance_data = 0x7f080359;
    public static final int guide_ic_close = 0x7f08035a;
    public static final int guide_ic_data_information = 0x7f08035b;
    public static final int guide_ic_dealer_diary = 0x7f08035c;
    public static final int guide_ic_dot = 0x7f08035d;
    public static final int guide_ic_horizontal_drag = 0x7f08035e;
    public static final int guide_ic_kline_detail = 0x7f08035f;
    public static final int guide_ic_live_follow = 0x7f080360;
    public static final int guide_ic_oval = 0x7f080361;
    public static final int guide_ic_personal_center_and_hero_say = 0x7f080362;
    public static final int guide_ic_push_and_color_settings = 0x7f080363;
    public static final int guide_ic_push_notification_icon = 0x7f080364;
    public static final int guide_ic_push_notification_text = 0x7f080365;
    public static final int guide_ic_shake_icon = 0x7f080366;
    public static final int guide_ic_shake_text = 0x7f080367;
    public static final int guide_ic_shake_text_430 = 0x7f080368;
    public static final int guide_ic_tts = 0x7f080369;
    public static final int guide_ic_use_skill = 0x7f08036a;
    public static final int guide_ic_use_skill_step_1 = 0x7f08036b;
    public static final int guide_ic_use_skill_step_2 = 0x7f08036c;
    public static final int guide_ic_use_skill_step_3 = 0x7f08036d;
    public static final int guide_ic_use_skill_step_4 = 0x7f08036e;
    public static final int guide_ic_use_skill_step_430_1 = 0x7f08036f;
    public static final int guide_ic_use_skill_step_430_2 = 0x7f080370;
    public static final int guide_ic_use_skill_step_430_3 = 0x7f080371;
    public static final int guide_ic_use_skill_step_430_4 = 0x7f080372;
    public static final int guide_ic_user_subscribe = 0x7f080373;
    public static final int guide_ic_video_column = 0x7f080374;
    public static final int guide_ic_video_speed = 0x7f080375;
    public static final int guide_shape_ellipse_fill_primary = 0x7f080376;
    public static final int guide_shape_react_fill_white_radius_10 = 0x7f080377;
    public static final int ic_launcher_background = 0x7f0803e5;

    private drawable() { }
  }

  public static final class layout {
    public static final int guide_dialog_use_skill = 0x7f0c01a7;
    public static final int guide_dialog_use_skill_step = 0x7f0c01a8;
    public static final int guide_dialog_use_skill_step_item = 0x7f0c01a9;
    public static final int guide_view_push_notification = 0x7f0c01aa;
    public static final int guide_view_shake = 0x7f0c01ab;

    private layout() { }
  }

  public static final class id {
    public static final int guide_calendar_finance_data = 0x7f090208;
    public static final int guide_data_information = 0x7f090209;
    public static final int guide_kline_detail = 0x7f09020a;
    public static final int guide_my_subscribe = 0x7f09020b;
    public static final int guide_personal_center_and_hero_say = 0x7f09020c;
    public static final int guide_push = 0x7f09020d;
    public static final int guide_shake = 0x7f09020e;
    public static final int guide_tts = 0x7f09020f;
    public static final int guide_tv_follow = 0x7f090210;
    public static final int guide_use_skill = 0x7f090211;
    public static final int guide_user_subscribe = 0x7f090212;
    public static final int guide_video_column = 0x7f090213;
    public static final int guide_video_speed = 0x7f090214;
    public static final int iv = 0x7f09029f;
    public static final int iv_close = 0x7f0902c1;
    public static final int iv_close_start = 0x7f0902c2;
    public static final int iv_icon = 0x7f0902f0;
    public static final int iv_text = 0x7f090346;
    public static final int rb_1 = 0x7f090511;
    public static final int rb_2 = 0x7f090515;
    public static final int rb_3 = 0x7f090517;
    public static final int rb_4 = 0x7f090518;
    public static final int rg_indicator = 0x7f09053b;
    public static final int rv_banner = 0x7f09054d;
    public static final int vg_banner = 0x7f09089b;

    private id() { }
  }

  public static final class string {
    public static final int app_name = 0x7f100034;

    private string() { }
  }
}
