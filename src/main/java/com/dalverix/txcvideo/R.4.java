package com.dalverix.txcvideo;

public final class R {

    public static final class drawable {

        public static final int bgm_wave_voice = 2131230837;
        public static final int btn_back_no_shaddow = 2131230838;
        public static final int btn_back_shaddowed = 2131230839;
        public static final int btn_gradient_normal = 2131230844;
        public static final int btn_gradient_press = 2131230845;
        public static final int btn_left_right_normal = 2131230846;
        public static final int btn_left_right_press = 2131230847;
        public static final int btn_rotate_normal = 2131230852;
        public static final int btn_rotate_press = 2131230853;
        public static final int btn_timer_normal = 2131230859;
        public static final int btn_timer_press = 2131230860;
        public static final int btn_ugc_next_normal = 2131230861;
        public static final int btn_ugc_next_pressed = 2131230862;
        public static final int btn_up_down_normal = 2131230863;
        public static final int btn_up_down_press = 2131230864;
        public static final int btn_zoom_in_normal = 2131230865;
        public static final int btn_zoom_in_press = 2131230866;
        public static final int btn_zoom_out_normal = 2131230867;
        public static final int btn_zoom_out_press = 2131230868;
        public static final int icon_rotate_video_view = 2131231284;
        public static final int jointer_btn_cancel = 2131231368;
        public static final int list_empty = 2131231724;
        public static final int loading_circle_progress = 2131231727;
        public static final int play_seekbar_icon = 2131232191;
        public static final int progress_bg = 2131232192;
        public static final int publish_success = 2131232195;
        public static final int publisher_close_normal = 2131232196;
        public static final int publisher_close_press = 2131232197;
        public static final int publisher_video = 2131232198;
        public static final int publisher_video_press = 2131232199;
        public static final int record_mask_buttom = 2131232203;
        public static final int record_mask_top = 2131232204;
        public static final int sdk_txcv_actionsheet_rectangle_black_alpha = 2131232212;
        public static final int sdk_txcv_btn_gradient = 2131232215;
        public static final int sdk_txcv_btn_left_right = 2131232216;
        public static final int sdk_txcv_btn_rotate = 2131232217;
        public static final int sdk_txcv_btn_timer = 2131232218;
        public static final int sdk_txcv_btn_up_down = 2131232219;
        public static final int sdk_txcv_btn_zoom_in = 2131232220;
        public static final int sdk_txcv_btn_zoom_out = 2131232221;
        public static final int sdk_txcv_default_progress = 2131232222;
        public static final int sdk_txcv_drawable_complete_rect_bg = 2131232223;
        public static final int sdk_txcv_drawable_gray_rect_bg = 2131232224;
        public static final int sdk_txcv_drawable_publisher_video = 2131232225;
        public static final int sdk_txcv_drawable_ugc_close = 2131232226;
        public static final int sdk_txcv_drawable_ugc_red_next = 2131232227;
        public static final int sdk_txcv_editor_undo_selector = 2131232228;
        public static final int sdk_txcv_ic_choose_next_selector = 2131232229;
        public static final int sdk_txcv_ic_close_selector = 2131232230;
        public static final int sdk_txcv_ic_edit_effect_confirm_selector = 2131232232;
        public static final int sdk_txcv_ic_filter_selector = 2131232233;
        public static final int sdk_txcv_ic_motion_selector = 2131232234;
        public static final int sdk_txcv_ic_music_change_selector = 2131232235;
        public static final int sdk_txcv_ic_music_del_selector = 2131232236;
        public static final int sdk_txcv_ic_music_selector = 2131232237;
        public static final int sdk_txcv_ic_paster_selector = 2131232238;
        public static final int sdk_txcv_ic_pause_selector = 2131232239;
        public static final int sdk_txcv_ic_picker_close = 2131232240;
        public static final int sdk_txcv_ic_play_selector = 2131232241;
        public static final int sdk_txcv_ic_time_selector = 2131232242;
        public static final int sdk_txcv_ic_word_selector = 2131232243;
        public static final int sdk_txcv_icon_seek_bar_cursor = 2131232244;
        public static final int sdk_txcv_mix_record_player_seekbar_pic = 2131232245;
        public static final int sdk_txcv_mix_record_seekbar = 2131232246;
        public static final int sdk_txcv_mix_record_seekbar_thum = 2131232247;
        public static final int sdk_txcv_record_beauty_selector = 2131232248;
        public static final int sdk_txcv_record_btn_photo_inner = 2131232249;
        public static final int sdk_txcv_record_btn_photo_outter = 2131232250;
        public static final int sdk_txcv_record_btn_press_inner = 2131232251;
        public static final int sdk_txcv_record_btn_press_outter = 2131232252;
        public static final int sdk_txcv_record_btn_tap_inner = 2131232253;
        public static final int sdk_txcv_record_btn_tap_outter = 2131232254;
        public static final int sdk_txcv_record_mode_instruction_bkg = 2131232255;
        public static final int sdk_txcv_record_music_selector = 2131232256;
        public static final int sdk_txcv_record_round_bg = 2131232257;
        public static final int sdk_txcv_record_soundeffect = 2131232258;
        public static final int sdk_txcv_record_speed_selector = 2131232259;
        public static final int sdk_txcv_record_way_selector_txt_color = 2131232260;
        public static final int sdk_txcv_rect_bg_gray = 2131232261;
        public static final int sdk_txcv_rect_bg_green = 2131232262;
        public static final int sdk_txcv_round_btn_bkg = 2131232263;
        public static final int sdk_txcv_round_button = 2131232264;
        public static final int sdk_txcv_round_button_2 = 2131232265;
        public static final int sdk_txcv_round_button_3 = 2131232266;
        public static final int sdk_txcv_seekbar_progress_drawable = 2131232267;
        public static final int sdk_txcv_selector_delete_last_part = 2131232268;
        public static final int sdk_txcv_selector_radio_bg = 2131232269;
        public static final int sdk_txcv_selector_record_back = 2131232270;
        public static final int sdk_txcv_selector_switch_camera = 2131232271;
        public static final int sdk_txcv_selector_time_bg = 2131232272;
        public static final int sdk_txcv_shape_input_background = 2131232275;
        public static final int sdk_txcv_shape_list_divider = 2131232276;
        public static final int sdk_txcv_shape_motion_dark_press = 2131232277;
        public static final int sdk_txcv_shape_motion_ghost_press = 2131232278;
        public static final int sdk_txcv_shape_motion_ghost_shadow_press = 2131232279;
        public static final int sdk_txcv_shape_motion_illusion_press = 2131232280;
        public static final int sdk_txcv_shape_motion_light_wave_press = 2131232281;
        public static final int sdk_txcv_shape_motion_lightning_press = 2131232282;
        public static final int sdk_txcv_shape_motion_mirror_press = 2131232283;
        public static final int sdk_txcv_shape_motion_phantom_shadow_press = 2131232284;
        public static final int sdk_txcv_shape_motion_spirit_press = 2131232285;
        public static final int sdk_txcv_shape_motion_split_press = 2131232286;
        public static final int sdk_txcv_shape_motion_win_shadow_press = 2131232287;
        public static final int sdk_txcv_shape_picker_bg = 2131232288;
        public static final int sdk_txcv_shape_time_bg_normal = 2131232289;
        public static final int sdk_txcv_shape_time_bg_selected = 2131232290;
        public static final int sdk_txcv_shape_video_bottom_mask = 2131232291;
        public static final int sdk_txcv_shape_video_top_mask = 2131232292;
        public static final int sdk_txcv_swipe_menu_divider_recycler = 2131232293;
        public static final int sdk_txcv_text_color1 = 2131232294;
        public static final int sdk_txcv_ugc_shape_round_46c45b = 2131232295;
        public static final int seekbar_line_highlight = 2131232296;
        public static final int setting_activity_next = 2131232300;
        public static final int shortvideo_progress = 2131232319;
        public static final int shortvideo_videocutline = 2131232322;
        public static final int tcloud_logo = 2131232329;
        public static final int ugc_delete_last_part = 2131232360;
        public static final int ugc_delete_last_part_disable = 2131232361;
        public static final int ugc_delete_last_part_hover = 2131232362;
        public static final int ugc_item_time = 2131232363;
        public static final int ugc_pause_record = 2131232364;
        public static final int ugc_record_back = 2131232365;
        public static final int ugc_record_back_disable = 2131232366;
        public static final int ugc_record_beautiful_girl = 2131232367;
        public static final int ugc_record_beautiful_girl_hover = 2131232368;
        public static final int ugc_record_music = 2131232369;
        public static final int ugc_record_music_hover = 2131232370;
        public static final int ugc_record_sound_effect_hover = 2131232371;
        public static final int ugc_record_sound_effect_normal = 2131232372;
        public static final int ugc_switch_camera = 2131232373;
        public static final int ugc_switch_camera_hover = 2131232374;
        public static final int ugc_torch_close = 2131232375;
        public static final int ugc_torch_close_hover = 2131232376;
        public static final int ugc_torch_open = 2131232378;
        public static final int ic_aspect_43;

