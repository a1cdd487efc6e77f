package com.dalverix.sdk.getui;

public final class R {
    private R(){}

    public static final class string {
        public static final int sdk_getui_app_name = 0x7f120424;

        private string(){}
    }

}
