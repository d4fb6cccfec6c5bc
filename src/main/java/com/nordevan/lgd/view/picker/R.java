package com.nordevan.lgd.view.picker;

public final class R {

    private R() {

    }

    public static final class xml {
        public static final int file_path=2132017152;
        private xml() {
        }
    }

    public static final class styleable {
        public static final int CropImageView_cropBorderColor=0;
        public static final int CropImageView_cropBorderWidth=1;
        public static final int CropImageView_cropFocusHeight=2;
        public static final int CropImageView_cropFocusWidth=3;
        public static final int CropImageView_cropMaskColor=4;
        public static final int CropImageView_cropStyle=5;

        public static final int[] CropImageView=new int[]{
                2130968862,
                2130968863,
                2130968864,
                2130968865,
                2130968866,
                2130968867
        };
        private styleable() {
        }
    }

    public static final class style {
        public static final int ActivityTranslucent=2131820546;
        private style() {
        }
    }

    public static final class dimen {
        public static final int comm_content_padding=2131165287;
        public static final int folder_thumb_size=2131165383;
        public static final int popuplistitem_padding=2131165565;
        public static final int popuplistitem_textsize=2131165566;
        public static final int title_text_size=2131165609;

        private dimen() {
        }
    }

    public static final class color {
        public static final int app_theme=2131099674;
        public static final int gal_color_primary=2131100003;
        public static final int gal_text_primary_inverted=2131100004;
        public static final int gal_text_secondary_inverted=2131100005;
        public static final int personal_menu_text_color=2131100187;
        public static final int title_text_color=2131100306;
        public static final int trans_dividing_line_color =2131100312;
        public static final int translucent=2131100313;

        private color() {
        }
    }

    public static final class attr {
        public static final int cropBorderColor=2130968862;
        public static final int cropBorderWidth=2130968863;
        public static final int cropFocusHeight=2130968864;
        public static final int cropFocusWidth=2130968865;
        public static final int cropMaskColor=2130968866;
        public static final int cropStyle=2130968867;

        private attr() {
        }
    }

    public static final class layout {
        public static final int activity_result_handler=2131492972;
        public static final int gal_activity_crop=2131493281;
        public static final int gal_activity_image_grid=2131493282;
        public static final int gal_image_list_item=2131493283;
        public static final int gal_include_top_bar=2131493284;
        public static final int gal_popupwindow_singlechoice_folder_item=2131493285;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name=2131755060;
        public static final int gal_all_images=2131755135;
        public static final int gal_complete=2131755136;
        public static final int gal_folder_image_count=2131755137;
        public static final int gal_photo_crop=2131755138;
        public static final int gal_preview=2131755139;
        public static final int gal_preview_count=2131755140;
        public static final int gal_preview_image_count=2131755141;
        public static final int gal_select_complete=2131755142;
        public static final int gal_select_limit=2131755143;

        private string() {
        }
    }

    public static final class id {
        public static final int btn_back=2131296441;
        public static final int btn_ok=2131296470;
        public static final int btn_preview=2131296477;
        public static final int cb_check=2131296510;
        public static final int content=2131296588;
        public static final int crop_image=2131296598;
        public static final int ctv_foldername=2131296600;
        public static final int footer_bar=2131296742;
        public static final int include2=2131296900;
        public static final int iv_thumb=2131297096;
        public static final int ll_dir=2131297316;
        public static final int mask=2131297368;
        public static final int recycler=2131297574;
        public static final int relativeLayout=2131297582;
        public static final int root=2131297606;
        public static final int tv_cancel=2131297929;
        public static final int tv_des=2131297994;
        public static final int tv_dir=2131298001;
        public static final int tv_foldercount=2131298044;
        public static final int tv_use=2131298371;

        private id() {
        }
    }
}
