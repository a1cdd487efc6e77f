package com.dalverix.library.logcollect;

public final class R {

    private R(){

    }

    public static final class string {

        public static final int module_logcollect_app_name = 2131886719;

        private string() {

        }
    }
}