        public static final int face = 2131230962;


        public static final int actionsheet_bottom_normal = 2131230812;
        public static final int actionsheet_bottom_pressed = 2131230813;
        public static final int actionsheet_middle_normal = 2131230814;
        public static final int actionsheet_middle_pressed = 2131230815;
        public static final int actionsheet_single_normal = 2131230816;
        public static final int actionsheet_single_pressed = 2131230817;
        public static final int actionsheet_top_normal = 2131230818;
        public static final int actionsheet_top_pressed = 2131230819;


        public static final int ic_aspect_916;
        public static final int ic_aspect_11;
        public static final int ic_aspect_169;
        public static final int ic_aspect_34;
        public static final int ic_beautiful_normal = 2131231048;


        public static final int ic_beautiful_press = 2131231049;


        public static final int ic_beauty_bottom_bg = 2131231051;
        public static final int ic_beauty_bottom_bg2 = 2131231052;


        public static final int ic_camera_switch = 2131231072;

        public static final int ic_choose_bottom_bg = 2131231074;
        public static final int ic_choose_close_normal = 2131231075;
        public static final int ic_choose_close_press = 2131231076;
        public static final int ic_choose_disable = 2131231077;
        public static final int ic_choose_normal = 2131231078;
        public static final int ic_choose_press = 2131231079;

