package com.dalverix.sdk.captcha;

public final class R {

    private R() {
    }

    public static final class layout {

        private layout() {
        }

        public static final int captcha_dialog = 0x7f0d0048;
    }

    public static final class id {

        private id() {
        }

        public static final int container = 0x7f0a018a;
    }
}
