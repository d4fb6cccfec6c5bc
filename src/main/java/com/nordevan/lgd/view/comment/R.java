package com.nordevan.lgd.view.comment;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int backspace = 2131230945;
        public static final int camera = 2131231242;
        public static final int cursor = 2131231303;
        public static final int face_img = 2131231383;
        public static final int face_img_sel = 2131231384;
        public static final int keybroad = 2131231974;
        public static final int more_function = 2131232129;
        public static final int more_function_sel = 2131232130;
        public static final int photo = 2131232228;
        public static final int rect_input = 2131232477;
        public static final int rect_send_disable = 2131232480;
        public static final int rect_send_enable = 2131232481;
    }

    public static final class id {
        private id() {}

        public static final int backspace = 2131296399;
        public static final int edit_text = 2131296661;
        public static final int emotion_view_pager = 2131296662;
        public static final int fragment_container = 2131296745;
        public static final int fragment_pager = 2131296746;
        public static final int function_grid_view = 2131296752;
        public static final int function_iv = 2131296753;
        public static final int function_tv = 2131296754;
        public static final int img = 2131296827;
        public static final int more_function = 2131297380;
        public static final int send_face = 2131297681;
        public static final int send_msg = 2131297682;
        public static final int tab_item_grid_view = 2131297770;
        public static final int tab_layout = 2131297771;
        public static final int text_send = 2131297809;
    }

    public static final class layout {
        private layout() {}

        public static final int comment_layout = 2131493034;
        public static final int face_fragment_layout = 2131493110;
        public static final int face_item = 2131493111;
        public static final int function_fragment_layout = 2131493211;
        public static final int function_item = 2131493212;
        public static final int small_face_item = 2131493641;
        public static final int tab_item_layout = 2131493654;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755060;
    }
}