        public static final int ic_close_normal = 2131231081;
        public static final int ic_close_pressed = 2131231082;

        public static final int ic_complete_normal = 2131231083;

        public static final int ic_delete_red = 2131231085;
        public static final int ic_edit_add_normal = 2131231086;
        public static final int ic_edit_add_press = 2131231087;
        public static final int ic_edit_effect_confirm_normal = 2131231088;
        public static final int ic_edit_effect_confirm_press = 2131231089;
        public static final int ic_editer_bottom_bg = 2131231090;
        public static final int ic_effect5 = 2131231091;


        public static final int ic_motion_normal = 2131231105;
        public static final int ic_motion_pressed = 2131231106;

        public static final int ic_music_change_normal = 2131231113;
        public static final int ic_music_change_press = 2131231114;
        public static final int ic_music_default = 2131231115;
        public static final int ic_music_del_normal = 2131231116;
        public static final int ic_music_del_press = 2131231117;
        public static final int ic_music_left = 2131231118;
        public static final int ic_music_normal = 2131231119;
        public static final int ic_music_pressed = 2131231120;
        public static final int ic_music_right = 2131231121;

        public static final int ic_paster_normal = 2131231124;
        public static final int ic_paster_pressed = 2131231125;

        public static final int ic_pause_press = 2131231127;

        public static final int ic_photo_retry = 2131231130;


        public static final int ic_play_press = 2131231133;
        public static final int ic_player_slider = 2131231134;

        public static final int ic_progress_left = 2131231138;
        public static final int ic_progress_line = 2131231139;
        public static final int ic_progress_right = 2131231140;
        public static final int ic_record_complete = 2131231141;
        public static final int ic_reverb_hall = 2131231144;
        public static final int ic_reverb_ktv = 2131231145;
        public static final int ic_reverb_low = 2131231146;
        public static final int ic_reverb_magnetic = 2131231147;
        public static final int ic_reverb_room = 2131231148;
        public static final int ic_reverb_sonorous = 2131231149;


        public static final int ic_time_effect_normal = 2131231151;
        public static final int ic_time_effect_pressed = 2131231152;

        public static final int ic_undo_normal = 2131231155;
        public static final int ic_undo_press = 2131231156;
        public static final int ic_video_revoke = 2131231157;
        public static final int ic_voicechange_badboy = 2131231158;
        public static final int ic_voicechange_beast = 2131231159;
        public static final int ic_voicechange_deadfathouse = 2131231160;
        public static final int ic_voicechange_electric = 2131231161;
        public static final int ic_voicechange_ethereal = 2131231162;
        public static final int ic_voicechange_foreigner = 2131231163;
        public static final int ic_voicechange_heavymechanical = 2131231164;
        public static final int ic_voicechange_loli = 2131231165;
        public static final int ic_voicechange_uncle = 2131231166;

        public static final int ic_word_close = 2131231167;
        public static final int ic_word_edit = 2131231169;
        public static final int ic_word_normal = 2131231170;
        public static final int ic_word_press = 2131231171;
        public static final int ic_word_rotation = 2131231172;


        public static final int record_mid_bg;

        public static final int sdk_txcv_actionsheet_middle_selector;

        public static final int sdk_txcv_ic_edit_add_selector;


        public static final int sdk_txcv_selector_torch_close;

        public static final int sdk_txcv_selector_torch_open;


        public static final int ugc_torch_disable;

