package com.dalverix.library.framework;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int module_framework_MaxHeightScrollView_module_framework_mhsv_max_height = 0;
        public static final int module_framework_app_toolbar_module_framework_hasLine = 0;
        public static final int module_framework_app_toolbar_module_framework_lineColor = 1;
        public static final int module_framework_app_toolbar_module_framework_menuIcon = 2;
        public static final int module_framework_app_toolbar_module_framework_menuIconWidth = 3;
        public static final int module_framework_app_toolbar_module_framework_menuText = 4;
        public static final int module_framework_app_toolbar_module_framework_navigationIcon = 5;
        public static final int module_framework_app_toolbar_module_framework_navigationText = 6;
        public static final int module_framework_app_toolbar_module_framework_textStyle = 7;
        public static final int module_framework_app_toolbar_module_framework_title = 8;
        public static final int module_framework_app_toolbar_module_framework_titleColor = 9;
        public static final int module_framework_app_toolbar_module_framework_titleSize = 10;
        public static final int module_framework_clear_edit_module_framework_button = 0;
        public static final int module_framework_clear_edit_module_framework_buttonWidth = 1;
        public static final int module_framework_clear_edit_module_framework_hint = 2;
        public static final int module_framework_clear_edit_module_framework_hintColor = 3;
        public static final int module_framework_clear_edit_module_framework_hintSize = 4;
        public static final int module_framework_clear_edit_module_framework_inputType = 5;
        public static final int module_framework_clear_edit_module_framework_maxLength = 6;
        public static final int module_framework_clear_edit_module_framework_space = 7;
        public static final int module_framework_clear_edit_module_framework_text = 8;
        public static final int module_framework_clear_edit_module_framework_textColor = 9;
        public static final int module_framework_clear_edit_module_framework_textSize = 10;
        public static final int module_framework_loadingDialog_module_framework_backgroundIcon = 0;
        public static final int module_framework_loadingDialog_module_framework_isGif = 1;
        public static final int module_framework_loadingDialog_module_framework_loadingIcon = 2;
        public static final int module_framework_loadingDialog_module_framework_loadingIconWidth = 3;
        public static final int module_framework_loadingDialog_module_framework_msgColor = 4;
        public static final int[] module_framework_MaxHeightScrollView = {R.attr.module_framework_mhsv_max_height};
        public static final int[] module_framework_app_toolbar = {R.attr.module_framework_hasLine, R.attr.module_framework_lineColor, R.attr.module_framework_menuIcon, R.attr.module_framework_menuIconWidth, R.attr.module_framework_menuText, R.attr.module_framework_navigationIcon, R.attr.module_framework_navigationText, R.attr.module_framework_textStyle, R.attr.module_framework_title, R.attr.module_framework_titleColor, R.attr.module_framework_titleSize};
        public static final int[] module_framework_clear_edit = {R.attr.module_framework_button, R.attr.module_framework_buttonWidth, R.attr.module_framework_hint, R.attr.module_framework_hintColor, R.attr.module_framework_hintSize, R.attr.module_framework_inputType, R.attr.module_framework_maxLength, R.attr.module_framework_space, R.attr.module_framework_text, R.attr.module_framework_textColor, R.attr.module_framework_textSize};
        public static final int[] module_framework_loadingDialog = {R.attr.module_framework_backgroundIcon, R.attr.module_framework_isGif, R.attr.module_framework_loadingIcon, R.attr.module_framework_loadingIconWidth, R.attr.module_framework_msgColor};

        private styleable() {
        }
    }

    public static final class color {
        public static final int module_framework_color_000_alpha8 = 2131100288;
        public static final int module_framework_color_1d2023 = 2131100289;
        public static final int module_framework_color_1e1e1e = 2131100290;
        public static final int module_framework_color_333333 = 2131100291;
        public static final int module_framework_color_666666 = 2131100292;
        public static final int module_framework_color_999999 = 2131100293;

        private color() {
        }
    }

    public static final class string {
        public static final int module_framework_app_name = 2131886676;
        public static final int module_framework_curr_config = 2131886677;
        public static final int module_framework_dialog_button_content;
        public static final int module_framework_dialog_input_content;
        public static final int module_framework_dialog_input_title;
        public static final int module_framework_loading_hint = 2131886681;
        public static final int module_framework_manual_config;
        public static final int module_framework_network_err;
        public static final int module_framework_not_install_wechat = 2131886684;
        public static final int module_framework_press_again_to_exit;
        public static final int module_framework_server_busy;
        public static final int module_framework_server_busy_418;
        public static final int module_framework_server_not_change;

        static {
            module_framework_dialog_button_content = 2131886678;
            module_framework_dialog_input_content = 2131886679;
            module_framework_dialog_input_title = 2131886680;
            module_framework_manual_config = 2131886682;
            module_framework_network_err = 2131886683;
            module_framework_press_again_to_exit = 2131886685;
            module_framework_server_busy = 2131886686;
            module_framework_server_busy_418 = 2131886687;
            module_framework_server_not_change = 2131886688;
        }

        private string() {
        }
    }

    public static final class anim {
        public static final int module_framework_slide_in_from_bottom;
        public static final int module_framework_slide_in_from_left;
        public static final int module_framework_slide_in_from_right;
        public static final int module_framework_slide_in_from_top = 2130772041;
        public static final int module_framework_slide_out_to_bottom = 2130772042;
        public static final int module_framework_slide_out_to_left;
        public static final int module_framework_slide_out_to_right;
        public static final int module_framework_slide_out_to_top = 2130772045;

        static {
            module_framework_slide_in_from_bottom = 2130772038;
            module_framework_slide_in_from_left = 2130772039;
            module_framework_slide_in_from_right = 2130772040;
            module_framework_slide_out_to_left = 2130772043;
            module_framework_slide_out_to_right = 2130772044;
        }

        private anim() {
        }
    }

    public static final class array {
        public static final int module_framework_server_config = 2130903047;
        public static final int module_framework_zdy_server_config = 2130903048;

        private array() {
        }
    }

    public static final class attr {
        public static final int module_framework_AppToolBarTheme;
        public static final int module_framework_UILoadingDialogStyle;
        public static final int module_framework_backgroundIcon = 2130969512;
        public static final int module_framework_button = 2130969513;
        public static final int module_framework_buttonWidth = 2130969514;
        public static final int module_framework_hasLine = 2130969515;
        public static final int module_framework_hint = 2130969516;
        public static final int module_framework_hintColor = 2130969517;
        public static final int module_framework_hintSize = 2130969518;
        public static final int module_framework_inputType = 2130969519;
        public static final int module_framework_isGif = 2130969520;
        public static final int module_framework_lineColor = 2130969521;
        public static final int module_framework_loadingIcon = 2130969522;
        public static final int module_framework_loadingIconWidth = 2130969523;
        public static final int module_framework_maxLength = 2130969524;
        public static final int module_framework_menuIcon = 2130969525;
        public static final int module_framework_menuIconWidth = 2130969526;
        public static final int module_framework_menuText = 2130969527;
        public static final int module_framework_mhsv_max_height = 2130969528;
        public static final int module_framework_msgColor = 2130969529;
        public static final int module_framework_navigationIcon = 2130969530;
        public static final int module_framework_navigationText = 2130969531;
        public static final int module_framework_space = 2130969532;
        public static final int module_framework_text = 2130969533;
        public static final int module_framework_textColor = 2130969534;
        public static final int module_framework_textSize = 2130969535;
        public static final int module_framework_textStyle = 2130969536;
        public static final int module_framework_title = 2130969537;
        public static final int module_framework_titleColor = 2130969538;
        public static final int module_framework_titleSize = 2130969539;

        static {
            module_framework_AppToolBarTheme = 2130969510;
            module_framework_UILoadingDialogStyle = 2130969511;
        }

        private attr() {
        }
    }

    public static final class dimen {
        public static final int module_framework_font_title_14 = 2131166810;
        public static final int module_framework_font_title_15 = 2131166811;
        public static final int module_framework_font_title_16 = 2131166812;
        public static final int module_framework_font_title_18 = 2131166813;
        public static final int module_framework_ui_dp_05 = 2131166814;
        public static final int module_framework_ui_dp_1 = 2131166815;
        public static final int module_framework_ui_dp_10 = 2131166816;
        public static final int module_framework_ui_dp_105 = 2131166817;
        public static final int module_framework_ui_dp_12 = 2131166818;
        public static final int module_framework_ui_dp_122 = 2131166819;
        public static final int module_framework_ui_dp_13 = 2131166820;
        public static final int module_framework_ui_dp_130 = 2131166821;
        public static final int module_framework_ui_dp_15 = 2131166822;
        public static final int module_framework_ui_dp_150 = 2131166823;
        public static final int module_framework_ui_dp_16 = 2131166824;
        public static final int module_framework_ui_dp_2 = 2131166825;
        public static final int module_framework_ui_dp_20 = 2131166826;
        public static final int module_framework_ui_dp_200 = 2131166827;
        public static final int module_framework_ui_dp_24 = 2131166828;
        public static final int module_framework_ui_dp_25 = 2131166829;
        public static final int module_framework_ui_dp_30 = 2131166830;
        public static final int module_framework_ui_dp_35 = 2131166831;
        public static final int module_framework_ui_dp_46 = 2131166832;
        public static final int module_framework_ui_dp_49 = 2131166833;
        public static final int module_framework_ui_dp_5_5 = 2131166834;
        public static final int module_framework_ui_dp_60 = 2131166835;
        public static final int module_framework_ui_dp_8 = 2131166836;
        public static final int module_framework_ui_ts_13 = 2131166837;
        public static final int module_framework_ui_ts_15 = 2131166838;

        private dimen() {
        }
    }

    public static final class mipmap {
        public static final int module_framework_dialog_loading;

        static {
            module_framework_dialog_loading = 2131689479;
        }

        private mipmap() {
        }
    }

    public static final class style {
        public static final int module_framework_AppTooBarDefaultStyle = 2131952479;
        public static final int module_framework_CommonDialogStyle;
        public static final int module_framework_CustomProgressDialog;
        public static final int module_framework_DialogFrmBottom;
        public static final int module_framework_DialogFrmTop;
        public static final int module_framework_UISpecsLoadingStyle = 2131952484;
        public static final int module_framework_loadingDialog;
        public static final int module_framework_toastStyle;

        static {
            module_framework_CommonDialogStyle = 2131952480;
            module_framework_CustomProgressDialog = 2131952481;
            module_framework_DialogFrmBottom = 2131952482;
            module_framework_DialogFrmTop = 2131952483;
            module_framework_loadingDialog = 2131952485;
            module_framework_toastStyle = 2131952486;
        }

        private style() {
        }
    }

    public static final class layout {
        public static final int module_framework_abm_toast_view;
        public static final int module_framework_activity_frame_web;
        public static final int module_framework_app_image_edit;
        public static final int module_framework_app_toolbar;
        public static final int module_framework_back_to_from_app;
        public static final int module_framework_common_toast_dialog;
        public static final int module_framework_doublebtn_dialog;
        public static final int module_framework_doublebtn_only_title_dialog;
        public static final int module_framework_loading_dialog;
        public static final int module_framework_onebtn_dialog;
        public static final int module_framework_progress_dialog;
        public static final int module_framework_serverconfig_dialog;
        public static final int module_framework_threebtn_dialog;
        public static final int module_framework_toast_view;

        static {
            module_framework_abm_toast_view = 2131558731;
            module_framework_activity_frame_web = 2131558732;
            module_framework_app_image_edit = 2131558733;
            module_framework_app_toolbar = 2131558734;
            module_framework_back_to_from_app = 2131558735;
            module_framework_common_toast_dialog = 2131558736;
            module_framework_doublebtn_dialog = 2131558737;
            module_framework_doublebtn_only_title_dialog = 2131558738;
            module_framework_loading_dialog = 2131558739;
            module_framework_onebtn_dialog = 2131558740;
            module_framework_progress_dialog = 2131558741;
            module_framework_serverconfig_dialog = 2131558742;
            module_framework_threebtn_dialog = 2131558743;
            module_framework_toast_view = 2131558744;
        }

        private layout() {
        }
    }

    public static final class drawable {
        public static final int module_framework_abm_back_bg;
        public static final int module_framework_arrow = 2131231783;
        public static final int module_framework_cursor_color = 2131231784;
        public static final int module_framework_dialog_loading = 2131231785;
        public static final int module_framework_failure_icon;
        public static final int module_framework_ic_back = 2131231787;
        public static final int module_framework_loading_1 = 2131231788;
        public static final int module_framework_loading_10 = 2131231789;
        public static final int module_framework_loading_11 = 2131231790;
        public static final int module_framework_loading_12 = 2131231791;
        public static final int module_framework_loading_2 = 2131231792;
        public static final int module_framework_loading_3 = 2131231793;
        public static final int module_framework_loading_4 = 2131231794;
        public static final int module_framework_loading_5 = 2131231795;
        public static final int module_framework_loading_6 = 2131231796;
        public static final int module_framework_loading_7 = 2131231797;
        public static final int module_framework_loading_8 = 2131231798;
        public static final int module_framework_loading_9 = 2131231799;
        public static final int module_framework_loading_dialog_bg = 2131231800;
        public static final int module_framework_loading_hint = 2131231801;
        public static final int module_framework_prompt_icon;
        public static final int module_framework_selector_negative_bg = 2131231803;
        public static final int module_framework_shape_corners_black_5dp;
        public static final int module_framework_shape_corners_toast = 2131231805;
        public static final int module_framework_shape_corners_white_2dp = 2131231806;
        public static final int module_framework_shape_corners_white_8dp = 2131231807;
        public static final int module_framework_share_corners_negative_grey_8dp = 2131231808;
        public static final int module_framework_share_corners_negative_white_8dp = 2131231809;
        public static final int module_framework_success_icon;
        public static final int module_framework_vtn_back_bg;

        static {
            module_framework_abm_back_bg = 2131231782;
            module_framework_failure_icon = 2131231786;
            module_framework_prompt_icon = 2131231802;
            module_framework_shape_corners_black_5dp = 2131231804;
            module_framework_success_icon = 2131231810;
            module_framework_vtn_back_bg = 2131231811;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int back_from_app_view;
        public static final int bold = 2131361960;
        public static final int config_btn_positive;
        public static final int curr_config = 2131362220;
        public static final int dialog_kit_tv_image;
        public static final int dialog_kit_tv_message;
        public static final int dialog_progress_ll_blur = 2131362258;
        public static final int edit;
        public static final int frame_back;
        public static final int frame_menu;
        public static final int hint;
        public static final int img_backgroundIcon;
        public static final int iv_back;
        public static final int iv_btn;
        public static final int iv_image;
        public static final int iv_loading;
        public static final int iv_menu;
        public static final int line;
        public static final int ll_dialog_hint = 2131363036;
        public static final int module_api_manual_tv;
        public static final int module_framework_statusbarutil_fake_status_bar_view = 2131363239;
        public static final int module_framework_statusbarutil_translucent_view = 2131363240;
        public static final int module_framework_translucent_view = 2131363241;
        public static final int normal = 2131363327;
        public static final int progressBar;
        public static final int rl_container = 2131363578;
        public static final int sel_config_spinner;
        public static final int sel_module_api_spinner;
        public static final int sel_server_api_spinner;
        public static final int sel_user_api_spinner;
        public static final int sel_weex_api_spinner;
        public static final int server_api_manual_tv;
        public static final int text;
        public static final int toolbar;
        public static final int tv_menu;
        public static final int tv_message;
        public static final int tv_navigation;
        public static final int tv_title;
        public static final int uiSpecs_btn_ensure;
        public static final int uiSpecs_btn_first;
        public static final int uiSpecs_btn_negative;
        public static final int uiSpecs_btn_positive;
        public static final int uiSpecs_btn_second;
        public static final int uiSpecs_btn_third;
        public static final int uiSpecs_tv_content;
        public static final int uiSpecs_tv_msg;
        public static final int uiSpecs_tv_title;
        public static final int uispecs_toast_message;
        public static final int user_api_manual_tv;
        public static final int view_divideLine;
        public static final int view_divideLine_Horizontal;
        public static final int view_divideLine_Horizontal01;
        public static final int view_divideLine_Horizontal02;
        public static final int view_divideLine_Horizontal03;
        public static final int view_divideLine_Longitudinal;
        public static final int web;
        public static final int weex_api_manual_tv;
        public static final int zdy_layout;

        static {
            back_from_app_view = 2131361931;
            config_btn_positive = 2131362175;
            dialog_kit_tv_image = 2131362252;
            dialog_kit_tv_message = 2131362253;
            edit = 2131362291;
            frame_back = 2131362456;
            frame_menu = 2131362461;
            hint = 2131362519;
            img_backgroundIcon = 2131362589;
            iv_back = 2131362682;
            iv_btn = 2131362697;
            iv_image = 2131362784;
            iv_loading = 2131362798;
            iv_menu = 2131362803;
            line = 2131362980;
            module_api_manual_tv = 2131363234;
            progressBar = 2131363423;
            sel_config_spinner = 2131363718;
            sel_module_api_spinner = 2131363721;
            sel_server_api_spinner = 2131363722;
            sel_user_api_spinner = 2131363723;
            sel_weex_api_spinner = 2131363724;
            server_api_manual_tv = 2131363731;
            text = 2131363935;
            toolbar = 2131363984;
            tv_menu = 2131364284;
            tv_message = 2131364285;
            tv_navigation = 2131364299;
            tv_title = 2131364456;
            uiSpecs_btn_ensure = 2131364492;
            uiSpecs_btn_first = 2131364493;
            uiSpecs_btn_negative = 2131364494;
            uiSpecs_btn_positive = 2131364495;
            uiSpecs_btn_second = 2131364496;
            uiSpecs_btn_third = 2131364497;
            uiSpecs_tv_content = 2131364498;
            uiSpecs_tv_msg = 2131364499;
            uiSpecs_tv_title = 2131364500;
            uispecs_toast_message = 2131364501;
            user_api_manual_tv = 2131364507;
            view_divideLine = 2131364566;
            view_divideLine_Horizontal = 2131364567;
            view_divideLine_Horizontal01 = 2131364568;
            view_divideLine_Horizontal02 = 2131364569;
            view_divideLine_Horizontal03 = 2131364570;
            view_divideLine_Longitudinal = 2131364571;
            web = 2131364635;
            weex_api_manual_tv = 2131364646;
            zdy_layout = 2131364671;
        }

        private id() {
        }
    }
}
