package com.nordevan.lgd.push_dialog;

public final class R {
    private R(){

    }

    public static final class string {
        public static final int app_name = 2131755060;

        private string(){
        }
    }
}
