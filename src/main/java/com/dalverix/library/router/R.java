package com.dalverix.library.router;

public final class R {
    private R() {
    }

    public static final class string{
        private string(){}

        public static final int goodDetail = 2131886401;
        public static final int h5_special_url = 2131886415;
    }
}
