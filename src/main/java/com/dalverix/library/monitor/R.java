package com.dalverix.library.monitor;

public final class R {
    private R() {
    }
    public static final class id {
        
        public static final int btn_bottom = 2131361987;
        
        public static final int btn_clean = 2131361989;
        
        public static final int btn_export = 2131361992;
        
        public static final int btn_overlay_clean = 2131362007;
        
        public static final int btn_overlay_close = 2131362008;
        
        public static final int btn_overlay_shouqi = 2131362009;
        
        public static final int btn_top = 2131362022;
        
        public static final int button_wrap = 2131362052;
        
        public static final int debug = 2131362233;
        
        public static final int edit_log_filter = 2131362295;
        
        public static final int error = 2131362324;
        
        public static final int frame_container = 2131362458;
        
        public static final int frame_content = 2131362459;
        
        public static final int info = 2131362628;
        
        public static final int iv_network = 2131362812;
        
        public static final int logLl = 2131363162;
        
        public static final int log_level_text = 2131363163;
        
        public static final int log_list = 2131363164;
        
        public static final int log_output_text = 2131363165;
        
        public static final int pid_text = 2131363401;
        
        public static final int radio_group = 2131363437;
        
        public static final int tag_text = 2131363923;
        
        public static final int timestamp_text = 2131363976;
        
        public static final int toolbar = 2131363984;
        
        public static final int tv_util_title = 2131364469;
        
        public static final int verbose = 2131364516;
        
        public static final int warn = 2131364633;
        private id() {}
    }

    public static final class color {
        
        public static final int monitor_background_debug = 2131100459;
        
        public static final int monitor_background_error = 2131100460;
        
        public static final int monitor_background_info = 2131100461;
        
        public static final int monitor_background_verbose = 2131100462;
        
        public static final int monitor_background_warn = 2131100463;
        
        public static final int monitor_background_wtf = 2131100464;
        
        public static final int monitor_check_bg = 2131100465;
        
        public static final int monitor_colorAccent = 2131100466;
        
        public static final int monitor_colorPrimary = 2131100467;
        
        public static final int monitor_colorPrimaryDark = 2131100468;
        
        public static final int monitor_color_000000 = 2131100469;
        
        public static final int monitor_color_000a7a = 2131100470;
        
        public static final int monitor_color_0070BB = 2131100471;
        
        public static final int monitor_color_0099dd = 2131100472;
        
        public static final int monitor_color_151515 = 2131100473;
        
        public static final int monitor_color_2E2E3A = 2131100474;
        
        public static final int monitor_color_30CC3A4B = 2131100475;
        
        public static final int monitor_color_324456 = 2131100476;
        
        public static final int monitor_color_3300BFFF = 2131100477;
        
        public static final int monitor_color_3300E0DC = 2131100478;
        
        public static final int monitor_color_333333 = 2131100479;
        
        public static final int monitor_color_333339 = 2131100480;
        
        public static final int monitor_color_33434352 = 2131100481;
        
        public static final int monitor_color_337CC4 = 2131100482;
        
        public static final int monitor_color_33999999 = 2131100483;
        
        public static final int monitor_color_33FFFFFF = 2131100484;
        
        public static final int monitor_color_3f3f46 = 2131100485;
        
        public static final int monitor_color_48BB31 = 2131100486;
        
        public static final int monitor_color_4c00C9F4 = 2131100487;
        
        public static final int monitor_color_55A8FD = 2131100488;
        
        public static final int monitor_color_60000000 = 2131100489;
        
        public static final int monitor_color_666666 = 2131100490;
        
        public static final int monitor_color_79DE79 = 2131100491;
        
        public static final int monitor_color_7AE5E5E5 = 2131100492;
        
        public static final int monitor_color_7FFFFFFF = 2131100493;
        
        public static final int monitor_color_8F0005 = 2131100494;
        
        public static final int monitor_color_999999 = 2131100495;
        
        public static final int monitor_color_BBBB23 = 2131100496;
        