        public static final int filter_weimei, filter_fennen, filter_huaijiu, filter_rixi;
        public static final int filter_white;
        public static final int filter_qingxin, filter_yinghong, filter_chunzhen, filter_bailan;
        public static final int filter_yuanqi, filter_chaotuo, filter_qingliang, filter_langman, filter_xiangfen, filter_yunshang;
        public static final int filter_landiao, filter_biaozhun;

        public static final int ic_camera_light;
        public static final int ic_pause_normal, ic_play_normal;
        public static final int ic_repeate_range;
        public static final int ic_smilelines, ic_wrinkles, ic_ugc_soundeffect, ic_effect_non, ic_tooth_white;
        public static final int ic_pounch_remove;
        public static final int ic_beauty_smooth, ic_beauty_natural, ic_beauty_pitu,
                ic_beauty_white, ic_beauty_koubei, ic_beauty_bigeye;
        public static final int record_left_bg,record_right_bg;

        public static final int sdk_txcv_actionsheet_single_selector, sdk_txcv_actionsheet_top_selector;

        public static final int sdk_txcv_actionsheet_bottom_selector,color_swipe;

        public static final int ic_eye_angle, ic_eye_bright, ic_eye_distance;
        public static final int ic_mouseshape, ic_faceshape;
        public static final int ic_nose_wing, ic_nose_position;
        public static final int ic_mouse_width, ic_forehead, ic_beauty_faceslim, ic_beauty_facev, ic_beauty_goodluck,
                ic_beauty_ruddy, ic_beauty_noseslim, ic_beauty_chin, ic_beauty_faceshort,
                ic_word_del_normal;

        static {
            color_swipe = 2131230870;
            filter_bailan = 2131230964;
            filter_biaozhun = 2131230965;
            filter_chaotuo = 2131230966;
            filter_chunzhen = 2131230967;
            filter_fennen = 2131230968;
            filter_huaijiu = 2131230969;
            filter_landiao = 2131230970;
            filter_langman = 2131230971;
            filter_qingliang = 2131230972;
            filter_qingxin = 2131230973;
            filter_rixi = 2131230974;
            filter_weimei = 2131230975;
            filter_white = 2131230976;
            filter_xiangfen = 2131230977;
            filter_yinghong = 2131230978;
            filter_yuanqi = 2131230979;
            filter_yunshang = 2131230980;
            ic_aspect_11 = 2131231042;
            ic_aspect_169 = 2131231043;
            ic_aspect_34 = 2131231044;
            ic_aspect_43 = 2131231045;
            ic_aspect_916 = 2131231046;
            ic_beauty_bigeye = 2131231050;
            ic_beauty_chin = 2131231053;
            ic_beauty_faceshort = 2131231054;
            ic_beauty_faceslim = 2131231055;
            ic_beauty_facev = 2131231056;
            ic_beauty_goodluck = 2131231057;
            ic_beauty_koubei = 2131231058;
            ic_beauty_natural = 2131231059;
            ic_beauty_noseslim = 2131231060;
            ic_beauty_pitu = 2131231061;
            ic_beauty_ruddy = 2131231062;
            ic_beauty_smooth = 2131231063;
            ic_beauty_white = 2131231064;
            ic_camera_light = 2131231071;
            ic_effect_non = 2131231092;
            ic_eye_angle = 2131231096;
            ic_eye_bright = 2131231097;
            ic_eye_distance = 2131231098;
            ic_faceshape = 2131231099;
            ic_forehead = 2131231100;
            ic_mouse_width = 2131231107;
            ic_mouseshape = 2131231108;
            ic_nose_position = 2131231122;
            ic_nose_wing = 2131231123;
            ic_pause_normal = 2131231126;
            ic_play_normal = 2131231132;
            ic_pounch_remove = 2131231135;
            ic_repeate_range = 2131231143;
            ic_smilelines = 2131231150;
            ic_tooth_white = 2131231153;
            ic_ugc_soundeffect = 2131231154;
            ic_word_del_normal = 2131231168;
            ic_wrinkles = 2131231173;
            record_left_bg = 2131232202;
            record_mid_bg = 2131232205;
            record_right_bg = 2131232206;
            sdk_txcv_actionsheet_bottom_selector = 2131232210;
            sdk_txcv_actionsheet_middle_selector = 2131232211;
            sdk_txcv_actionsheet_single_selector = 2131232213;
            sdk_txcv_actionsheet_top_selector = 2131232214;
            sdk_txcv_ic_edit_add_selector = 2131232231;
            sdk_txcv_selector_torch_close = 2131232273;
            sdk_txcv_selector_torch_open = 2131232274;
            ugc_torch_disable = 2131232377;
        }

        private drawable() {}
    }

}
