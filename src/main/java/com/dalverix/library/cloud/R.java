package com.dalverix.library.cloud;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2131099738;
        public static final int colorPrimary = 2131099762;
        public static final int colorPrimaryDark = 2131099763;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int module_cloud_ic_launcher = 2131689477;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886140;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131951629;
    }
}
