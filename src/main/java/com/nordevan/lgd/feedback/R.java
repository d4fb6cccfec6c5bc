package com.nordevan.lgd.feedback;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755060;
        public static final int edit_fb_current_image_upload;
        public static final int fb_detail_comment_hint = 2131755105;
        public static final int history_list_empty_tip = 2131755148;
        public static final int history_list_empty_title = 2131755149;

        private string() {
        }

        static {
            edit_fb_current_image_upload = 2131755099;
        }
    }

    public static final class layout {
        public static final int activity_fb_details;
        public static final int activity_feedback;
        public static final int fb_detail_comment_list_customer_item;
        public static final int fb_detail_comment_list_service;
        public static final int fb_img_grid_item;
        public static final int fb_tag_item;
        public static final int fb_upload_item;
        public static final int fragment_edit_feedback;
        public static final int fragment_history_feedback;
        public static final int history_fb_list_item;
        public static final int history_fb_list_item_empty;
        public static final int layout_select_photo_popup;

        private layout() {
        }

        static {
            activity_fb_details = 2131492915;
            activity_feedback = 2131492916;
            fb_detail_comment_list_customer_item = 2131493112;
            fb_detail_comment_list_service = 2131493113;
            fb_img_grid_item = 2131493114;
            fb_tag_item = 2131493115;
            fb_upload_item = 2131493116;
            fragment_edit_feedback = 2131493172;
            fragment_history_feedback = 2131493174;
            history_fb_list_item = 2131493292;
            history_fb_list_item_empty = 2131493293;
            layout_select_photo_popup = 2131493459;
        }
    }

    public static final class id {
        public static final int action_view = 2131296311;
        public static final int btn_album;
        public static final int btn_cancel;
        public static final int btn_delete_upload;
        public static final int btn_select_photo;
        public static final int btn_send;
        public static final int btn_send_img;
        public static final int btn_submit;
        public static final int btn_take_photo;
        public static final int chat_list;
        public static final int chat_panel;
        public static final int content;
        public static final int date;
        public static final int et_comment;
        public static final int et_feedback_content;
        public static final int et_panel;
        public static final int et_phone;
        public static final int fb_img_grid_view;
        public static final int flex_box_layout;
        public static final int guideline = 2131296789;
        public static final int guideline2 = 2131296790;
        public static final int guideline3 = 2131296791;
        public static final int history_fb_list;
        public static final int img;
        public static final int imageView = 2131296814;
        public static final int imageView2 = 2131296820;
        public static final int imageView3 = 2131296821;
        public static final int iv_comm;
        public static final int iv_fb_img;
        public static final int iv_upload;
        public static final int label_content;
        public static final int label_panel = 2131297143;
        public static final int label_type = 2131297144;
        public static final int label_ui = 2131297145;
        public static final int more;
        public static final int refresh_layout;
        public static final int serial_number;
        public static final int status;
        public static final int tab_layout;
        public static final int textView = 2131297785;
        public static final int textView2 = 2131297796;
        public static final int textView3 = 2131297798;
        public static final int textView4 = 2131297799;
        public static final int textView5 = 2131297800;
        public static final int textView6 = 2131297801;
        public static final int textView7 = 2131297802;
        public static final int textView8 = 2131297803;
        public static final int titleBar;
        public static final int title_bar;
        public static final int tou_xiang;
        public static final int tv_comm_time;
        public static final int tv_fb_create_time;
        public static final int tv_upload_tip;
        public static final int upload_photo_container;
        public static final int view = 2131298563;
        public static final int view1 = 2131298564;
        public static final int view2 = 2131298575;
        public static final int view_pager;
        public static final int vg_top_info = 2131298541;

        private id() {
        }

        static {
            btn_album = 2131296440;
            btn_cancel = 2131296446;
            btn_delete_upload = 2131296456;
            btn_select_photo = 2131296484;
            btn_send = 2131296485;
            btn_send_img = 2131296486;
            btn_submit = 2131296490;
            btn_take_photo = 2131296492;
            chat_list = 2131296523;
            chat_panel = 2131296524;
            content = 2131296588;
            date = 2131296626;
            et_comment = 2131296678;
            et_feedback_content = 2131296684;
            et_panel = 2131296692;
            et_phone = 2131296694;
            fb_img_grid_view = 2131296709;
            flex_box_layout = 2131296726;
            history_fb_list = 2131296801;
            img = 2131296827;
            iv_comm = 2131296964;
            iv_fb_img = 2131296992;
            iv_upload = 2131297115;
            label_content = 2131297142;
            more = 2131297379;
            refresh_layout = 2131297580;
            serial_number = 2131297685;
            status = 2131297727;
            tab_layout = 2131297771;
            titleBar = 2131297821;
            title_bar = 2131297824;
            tou_xiang = 2131297843;
            tv_comm_time = 2131297958;
            tv_fb_create_time = 2131298028;
            tv_upload_tip = 2131298368;
            upload_photo_container = 2131298418;
            view_pager = 2131298599;
        }
    }

    public static final class drawable {
        public static final int carry_out;
        public static final int carry_out_night = 2131231248;
        public static final int delete_upload = 2131231310;
        public static final int feedback_color_cursor = 2131231388;
        public static final int feedback_label_bg = 2131231389;
        public static final int feedback_label_bg_night = 2131231390;
        public static final int ic_edit_comment = 2131231666;
        public static final int ic_edit_comment_night = 2131231667;
        public static final int ic_empty_view = 2131231668;
        public static final int ic_fb_edit_text = 2131231672;
        public static final int ic_fb_edit_text_night = 2131231673;
        public static final int ic_number = 2131231877;
        public static final int ic_placeholder;
        public static final int ic_send_img = 2131231889;
        public static final int ic_send_img_night = 2131231890;
        public static final int ic_unlogged_avatar;
        public static final int ic_upload_photo = 2131231901;
        public static final int pack_up;
        public static final int pack_up_night = 2131232213;
        public static final int round_corner_shape = 2131232515;
        public static final int round_corner_shape_night = 2131232516;

        private drawable() {
        }

        static {
            carry_out = 2131231247;
            ic_placeholder = 2131231879;
            ic_unlogged_avatar = 2131231900;
            pack_up = 2131232212;
        }
    }

    public static final class color {
        public static final int feedback_bg_action_view_normal;
        public static final int feedback_bg_action_view_normal_night = 2131099932;
        public static final int feedback_bg_detail_item_date = 2131099933;
        public static final int feedback_bg_detail_item_date_night = 2131099934;
        public static final int feedback_bg_finished;
        public static final int feedback_bg_finished_night = 2131099936;
        public static final int feedback_bg_replyable;
        public static final int feedback_bg_replyable_night = 2131099938;
        public static final int feedback_bg_replyed;
        public static final int feedback_bg_replyed_night = 2131099940;
        public static final int feedback_text_finished;
        public static final int feedback_text_finished_night = 2131099942;
        public static final int feedback_text_replyable;
        public static final int feedback_text_replyable_night = 2131099944;
        public static final int feedback_text_replyed;
        public static final int feedback_text_replyed_night = 2131099946;

        private color() {
        }

        static {
            feedback_bg_action_view_normal = 2131099931;
            feedback_bg_finished = 2131099935;
            feedback_bg_replyable = 2131099937;
            feedback_bg_replyed = 2131099939;
            feedback_text_finished = 2131099941;
            feedback_text_replyable = 2131099943;
            feedback_text_replyed = 2131099945;
        }
    }
}
