package com.dalverix.library.x5webview;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int lib_x5_hori_progress_bg = 2131231716;
        public static final int lib_x5_icon_network_exception = 2131231717;
        public static final int lib_x5_layer_ractangle_transparent_bt = 2131231718;
        public static final int lib_x5_loading = 2131231719;
        public static final int lib_x5_orange_button = 2131231720;
        public static final int lib_x5_shape_black_rectangle_conrner_2 = 2131231721;
        public static final int lib_x5_shared_icon_complete = 2131231722;
        public static final int lib_x5_vtn_watermark = 2131231723;
        public static final int share_right_vtn_icon = 2131232313;
        private drawable() {}
        public static final int icon_default_share = 2131231215;
        public static final int icon_search = 2131231285;
        public static final int icon_share = 2131231288;
    }

    public static final class id {
        public static final int err = 2131362323;
        public static final int frame_menu = 2131362461;
        public static final int left_text = 2131362957;
        public static final int line = 2131362980;
        public static final int topIcon = 2131363989;
        public static final int tv_refresh = 2131364363;
        private id() {}
        public static final int center_title = 2131362089;
        public static final int entry = 2131362322;
        public static final int fl_area = 2131362401;
        public static final int fl_container = 2131362415;
        public static final int fl_error = 2131362422;
        public static final int fl_right_search = 2131362436;
        public static final int fl_titleBar_float = 2131362439;
        public static final int fl_title_bar = 2131362440;
        public static final int fl_web = 2131362443;
        public static final int frame_back = 2131362456;
        public static final int h5ToolBar = 2131362504;
        public static final int left_icon = 2131362956;
        public static final int right_icon01 = 2131363553;
        public static final int right_shareIcon = 2131363554;
        public static final int right_text = 2131363556;
        public static final int webCenterLoadAnim = 2131364636;
        public static final int webProgress = 2131364637;
        public static final int webView = 2131364638;
        public static final int web_container = 2131364639;
    }

    public static final class layout {
        public static final int activity_x5 = 2131558470;
        public static final int lib_x5_activity_container = 2131558680;
        public static final int lib_x5_fragment = 2131558681;
        public static final int lib_x5_system_web_view = 2131558682;
        public static final int lib_x5_toast_video_success = 2131558683;
        public static final int lib_x5_web_error = 2131558684;
        private layout() {}
        public static final int h5_toolbar = 2131558515;
        public static final int lib_base_x5_fragment = 2131558544;
    }

    public static final class string {
        public static final int web_copy_successful = 2131887372;
        public static final int web_pic_save_success = 2131887373;
        public static final int web_save_download_failed = 2131887374;
        public static final int web_save_failed = 2131887375;
        public static final int web_saving = 2131887376;
        public static final int web_select_file_exceeds_limit = 2131887377;
        public static final int web_share_intl = 2131887378;
        public static final int web_video_save_success = 2131887379;
        private string() {}
        public static final int app_name = 2131886140;
    }

    public static final class xml {
        public static final int webview_share_paths = 2132082702;
        private xml() {}
    }

    public static final class dimen {
        public static final int lib_x5_dp_60 = 2131166691;
        private dimen() {}
    }
}
