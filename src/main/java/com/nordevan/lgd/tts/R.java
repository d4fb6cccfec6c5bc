package com.nordevan.lgd.tts;

public final class R {

    public static final class drawable {

        private drawable() {
        }

        public static final int ic_tts_ic_tts = 2131231899;
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131755060;
    }

    private R() {
    }
}
