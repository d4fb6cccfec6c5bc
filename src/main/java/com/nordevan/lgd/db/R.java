package com.nordevan.lgd.db;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f100034;

        private string() {
        }
    }
}