        public static final int monitor_color_BBBBBB = 2131100497;
        
        public static final int monitor_color_BEBEBE = 2131100498;
        
        public static final int monitor_color_CC3A4B = 2131100499;
        
        public static final int monitor_color_CCCCCC = 2131100500;
        
        public static final int monitor_color_D26282 = 2131100501;
        
        public static final int monitor_color_DDDDDD = 2131100502;
        
        public static final int monitor_color_E5E5E5 = 2131100503;
        
        public static final int monitor_color_EFFFFFFF = 2131100504;
        
        public static final int monitor_color_F3F4F5 = 2131100505;
        
        public static final int monitor_color_F4F5F6 = 2131100506;
        
        public static final int monitor_color_F5F6F7 = 2131100507;
        
        public static final int monitor_color_FAD337 = 2131100508;
        
        public static final int monitor_color_FF0006 = 2131100509;
        
        public static final int monitor_color_FFFFFF = 2131100510;
        
        public static final int monitor_color_aa000000 = 2131100511;
        
        public static final int monitor_color_ff00C9F4 = 2131100512;
        
        public static final int monitor_drop_down_selected = 2131100513;
        
        public static final int monitor_drop_down_unselected = 2131100514;
        
        public static final int monitor_foreground_debug = 2131100515;
        
        public static final int monitor_foreground_error = 2131100516;
        
        public static final int monitor_foreground_info = 2131100517;
        
        public static final int monitor_foreground_verbose = 2131100518;
        
        public static final int monitor_foreground_warn = 2131100519;
        
        public static final int monitor_foreground_wtf = 2131100520;
        
        public static final int monitor_mask_color = 2131100521;
        
        public static final int monitor_radio_button_text_color = 2131100522;
        
        public static final int monitor_un_press_color = 2131100523;
        
        public static final int monitorcolor_90FFFFFF = 2131100524;
        private color() {}
    }

    public static final class drawable {
        
        public static final int monitor_ic_baseline_announcement_24 = 2131232070;
        
        public static final int monitor_icon_close = 2131232071;
        
        public static final int monitor_icon_float = 2131232072;
        
        public static final int monitor_input_cursor = 2131232073;
        
        public static final int monitor_log_filter_background = 2131232074;
        
        public static final int monitor_radio_button_background = 2131232075;
        
        public static final int monitor_radio_button_background_left = 2131232076;
        
        public static final int monitor_radio_button_background_middle = 2131232077;
        
        public static final int monitor_radio_button_background_right = 2131232078;
        
        public static final int monitor_radio_button_checked_background = 2131232079;
        
        public static final int monitor_radio_button_checked_background_left = 2131232080;
        
        public static final int monitor_radio_button_checked_background_middle = 2131232081;
        
        public static final int monitor_radio_button_checked_background_right = 2131232082;
        
        public static final int monitor_radio_button_normal_background = 2131232083;
        
        public static final int monitor_radio_button_normal_background_left = 2131232084;
        
        public static final int monitor_radio_button_normal_background_middle = 2131232085;
        
        public static final int monitor_radio_button_normal_background_right = 2131232086;
        private drawable() {}
    }

    public static final class layout {
        
        public static final int monitor_activity_index = 2131559063;
        
        public static final int monitor_bigdata_item_log = 2131559064;
        
        public static final int monitor_fragment_index = 2131559065;
        
        public static final int monitor_fragment_logcat = 2131559066;
        
        public static final int monitor_item_log = 2131559067;
        
        public static final int monitor_overlay_logcat = 2131559068;
        private layout() {}
    }

    public static final class style {
        
        public static final int Monitor = 2131951913;
        
        public static final int MonitorInput = 2131951918;
        
        public static final int Monitor_RadioButton = 2131951914;
        
        public static final int Monitor_RadioButton_Left = 2131951915;
        
        public static final int Monitor_RadioButton_Right = 2131951916;
        
        public static final int Monitor_RadioButton_middle = 2131951917;
        
        public static final int Monitor_Style = 2131951919;
        private style() {}
    }
}
