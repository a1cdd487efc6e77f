package com.dalverix.sdk.wechat;

public final class R {
    private R(){}

    public static final class string {
        public static final int sdk_wechat_app_name = 0x7f120430;
        public static final int sdk_wechat_not_install_wechat = 0x7f120431;

        private string(){}
    }

}
