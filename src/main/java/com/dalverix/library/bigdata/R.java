package com.dalverix.library.bigdata;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int module_bpoint_sls_fail_msg = 2131886638;
    }
}
