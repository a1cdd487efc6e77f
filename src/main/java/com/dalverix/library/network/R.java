package com.dalverix.library.network;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int module_network_app_name = 2131886842;
        public static final int module_network_9001 = 2131886841;
        public static final int module_network_error_resp = 2131886843;
    }
}
