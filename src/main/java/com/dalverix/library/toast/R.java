package com.dalverix.library.toast;

public final class R {
    private R() {
    }

    /**
     * drawable资源
     */
    public static final class drawable {
        /** image */
        public static final int toast_black_bg = 2131232335;

        private drawable() {
        }
    }
}
