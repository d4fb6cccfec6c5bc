package com.nordevan.lgd.facade;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755060;

        private string() {
        }
    }
}
