package com.dalverix.library.errpage;

public final class R {
    private R() {
    }

    public static final class attr {

        public static final int lib_errpage_head_title_content = 2130969306;

        public static final int lib_errpage_image_placeholder = 2130969307;

        public static final int lib_errpage_show_refresh_button = 2130969308;

        public static final int lib_errpage_subhead_title_content = 2130969309;
        private attr() {
        }
    }

    public static final class color {

        public static final int lib_errpage_111111 = 2131099985;

        public static final int lib_errpage_333333 = 2131099986;

        public static final int lib_errpage_666666 = 2131099987;

        public static final int lib_errpage_999999 = 2131099988;

        public static final int lib_errpage_F2F4F6 = 2131099989;

        public static final int lib_errpage_black = 2131099990;

        public static final int lib_errpage_gray = 2131099991;

        public static final int lib_errpage_white = 2131099992;
        private color() {
        }
    }

    public static final class dimen {

        public static final int lib_errpage_dp_0_5 = 2131165495;

        public static final int lib_errpage_dp_1 = 2131165496;

        public static final int lib_errpage_dp_100 = 2131165497;

        public static final int lib_errpage_dp_110 = 2131165498;

        public static final int lib_errpage_dp_112 = 2131165499;

        public static final int lib_errpage_dp_12 = 2131165500;

        public static final int lib_errpage_dp_180 = 2131165501;

        public static final int lib_errpage_dp_2 = 2131165502;

        public static final int lib_errpage_dp_24 = 2131165503;

        public static final int lib_errpage_dp_32 = 2131165504;

        public static final int lib_errpage_dp_4 = 2131165505;

        public static final int lib_errpage_dp_40 = 2131165506;

        public static final int lib_errpage_dp_44 = 2131165507;

        public static final int lib_errpage_dp_5 = 2131165508;

        public static final int lib_errpage_dp_54 = 2131165509;

        public static final int lib_errpage_dp_6 = 2131165510;

        public static final int lib_errpage_dp_64 = 2131165511;

        public static final int lib_errpage_dp_8 = 2131165512;

        public static final int lib_errpage_sp_10 = 2131165513;

        public static final int lib_errpage_sp_12 = 2131165514;

        public static final int lib_errpage_sp_13 = 2131165515;

        public static final int lib_errpage_sp_14 = 2131165516;

        public static final int lib_errpage_sp_16 = 2131165517;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int lib_errpage_abm_loading_error = 2131231442;
        public static final int lib_errpage_abm_no_network = 2131231443;
        public static final int lib_errpage_abm_number_toomuch = 2131231444;
        public static final int lib_errpage_abm_system_error = 2131231445;

        public static final int lib_errpage_back = 2131231446;
        public static final int lib_errpage_loading_error = 2131232379;
        public static final int lib_errpage_no_network = 2131232380;
        public static final int lib_errpage_number_toomuch = 2131232381;
        public static final int lib_errpage_system_error = 2131232382;

        public static final int lib_errpage_refresh_abm_bg = 2131231447;
        public static final int lib_errpage_refresh_gray_vtn_bg = 2131231448;
        public static final int lib_errpage_refresh_vtn_bg = 2131231449;
        public static final int lib_errpage_vtn_limit_gate_icon = 2131231450;
        public static final int lib_errpage_vtn_network_icon = 2131231451;
        public static final int lib_errpage_vtn_white_icon = 2131231452;
        private drawable() {
        }
    }

    public static final class id {

        public static final int container_abm_err_page = 2131362187;

        public static final int container_vtn_err_page = 2131362189;

        public static final int ivBack = 2131362654;

        public static final int iv_cms = 2131362711;

        public static final int iv_error = 2131362743;

        public static final int iv_gateway_error = 2131362759;

        public static final int rlTitle = 2131363564;

        public static final int tvErrorTitle = 2131364023;

        public static final int tvRefresh = 2131364026;

        public static final int tv_errorCode = 2131364173;

        public static final int tv_headTitle = 2131364236;

        public static final int tv_subheadTitle = 2131364435;

        public static final int vs_abm_container = 2131364630;

        public static final int vs_vtn_container = 2131364632;
        private id() {
        }
    }

    public static final class layout {
        public static final int lib_errpage_abm_layout = 2131558570;
        public static final int lib_errpage_container_layout = 2131558571;
        public static final int lib_errpage_vtn_layout = 2131558572;
        private layout() {
        }
    }

    public static final class string {
        public static final int lib_errpage_app_name = 2131886471;
        public static final int lib_errpage_gateway_title = 2131886472;
        public static final int lib_errpage_loading_fail = 2131886473;
        public static final int lib_errpage_network_desc = 2131886474;
        public static final int lib_errpage_network_error = 2131886475;
        public static final int lib_errpage_network_title = 2131886476;
        public static final int lib_errpage_no_internet = 2131886477;
        public static final int lib_errpage_page_load_failed = 2131886478;

        public static final int lib_errpage_please_check_network = 2131886479;

        public static final int lib_errpage_please_check_network_vtn = 2131886480;
        public static final int lib_errpage_refresh = 2131886481;

        public static final int lib_errpage_refresh_after = 2131886482;


        public static final int lib_errpage_refresh_try = 2131886483;
        public static final int lib_errpage_server_busy = 2131886484;
        public static final int lib_errpage_system_error = 2131886485;
        public static final int lib_errpage_system_error_2 = 2131886486;
        public static final int lib_errpage_system_title = 2131886487;
        private string() {
        }
    }

    public static final class styleable {

        public static final int lib_errpage_ErrorPageView_lib_errpage_head_title_content = 0;

        public static final int lib_errpage_ErrorPageView_lib_errpage_image_placeholder = 1;

        public static final int lib_errpage_ErrorPageView_lib_errpage_show_refresh_button = 2;

        public static final int lib_errpage_ErrorPageView_lib_errpage_subhead_title_content = 3;

        public static final int[] lib_errpage_ErrorPageView = new int[]{
                R.attr.lib_errpage_head_title_content,
                R.attr.lib_errpage_image_placeholder,
                R.attr.lib_errpage_show_refresh_button,
                R.attr.lib_errpage_subhead_title_content
        };
        private styleable() {
        }
    }
}
