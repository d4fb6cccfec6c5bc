package com.nordevan.lgd.shake;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755060;

        private string() {
        }
    }
}
