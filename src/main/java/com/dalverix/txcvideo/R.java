package com.dalverix.txcvideo;

public final class R {
    private R() {}

    public static final class anim {
        public static final int sdk_txcv_anim_slice_in_left = 2130772079;
        public static final int sdk_txcv_anim_slice_in_right = 2130772080;
        public static final int sdk_txcv_anim_slice_out_left = 2130772081;
        public static final int sdk_txcv_anim_slice_out_right = 2130772082;
        public static final int sdk_txcv_load_progress_animation = 2130772083;

        private anim() {}
    }

    public static final class array {
        public static final int sdk_txcv_beauty_category = 2130903052;
        public static final int sdk_txcv_beauty_style = 2130903053;
        public static final int sdk_txcv_beauty_type = 2130903054;
        public static final int sdk_txcv_filter_type = 2130903055;
        public static final int sdk_txcv_gesture_type = 2130903056;
        public static final int sdk_txcv_green_screen = 2130903057;
        public static final int sdk_txcv_koubei = 2130903058;
        public static final int sdk_txcv_makeup_type = 2130903059;
        public static final int sdk_txcv_motion_type = 2130903060;

        private array() {}
    }

    public static final class attr {
        public static final int audioEffectDisabled = 2130968651;
        public static final int audioEffectReverbHall = 2130968652;
        public static final int audioEffectReverbKTV = 2130968653;
        public static final int audioEffectReverbLow = 2130968654;
        public static final int audioEffectReverbMagnetic = 2130968655;
        public static final int audioEffectReverbRoom = 2130968656;
        public static final int audioEffectReverbSonorous = 2130968657;
        public static final int audioEffectVoicechangeBadboy = 2130968658;
        public static final int audioEffectVoicechangeBeast = 2130968659;
        public static final int audioEffectVoicechangeElectric = 2130968660;
        public static final int audioEffectVoicechangeEthereal = 2130968661;
        public static final int audioEffectVoicechangeFatty = 2130968662;
        public static final int audioEffectVoicechangeForeigner = 2130968663;
        public static final int audioEffectVoicechangeHeavymechanical = 2130968664;
        public static final int audioEffectVoicechangeLoli = 2130968665;
        public static final int audioEffectVoicechangeUncle = 2130968666;
        public static final int backIcon = 2130968676;
        public static final int beautyPanelBigeyeIcon = 2130968714;
        public static final int beautyPanelChinIcon = 2130968715;
        public static final int beautyPanelColorPrimary = 2130968716;
        public static final int beautyPanelEyeAngleIcon = 2130968717;
        public static final int beautyPanelEyeDistanceIcon = 2130968718;
        public static final int beautyPanelEyeLightenIcon = 2130968719;
        public static final int beautyPanelFaceShapeIcon = 2130968720;
        public static final int beautyPanelFaceshortIcon = 2130968721;
        public static final int beautyPanelFaceslimIcon = 2130968722;
        public static final int beautyPanelFacevIcon = 2130968723;
        public static final int beautyPanelForeheadIcon = 2130968724;
        public static final int beautyPanelMouseWidthIcon = 2130968725;
        public static final int beautyPanelMouthShapeIcon = 2130968726;
        public static final int beautyPanelNaturalIcon = 2130968727;
        public static final int beautyPanelNosePositionIcon = 2130968728;
        public static final int beautyPanelNoseWingIcon = 2130968729;
        public static final int beautyPanelNoseslimIcon = 2130968730;
        public static final int beautyPanelPituIcon = 2130968731;
        public static final int beautyPanelPounchRemoveIcon = 2130968732;
        public static final int beautyPanelRuddyIcon = 2130968733;
        public static final int beautyPanelSmileLinesRemoveIcon = 2130968734;
        public static final int beautyPanelSmoothIcon = 2130968735;
        public static final int beautyPanelToothWhiteIcon = 2130968736;
        public static final int beautyPanelWhiteIcon = 2130968737;
        public static final int beautyPanelWrinkleIcon = 2130968738;
        public static final int countDownIcon = 2130968939;
        public static final int editerConfirmIcon = 2130969019;
        public static final int editerCurrentProgressIcon = 2130969020;
        public static final int editerCutSliderLeftIcon = 2130969021;
        public static final int editerCutSliderRightIcon = 2130969022;
        public static final int editerCutViewColor = 2130969023;
        public static final int editerMenuBgmIcon = 2130969024;
        public static final int editerMenuFilterIcon = 2130969025;
        public static final int editerMenuMotionIcon = 2130969026;
        public static final int editerMenuPasterIcon = 2130969027;
        public static final int editerMenuSpeedIcon = 2130969028;
        public static final int editerMenuSubtitleIcon = 2130969029;
        public static final int editerPasterDelIcon = 2130969030;
        public static final int editerPauseIcon = 2130969031;
        public static final int editerPlayIcon = 2130969032;
        public static final int editerRotateIcon = 2130969033;
        public static final int editerSubtitleDelIcon = 2130969034;
        public static final int nextIcon = 2130969634;
        public static final int pickerDelIcon = 2130969699;
        public static final int pickerNextIcon = 2130969700;
        public static final int progressColor = 2130969747;
        public static final int recordAspect11Icon = 2130969778;
        public static final int recordAspect169Icon = 2130969779;
        public static final int recordAspect34Icon = 2130969780;
        public static final int recordAspect43Icon = 2130969781;
        public static final int recordAspect916Icon = 2130969782;
        public static final int recordAudioEffectIcon = 2130969783;
        public static final int recordBeautyIcon = 2130969784;
        public static final int recordButtonPhotoModeInnerBackground = 2130969785;
        public static final int recordButtonPhotoModeOutterBackground = 2130969786;
        public static final int recordButtonPressModeInnerBackground = 2130969787;
        public static final int recordButtonPressModeOutterBackground = 2130969788;
        public static final int recordButtonTapModeInnerBackground = 2130969789;
        public static final int recordButtonTapModeOutterBackground = 2130969790;
        public static final int recordComplete = 2130969791;
        public static final int recordDeleteIcon = 2130969792;
        public static final int recordMusicIcon = 2130969793;
        public static final int recordSpeedFastBackground = 2130969794;
        public static final int recordSpeedFastestBackground = 2130969795;
        public static final int recordSpeedNormalBackground = 2130969796;
        public static final int recordSpeedSlowBackground = 2130969797;
        public static final int recordSpeedSlowestBackgroud = 2130969798;
        public static final int recordSwitchCameraIcon = 2130969799;
        public static final int recordTimelineColor = 2130969800;
        public static final int recordTimelineSelectionColor = 2130969801;
        public static final int recordTimelineSeperatorColor = 2130969802;
        public static final int recordTorchDisableIcon = 2130969803;
        public static final int recordTorchOffIcon = 2130969804;
        public static final int recordTorchOnIcon = 2130969805;
        public static final int sdk_txcv_arrowPointColor = 2130969832;
        public static final int sdk_txcv_arrowPointRadius = 2130969833;
        public static final int sdk_txcv_backText = 2130969834;
        public static final int sdk_txcv_backgroundColor = 2130969835;
        public static final int sdk_txcv_bgColor = 2130969836;
        public static final int sdk_txcv_canBack = 2130969837;
        public static final int sdk_txcv_contentViewId = 2130969838;
        public static final int sdk_txcv_controlDrawable = 2130969839;
        public static final int sdk_txcv_controlLocation = 2130969840;
        public static final int sdk_txcv_degree = 2130969841;
        public static final int sdk_txcv_deleteDrawable = 2130969842;
        public static final int sdk_txcv_deleteLocation = 2130969843;
        public static final int sdk_txcv_editDrawable = 2130969844;
        public static final int sdk_txcv_editLocation = 2130969845;
        public static final int sdk_txcv_editable = 2130969846;
        public static final int sdk_txcv_endFillColor = 2130969847;
        public static final int sdk_txcv_fillColor = 2130969848;
        public static final int sdk_txcv_frameColor = 2130969849;
        public static final int sdk_txcv_framePadding = 2130969850;
        public static final int sdk_txcv_frameWidth = 2130969851;
        public static final int sdk_txcv_layout_id = 2130969852;
        public static final int sdk_txcv_leftThumbDrawable = 2130969853;
        public static final int sdk_txcv_leftThumbIndex = 2130969854;
        public static final int sdk_txcv_leftViewId = 2130969855;
        public static final int sdk_txcv_lineColor = 2130969856;
        public static final int sdk_txcv_lineHeight = 2130969857;
        public static final int sdk_txcv_maskColor = 2130969858;
        public static final int sdk_txcv_max = 2130969859;
        public static final int sdk_txcv_midThumbDrawable = 2130969860;
        public static final int sdk_txcv_middleFillColor = 2130969861;
        public static final int sdk_txcv_moreText = 2130969862;
        public static final int sdk_txcv_progress = 2130969863;
        public static final int sdk_txcv_progress_current = 2130969864;
        public static final int sdk_txcv_progress_max = 2130969865;
        public static final int sdk_txcv_progress_reached_bar_height = 2130969866;
        public static final int sdk_txcv_progress_reached_color = 2130969867;
        public static final int sdk_txcv_progress_text_color = 2130969868;
        public static final int sdk_txcv_progress_text_offset = 2130969869;
        public static final int sdk_txcv_progress_text_size = 2130969870;
        public static final int sdk_txcv_progress_text_visibility = 2130969871;
        public static final int sdk_txcv_progress_unreached_bar_height = 2130969872;
        public static final int sdk_txcv_progress_unreached_color = 2130969873;
        public static final int sdk_txcv_rectColor = 2130969874;
        public static final int sdk_txcv_rightThumbDrawable = 2130969875;
        public static final int sdk_txcv_rightThumbIndex = 2130969876;
        public static final int sdk_txcv_rightViewId = 2130969877;
        public static final int sdk_txcv_ring_color = 2130969878;
        public static final int sdk_txcv_ring_radius = 2130969879;
        public static final int sdk_txcv_roundColor = 2130969880;
        public static final int sdk_txcv_roundProgressColor = 2130969881;
        public static final int sdk_txcv_roundWidth = 2130969882;
        public static final int sdk_txcv_rs_backgroundColor = 2130969883;
        public static final int sdk_txcv_rs_pointerBackground = 2130969884;
        public static final int sdk_txcv_rs_progress = 2130969885;
        public static final int sdk_txcv_rs_progressColor = 2130969886;
        public static final int sdk_txcv_rsb_backgroundColor = 2130969887;
        public static final int sdk_txcv_rsb_pointerBackground = 2130969888;
        public static final int sdk_txcv_rsb_progressColor = 2130969889;
        public static final int sdk_txcv_rsb_range = 2130969890;
        public static final int sdk_txcv_sampleProgressButtonBackgroundColor = 2130969891;
        public static final int sdk_txcv_sampleProgressButtonForegroundColor = 2130969892;
        public static final int sdk_txcv_sampleProgressButtonMax = 2130969893;
        public static final int sdk_txcv_sampleProgressButtonNormalColor = 2130969894;
        public static final int sdk_txcv_sampleProgressButtonProgress = 2130969895;
        public static final int sdk_txcv_sampleProgressButtonText = 2130969896;
        public static final int sdk_txcv_sampleProgressButtonTextSize = 2130969897;
        public static final int sdk_txcv_sampleProgressButtonTextcolor = 2130969898;
        public static final int sdk_txcv_scale = 2130969899;
        public static final int sdk_txcv_src = 2130969900;
        public static final int sdk_txcv_startFillColor = 2130969901;
        public static final int sdk_txcv_style = 2130969902;
        public static final int sdk_txcv_textColor = 2130969903;
        public static final int sdk_txcv_textColorP = 2130969904;
        public static final int sdk_txcv_textIsDisplayable = 2130969905;
        public static final int sdk_txcv_textSize = 2130969906;
        public static final int sdk_txcv_thumbWidth = 2130969907;
        public static final int sdk_txcv_tickCount = 2130969908;
        public static final int sdk_txcv_titleText = 2130969909;
        public static final int sdk_txcv_triangleColor = 2130969910;
        public static final int sdk_txcv_tsb_dotChecked = 2130969911;
        public static final int sdk_txcv_tsb_dotDefault = 2130969912;
        public static final int sliderColor = 2130969955;
        public static final int titleColor = 2130970192;
        public static final int titleTextSize = 2130970202;
        public static final int transitionEnlargeIcon = 2130970247;
        public static final int transitionFadeInOutIcon = 2130970248;
        public static final int transitionLeftRightIcon = 2130970250;
        public static final int transitionNarrowIcon = 2130970251;
        public static final int transitionRotateIcon = 2130970253;
        public static final int transitionUpDownIcon = 2130970255;
        public static final int ugckitColorPrimary = 2130970277;

        private attr() {}
    }

    public static final class color {
        public static final int actionsheet_gray = 2131099685;
        public static final int background = 2131099691;
        public static final int background_gray1 = 2131099694;
        public static final int background_gray2 = 2131099695;
        public static final int background_gray3 = 2131099696;
        public static final int background_gray4 = 2131099697;
        public static final int black = 2131099702;
        public static final int btn_blue = 2131099709;
        public static final int btn_blue_hover = 2131099710;
        public static final int btn_live = 2131099712;
        public static final int btn_live_press = 2131099713;
        public static final int btn_red = 2131099714;
        public static final int btn_red_hover = 2131099715;
        public static final int btn_text = 2131099716;
        public static final int btn_text_hover = 2131099717;
        public static final int bubble_panel_background_color = 2131099718;
        public static final int c1 = 2131099721;
        public static final int c2 = 2131099722;
        public static final int c3 = 2131099723;
        public static final int c4 = 2131099724;
        public static final int c5 = 2131099725;
        public static final int c6 = 2131099726;
        public static final int c7 = 2131099727;
        public static final int c8 = 2131099728;
        public static final int c9 = 2131099729;
        public static final int camera_video_grid_bg_color = 2131099732;
        public static final int colorAccent = 2131099738;
        public static final int colorAccentTransparent30 = 2131099739;
        public static final int colorActivityBackground = 2131099740;
        public static final int colorBackground = 2131099741;
        public static final int colorBlue = 2131099742;
        public static final int colorDanmuMsg = 2131099743;
        public static final int colorDarkTransparentGray = 2131099744;
        public static final int colorGray1 = 2131099745;
        public static final int colorGray2 = 2131099746;
        public static final int colorGray3 = 2131099747;
        public static final int colorGray4 = 2131099748;
        public static final int colorGray5 = 2131099749;
        public static final int colorGray6 = 2131099750;
        public static final int colorGray7 = 2131099751;
        public static final int colorGray8 = 2131099752;
        public static final int colorGreen = 2131099753;
        public static final int colorLabelRed = 2131099754;
        public static final int colorLabelRedActive = 2131099755;
        public static final int colorLabelYellow = 2131099756;
        public static final int colorLabelYellowActive = 2131099757;
        public static final int colorLabelYellowMask = 2131099758;
        public static final int colorLightGray = 2131099759;
        public static final int colorLightTransparentGray = 2131099760;
        public static final int colorMask = 2131099761;
        public static final int colorPrimary = 2131099762;
        public static final int colorPrimaryDark = 2131099763;
        public static final int colorRed = 2131099764;
        public static final int colorRed2 = 2131099765;
        public static final int colorSendName = 2131099766;
        public static final int colorSendName1 = 2131099767;
        public static final int colorSendName2 = 2131099768;
        public static final int colorSendName3 = 2131099769;
        public static final int colorSendName4 = 2131099770;
        public static final int colorSendName5 = 2131099771;
        public static final int colorSendName6 = 2131099772;
        public static final int colorSendName7 = 2131099773;
        public static final int colorTextBlack = 2131099774;
        public static final int colorTextG1 = 2131099775;
        public static final int colorTextG2 = 2131099776;
        public static final int colorTextG3 = 2131099777;
        public static final int colorTextG4 = 2131099778;
        public static final int colorTextWhite = 2131099779;
        public static final int colorTheme = 2131099780;
        public static final int colorThemeActive = 2131099781;
        public static final int colorTransparentBlack = 2131099782;
        public static final int colorTransparentGray = 2131099783;
        public static final int colorVeryDarkTransparentGray = 2131099784;
        public static final int color_bottom_bar_background = 2131099787;
        public static final int color_input_dialog_background = 2131099789;
        public static final int cut_line_color = 2131099791;
        public static final int dark_dream_press = 2131099792;
        public static final int dark_illusion = 2131099793;
        public static final int dialog_btn_pressed_color = 2131099834;
        public static final int edit_blue = 2131099863;
        public static final int edit_green = 2131099864;
        public static final int edit_red = 2131099865;
        public static final int edit_yellow = 2131099866;
        public static final int editer_bottom = 2131099867;
        public static final int follow_shot_bg_normal = 2131099883;
        public static final int follow_shot_bg_selected = 2131099884;
        public static final int ghost_color = 2131099887;
        public static final int ghost_color_press = 2131099888;
        public static final int ghost_shaddow_color = 2131099889;
        public static final int ghost_shaddow_color_press = 2131099890;
        public static final int gray = 2131099891;
        public static final int half_black = 2131099893;
        public static final int half_white = 2131099894;
        public static final int illusion_color = 2131099898;
        public static final int illusion_color_press = 2131099899;
        public static final int input_text_color = 2131099900;
        public static final int light_wave = 2131100225;
        public static final int lightning_color = 2131100226;
        public static final int lightning_color_press = 2131100227;
        public static final int line = 2131100228;
        public static final int line_btn = 2131100230;
        public static final int mirror_color = 2131100265;
        public static final int mirror_color_press = 2131100266;
        public static final int module_video_base_101112 = 2131100448;
        public static final int module_video_base_323434 = 2131100449;
        public static final int module_video_base_333333 = 2131100450;
        public static final int module_video_base_666666 = 2131100451;
        public static final int module_video_base_A0000000 = 2131100452;
        public static final int module_video_base_F2F4F6 = 2131100453;
        public static final int module_video_base_transparency60_000000 = 2131100454;
        public static final int module_video_base_transparency70_000000 = 2131100455;
        public static final int module_video_white = 2131100456;
        public static final int panel_black = 2131100579;
        public static final int paster_activity_background_color = 2131100580;
        public static final int phantom_shaddow_color = 2131100581;
        public static final int phantom_shaddow_color_press = 2131100582;
        public static final int pink = 2131100621;
        public static final int primaryColor = 2131100625;
        public static final int primaryDarkColor = 2131100626;
        public static final int primaryLightColor = 2131100627;
        public static final int primaryTextColor = 2131100628;
        public static final int recordButtonClickShotBackgroundColor = 2131100638;
        public static final int recordButtonClickShotInnerColor = 2131100639;
        public static final int recordButtonTakePhotoBackgroundColor = 2131100640;
        public static final int recordButtonTouchShotBackgroundColor = 2131100641;
        public static final int recordButtonTouchShotInnerColor = 2131100642;
        public static final int record_progress = 2131100643;
        public static final int record_progress_bg = 2131100644;
        public static final int record_progress_pending = 2131100645;
        public static final int record_settings_tip = 2131100646;
        public static final int record_speed_text_normal = 2131100647;
        public static final int record_speed_text_select = 2131100648;
        public static final int rock_light_press = 2131100651;
        public static final int screen_split = 2131100652;
        public static final int screen_split_press = 2131100653;
        public static final int sdk_txcv_ic_text_selector = 2131100654;
        public static final int sdk_txcv_xml_list_item_text_color = 2131100655;
        public static final int sdk_txcv_xml_music_button_text = 2131100656;
        public static final int soul_out_color_press = 2131100661;
        public static final int spirit_out_color = 2131100662;
        public static final int tencent_tls_ui_background = 2131100669;
        public static final int tencent_tls_ui_black = 2131100670;
        public static final int tencent_tls_ui_countryCodeColor = 2131100671;
        public static final int tencent_tls_ui_deepgray = 2131100672;
        public static final int tencent_tls_ui_defaultButtonColor = 2131100673;
        public static final int tencent_tls_ui_gray = 2131100674;
        public static final int tencent_tls_ui_pressedButtonColor = 2131100675;
        public static final int tencent_tls_ui_shadowgray = 2131100676;
        public static final int tencent_tls_ui_titleBackground = 2131100677;
        public static final int tencent_tls_ui_titleFontColor = 2131100678;
        public static final int tencent_tls_ui_transparent = 2131100679;
        public static final int tencent_tls_ui_white = 2131100680;
        public static final int text_blue1 = 2131100700;
        public static final int text_blue2 = 2131100701;
        public static final int text_gray1 = 2131100708;
        public static final int text_gray2 = 2131100709;
        public static final int time_bg_normal = 2131100713;
        public static final int time_bg_selected = 2131100714;
        public static final int transparent = 2131100718;
        public static final int umeng_background = 2131100748;
        public static final int umeng_black = 2131100749;
        public static final int umeng_blue = 2131100750;
        public static final int umeng_divide = 2131100751;
        public static final int umeng_text_color = 2131100752;
        public static final int umeng_white = 2131100753;
        public static final int white = 2131100757;
        public static final int win_shaddow_color = 2131100758;
        public static final int win_shaddow_color_press = 2131100759;

        private color() {}
    }

    public static final class dimen {
        public static final int module_video_dp_268_5              = 0x7f070863;
        public static final int module_video_dp_269                = 0x7f070864;
        public static final int module_video_dp_269_5              = 0x7f070865;
        public static final int module_video_dp_26_5               = 0x7f070866;
        public static final int module_video_dp_27                 = 0x7f070867;
        public static final int module_video_dp_270                = 0x7f070868;
        public static final int module_video_dp_270_5              = 0x7f070869;
        public static final int module_video_dp_271                = 0x7f07086a;
        public static final int module_video_dp_271_5              = 0x7f07086b;
        public static final int module_video_dp_272                = 0x7f07086c;
        public static final int module_video_dp_272_5              = 0x7f07086d;
        public static final int module_video_dp_273                = 0x7f07086e;
        public static final int module_video_dp_273_5              = 0x7f07086f;
        public static final int module_video_dp_274                = 0x7f070870;
        public static final int module_video_dp_274_5              = 0x7f070871;
        public static final int module_video_dp_275                = 0x7f070872;
        public static final int module_video_dp_275_5              = 0x7f070873;
        public static final int module_video_dp_276                = 0x7f070874;
        public static final int module_video_dp_276_5              = 0x7f070875;
        public static final int module_video_dp_277                = 0x7f070876;
        public static final int module_video_dp_277_5              = 0x7f070877;
        public static final int module_video_dp_278                = 0x7f070878;
        public static final int module_video_dp_278_5              = 0x7f070879;
        public static final int module_video_dp_279                = 0x7f07087a;
        public static final int module_video_dp_279_5              = 0x7f07087b;
        public static final int module_video_dp_27_5               = 0x7f07087c;
        public static final int module_video_dp_28                 = 0x7f07087d;
        public static final int module_video_dp_280                = 0x7f07087e;
        public static final int module_video_dp_280_5              = 0x7f07087f;
        public static final int module_video_dp_281                = 0x7f070880;
        public static final int module_video_dp_281_5              = 0x7f070881;
        public static final int module_video_dp_282                = 0x7f070882;
        public static final int module_video_dp_282_5              = 0x7f070883;
        public static final int module_video_dp_283                = 0x7f070884;
        public static final int module_video_dp_283_5              = 0x7f070885;
        public static final int module_video_dp_284                = 0x7f070886;
        public static final int module_video_dp_284_5              = 0x7f070887;
        public static final int module_video_dp_285                = 0x7f070888;
        public static final int module_video_dp_285_5              = 0x7f070889;
        public static final int module_video_dp_286                = 0x7f07088a;
        public static final int module_video_dp_286_5              = 0x7f07088b;
        public static final int module_video_dp_287                = 0x7f07088c;
        public static final int module_video_dp_287_5              = 0x7f07088d;
        public static final int module_video_dp_288                = 0x7f07088e;
        public static final int module_video_dp_288_5              = 0x7f07088f;
        public static final int module_video_dp_289                = 0x7f070890;
        public static final int module_video_dp_289_5              = 0x7f070891;
        public static final int module_video_dp_28_5               = 0x7f070892;
        public static final int module_video_dp_29                 = 0x7f070893;
        public static final int module_video_dp_290                = 0x7f070894;
        public static final int module_video_dp_290_5              = 0x7f070895;
        public static final int module_video_dp_291                = 0x7f070896;
        public static final int module_video_dp_291_5              = 0x7f070897;
        public static final int module_video_dp_292                = 0x7f070898;
        public static final int module_video_dp_292_5              = 0x7f070899;
        public static final int module_video_dp_293                = 0x7f07089a;
        public static final int module_video_dp_293_5              = 0x7f07089b;
        public static final int module_video_dp_294                = 0x7f07089c;
        public static final int module_video_dp_294_5              = 0x7f07089d;
        public static final int module_video_dp_295                = 0x7f07089e;
        public static final int module_video_dp_295_5              = 0x7f07089f;
        public static final int module_video_dp_296                = 0x7f0708a0;
        public static final int module_video_dp_296_5              = 0x7f0708a1;
        public static final int module_video_dp_297                = 0x7f0708a2;
        public static final int module_video_dp_297_5              = 0x7f0708a3;
        public static final int module_video_dp_298                = 0x7f0708a4;
        public static final int module_video_dp_298_5              = 0x7f0708a5;
        public static final int module_video_dp_299                = 0x7f0708a6;
        public static final int module_video_dp_299_5              = 0x7f0708a7;
        public static final int module_video_dp_29_5               = 0x7f0708a8;
        public static final int module_video_dp_2_5                = 0x7f0708a9;
        public static final int module_video_dp_3                  = 0x7f0708aa;
        public static final int module_video_dp_30                 = 0x7f0708ab;
        public static final int module_video_dp_300                = 0x7f0708ac;
        public static final int module_video_dp_300_5              = 0x7f0708ad;
        public static final int module_video_dp_301                = 0x7f0708ae;
        public static final int module_video_dp_301_5              = 0x7f0708af;
        public static final int module_video_dp_302                = 0x7f0708b0;
        public static final int module_video_dp_302_5              = 0x7f0708b1;
        public static final int module_video_dp_303                = 0x7f0708b2;
        public static final int module_video_dp_303_5              = 0x7f0708b3;
        public static final int module_video_dp_304                = 0x7f0708b4;
        public static final int module_video_dp_304_5              = 0x7f0708b5;
        public static final int module_video_dp_305                = 0x7f0708b6;
        public static final int module_video_dp_305_5              = 0x7f0708b7;
        public static final int module_video_dp_306                = 0x7f0708b8;
        public static final int module_video_dp_306_5              = 0x7f0708b9;
        public static final int module_video_dp_307                = 0x7f0708ba;
        public static final int module_video_dp_307_5              = 0x7f0708bb;
        public static final int module_video_dp_308                = 0x7f0708bc;
        public static final int module_video_dp_308_5              = 0x7f0708bd;
        public static final int module_video_dp_309                = 0x7f0708be;
        public static final int module_video_dp_309_5              = 0x7f0708bf;
        public static final int module_video_dp_30_5               = 0x7f0708c0;
        public static final int module_video_dp_31                 = 0x7f0708c1;
        public static final int module_video_dp_310                = 0x7f0708c2;
        public static final int module_video_dp_310_5              = 0x7f0708c3;
        public static final int module_video_dp_311                = 0x7f0708c4;
        public static final int module_video_dp_311_5              = 0x7f0708c5;
        public static final int module_video_dp_312                = 0x7f0708c6;
        public static final int module_video_dp_312_5              = 0x7f0708c7;
        public static final int module_video_dp_313                = 0x7f0708c8;
        public static final int module_video_dp_313_5              = 0x7f0708c9;
        public static final int module_video_dp_314                = 0x7f0708ca;
        public static final int module_video_dp_314_5              = 0x7f0708cb;
        public static final int module_video_dp_315                = 0x7f0708cc;
        public static final int module_video_dp_315_5              = 0x7f0708cd;
        public static final int module_video_dp_316                = 0x7f0708ce;
        public static final int module_video_dp_316_5              = 0x7f0708cf;
        public static final int module_video_dp_317                = 0x7f0708d0;
        public static final int module_video_dp_317_5              = 0x7f0708d1;
        public static final int module_video_dp_318                = 0x7f0708d2;
        public static final int module_video_dp_318_5              = 0x7f0708d3;
        public static final int module_video_dp_319                = 0x7f0708d4;
        public static final int module_video_dp_319_5              = 0x7f0708d5;
        public static final int module_video_dp_31_5               = 0x7f0708d6;
        public static final int module_video_dp_32                 = 0x7f0708d7;
        public static final int module_video_dp_320                = 0x7f0708d8;
        public static final int module_video_dp_320_5              = 0x7f0708d9;
        public static final int module_video_dp_321                = 0x7f0708da;
        public static final int module_video_dp_321_5              = 0x7f0708db;
        public static final int module_video_dp_322                = 0x7f0708dc;
        public static final int module_video_dp_322_5              = 0x7f0708dd;
        public static final int module_video_dp_323                = 0x7f0708de;
        public static final int module_video_dp_323_5              = 0x7f0708df;
        public static final int module_video_dp_324                = 0x7f0708e0;
        public static final int module_video_dp_324_5              = 0x7f0708e1;
        public static final int module_video_dp_325                = 0x7f0708e2;
        public static final int module_video_dp_325_5              = 0x7f0708e3;
        public static final int module_video_dp_326                = 0x7f0708e4;
        public static final int module_video_dp_326_5              = 0x7f0708e5;
        public static final int module_video_dp_327                = 0x7f0708e6;
        public static final int module_video_dp_327_5              = 0x7f0708e7;
        public static final int module_video_dp_328                = 0x7f0708e8;
        public static final int module_video_dp_328_5              = 0x7f0708e9;
        public static final int module_video_dp_329                = 0x7f0708ea;
        public static final int module_video_dp_329_5              = 0x7f0708eb;
        public static final int module_video_dp_32_5               = 0x7f0708ec;
        public static final int module_video_dp_33                 = 0x7f0708ed;
        public static final int module_video_dp_330                = 0x7f0708ee;
        public static final int module_video_dp_330_5              = 0x7f0708ef;
        public static final int module_video_dp_331                = 0x7f0708f0;
        public static final int module_video_dp_331_5              = 0x7f0708f1;
        public static final int module_video_dp_332                = 0x7f0708f2;
        public static final int module_video_dp_332_5              = 0x7f0708f3;
        public static final int module_video_dp_333                = 0x7f0708f4;
        public static final int module_video_dp_333_5              = 0x7f0708f5;
        public static final int module_video_dp_334                = 0x7f0708f6;
        public static final int module_video_dp_334_5              = 0x7f0708f7;
        public static final int module_video_dp_335                = 0x7f0708f8;
        public static final int module_video_dp_335_5              = 0x7f0708f9;
        public static final int module_video_dp_336                = 0x7f0708fa;
        public static final int module_video_dp_336_5              = 0x7f0708fb;
        public static final int module_video_dp_337                = 0x7f0708fc;
        public static final int module_video_dp_337_5              = 0x7f0708fd;
        public static final int module_video_dp_338                = 0x7f0708fe;
        public static final int module_video_dp_338_5              = 0x7f0708ff;
        public static final int module_video_dp_339                = 0x7f070900;
        public static final int module_video_dp_339_5              = 0x7f070901;
        public static final int module_video_dp_33_5               = 0x7f070902;
        public static final int module_video_dp_34                 = 0x7f070903;
        public static final int module_video_dp_340                = 0x7f070904;
        public static final int module_video_dp_340_5              = 0x7f070905;
        public static final int module_video_dp_341                = 0x7f070906;
        public static final int module_video_dp_341_5              = 0x7f070907;
        public static final int module_video_dp_342                = 0x7f070908;
        public static final int module_video_dp_342_5              = 0x7f070909;
        public static final int module_video_dp_343                = 0x7f07090a;
        public static final int module_video_dp_343_5              = 0x7f07090b;
        public static final int module_video_dp_344                = 0x7f07090c;
        public static final int module_video_dp_344_5              = 0x7f07090d;
        public static final int module_video_dp_345                = 0x7f07090e;
        public static final int module_video_dp_345_5              = 0x7f07090f;
        public static final int module_video_dp_346                = 0x7f070910;
        public static final int module_video_dp_346_5              = 0x7f070911;
        public static final int module_video_dp_347                = 0x7f070912;
        public static final int module_video_dp_347_5              = 0x7f070913;
        public static final int module_video_dp_348                = 0x7f070914;
        public static final int module_video_dp_348_5              = 0x7f070915;
        public static final int module_video_dp_349                = 0x7f070916;
        public static final int module_video_dp_349_5              = 0x7f070917;
        public static final int module_video_dp_34_5               = 0x7f070918;
        public static final int module_video_dp_35                 = 0x7f070919;
        public static final int module_video_dp_350                = 0x7f07091a;
        public static final int module_video_dp_350_5              = 0x7f07091b;
        public static final int module_video_dp_351                = 0x7f07091c;
        public static final int module_video_dp_351_5              = 0x7f07091d;
        public static final int module_video_dp_352                = 0x7f07091e;
        public static final int module_video_dp_352_5              = 0x7f07091f;
        public static final int module_video_dp_353                = 0x7f070920;
        public static final int module_video_dp_353_5              = 0x7f070921;
        public static final int module_video_dp_354                = 0x7f070922;
        public static final int module_video_dp_354_5              = 0x7f070923;
        public static final int module_video_dp_355                = 0x7f070924;
        public static final int module_video_dp_355_5              = 0x7f070925;
        public static final int module_video_dp_356                = 0x7f070926;
        public static final int module_video_dp_356_5              = 0x7f070927;
        public static final int module_video_dp_357                = 0x7f070928;
        public static final int module_video_dp_357_5              = 0x7f070929;
        public static final int module_video_dp_358                = 0x7f07092a;
        public static final int module_video_dp_358_5              = 0x7f07092b;
        public static final int module_video_dp_359                = 0x7f07092c;
        public static final int module_video_dp_359_5              = 0x7f07092d;
        public static final int module_video_dp_35_5               = 0x7f07092e;
        public static final int module_video_dp_36;
        public static final int module_video_dp_360                = 0x7f070930;
        public static final int module_video_dp_360_5              = 0x7f070931;
        public static final int module_video_dp_361                = 0x7f070932;
        public static final int module_video_dp_361_5              = 0x7f070933;
        public static final int module_video_dp_362                = 0x7f070934;
        public static final int module_video_dp_362_5              = 0x7f070935;
        public static final int module_video_dp_363                = 0x7f070936;
        public static final int module_video_dp_363_5              = 0x7f070937;
        public static final int module_video_dp_364                = 0x7f070938;
        public static final int module_video_dp_364_5              = 0x7f070939;
        public static final int module_video_dp_365                = 0x7f07093a;
        public static final int module_video_dp_365_5              = 0x7f07093b;
        public static final int module_video_dp_366                = 0x7f07093c;
        public static final int module_video_dp_366_5              = 0x7f07093d;
        public static final int module_video_dp_367                = 0x7f07093e;
        public static final int module_video_dp_367_5              = 0x7f07093f;
        public static final int module_video_dp_368                = 0x7f070940;
        public static final int module_video_dp_368_5              = 0x7f070941;
        public static final int module_video_dp_369                = 0x7f070942;
        public static final int module_video_dp_369_5              = 0x7f070943;
        public static final int module_video_dp_36_5               = 0x7f070944;
        public static final int module_video_dp_37                 = 0x7f070945;
        public static final int module_video_dp_370                = 0x7f070946;
        public static final int module_video_dp_370_5              = 0x7f070947;
        public static final int module_video_dp_371                = 0x7f070948;
        public static final int module_video_dp_371_5              = 0x7f070949;
        public static final int module_video_dp_372                = 0x7f07094a;
        public static final int module_video_dp_372_5              = 0x7f07094b;
        public static final int module_video_dp_373                = 0x7f07094c;
        public static final int module_video_dp_373_5              = 0x7f07094d;
        public static final int module_video_dp_374                = 0x7f07094e;
        public static final int module_video_dp_374_5              = 0x7f07094f;
        public static final int module_video_dp_375                = 0x7f070950;
        public static final int module_video_dp_375_5              = 0x7f070951;
        public static final int module_video_dp_376                = 0x7f070952;
        public static final int module_video_dp_376_5              = 0x7f070953;
        public static final int module_video_dp_377                = 0x7f070954;
        public static final int module_video_dp_377_5              = 0x7f070955;
        public static final int module_video_dp_378                = 0x7f070956;
        public static final int module_video_dp_378_5              = 0x7f070957;
        public static final int module_video_dp_379                = 0x7f070958;
        public static final int module_video_dp_379_5              = 0x7f070959;
        public static final int module_video_dp_37_5               = 0x7f07095a;
        public static final int module_video_dp_38                 = 0x7f07095b;
        public static final int module_video_dp_38_5               = 0x7f07095c;
        public static final int module_video_dp_39                 = 0x7f07095d;
        public static final int module_video_dp_398_5              = 0x7f07095e;
        public static final int module_video_dp_399_5              = 0x7f07095f;
        public static final int module_video_dp_39_5               = 0x7f070960;
        public static final int module_video_dp_3_5                = 0x7f070961;
        public static final int module_video_dp_4                  = 0x7f070962;
        public static final int module_video_dp_40                 = 0x7f070963;
        public static final int module_video_dp_400                = 0x7f070964;
        public static final int module_video_dp_400_5              = 0x7f070965;
        public static final int module_video_dp_401                = 0x7f070966;
        public static final int module_video_dp_401_5              = 0x7f070967;
        public static final int module_video_dp_402                = 0x7f070968;
        public static final int module_video_dp_402_5              = 0x7f070969;
        public static final int module_video_dp_403                = 0x7f07096a;
        public static final int module_video_dp_40_5               = 0x7f07096b;
        public static final int module_video_dp_41                 = 0x7f07096c;
        public static final int module_video_dp_412                = 0x7f07096d;
        public static final int module_video_dp_412_5              = 0x7f07096e;
        public static final int module_video_dp_413                = 0x7f07096f;
        public static final int module_video_dp_413_5              = 0x7f070970;
        public static final int module_video_dp_414                = 0x7f070971;
        public static final int module_video_dp_414_5              = 0x7f070972;
        public static final int module_video_dp_415                = 0x7f070973;
        public static final int module_video_dp_415_5              = 0x7f070974;
        public static final int module_video_dp_416                = 0x7f070975;
        public static final int module_video_dp_416_5              = 0x7f070976;
        public static final int module_video_dp_417                = 0x7f070977;
        public static final int module_video_dp_417_5              = 0x7f070978;
        public static final int module_video_dp_418                = 0x7f070979;
        public static final int module_video_dp_418_5              = 0x7f07097a;
        public static final int module_video_dp_419                = 0x7f07097b;
        public static final int module_video_dp_419_5              = 0x7f07097c;
        public static final int module_video_dp_41_5               = 0x7f07097d;
        public static final int module_video_dp_42                 = 0x7f07097e;
        public static final int module_video_dp_420                = 0x7f07097f;
        public static final int module_video_dp_420_5              = 0x7f070980;
        public static final int module_video_dp_421                = 0x7f070981;
        public static final int module_video_dp_421_5              = 0x7f070982;
        public static final int module_video_dp_422                = 0x7f070983;
        public static final int module_video_dp_422_5              = 0x7f070984;
        public static final int module_video_dp_423                = 0x7f070985;
        public static final int module_video_dp_423_5              = 0x7f070986;
        public static final int module_video_dp_424                = 0x7f070987;
        public static final int module_video_dp_424_5              = 0x7f070988;
        public static final int module_video_dp_425                = 0x7f070989;
        public static final int module_video_dp_425_5              = 0x7f07098a;
        public static final int module_video_dp_426                = 0x7f07098b;
        public static final int module_video_dp_426_5              = 0x7f07098c;
        public static final int module_video_dp_427                = 0x7f07098d;
        public static final int module_video_dp_427_5              = 0x7f07098e;
        public static final int module_video_dp_428                = 0x7f07098f;
        public static final int module_video_dp_428_5              = 0x7f070990;
        public static final int module_video_dp_429                = 0x7f070991;
        public static final int module_video_dp_429_5              = 0x7f070992;
        public static final int module_video_dp_42_5               = 0x7f070993;
        public static final int module_video_dp_43                 = 0x7f070994;
        public static final int module_video_dp_430                = 0x7f070995;
        public static final int module_video_dp_430_5              = 0x7f070996;
        public static final int module_video_dp_431                = 0x7f070997;
        public static final int module_video_dp_431_5              = 0x7f070998;
        public static final int module_video_dp_432                = 0x7f070999;
        public static final int module_video_dp_432_5              = 0x7f07099a;
        public static final int module_video_dp_433                = 0x7f07099b;
        public static final int module_video_dp_433_5              = 0x7f07099c;
        public static final int module_video_dp_434                = 0x7f07099d;
        public static final int module_video_dp_434_5              = 0x7f07099e;
        public static final int module_video_dp_435                = 0x7f07099f;
        public static final int module_video_dp_435_5              = 0x7f0709a0;
        public static final int module_video_dp_436                = 0x7f0709a1;
        public static final int module_video_dp_436_5              = 0x7f0709a2;
        public static final int module_video_dp_437                = 0x7f0709a3;
        public static final int module_video_dp_437_5              = 0x7f0709a4;
        public static final int module_video_dp_438                = 0x7f0709a5;
        public static final int module_video_dp_438_5              = 0x7f0709a6;
        public static final int module_video_dp_439                = 0x7f0709a7;
        public static final int module_video_dp_43_5               = 0x7f0709a8;
        public static final int module_video_dp_44                 = 0x7f0709a9;
        public static final int module_video_dp_44_5               = 0x7f0709aa;
        public static final int module_video_dp_45                 = 0x7f0709ab;
        public static final int module_video_dp_45_5               = 0x7f0709ac;
        public static final int module_video_dp_46                 = 0x7f0709ad;
        public static final int module_video_dp_46_5               = 0x7f0709ae;
        public static final int module_video_dp_47                 = 0x7f0709af;
        public static final int module_video_dp_47_5               = 0x7f0709b0;
        public static final int module_video_dp_48                 = 0x7f0709b1;
        public static final int module_video_dp_48_5               = 0x7f0709b2;
        public static final int module_video_dp_49                 = 0x7f0709b3;
        public static final int module_video_dp_49_5               = 0x7f0709b4;
        public static final int module_video_dp_4_5                = 0x7f0709b5;
        public static final int module_video_dp_5                  = 0x7f0709b6;
        public static final int module_video_dp_50;
        public static final int module_video_dp_50_5               = 0x7f0709b8;
        public static final int module_video_dp_51                 = 0x7f0709b9;
        public static final int module_video_dp_51_5               = 0x7f0709ba;
        public static final int module_video_dp_52                 = 0x7f0709bb;
        public static final int module_video_dp_52_5               = 0x7f0709bc;
        public static final int module_video_dp_53                 = 0x7f0709bd;
        public static final int module_video_dp_53_5               = 0x7f0709be;
        public static final int module_video_dp_54                 = 0x7f0709bf;
        public static final int module_video_dp_54_5               = 0x7f0709c0;
        public static final int module_video_dp_55                 = 0x7f0709c1;
        public static final int module_video_dp_55_5               = 0x7f0709c2;
        public static final int module_video_dp_56                 = 0x7f0709c3;
        public static final int module_video_dp_56_5               = 0x7f0709c4;
        public static final int module_video_dp_57                 = 0x7f0709c5;
        public static final int module_video_dp_57_5               = 0x7f0709c6;
        public static final int module_video_dp_58                 = 0x7f0709c7;
        public static final int module_video_dp_58_5               = 0x7f0709c8;
        public static final int module_video_dp_59                 = 0x7f0709c9;
        public static final int module_video_dp_59_5               = 0x7f0709ca;
        public static final int module_video_dp_5_5                = 0x7f0709cb;
        public static final int module_video_dp_6                  = 0x7f0709cc;
        public static final int module_video_dp_60                 = 0x7f0709cd;
        public static final int module_video_dp_60_5               = 0x7f0709ce;
        public static final int module_video_dp_61                 = 0x7f0709cf;
        public static final int module_video_dp_61_5               = 0x7f0709d0;
        public static final int module_video_dp_62                 = 0x7f0709d1;
        public static final int module_video_dp_62_5               = 0x7f0709d2;
        public static final int module_video_dp_63                 = 0x7f0709d3;
        public static final int module_video_dp_63_5               = 0x7f0709d4;
        public static final int module_video_dp_64                 = 0x7f0709d5;
        public static final int module_video_dp_64_5               = 0x7f0709d6;
        public static final int module_video_dp_65                 = 0x7f0709d7;
        public static final int module_video_dp_65_5               = 0x7f0709d8;
        public static final int module_video_dp_66                 = 0x7f0709d9;
        public static final int module_video_dp_66_5               = 0x7f0709da;
        public static final int module_video_dp_67                 = 0x7f0709db;
        public static final int module_video_dp_67_5               = 0x7f0709dc;
        public static final int module_video_dp_68                 = 0x7f0709dd;
        public static final int module_video_dp_68_5               = 0x7f0709de;
        public static final int module_video_dp_69                 = 0x7f0709df;
        public static final int module_video_dp_69_5               = 0x7f0709e0;
        public static final int module_video_dp_6_5                = 0x7f0709e1;
        public static final int module_video_dp_7                  = 0x7f0709e2;
        public static final int module_video_dp_70                 = 0x7f0709e3;
        public static final int module_video_dp_70_5               = 0x7f0709e4;
        public static final int module_video_dp_71                 = 0x7f0709e5;
        public static final int module_video_dp_71_5               = 0x7f0709e6;
        public static final int module_video_dp_72                 = 0x7f0709e7;
        public static final int module_video_dp_72_5               = 0x7f0709e8;
        public static final int module_video_dp_73                 = 0x7f0709e9;
        public static final int module_video_dp_73_5               = 0x7f0709ea;
        public static final int module_video_dp_74                 = 0x7f0709eb;
        public static final int module_video_dp_74_5               = 0x7f0709ec;
        public static final int module_video_dp_75                 = 0x7f0709ed;
        public static final int module_video_dp_75_5               = 0x7f0709ee;
        public static final int module_video_dp_76                 = 0x7f0709ef;
        public static final int module_video_dp_76_5               = 0x7f0709f0;
        public static final int module_video_dp_77                 = 0x7f0709f1;
        public static final int module_video_dp_77_5               = 0x7f0709f2;
        public static final int module_video_dp_78                 = 0x7f0709f3;
        public static final int module_video_dp_78_5               = 0x7f0709f4;
        public static final int module_video_dp_79                 = 0x7f0709f5;
        public static final int module_video_dp_79_5               = 0x7f0709f6;
        public static final int module_video_dp_7_5                = 0x7f0709f7;
        public static final int module_video_dp_8                  = 0x7f0709f8;


      public static final int module_video_dp_80=0x7f0709f9;

      public static final int module_video_dp_80_5=0x7f0709fa;

      public static final int module_video_dp_81=0x7f0709fb;

      public static final int module_video_dp_81_5=0x7f0709fc;

      public static final int module_video_dp_82=0x7f0709fd;

      public static final int module_video_dp_82_5=0x7f0709fe;

      public static final int module_video_dp_83=0x7f0709ff;

      public static final int module_video_dp_83_5=0x7f070a00;

      public static final int module_video_dp_84=0x7f070a01;

      public static final int module_video_dp_84_5=0x7f070a02;

      public static final int module_video_dp_85=0x7f070a03;

      public static final int module_video_dp_85_5=0x7f070a04;

      public static final int module_video_dp_86=0x7f070a05;

      public static final int module_video_dp_86_5=0x7f070a06;

      public static final int module_video_dp_87=0x7f070a07;

      public static final int module_video_dp_87_5=0x7f070a08;

      public static final int module_video_dp_88=0x7f070a09;

      public static final int module_video_dp_88_5=0x7f070a0a;

      public static final int module_video_dp_89=0x7f070a0b;

      public static final int module_video_dp_89_5=0x7f070a0c;

      public static final int module_video_dp_8_5=0x7f070a0d;

      public static final int module_video_dp_9=0x7f070a0e;

      public static final int module_video_dp_90=0x7f070a0f;

      public static final int module_video_dp_90_5=0x7f070a10;

      public static final int module_video_dp_91=0x7f070a11;

      public static final int module_video_dp_91_5=0x7f070a12;

      public static final int module_video_dp_92=0x7f070a13;

      public static final int module_video_dp_92_5=0x7f070a14;

      public static final int module_video_dp_93=0x7f070a15;

      public static final int module_video_dp_93_5=0x7f070a16;

      public static final int module_video_dp_94=0x7f070a17;

      public static final int module_video_dp_94_5=0x7f070a18;

      public static final int module_video_dp_95=0x7f070a19;

      public static final int module_video_dp_95_5=0x7f070a1a;

      public static final int module_video_dp_96=0x7f070a1b;

      public static final int module_video_dp_96_5=0x7f070a1c;

      public static final int module_video_dp_97=0x7f070a1d;

      public static final int module_video_dp_97_5=0x7f070a1e;

      public static final int module_video_dp_98=0x7f070a1f;

      public static final int module_video_dp_98_5=0x7f070a20;

      public static final int module_video_dp_99=0x7f070a21;

      public static final int module_video_dp_99_5=0x7f070a22;

      public static final int module_video_dp_9_5=0x7f070a23;

      public static final int multi_audio_item_faceH=0x7f070aee;

      public static final int multi_audio_item_faceW=0x7f070aef;

      public static final int multi_video_item_faceH=0x7f070af0;

      public static final int multi_video_item_faceW=0x7f070af1;

      public static final int multi_video_name_max_width=0x7f070af2;

      public static final int qav_accept_video_margin_top=0x7f070b04;

      public static final int qav_bottombar_bg_height=0x7f070b05;

      public static final int qav_bottombar_btn_height=0x7f070b06;

      public static final int qav_bottombar_btn_width=0x7f070b07;

      public static final int qav_bottombar_height=0x7f070b08;

      public static final int qav_bottombar_icon_spacing=0x7f070b09;

      public static final int qav_bottombar_left_trans=0x7f070b0a;

      public static final int qav_bottombar_margin=0x7f070b0b;

      public static final int qav_bottombar_margin_for_ivr=0x7f070b0c;

      public static final int qav_bottombar_mid_trans=0x7f070b0d;

      public static final int qav_bottombar_normal_margin=0x7f070b0e;

      public static final int qav_bottombar_right_trans=0x7f070b0f;

      public static final int qav_bottombar_spacing=0x7f070b10;

      public static final int qav_bottomlayer_margin=0x7f070b11;

      public static final int qav_bubbble_icon_ratio=0x7f070b12;

      public static final int qav_bubbble_icon_ratio_ex=0x7f070b13;

      public static final int qav_double_friend_imgW=0x7f070b14;

      public static final int qav_double_video_friend_imgW=0x7f070b15;

      public static final int qav_gaudio_grid_height=0x7f070b16;

      public static final int qav_gaudio_grid_icon_width=0x7f070b17;

      public static final int qav_gaudio_grid_item_width=0x7f070b18;

      public static final int qav_gaudio_grid_margin_members_top=0x7f070b19;

      public static final int qav_gaudio_grid_margin_top_nor=0x7f070b1a;

      public static final int qav_gaudio_grid_margin_top_sig=0x7f070b1b;

      public static final int qav_gaudio_grid_margin_top_waiting=0x7f070b1c;

      public static final int qav_gaudio_grid_net_tip_margin_top_one_line=0x7f070b1d;

      public static final int qav_gaudio_grid_net_tip_margin_top_two_line=0x7f070b1e;

      public static final int qav_gaudio_indicate_margin_top_one_line=0x7f070b1f;

      public static final int qav_gaudio_indicate_margin_top_two_line=0x7f070b20;

      public static final int qav_gaudio_indicator_top=0x7f070b21;

      public static final int qav_gaudio_member_name_margin_top=0x7f070b22;

      public static final int qav_gaudio_member_name_width=0x7f070b23;

      public static final int qav_gaudio_members_container_one_line=0x7f070b24;

      public static final int qav_gaudio_members_container_two_line=0x7f070b25;

      public static final int qav_gaudio_members_holder_height_one_line=0x7f070b26;

      public static final int qav_gaudio_members_holder_height_two_line=0x7f070b27;

      public static final int qav_gaudio_members_holder_margin_top_large=0x7f070b28;

      public static final int qav_gaudio_members_holder_margin_top_small=0x7f070b29;

      public static final int qav_gaudio_msg_text_width=0x7f070b2a;

      public static final int qav_gaudio_speaking_icon_margin_left=0x7f070b2b;

      public static final int qav_gaudio_speaking_icon_margin_top=0x7f070b2c;

      public static final int qav_gaudio_speaking_icon_width=0x7f070b2d;

      public static final int qav_grid_view_item_width_audio=0x7f070b2e;

      public static final int qav_grid_view_item_width_video=0x7f070b2f;

      public static final int qav_info_margintop=0x7f070b30;

      public static final int qav_info_margintop_ldpi=0x7f070b31;

      public static final int qav_info_margintop_video=0x7f070b32;

      public static final int qav_info_name_margintop=0x7f070b33;

      public static final int qav_invite_btn_right_margin=0x7f070b34;

      public static final int qav_invite_btn_trans=0x7f070b35;

      public static final int qav_lock_bg_w=0x7f070b36;

      public static final int qav_lock_left_margin=0x7f070b37;

      public static final int qav_lock_margin=0x7f070b38;

      public static final int qav_lock_right_edge=0x7f070b39;

      public static final int qav_msg_name_max_width=0x7f070b3a;

      public static final int qav_msg_text_max_width=0x7f070b3b;

      public static final int qav_multi_video_friend_item_width=0x7f070b3c;

      public static final int qav_net_tip_margin_top=0x7f070b3d;

      public static final int qav_net_tip_margin_top_small=0x7f070b3e;

      public static final int qav_notification_icon=0x7f070b3f;

      public static final int qav_ring_margintop=0x7f070b40;

      public static final int qav_setting_table_row_height=0x7f070b41;

      public static final int qav_smartbar_height=0x7f070b42;

      public static final int qav_tips_margintop=0x7f070b43;

      public static final int qav_tips_margintop_ldpi=0x7f070b44;

      public static final int qav_title_bar_height=0x7f070b45;

      public static final int qav_title_margin_top=0x7f070b46;

      public static final int qav_titlebar_height=0x7f070b47;

      public static final int qav_waiting_text_max_width=0x7f070b48;

      public static final int qav_waiting_tip_margin_top=0x7f070b49;

      public static final int qav_waiting_tip_margin_top_one_line=0x7f070b4a;

      public static final int qav_waiting_tip_margin_top_small=0x7f070b4b;

      public static final int qav_waiting_tip_margin_top_two_line=0x7f070b4c;

      public static final int repeat_slider_width=0x7f070b4d;

      public static final int sdk_txcv_activity_horizontal_margin=0x7f070b4e;

      public static final int sdk_txcv_activity_vertical_margin=0x7f070b4f;

      public static final int sdk_txcv_h1=0x7f070b50;

      public static final int sdk_txcv_h10=0x7f070b51;

      public static final int sdk_txcv_h11=0x7f070b52;

      public static final int sdk_txcv_h12=0x7f070b53;

      public static final int sdk_txcv_h2=0x7f070b54;

      public static final int sdk_txcv_h3=0x7f070b55;

      public static final int sdk_txcv_h4=0x7f070b56;

      public static final int sdk_txcv_h5=0x7f070b57;

      public static final int sdk_txcv_h6=0x7f070b58;

      public static final int sdk_txcv_h7=0x7f070b59;

      public static final int sdk_txcv_h8=0x7f070b5a;

      public static final int sdk_txcv_h9=0x7f070b5b;

      public static final int sdk_txcv_live_btn_size=0x7f070b5c;

      public static final int sdk_txcv_main_content=0x7f070b5d;

      public static final int sdk_txcv_module_video_dp_380=0x7f070b5e;

      public static final int sdk_txcv_module_video_dp_380_5=0x7f070b5f;

      public static final int sdk_txcv_module_video_dp_381=0x7f070b60;

      public static final int sdk_txcv_module_video_dp_381_5=0x7f070b61;

      public static final int sdk_txcv_module_video_dp_382=0x7f070b62;

      public static final int sdk_txcv_module_video_dp_382_5=0x7f070b63;

      public static final int sdk_txcv_module_video_dp_383=0x7f070b64;

      public static final int sdk_txcv_module_video_dp_383_5=0x7f070b65;

      public static final int sdk_txcv_module_video_dp_384=0x7f070b66;

      public static final int sdk_txcv_module_video_dp_384_5=0x7f070b67;

      public static final int sdk_txcv_module_video_dp_385=0x7f070b68;

      public static final int sdk_txcv_module_video_dp_385_5=0x7f070b69;

      public static final int sdk_txcv_module_video_dp_386=0x7f070b6a;

      public static final int sdk_txcv_module_video_dp_386_5=0x7f070b6b;

      public static final int sdk_txcv_module_video_dp_387=0x7f070b6c;

      public static final int sdk_txcv_module_video_dp_387_5=0x7f070b6d;

      public static final int sdk_txcv_module_video_dp_388=0x7f070b6e;

      public static final int sdk_txcv_module_video_dp_388_5=0x7f070b6f;

      public static final int sdk_txcv_module_video_dp_389=0x7f070b70;

      public static final int sdk_txcv_module_video_dp_389_5=0x7f070b71;

      public static final int sdk_txcv_module_video_dp_390=0x7f070b72;

      public static final int sdk_txcv_module_video_dp_390_5=0x7f070b73;

      public static final int sdk_txcv_module_video_dp_391=0x7f070b74;

      public static final int sdk_txcv_module_video_dp_391_5=0x7f070b75;

      public static final int sdk_txcv_module_video_dp_392=0x7f070b76;

      public static final int sdk_txcv_module_video_dp_392_5=0x7f070b77;

      public static final int sdk_txcv_module_video_dp_393=0x7f070b78;

      public static final int sdk_txcv_module_video_dp_393_5=0x7f070b79;

      public static final int sdk_txcv_module_video_dp_394=0x7f070b7a;

      public static final int sdk_txcv_module_video_dp_394_5=0x7f070b7b;

      public static final int sdk_txcv_module_video_dp_395=0x7f070b7c;

      public static final int sdk_txcv_module_video_dp_395_5=0x7f070b7d;

      public static final int sdk_txcv_module_video_dp_396=0x7f070b7e;

      public static final int sdk_txcv_module_video_dp_396_5=0x7f070b7f;

      public static final int sdk_txcv_module_video_dp_397=0x7f070b80;

      public static final int sdk_txcv_module_video_dp_397_5=0x7f070b81;

      public static final int sdk_txcv_module_video_dp_398=0x7f070b82;

      public static final int sdk_txcv_module_video_dp_399=0x7f070b83;

      public static final int sdk_txcv_module_video_dp_403_5=0x7f070b84;

      public static final int sdk_txcv_module_video_dp_404=0x7f070b85;

      public static final int sdk_txcv_module_video_dp_404_5=0x7f070b86;

      public static final int sdk_txcv_module_video_dp_405=0x7f070b87;

      public static final int sdk_txcv_module_video_dp_405_5=0x7f070b88;

      public static final int sdk_txcv_module_video_dp_406=0x7f070b89;

      public static final int sdk_txcv_module_video_dp_406_5=0x7f070b8a;

      public static final int sdk_txcv_module_video_dp_407=0x7f070b8b;

      public static final int sdk_txcv_module_video_dp_407_5=0x7f070b8c;

      public static final int sdk_txcv_module_video_dp_408=0x7f070b8d;

      public static final int sdk_txcv_module_video_dp_408_5=0x7f070b8e;

      public static final int sdk_txcv_module_video_dp_409=0x7f070b8f;

      public static final int sdk_txcv_module_video_dp_409_5=0x7f070b90;

      public static final int sdk_txcv_module_video_dp_410=0x7f070b91;

      public static final int sdk_txcv_module_video_dp_410_5=0x7f070b92;

      public static final int sdk_txcv_module_video_dp_411=0x7f070b93;

      public static final int sdk_txcv_module_video_dp_411_5=0x7f070b94;

      public static final int sdk_txcv_module_video_dp_439_5=0x7f070b95;

      public static final int sdk_txcv_module_video_dp_440=0x7f070b96;

      public static final int sdk_txcv_module_video_dp_440_5=0x7f070b97;

      public static final int sdk_txcv_module_video_dp_441=0x7f070b98;

      public static final int sdk_txcv_module_video_dp_441_5=0x7f070b99;

      public static final int sdk_txcv_module_video_dp_442=0x7f070b9a;

      public static final int sdk_txcv_module_video_dp_442_5=0x7f070b9b;

      public static final int sdk_txcv_module_video_dp_443=0x7f070b9c;

      public static final int sdk_txcv_module_video_dp_443_5=0x7f070b9d;

      public static final int sdk_txcv_module_video_dp_444=0x7f070b9e;

      public static final int sdk_txcv_module_video_dp_444_5=0x7f070b9f;

      public static final int sdk_txcv_module_video_dp_445=0x7f070ba0;

      public static final int sdk_txcv_module_video_dp_445_5=0x7f070ba1;

      public static final int sdk_txcv_module_video_dp_446=0x7f070ba2;

      public static final int sdk_txcv_module_video_dp_446_5=0x7f070ba3;

      public static final int sdk_txcv_module_video_dp_447=0x7f070ba4;

      public static final int sdk_txcv_module_video_dp_447_5=0x7f070ba5;

      public static final int sdk_txcv_module_video_dp_448=0x7f070ba6;

      public static final int sdk_txcv_module_video_dp_448_5=0x7f070ba7;

      public static final int sdk_txcv_module_video_dp_449=0x7f070ba8;

      public static final int sdk_txcv_module_video_dp_449_5=0x7f070ba9;

      public static final int sdk_txcv_module_video_dp_450=0x7f070baa;

      public static final int sdk_txcv_module_video_sp_10=0x7f070bab;

      public static final int sdk_txcv_module_video_sp_11=0x7f070bac;

      public static final int sdk_txcv_module_video_sp_12=0x7f070bad;

      public static final int sdk_txcv_module_video_sp_13=0x7f070bae;

      public static final int sdk_txcv_module_video_sp_14=0x7f070baf;

      public static final int sdk_txcv_module_video_sp_15=0x7f070bb0;

      public static final int sdk_txcv_module_video_sp_16=0x7f070bb1;

      public static final int sdk_txcv_module_video_sp_17=0x7f070bb2;

      public static final int sdk_txcv_module_video_sp_18=0x7f070bb3;

      public static final int sdk_txcv_module_video_sp_19=0x7f070bb4;

      public static final int sdk_txcv_module_video_sp_20=0x7f070bb5;

      public static final int sdk_txcv_module_video_sp_21=0x7f070bb6;

      public static final int sdk_txcv_module_video_sp_22=0x7f070bb7;

      public static final int sdk_txcv_module_video_sp_23=0x7f070bb8;

      public static final int sdk_txcv_module_video_sp_24=0x7f070bb9;

      public static final int sdk_txcv_module_video_sp_25=0x7f070bba;

      public static final int sdk_txcv_module_video_sp_26=0x7f070bbb;

      public static final int sdk_txcv_module_video_sp_27=0x7f070bbc;

      public static final int sdk_txcv_module_video_sp_28=0x7f070bbd;

      public static final int sdk_txcv_module_video_sp_29=0x7f070bbe;

      public static final int sdk_txcv_module_video_sp_30=0x7f070bbf;

      public static final int sdk_txcv_module_video_sp_8=0x7f070bc0;

      public static final int sdk_txcv_module_video_sp_9=0x7f070bc1;

      public static final int sdk_txcv_small_area_height=0x7f070bc2;

      public static final int sdk_txcv_small_area_margin_bottom=0x7f070bc3;

      public static final int sdk_txcv_small_area_margin_top=0x7f070bc4;

      public static final int sdk_txcv_small_area_marginbetween=0x7f070bc5;

      public static final int sdk_txcv_small_area_marginright=0x7f070bc6;

      public static final int sdk_txcv_small_area_width=0x7f070bc7;

      public static final int sdk_txcv_sub_content=0x7f070bc8;

      public static final int sdk_txcv_subtitle=0x7f070bc9;

      public static final int sdk_txcv_t1=0x7f070bca;

      public static final int sdk_txcv_t2=0x7f070bcb;

      public static final int sdk_txcv_t3=0x7f070bcc;

      public static final int sdk_txcv_t4=0x7f070bcd;

      public static final int sdk_txcv_t5=0x7f070bce;

      public static final int sdk_txcv_text_size=0x7f070bcf;

      public static final int sdk_txcv_title=0x7f070bd0;

      public static final int sdk_txcv_titlebar=0x7f070bd1;

      public static final int sdk_txcv_toolbar_margin=0x7f070bd2;

      public static final int sdk_txcv_trivial_content=0x7f070bd3;

      public static final int ugc_aspect_divider;

      public static final int ugc_aspect_width;

      public static final int ugc_cut_margin=0x7f070c12;

      public static final int ugc_item_thumb_height=0x7f070c13;

      public static final int ugc_progress_cursor;

      public static final int ugc_progress_divider;

      public static final int ugc_progress_min_pos;

      public static final int video_bottom_toolbar_margin=0x7f070c17;

      public static final int video_lock_margin=0x7f070c18;

      public static final int video_msgbox_offset=0x7f070c19;

      public static final int video_msgbox_offsetX=0x7f070c1a;

      public static final int video_msgbox_offsetY=0x7f070c1b;

      public static final int video_progress_height=0x7f070c1c;

      public static final int video_small_mute_margin=0x7f070c1d;

      public static final int video_small_video_margin=0x7f070c1e;

      public static final int video_small_view_height=0x7f070c1f;

      public static final int video_small_view_offsetX=0x7f070c20;

      public static final int video_small_view_offsetY=0x7f070c21;

      public static final int video_small_view_width=0x7f070c22;

      public static final int video_smallview_move_thresholdX=0x7f070c23;

      public static final int video_smallview_move_thresholdY=0x7f070c24;

      public static final int video_thumbnail_width;

      public static final int video_title_default_width=0x7f070c26;

      public static final int video_top_toolbar_margin=0x7f070c27;

      // These ids are assigned at class initialisation, not as compile-time constants.
      static {
        module_video_dp_36=0x7f07092f;
        module_video_dp_50=0x7f0709b7;
        ugc_aspect_divider=0x7f070c10;
        ugc_aspect_width=0x7f070c11;
        ugc_progress_cursor=0x7f070c14;
        ugc_progress_divider=0x7f070c15;
        ugc_progress_min_pos=0x7f070c16;
        video_thumbnail_width=0x7f070c25;
      }

        private dimen() {}
    }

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

    public static final class id {
        public static final int FILL = 2131361800;
        public static final int STROKE = 2131361812;
        public static final int SingleTouchView = 2131361815;
        public static final int aspect_view = 2131361921;
        public static final int add_paster_image = 2131361886;
        public static final int add_paster_tint = 2131361887;
        public static final int add_paster_tv_name = 2131361888;
        public static final int avatar = 2131361929;
        public static final int back_ll = 2131361932;
        public static final int beauty_pannel = 2131361940;
        public static final int bg_iv = 2131361945;
        public static final int bgm_iv_music_icon = 2131361946;
        public static final int bgm_ll_main_panel = 2131361947;
        public static final int bgm_range_slider = 2131361948;
        public static final int bgm_rl_bgm_info = 2131361949;
        public static final int bgm_rl_chose = 2131361950;
        public static final int bgm_rl_delete = 2131361951;
        public static final int bgm_sb_voice = 2131361952;
        public static final int bgm_tv_delete = 2131361953;
        public static final int bgm_tv_name = 2131361954;
        public static final int btn_back = 2131361983;
        public static final int btn_bgm_confirm = 2131361984;
        public static final int btn_bgm_delete = 2131361985;
        public static final int btn_bgm_replace = 2131361986;
        public static final int btn_next = 2131362001;
        public static final int btn_ok = 2131362006;
        public static final int btn_reverb = 2131362012;
        public static final int btn_reverb_1 = 2131362013;
        public static final int btn_reverb_2 = 2131362014;
        public static final int btn_reverb_3 = 2131362015;
        public static final int btn_reverb_4 = 2131362016;
        public static final int btn_reverb_5 = 2131362017;
        public static final int btn_reverb_6 = 2131362018;
        public static final int btn_reverb_default = 2131362019;
        public static final int btn_use = 2131362024;
        public static final int btn_voicechange = 2131362025;
        public static final int btn_voicechanger_1 = 2131362026;
        public static final int btn_voicechanger_10 = 2131362027;
        public static final int btn_voicechanger_11 = 2131362028;
        public static final int btn_voicechanger_2 = 2131362029;
        public static final int btn_voicechanger_3 = 2131362030;
        public static final int btn_voicechanger_4 = 2131362031;
        public static final int btn_voicechanger_6 = 2131362032;
        public static final int btn_voicechanger_7 = 2131362033;
        public static final int btn_voicechanger_8 = 2131362034;
        public static final int btn_voicechanger_9 = 2131362035;
        public static final int btn_voicechanger_default = 2131362036;
        public static final int btn_volume = 2131362037;
        public static final int bubble_color_view = 2131362038;
        public static final int bubble_container = 2131362039;
        public static final int bubble_cv_color = 2131362040;
        public static final int bubble_iv_bubble = 2131362041;
        public static final int bubble_iv_color = 2131362042;
        public static final int bubble_iv_img = 2131362043;
        public static final int bubble_ll_color = 2131362044;
        public static final int bubble_rv_list = 2131362045;
        public static final int bubble_rv_style = 2131362046;
        public static final int bubble_setting_view = 2131362047;
        public static final int choose_list_layout = 2131362110;
        public static final int choose_pick_layout = 2131362111;
        public static final int chose_progress_bar = 2131362112;
        public static final int chose_rl_empty = 2131362113;
        public static final int chose_rl_loading_music = 2131362114;
        public static final int chose_rv_music = 2131362115;
        public static final int confirm_et_content = 2131362179;
        public static final int confirm_tv_cancel = 2131362180;
        public static final int confirm_tv_done = 2131362181;
        public static final int confirm_tv_title = 2131362182;
        public static final int countdown_timer_view = 2131362209;
        public static final int cover = 2131362216;
        public static final int create_time = 2131362219;
        public static final int filter_image = 2131362390;
        public static final int filter_image_tint = 2131362391;
        public static final int filter_tv_name = 2131362392;
        public static final int fragment_layout = 2131362454;
        public static final int frmQueue = 2131362466;
        public static final int horizontalPickerViewFirst = 2131362541;
        public static final int horizontalPickerViewSecond = 2131362542;
        public static final int host_name = 2131362544;
        public static final int ic_cover = 2131362552;
        public static final int icon = 2131362556;
        public static final int image_snapshot_view = 2131362573;
        public static final int img_backOut = 2131362588;
        public static final int img_bgRetry = 2131362590;
        public static final int img_camera_change = 2131362593;
        public static final int img_record_complete = 2131362614;
        public static final int invisible = 2131362640;
        public static final int iv_aspect = 2131362674;
        public static final int iv_aspect_first = 2131362675;
        public static final int iv_aspect_fourth = 2131362676;
        public static final int iv_aspect_mask = 2131362677;
        public static final int iv_aspect_second = 2131362678;
        public static final int iv_aspect_third = 2131362679;
        public static final int iv_beauty = 2131362686;
        public static final int iv_bubble_del = 2131362699;
        public static final int iv_close = 2131362710;
        public static final int iv_countdown = 2131362724;
        public static final int iv_cutview = 2131362733;
        public static final int iv_del = 2131362734;
        public static final int iv_delete_last_part = 2131362736;
        public static final int iv_end_view = 2131362741;
        public static final int iv_icon = 2131362783;
        public static final int iv_music = 2131362807;
        public static final int iv_music_icon = 2131362808;
        public static final int iv_music_logo = 2131362809;
        public static final int iv_music_mask = 2131362810;
        public static final int iv_paster = 2131362823;
        public static final int iv_play = 2131362832;
        public static final int iv_player_slider = 2131362834;
        public static final int iv_record_pause = 2131362846;
        public static final int iv_rotate = 2131362849;
        public static final int iv_slider = 2131362865;
        public static final int iv_snapshot_photo = 2131362866;
        public static final int iv_sound_effect = 2131362867;
        public static final int iv_sound_effect_mask = 2131362868;
        public static final int iv_start_view = 2131362872;
        public static final int iv_switch_camera = 2131362876;
        public static final int iv_thumb = 2131362878;
        public static final int iv_torch = 2131362884;
        public static final int iv_torch_change = 2131362885;
        public static final int iv_video_progress_thumbnail = 2131362890;
        public static final int iv_videocut_line = 2131362891;
        public static final int iv_voice_wave = 2131362894;
        public static final int joiner_iv_stop = 2131362908;
        public static final int joiner_pb_loading = 2131362909;
        public static final int joiner_tv_msg = 2131362910;
        public static final int lLayout_content = 2131362916;
        public static final int layout1 = 2131362921;
        public static final int layout_aspect_select = 2131362923;
        public static final int layout_aspect_show = 2131362924;
        public static final int layout_beauty = 2131362925;
        public static final int layout_bottom = 2131362927;
        public static final int layout_compose_record_btn = 2131362928;
        public static final int layout_countdown = 2131362929;
        public static final int layout_green = 2131362932;
        public static final int layout_koubei = 2131362935;
        public static final int layout_music = 2131362936;
        public static final int layout_music_name = 2131362937;
        public static final int layout_player = 2131362938;
        public static final int layout_progress = 2131362939;
        public static final int layout_record_mode = 2131362940;
        public static final int layout_repeat = 2131362941;
        public static final int layout_reverb_type = 2131362942;
        public static final int layout_reverse = 2131362943;
        public static final int layout_sound_effect = 2131362946;
        public static final int layout_top = 2131362947;
        public static final int layout_use = 2131362948;
        public static final int layout_voicechanger = 2131362949;
        public static final int layout_volume = 2131362950;
        public static final int left = 2131362952;
        public static final int left_bottom = 2131362955;
        public static final int left_top = 2131362959;
        public static final int ll_paster_category = 2131363091;
        public static final int ll_progressTime = 2131363096;
        public static final int mask = 2131363197;
        public static final int middle_view = 2131363229;
        public static final int mix_player_view = 2131363232;
        public static final int motion_iv_delete = 2131363282;
        public static final int msg_tv = 2131363283;
        public static final int page_title = 2131363358;
        public static final int page_title_layout = 2131363359;
        public static final int page_title_left_group = 2131363360;
        public static final int page_title_left_icon = 2131363361;
        public static final int page_title_left_text = 2131363362;
        public static final int page_title_right_group = 2131363363;
        public static final int page_title_right_icon = 2131363364;
        public static final int page_title_right_text = 2131363365;
        public static final int sdk_txcv_mixrecord_playerview_placeholder = 2131363702;
        public static final int sdk_txcv_mixrecord_playerviews = 2131363703;
        public static final int paster_btn_done = 2131363374;
        public static final int paster_container = 2131363375;
        public static final int paster_recycler_view = 2131363376;
        public static final int paster_rv_list = 2131363377;
        public static final int paster_select_view = 2131363378;
        public static final int percentView = 2131363383;
        public static final int picture_play_layout = 2131363390;
        public static final int picture_transition_layout = 2131363395;
        public static final int play_control_layout = 2131363405;
        public static final int progress_img = 2131363427;
        public static final int progressbar = 2131363429;
        public static final int range_slider = 2131363441;
        public static final int rb_fast = 2131363458;
        public static final int rb_fastest = 2131363459;
        public static final int rb_normal = 2131363460;
        public static final int rb_slow = 2131363461;
        public static final int rb_slowest = 2131363462;
        public static final int record_bottom_layout = 2131363463;
        public static final int record_button = 2131363464;
        public static final int record_layout_seekbar = 2131363465;
        public static final int record_left_panel = 2131363466;
        public static final int record_mode_dot = 2131363467;
        public static final int record_mode_view = 2131363468;
        public static final int record_music_pannel = 2131363469;
        public static final int record_progress_time = 2131363470;
        public static final int record_progress_view = 2131363471;
        public static final int record_right_layout = 2131363472;
        public static final int record_right_panel = 2131363473;
        public static final int record_speed_layout = 2131363474;
        public static final int recycler_view = 2131363499;
        public static final int rel_photo_retry = 2131363516;
        public static final int review_status = 2131363546;
        public static final int rg_record_speed = 2131363547;
        public static final int right = 2131363548;
        public static final int right_bottom = 2131363550;
        public static final int right_top = 2131363558;
        public static final int rl_bgm_operation = 2131363565;
        public static final int rv_video_thumbnail = 2131363683;
        public static final int sLayout_content = 2131363684;
        public static final int scrollFilterView = 2131363693;
        public static final int seekBar_voice_volume = 2131363714;
        public static final int seekbarThird = 2131363715;
        public static final int seekbar_bgm_volume = 2131363716;
        public static final int seekbar_mic_volume = 2131363717;
        public static final int sound_effect_pannel = 2131363762;
        public static final int swipe_content = 2131363898;
        public static final int swipe_left = 2131363900;
        public static final int swipe_menu_recycler_view = 2131363901;
        public static final int swipe_refresh_layout = 2131363902;
        public static final int swipe_right = 2131363903;
        public static final int tc_record_bgm_pannel = 2131363928;
        public static final int textView_bgm_volume = 2131363943;
        public static final int time_tv_cancel = 2131363967;
        public static final int time_tv_cancel_select = 2131363968;
        public static final int time_tv_repeat = 2131363969;
        public static final int time_tv_repeat_select = 2131363970;
        public static final int time_tv_reverse = 2131363971;
        public static final int time_tv_reverse_select = 2131363972;
        public static final int time_tv_speed = 2131363973;
        public static final int time_tv_speed_select = 2131363974;
        public static final int timeline_view = 2131363975;
        public static final int title = 2131363977;
        public static final int titleBar_layout = 2131363978;
        public static final int transition1 = 2131363998;
        public static final int transition2 = 2131363999;
        public static final int transition3 = 2131364000;
        public static final int transition4 = 2131364001;
        public static final int transition5 = 2131364002;
        public static final int transition6 = 2131364003;
        public static final int triple_first = 2131364014;
        public static final int triple_second = 2131364015;
        public static final int triple_third = 2131364016;
        public static final int tvSeekbarValue = 2131364027;
        public static final int tv_animated_paster = 2131364044;
        public static final int tv_aspect = 2131364047;
        public static final int tv_beauty = 2131364057;
        public static final int tv_bgm = 2131364059;
        public static final int tv_bgm_empty = 2131364060;
        public static final int tv_bgm_start_time = 2131364061;
        public static final int tv_bgm_volume = 2131364062;
        public static final int tv_choose_duration = 2131364086;
        public static final int tv_click = 2131364091;
        public static final int tv_countdown = 2131364138;
        public static final int tv_current = 2131364147;
        public static final int tv_drag = 2131364165;
        public static final int tv_duration = 2131364166;
        public static final int tv_filter = 2131364180;
        public static final int tv_green = 2131364222;
        public static final int tv_green_none = 2131364223;
        public static final int tv_koubei = 2131364261;
        public static final int tv_koubei_none = 2131364262;
        public static final int tv_motion = 2131364289;
        public static final int tv_mic_volume = 2131364286;
        public static final int tv_msg = 2131364290;
        public static final int tv_music = 2131364291;
        public static final int tv_number = 2131364321;
        public static final int tv_paster = 2131364333;
        public static final int tv_photo = 2131364336;
        public static final int tv_progress = 2131364346;
        public static final int tv_sound_effect = 2131364421;
        public static final int tv_speed = 2131364423;
        public static final int tv_subtitle = 2131364436;
        public static final int tv_title = 2131364456;
        public static final int tv_touch = 2131364466;
        public static final int tx_music_name = 2131364482;
        public static final int txt_cancel = 2131364483;
        public static final int txt_title = 2131364487;
        public static final int video_bottom_layout = 2131364524;
        public static final int video_cut_layout = 2131364527;
        public static final int video_edit_view = 2131364532;
        public static final int video_play_layout = 2131364536;
        public static final int video_progress_view = 2131364538;
        public static final int video_view = 2131364541;
        public static final int view_breathingLamp = 2131364557;
        public static final int view_gray_bg_left = 2131364576;
        public static final int view_gray_bg_right = 2131364577;
        public static final int view_record_click_shot = 2131364587;
        public static final int view_record_click_shot_bkg = 2131364588;
        public static final int view_record_touch_shot = 2131364589;
        public static final int view_record_touch_shot_bkg = 2131364590;
        public static final int view_take_photo = 2131364610;
        public static final int view_take_photo_bkg = 2131364611;
        public static final int visible = 2131364621;
        public static final int word_et_content = 2131364653;
        public static final int word_tv_cancel = 2131364654;
        public static final int word_tv_done = 2131364655;

        private id() {}
    }

    public static final class integer {
        public static final int sdk_txcv_anim_duration = 2131427363;
        public static final int sdk_txcv_heart_anim_bezier_factor = 2131427364;

        private integer() {}
    }

    public static final class string {
        public static final int activity_register_register_new_user=0x7f12001c;
        public static final int activity_video_record_click_start=0x7f12001d;
        public static final int activity_video_record_long_touch=0x7f12001e;
        public static final int activity_video_record_sound_effect=0x7f12001f;
        public static final int activity_video_record_take_photo=0x7f120020;
        public static final int activity_video_record_take_photo_fail=0x7f120021;
        public static final int activity_video_record_take_photo_success=0x7f120022;
        public static final int activity_video_record_timer=0x7f120023;
        public static final int add=0x7f120024;
        public static final int aspect=0x7f12005a;
        public static final int audio_ctrl_accompaniment=0x7f12005b;
        public static final int audio_ctrl_finish=0x7f12005c;
        public static final int audio_ctrl_voice=0x7f12005d;
        public static final int audio_ctrl_vol=0x7f12005e;
        public static final int beauty=0x7f12006b;
        public static final int beauty_setting_pannel_beauty=0x7f120084;
        public static final int beauty_setting_pannel_beauty_beauty=0x7f120085;
        public static final int beauty_setting_pannel_bottle=0x7f120086;
        public static final int beauty_setting_pannel_cherries=0x7f120087;
        public static final int beauty_setting_pannel_dianshizhixing=0x7f120088;
        public static final int beauty_setting_pannel_dynamic_effect=0x7f120089;
        public static final int beauty_setting_pannel_dynamic_effect_Q_cancelonstellation=0x7f12008a;
        public static final int beauty_setting_pannel_dynamic_effect_bands_hairband=0x7f12008b;
        public static final int beauty_setting_pannel_dynamic_effect_boom=0x7f12008c;
        public static final int beauty_setting_pannel_dynamic_effect_change_face=0x7f12008d;
        public static final int beauty_setting_pannel_dynamic_effect_colored_ribbon=0x7f12008e;
        public static final int beauty_setting_pannel_dynamic_effect_crazy_cheer_up=0x7f12008f;
        public static final int beauty_setting_pannel_dynamic_effect_flower_faerie=0x7f120090;
        public static final int beauty_setting_pannel_dynamic_effect_little_Princess=0x7f120091;
        public static final int beauty_setting_pannel_dynamic_effect_neon_mouse=0x7f120092;
        public static final int beauty_setting_pannel_dynamic_effect_none=0x7f120093;
        public static final int beauty_setting_pannel_dynamic_effect_purple_kitten=0x7f120094;
        public static final int beauty_setting_pannel_dynamic_effect_star_ear=0x7f120095;
        public static final int beauty_setting_pannel_facebeauty=0x7f120096;
        public static final int beauty_setting_pannel_fenfenxia=0x7f120097;
        public static final int beauty_setting_pannel_filter=0x7f120098;
        public static final int beauty_setting_pannel_filter_Japanese=0x7f120099;
        public static final int beauty_setting_pannel_filter_beautiful=0x7f12009a;
        public static final int beauty_setting_pannel_filter_blues=0x7f12009b;
        public static final int beauty_setting_pannel_filter_cheery=0x7f12009c;
        public static final int beauty_setting_pannel_filter_cloud=0x7f12009d;
        public static final int beauty_setting_pannel_filter_cool=0x7f12009e;
        public static final int beauty_setting_pannel_filter_fragrance=0x7f12009f;
        public static final int beauty_setting_pannel_filter_fresh=0x7f1200a0;
        public static final int beauty_setting_pannel_filter_none=0x7f1200a1;
        public static final int beauty_setting_pannel_filter_orchid=0x7f1200a2;
        public static final int beauty_setting_pannel_filter_pink=0x7f1200a3;
        public static final int beauty_setting_pannel_filter_pure=0x7f1200a4;
        public static final int beauty_setting_pannel_filter_reminiscence=0x7f1200a5;
        public static final int beauty_setting_pannel_filter_romantic=0x7f1200a6;
        public static final int beauty_setting_pannel_filter_standard=0x7f1200a7;
        public static final int beauty_setting_pannel_filter_super=0x7f1200a8;
        public static final int beauty_setting_pannel_filter_vitality=0x7f1200a9;
        public static final int beauty_setting_pannel_filter_white=0x7f1200aa;
        public static final int beauty_setting_pannel_gesture=0x7f1200ab;
        public static final int beauty_setting_pannel_green_screen=0x7f1200ac;
        public static final int beauty_setting_pannel_guajiezhuang=0x7f1200af;
        public static final int beauty_setting_pannel_gufengzhuang=0x7f1200b0;
        public static final int beauty_setting_pannel_haiyang=0x7f1200b1;
        public static final int beauty_setting_pannel_hunhezhuang=0x7f1200b2;
        public static final int beauty_setting_pannel_key=0x7f1200b3;
        public static final int beauty_setting_pannel_kongxue=0x7f1200b6;
        public static final int beauty_setting_pannel_liuxingyu=0x7f1200b7;
        public static final int beauty_setting_pannel_pikaqiu=0x7f1200b8;
        public static final int beauty_setting_pannel_qixichun=0x7f1200b9;
        public static final int beauty_setting_pannel_style=0x7f1200ba;
        public static final int beauty_setting_pannel_xiaochounv=0x7f1200bb;
        public static final int beauty_setting_pannel_yuansufugu=0x7f1200bc;
        public static final int bgm_select_activity_downloading=0x7f1200be;
        public static final int bgm_volume=0x7f1200c0;
        public static final int bublle_style=0x7f1200c3;
        public static final int cancel_publish_msg=0x7f1200d4;
        public static final int cancel_publish_title=0x7f1200d5;
        public static final int cancel_record=0x7f1200d6;
        public static final int chorus_title=0x7f1200db;
        public static final int complete=0x7f1200de;
        public static final int confirm_cancel_record_content=0x7f1200e1;
        public static final int dialog_title_confirm=0x7f1200e7;
        public static final int dialog_title_error=0x7f1200e8;
        public static final int dialog_ugc_tip_already_known=0x7f1200e9;
        public static final int download_sdk=0x7f1200ec;
        public static final int downloaded=0x7f1200ed;
        public static final int dynamic_paster=0x7f1200ef;
        public static final int filter=0x7f120131;
        public static final int follow_and_send_msg_to_public_number=0x7f120132;
        public static final int follow_public_number=0x7f120133;
        public static final int fragment_bgm_cancel=0x7f120134;
        public static final int fragment_confirm_cancel=0x7f120135;
        public static final int fragment_confirm_confirm=0x7f120136;
        public static final int fragment_confirm_input_tip=0x7f120137;
        public static final int fragment_confirm_ok=0x7f120138;
        public static final int fragment_input_word_cancel=0x7f120139;
        public static final int fragment_input_word_input_tip=0x7f12013a;
        public static final int fragment_input_word_ok=0x7f12013b;
        public static final int fragment_user_info_please_lonin=0x7f12013c;
        public static final int fragment_videolist_no_content=0x7f12013d;
        public static final int get_technical_support=0x7f12013e;
        public static final int give_up=0x7f120140;
        public static final int language_setting_activity_save=0x7f120173;
        public static final int layout_joiner_progress_video_is_generating=0x7f120174;
        public static final int layout_sound_effect_beast=0x7f120175;
        public static final int layout_sound_effect_deep=0x7f120176;
        public static final int layout_sound_effect_fat_boy=0x7f120177;
        public static final int layout_sound_effect_foreigner=0x7f120178;
        public static final int layout_sound_effect_hall=0x7f120179;
        public static final int layout_sound_effect_heavy_current=0x7f12017a;
        public static final int layout_sound_effect_heavy_machine=0x7f12017b;
        public static final int layout_sound_effect_heavy_metal=0x7f12017c;
        public static final int layout_sound_effect_ktv=0x7f12017d;
        public static final int layout_sound_effect_lolita=0x7f12017e;
        public static final int layout_sound_effect_loud=0x7f12017f;
        public static final int layout_sound_effect_magnetic=0x7f120180;
        public static final int layout_sound_effect_original_sound=0x7f120181;
        public static final int layout_sound_effect_original_sound2=0x7f120182;
        public static final int layout_sound_effect_room=0x7f120183;
        public static final int layout_sound_effect_uncle=0x7f120184;
        public static final int layout_sound_effect_vacant=0x7f120185;
        public static final int layout_sound_effect_wild_kid=0x7f120186;
        public static final int mic_volume=0x7f12022a;
        public static final int motion=0x7f120393;
        public static final int motion_dark_dream=0x7f120394;
        public static final int motion_ghost=0x7f120395;
        public static final int motion_ghost_shadow=0x7f120396;
        public static final int motion_illusion=0x7f120397;
        public static final int motion_lightning=0x7f120398;
        public static final int motion_mirror=0x7f120399;
        public static final int motion_phantom_shadow=0x7f12039a;
        public static final int motion_rock_light=0x7f12039b;
        public static final int motion_soul_out=0x7f12039c;
        public static final int motion_split=0x7f12039d;
        public static final int motion_win_shadow=0x7f12039e;
        public static final int music=0x7f1203c2;
        public static final int no_content=0x7f1203c6;
        public static final int none=0x7f1203c8;
        public static final int paster=0x7f1203cb;
        public static final int picture_editer_title=0x7f1203e4;
        public static final int picture_join_fade_in_and_fade_out=0x7f1203eb;
        public static final int picture_join_left_right=0x7f1203ec;
        public static final int picture_join_rotate=0x7f1203ed;
        public static final int picture_join_up_down=0x7f1203ee;
        public static final int picture_join_zoom_in=0x7f1203ef;
        public static final int picture_join_zoom_out=0x7f1203f0;
        public static final int product_introduction=0x7f120419;
        public static final int record_part_exist=0x7f12041d;
        public static final int repeate=0x7f12041e;
        public static final int reverse=0x7f120420;
        public static final int revert=0x7f120421;
        public static final int save_success=0x7f120423;
        public static final int sdk_txcv_btn_confirm=0x7f120427;
        public static final int sdk_txcv_btn_ok=0x7f120428;
        public static final int sdk_txcv_float_window_not_allow=0x7f120429;
        public static final int sdk_txcv_follow_shot=0x7f12042a;
        public static final int sdk_txcv_music_empty=0x7f12042b;
        public static final int sdk_txcv_music_loading=0x7f12042c;
        public static final int sdk_txcv_next_step=0x7f12042d;
        public static final int sdk_txcv_speed_very_slow=0x7f12042e;
        public static final int sdk_txcv_video_edit_segment=0x7f12042f;
        public static final int select_bgm=0x7f120433;
        public static final int send_msg_to_public_number=0x7f120438;
        public static final int setting_activity_language=0x7f12043a;
        public static final int setting_activity_setting=0x7f12043b;
        public static final int slow_motion=0x7f12043f;
        public static final int sound_effect_pannel_change_voice=0x7f120440;
        public static final int sound_effect_pannel_record_reverb=0x7f120441;
        public static final int speed=0x7f120442;
        public static final int speed_fast=0x7f120443;
        public static final int speed_normal=0x7f120444;
        public static final int speed_slow=0x7f120445;
        public static final int speed_very_fast=0x7f120446;
        public static final int state_pause=0x7f120455;
        public static final int static_paster=0x7f120456;
        public static final int subtitle=0x7f12045d;
        public static final int tc_bgm_download_progress_download_failed=0x7f12045f;
        public static final int tc_constants_error_msg_net_disconnecte=0x7f120464;
        public static final int tc_cutter_fragment_left=0x7f120465;
        public static final int tc_cutter_fragment_right=0x7f120466;
        public static final int tc_http_engine_get_error_message_connect_server_failed=0x7f120467;
        public static final int tc_http_engine_get_error_message_network_anomaly=0x7f120468;
        public static final int tc_http_engine_get_error_message_no_network_connection=0x7f120469;
        public static final int tc_http_engine_handle_server_error_connect_server_fail=0x7f12046a;
        public static final int tc_http_engine_handle_server_error_network_anomaly=0x7f12046b;
        public static final int tc_live_list_fragment_refresh_list_failed=0x7f12046c;
        public static final int tc_login_activity_auto_login_failed=0x7f12046d;
        public static final int tc_login_activity_login_successfully=0x7f12046e;
        public static final int tc_login_activity_no_network_connection=0x7f12046f;
        public static final int tc_login_activity_password_length_tip=0x7f120470;
        public static final int tc_login_activity_username_does_not_meet_specifications=0x7f120471;
        public static final int tc_picture_join_activity_toast_cancel_video_generation=0x7f120475;
        public static final int tc_register_activity_attempt_normal_regist_no_network_connection=0x7f120477;
        public static final int tc_register_activity_attempt_normal_regist_password_length_error=0x7f120478;
        public static final int tc_register_activity_attempt_normal_regist_password_verify_error=0x7f120479;
        public static final int tc_register_activity_attempt_normal_regist_username_does_not_meet_specifications=0x7f12047a;
        public static final int tc_register_activity_register_callback_auto_login_failed=0x7f12047b;
        public static final int tc_register_activity_register_callback_auto_login_successfully=0x7f12047c;
        public static final int tc_register_activity_register_callback_password_format_error=0x7f12047d;
        public static final int tc_register_activity_register_callback_register_failed=0x7f12047e;
        public static final int tc_register_activity_register_callback_register_successfully=0x7f12047f;
        public static final int tc_register_activity_register_callback_username_already_exists=0x7f120480;
        public static final int tc_register_activity_register_callback_username_format_error=0x7f120481;
        public static final int tc_static_filter_fragment_Japanese=0x7f120482;
        public static final int tc_static_filter_fragment_beautiful=0x7f120483;
        public static final int add_paster_adapter_paster               = 0x7f120025;
        public static final int picture_choose                          = 0x7f1203da;
        public static final int beauty_pannel_bigeye =                  0x7f12006c;
        public static final int beauty_pannel_chin =                    0x7f12006d;
        public static final int beauty_pannel_eyeangle =                0x7f12006e;
        public static final int beauty_pannel_eyedistance =             0x7f12006f;
        public static final int beauty_pannel_eyelighten =              0x7f120070;
        public static final int beauty_pannel_faceshape =               0x7f120071;
        public static final int beauty_pannel_faceshort =               0x7f120072;
        public static final int beauty_pannel_faceslim =                0x7f120073;
        public static final int beauty_pannel_facev =                   0x7f120074;
        public static final int beauty_pannel_forehead =                0x7f120075;
        public static final int beauty_pannel_mousewidth =              0x7f120076;
        public static final int beauty_pannel_mouthshape =              0x7f120077;
        public static final int beauty_pannel_noseposition =            0x7f120078;
        public static final int beauty_pannel_noseslim =                0x7f120079;
        public static final int beauty_pannel_nosewing =                0x7f12007a;
        public static final int beauty_pannel_pounchremove =            0x7f12007b;
        public static final int beauty_pannel_ruddy =                   0x7f12007c;
        public static final int beauty_pannel_smilelinesremove =        0x7f12007d;
        public static final int beauty_pannel_style_natural =           0x7f12007e;
        public static final int beauty_pannel_style_pitu =              0x7f12007f;
        public static final int beauty_pannel_style_smooth =            0x7f120080;
        public static final int beauty_pannel_toothwhite =              0x7f120081;
        public static final int beauty_pannel_white =                   0x7f120082;
        public static final int beauty_pannel_wrinkleremove =           0x7f120083;
        public static final int beauty_setting_pannel_green_screen_good_luck = 0x7f1200ad;
        public static final int beauty_setting_pannel_green_screen_none = 0x7f1200ae;
        public static final int beauty_setting_pannel_key_AI_key =      0x7f1200b4;
        public static final int beauty_setting_pannel_key_none =        0x7f1200b5;
        public static final int bgm_select_activity_download_failed =  0x7f1200bd;
        public static final int bgm_start_position =                    0x7f1200bf;
        public static final int delete_bgm_or_not =                     0x7f1200e6;
        public static final int download =                              0x7f1200ea;
        public static final int downloading =                           0x7f1200ee;
        public static final int cancel_joining =                        0x7f1200d3;
        public static final int confirm_cancel_edit_content =           0x7f1200e0;
        public static final int confirm_delete =                        0x7f1200e2;
        public static final int start_record_path_empty =               0x7f120453;
        public static final int start_record_not_finish =               0x7f120451;
        public static final int start_record_not_init =                 0x7f120452;
        public static final int start_record_version_below =            0x7f120454;
        public static final int sdk_txcv_btn_back =                     0x7f120425;
        public static final int sdk_txcv_btn_cancel =                   0x7f120426;
        public static final int technical_support =                     0x7f1204c9;
        public static final int text_color =                            0x7f1204ca;
        public static final int tips =                                  0x7f1204cb;
        public static final int triple_replace_file =                   0x7f1204cf;
        public static final int triple_title =                          0x7f1204d0;
        public static final int triple_volume =                         0x7f1204d1;
        public static final int unit_second =                           0x7f1204dc;
        public static final int use =                                   0x7f1204fe;
        public static final int user_info_fragment_setting =            0x7f1204ff;
        public static final int video_choose =                          0x7f120500;
        public static final int video_cutting =                         0x7f120501;
        public static final int video_editer_title =                    0x7f120502;
        public static final int video_joining =                         0x7f120503;
        public static final int video_long_drag =                       0x7f120505;
        public static final int video_not_review =                      0x7f120509;
        public static final int video_porn =                            0x7f12050a;
        public static final int video_record_title =                    0x7f12050b;
        public static final int wrong_click =                           0x7f120516;

        public static final int tc_bgm_download_progress_no_enough_storage_space = 0x7f120460;
        public static final int tc_bgm_setting_fragment_background_sound_only_supports_mp3_or_m4a_format = 0x7f120461;
        public static final int tc_bgm_setting_fragment_video_edit_failed = 0x7f120462;
        public static final int tc_bubble_fragment_double_click_to_edit_text = 0x7f120463;
        public static final int tc_picture_choose_activity_got_it =     0x7f120472;
        public static final int tc_picture_choose_activity_please_select_multiple_images = 0x7f120473;
        public static final int tc_picture_choose_activity_the_selected_file_does_not_exist = 0x7f120474;
        public static final int tc_picture_join_activity_toast_picture_is_abnormal_and_finish_editing = 0x7f120476;
        public static final int tc_static_filter_fragment_blues =       0x7f120484;
        public static final int tc_static_filter_fragment_cheery =      0x7f120485;
        public static final int tc_static_filter_fragment_cloud =       0x7f120486;
        public static final int tc_static_filter_fragment_cool =        0x7f120487;
        public static final int tc_static_filter_fragment_fragrance =   0x7f120488;
        public static final int tc_static_filter_fragment_fresh =       0x7f120489;
        public static final int tc_static_filter_fragment_orchid =      0x7f12048a;
        public static final int tc_static_filter_fragment_original =    0x7f12048b;
        public static final int tc_static_filter_fragment_pink =        0x7f12048c;
        public static final int tc_static_filter_fragment_pure =        0x7f12048d;
        public static final int tc_static_filter_fragment_reminiscence = 0x7f12048e;
        public static final int tc_static_filter_fragment_romantic =    0x7f12048f;
        public static final int tc_static_filter_fragment_standard =    0x7f120490;
        public static final int tc_static_filter_fragment_super =       0x7f120491;
        public static final int tc_static_filter_fragment_vitality =    0x7f120492;
        public static final int video_material_download_progress_download_failed = 0x7f120506;
        public static final int video_material_download_progress_material_unzip_failed = 0x7f120507;
        public static final int video_material_download_progress_no_enough_storage_space = 0x7f120508;
        public static final int tc_time_fragment_video_preprocessing =  0x7f120493;
        public static final int tc_touch_seekbar_high =                 0x7f120494;
        public static final int tc_touch_seekbar_low =                  0x7f120495;
        public static final int tc_touch_seekbar_mid =                  0x7f120496;
        public static final int tc_ugc_video_list_adapter_day_ago =     0x7f120497;
        public static final int tc_ugc_video_list_adapter_days_ago =    0x7f120498;
        public static final int tc_ugc_video_list_adapter_hour_ago =    0x7f120499;
        public static final int tc_ugc_video_list_adapter_hours_ago =   0x7f12049a;
        public static final int tc_ugc_video_list_adapter_just_now =    0x7f12049b;
        public static final int tc_ugc_video_list_adapter_min_ago =     0x7f12049c;
        public static final int tc_ugc_video_list_adapter_mins_ago =    0x7f12049d;
        public static final int tc_ugc_video_list_adapter_video_state_in_audit = 0x7f12049e;
        public static final int tc_ugc_video_list_adapter_video_state_normal = 0x7f12049f;
        public static final int tc_ugc_video_list_adapter_video_state_pornographic = 0x7f1204a0;
        public static final int tc_user_mgr_user_does_not_exist =       0x7f1204a1;
        public static final int tc_user_mgr_wrong_password =            0x7f1204a2;
        public static final int tc_utils_check_float_window_permission_no = 0x7f1204a3;
        public static final int tc_utils_check_float_window_permission_yes = 0x7f1204a4;
        public static final int tc_video_choose_activity_contains_corrupted_video_files = 0x7f1204a5;
        public static final int tc_video_choose_activity_got_it =        0x7f1204a6;
        public static final int tc_video_choose_activity_the_selected_file_does_not_exist = 0x7f1204a7;
        public static final int tc_video_cutter_activity_init_work_loading_progress_video_preprocessing = 0x7f1204a8;
        public static final int tc_video_cutter_activity_load_video_success_already_picked = 0x7f1204a9;
        public static final int tc_video_cutter_activity_oncreate_an_unknown_error_occurred_the_path_cannot_be_empty = 0x7f1204aa;
        public static final int tc_video_cutter_activity_video_main_handler_edit_failed = 0x7f1204ab;
        public static final int tc_video_editer_activity_cancel_video_generation = 0x7f1204ac;
        public static final int tc_video_editer_activity_oncreate_status_is_abnormal_finish_editing = 0x7f1204ad;
        public static final int tc_video_editer_activity_show_publish_dialog_publish = 0x7f1204ae;
        public static final int tc_video_editer_activity_show_publish_dialog_save = 0x7f1204af;
        public static final int tc_video_effect_activity_status_is_abnormal_finish_editing = 0x7f1204b0;
        public static final int tc_video_preprocess_activity_an_unknown_error_occurred_the_path_cannot_be_empty = 0x7f1204b1;
        public static final int tc_video_preprocess_activity_cancel_preprocessing = 0x7f1204b2;
        public static final int tc_video_preprocess_activity_does_not_support_android_version_below_4_3 = 0x7f1204b3;
        public static final int tc_video_preprocess_activity_edit_failed = 0x7f1204b4;
        public static final int tc_video_preprocess_activity_video_preprocessing = 0x7f1204b5;
        public static final int tc_video_record_activity_on_join_complete_synthesis_failed = 0x7f1204b6;
        public static final int tc_video_record_activity_on_join_progress_synthesizing = 0x7f1204b7;
        public static final int tc_video_record_activity_on_record_complete_fail_tip = 0x7f1204b8;
        public static final int tc_video_record_activity_on_record_complete_synthesizing = 0x7f1204b9;
        public static final int tc_video_record_activity_on_record_event_evt_camera_cannot_use = 0x7f1204ba;
        public static final int tc_video_record_activity_on_record_event_evt_mic_cannot_use = 0x7f1204bb;
        public static final int tc_video_record_activity_on_request_permissions_result_failed_to_get_permission = 0x7f1204bc;
        public static final int tc_video_record_activity_start_record_record_failed_tip = 0x7f1204bd;
        public static final int tc_video_record_activity_start_record_start_record_err_api_is_lower_than_18 = 0x7f1204be;
        public static final int tc_video_record_activity_start_record_start_record_err_is_in_recording = 0x7f1204bf;
        public static final int tc_video_record_activity_start_record_start_record_err_licence_verification_failed = 0x7f1204c0;
        public static final int tc_video_record_activity_start_record_start_record_err_not_init = 0x7f1204c1;
        public static final int tc_video_record_activity_start_record_start_record_err_video_path_is_empty = 0x7f1204c2;
        public static final int tc_video_record_activity_start_record_start_record_ok = 0x7f1204c3;
        public static final int tc_video_repeat_view_tip1 = 0x7f1204c4;
        public static final int tc_video_repeat_view_tip2 = 0x7f1204c5;
        public static final int tc_vod_player_activity_download_video_download_failed = 0x7f1204c6;
        public static final int tc_vod_player_activity_download_video_is_downloading = 0x7f1204c7;
        public static final int tc_word_input_dialog_please_enter_subtitles = 0x7f1204c8;
        public static final int ugckit_does_not_support_android_version_below_4_3 = 0x7f1204db;

        private string() {}
    }

    public static final class layout {
        public static final int sdk_txcv_activity_bgm_select=0x7f0d02e6;
        public static final int sdk_txcv_aspect_view=0x7f0d02e7;
        public static final int sdk_txcv_beauty_panel=0x7f0d02e8;
        public static final int sdk_txcv_chorus_bottom_layout=0x7f0d02e9;
        public static final int sdk_txcv_chorus_right_layout=0x7f0d02ea;
        public static final int sdk_txcv_countdown_view=0x7f0d02eb;
        public static final int sdk_txcv_dialog_ugc_tip=0x7f0d02ec;
        public static final int sdk_txcv_filter_layout=0x7f0d02ed;
        public static final int sdk_txcv_follow_record_player_view=0x7f0d02ee;
        public static final int sdk_txcv_follow_record_player_view_inner=0x7f0d02ef;
        public static final int sdk_txcv_fragment_bgm=0x7f0d02f0;
        public static final int sdk_txcv_fragment_bubble_subtitle=0x7f0d02f1;
        public static final int sdk_txcv_fragment_confirm=0x7f0d02f2;
        public static final int sdk_txcv_fragment_input_word=0x7f0d02f3;
        public static final int sdk_txcv_fragment_paster=0x7f0d02f4;
        public static final int sdk_txcv_fragment_static_filter=0x7f0d02f5;
        public static final int sdk_txcv_fragment_time=0x7f0d02f6;
        public static final int sdk_txcv_image_snap_shot_view=0x7f0d02f7;
        public static final int sdk_txcv_item_add=0x7f0d02f8;
        public static final int sdk_txcv_item_add_paster=0x7f0d02f9;
        public static final int sdk_txcv_item_beauty=0x7f0d02fa;
        public static final int sdk_txcv_item_bubble_img=0x7f0d02fb;
        public static final int sdk_txcv_item_edit_view=0x7f0d02fc;
        public static final int sdk_txcv_item_editer_bgm=0x7f0d02fd;
        public static final int sdk_txcv_item_ugc_video=0x7f0d02fe;
        public static final int sdk_txcv_item_video_progress_thumbnail=0x7f0d02ff;
        public static final int sdk_txcv_layout_bubble_window=0x7f0d0300;
        public static final int sdk_txcv_layout_default_bubble_view=0x7f0d0301;
        public static final int sdk_txcv_layout_edit_music=0x7f0d0302;
        public static final int sdk_txcv_layout_joiner_progress=0x7f0d0303;
        public static final int sdk_txcv_layout_loading_progress=0x7f0d0304;
        public static final int sdk_txcv_layout_paster_operation_view=0x7f0d0305;
        public static final int sdk_txcv_layout_paster_select=0x7f0d0306;
        public static final int sdk_txcv_layout_paster_view=0x7f0d0307;
        public static final int sdk_txcv_layout_range_slider=0x7f0d0308;
        public static final int sdk_txcv_layout_reocrd_music=0x7f0d0309;
        public static final int sdk_txcv_layout_repeat_slider=0x7f0d030a;
        public static final int sdk_txcv_layout_sound_effects=0x7f0d030b;
        public static final int sdk_txcv_layout_video_progress=0x7f0d030c;
        public static final int sdk_txcv_listview_ugc_item=0x7f0d030d;
        public static final int sdk_txcv_mix_record_player_view=0x7f0d030e;
        public static final int sdk_txcv_mix_record_view=0x7f0d030f;
        public static final int sdk_txcv_pic_join_layout=0x7f0d0310;
        public static final int sdk_txcv_pic_transition_layout=0x7f0d0311;
        public static final int sdk_txcv_picker_layout=0x7f0d0312;
        public static final int sdk_txcv_picture_list_layout=0x7f0d0313;
        public static final int sdk_txcv_picture_pick_layout=0x7f0d0314;
        public static final int sdk_txcv_play_control_view=0x7f0d0315;
        public static final int sdk_txcv_publish_video_layout=0x7f0d0316;
        public static final int sdk_txcv_record_bottom_layout=0x7f0d0317;
        public static final int sdk_txcv_record_button=0x7f0d0318;
        public static final int sdk_txcv_record_mode_layout=0x7f0d0319;
        public static final int sdk_txcv_record_right_layout=0x7f0d031a;
        public static final int sdk_txcv_record_speed_layout=0x7f0d031b;
        public static final int sdk_txcv_scroll_filter_view=0x7f0d031c;
        public static final int sdk_txcv_swipe_item=0x7f0d031d;
        public static final int sdk_txcv_swipe_menu_item=0x7f0d031e;
        public static final int sdk_txcv_title_bar_layout=0x7f0d031f;
        public static final int sdk_txcv_triple_record_player_view=0x7f0d0320;
        public static final int sdk_txcv_triple_record_player_view_inner=0x7f0d0321;
        public static final int sdk_txcv_video_cut_kit=0x7f0d0322;
        public static final int sdk_txcv_video_cut_layout=0x7f0d0323;
        public static final int sdk_txcv_video_cutt_kit=0x7f0d0324;
        public static final int sdk_txcv_video_edit_layout=0x7f0d0325;
        public static final int sdk_txcv_video_eff_layout=0x7f0d0326;
        public static final int sdk_txcv_video_play_layout=0x7f0d0327;
        public static final int sdk_txcv_video_rec_layout=0x7f0d0328;
        public static final int sdk_txcv_video_timeline=0x7f0d0329;
        public static final int sdk_txcv_view_actionsheet=0x7f0d032a;

        private layout() {}
    }

    public static final class style {
        public static final int ActionSheetDialogStyle  =               0x7f130002;
        public static final int AppTheme          =                     0x7f13000d;
        public static final int BaseWhiteTransparentTheme =             0x7f1300eb;
        public static final int BasicStyle =                            0x7f1300ed;
        public static final int BottomDialog =                          0x7f1300ee;
        public static final int ConfirmDialogStyle =                    0x7f1300f2;
        public static final int CustomEditText =                        0x7f1300f4;
        public static final int DialogFragmentStyle =                   0x7f1300f5;
        public static final int EditerStyle =                           0x7f1300f7;
        public static final int InputDialog =                           0x7f130118;
        public static final int LoginTheme =                            0x7f13011a;
        public static final int MixRecordStyle =                        0x7f130128;
        public static final int NickNameDialog =                        0x7f130130;
        public static final int NormalDialog =                          0x7f130131;
        public static final int NumberProgressBarStyle =                0x7f130132;
        public static final int PickerStyle =                           0x7f130133;
        public static final int PictureTransitionStyle =                0x7f13013b;
        public static final int PlayerAnimation =                       0x7f13014a;
        public static final int PlayerTheme =                           0x7f13014b;
        public static final int RecordActivityTheme =                   0x7f13014e;
        public static final int RecordStyle =                           0x7f13014f;
        public static final int RegisterTheme =                         0x7f130150;
        public static final int SplashTheme =                           0x7f130179;
        public static final int TimelineItemButton =                    0x7f13025c;
        public static final int TimelineItemTitle =                     0x7f13025d;
        public static final int bottom_dialog =                         0x7f130336;
        public static final int dialog =                                0x7f130337;
        public static final int dialog_bottom_full =                    0x7f13033a;
        public static final int floag_dialog =                          0x7f13033b;
        public static final int host_info_dlg =                         0x7f13033e;
        public static final int loading_dialog =                        0x7f13035a;
        public static final int report_dlg =                            0x7f13038a;
        public static final int share_platform_btn =                    0x7f13038b;
        public static final int tencent_tls_ui_theme =                  0x7f13038c;
        public static final int tencent_tls_ui_transparent =            0x7f13038d;
        public static final int video_publish_prompt_text =             0x7f130397;
        public static final int video_publish_share_checkbox =          0x7f130398;
        public static final int video_publish_share_layout =            0x7f130399;
        public static final int video_publish_share_text =              0x7f13039a;

        private style() {}
    }

    public static final class styleable {
        public static final int BasicStyle_backIcon = 0;
        public static final int BasicStyle_nextIcon = 1;
        public static final int BasicStyle_progressColor = 2;
        public static final int BasicStyle_sliderColor = 3;
        public static final int BasicStyle_titleColor = 4;
        public static final int BasicStyle_titleTextSize = 5;
        public static final int BasicStyle_ugckitColorPrimary = 6;
        public static final int EditerStyle_editerConfirmIcon = 0;
        public static final int EditerStyle_editerCurrentProgressIcon = 1;
        public static final int EditerStyle_editerCutSliderLeftIcon = 2;
        public static final int EditerStyle_editerCutSliderRightIcon = 3;
        public static final int EditerStyle_editerCutViewColor = 4;
        public static final int EditerStyle_editerMenuBgmIcon = 5;
        public static final int EditerStyle_editerMenuFilterIcon = 6;
        public static final int EditerStyle_editerMenuMotionIcon = 7;
        public static final int EditerStyle_editerMenuPasterIcon = 8;
        public static final int EditerStyle_editerMenuSpeedIcon = 9;
        public static final int EditerStyle_editerMenuSubtitleIcon = 10;
        public static final int EditerStyle_editerPasterDelIcon = 11;
        public static final int EditerStyle_editerPauseIcon = 12;
        public static final int EditerStyle_editerPlayIcon = 13;
        public static final int EditerStyle_editerRotateIcon = 14;
        public static final int EditerStyle_editerSubtitleDelIcon = 15;
        public static final int FollowRecordStyle_countDownIcon = 0;
        public static final int PickerStyle_pickerDelIcon = 0;
        public static final int PickerStyle_pickerNextIcon = 1;
        public static final int PictureTransitionStyle_transitionEnlargeIcon = 0;
        public static final int PictureTransitionStyle_transitionFadeInOutIcon = 1;
        public static final int PictureTransitionStyle_transitionLeftRightIcon = 2;
        public static final int PictureTransitionStyle_transitionNarrowIcon = 3;
        public static final int PictureTransitionStyle_transitionRotateIcon = 4;
        public static final int PictureTransitionStyle_transitionUpDownIcon = 5;
        public static final int RecordStyle_audioEffectDisabled =  0;
        public static final int RecordStyle_audioEffectReverbHall = 1;
        public static final int RecordStyle_audioEffectReverbKTV = 2;
        public static final int RecordStyle_audioEffectReverbLow = 3;
        public static final int RecordStyle_audioEffectReverbMagnetic = 4;
        public static final int RecordStyle_audioEffectReverbRoom = 5;
        public static final int RecordStyle_audioEffectReverbSonorous = 6;
        public static final int RecordStyle_audioEffectVoicechangeBadboy = 7;
        public static final int RecordStyle_audioEffectVoicechangeBeast =8;
        public static final int RecordStyle_audioEffectVoicechangeElectric = 9;
        public static final int RecordStyle_audioEffectVoicechangeEthereal = 10;
        public static final int RecordStyle_audioEffectVoicechangeFatty = 11;
        public static final int RecordStyle_audioEffectVoicechangeForeigner = 12;
        public static final int RecordStyle_audioEffectVoicechangeHeavymechanical = 13;
        public static final int RecordStyle_audioEffectVoicechangeLoli = 14;
        public static final int RecordStyle_audioEffectVoicechangeUncle = 15;
        public static final int RecordStyle_beautyPanelBigeyeIcon = 16;
        public static final int RecordStyle_beautyPanelChinIcon = 17;
        public static final int RecordStyle_beautyPanelColorPrimary = 18;
        public static final int RecordStyle_beautyPanelEyeAngleIcon = 19;
        public static final int RecordStyle_beautyPanelEyeDistanceIcon = 20;
        public static final int RecordStyle_beautyPanelEyeLightenIcon = 21;
        public static final int RecordStyle_beautyPanelFaceShapeIcon = 22;
        public static final int RecordStyle_beautyPanelFaceshortIcon = 23;
        public static final int RecordStyle_beautyPanelFaceslimIcon = 24;
        public static final int RecordStyle_beautyPanelFacevIcon = 25;
        public static final int RecordStyle_beautyPanelForeheadIcon = 26;
        public static final int RecordStyle_beautyPanelMouseWidthIcon = 27;
        public static final int RecordStyle_beautyPanelMouthShapeIcon = 28;
        public static final int RecordStyle_beautyPanelNaturalIcon = 29;
        public static final int RecordStyle_beautyPanelNosePositionIcon = 30;
        public static final int RecordStyle_beautyPanelNoseWingIcon = 31;
        public static final int RecordStyle_beautyPanelNoseslimIcon = 32;
        public static final int RecordStyle_beautyPanelPituIcon = 33;
        public static final int RecordStyle_beautyPanelPounchRemoveIcon = 34;
        public static final int RecordStyle_beautyPanelRuddyIcon = 35;
        public static final int RecordStyle_beautyPanelSmileLinesRemoveIcon = 36;
        public static final int RecordStyle_beautyPanelSmoothIcon = 37;
        public static final int RecordStyle_beautyPanelToothWhiteIcon = 38;
        public static final int RecordStyle_beautyPanelWhiteIcon = 39;
        public static final int RecordStyle_beautyPanelWrinkleIcon = 40;
        public static final int RecordStyle_recordAspect11Icon = 41;
        public static final int RecordStyle_recordAspect169Icon = 42;
        public static final int RecordStyle_recordAspect34Icon = 43;
        public static final int RecordStyle_recordAspect43Icon = 44;
        public static final int RecordStyle_recordAspect916Icon = 45;
        public static final int RecordStyle_recordAudioEffectIcon = 46;
        public static final int RecordStyle_recordBeautyIcon = 47;
        public static final int RecordStyle_recordButtonPhotoModeInnerBackground = 48;
        public static final int RecordStyle_recordButtonPhotoModeOutterBackground = 49;
        public static final int RecordStyle_recordButtonPressModeInnerBackground = 50;
        public static final int RecordStyle_recordButtonPressModeOutterBackground = 51;
        public static final int RecordStyle_recordButtonTapModeInnerBackground = 52;
        public static final int RecordStyle_recordButtonTapModeOutterBackground = 53;
        public static final int RecordStyle_recordComplete = 54;
        public static final int RecordStyle_recordDeleteIcon = 55;
        public static final int RecordStyle_recordMusicIcon = 56;
        public static final int RecordStyle_recordSpeedFastBackground = 57;
        public static final int RecordStyle_recordSpeedFastestBackground = 58;
        public static final int RecordStyle_recordSpeedNormalBackground = 59;
        public static final int RecordStyle_recordSpeedSlowBackground = 60;
        public static final int RecordStyle_recordSpeedSlowestBackgroud = 61;
        public static final int RecordStyle_recordSwitchCameraIcon = 62;
        public static final int RecordStyle_recordTimelineColor = 63;
        public static final int RecordStyle_recordTimelineSelectionColor =64;
        public static final int RecordStyle_recordTimelineSeperatorColor = 65;
        public static final int RecordStyle_recordTorchDisableIcon =     66;
        public static final int RecordStyle_recordTorchOffIcon = 67;
        public static final int RecordStyle_recordTorchOnIcon = 68;
        public static final int[] BasicStyle = {2130968676, 2130969634, 2130969747, 2130969955, 2130970192, 2130970202, 2130970277};
        public static final int[] EditerStyle = {2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034};
        public static final int[] FollowRecordStyle = {2130968939};
        public static final int[] PickerStyle = {2130969699, 2130969700};
        public static final int[] PictureTransitionStyle = {2130970247, 2130970248, 2130970250, 2130970251, 2130970253, 2130970255};
        public static final int[] RecordStyle = {2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805};
        public static final int[] sdk_txcv_CirclePercentView = {2130969878, 2130969879};
        public static final int sdk_txcv_CirclePercentView_sdk_txcv_ring_color = 0;
        public static final int sdk_txcv_CirclePercentView_sdk_txcv_ring_radius = 1;
        public static final int[] sdk_txcv_FloatLayerView = {2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969849, 2130969850, 2130969851, 2130969899, 2130969900};
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_controlDrawable = 0;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_controlLocation = 1;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_degree = 2;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_deleteDrawable = 3;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_deleteLocation = 4;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_editDrawable = 5;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_editLocation = 6;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_editable = 7;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_frameColor = 8;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_framePadding = 9;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_frameWidth = 10;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_scale = 11;
        public static final int sdk_txcv_FloatLayerView_sdk_txcv_src = 12;
        public static final int[] sdk_txcv_MixRecord = {2130969852};
        public static final int sdk_txcv_MixRecord_sdk_txcv_layout_id = 0;
        public static final int[] sdk_txcv_NumberProgressBar = {2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873};
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_current = 0;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_max = 1;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_reached_bar_height = 2;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_reached_color = 3;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_text_color = 4;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_text_offset = 5;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_text_size = 6;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_text_visibility = 7;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_unreached_bar_height = 8;
        public static final int sdk_txcv_NumberProgressBar_sdk_txcv_progress_unreached_color = 9;
        public static final int[] sdk_txcv_RangeSeekBar = {2130969887, 2130969888, 2130969889, 2130969890};
        public static final int sdk_txcv_RangeSeekBar_sdk_txcv_rsb_backgroundColor = 0;
        public static final int sdk_txcv_RangeSeekBar_sdk_txcv_rsb_pointerBackground = 1;
        public static final int sdk_txcv_RangeSeekBar_sdk_txcv_rsb_progressColor = 2;
        public static final int sdk_txcv_RangeSeekBar_sdk_txcv_rsb_range = 3;
        public static final int[] sdk_txcv_RangeSlider = {2130969853, 2130969854, 2130969856, 2130969857, 2130969858, 2130969860, 2130969875, 2130969876, 2130969907, 2130969908};
        public static final int sdk_txcv_RangeSlider_sdk_txcv_leftThumbDrawable = 0;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_leftThumbIndex = 1;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_lineColor = 2;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_lineHeight = 3;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_maskColor = 4;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_midThumbDrawable = 5;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_rightThumbDrawable = 6;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_rightThumbIndex = 7;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_thumbWidth = 8;
        public static final int sdk_txcv_RangeSlider_sdk_txcv_tickCount = 9;
        public static final int[] sdk_txcv_RoundProgressBar = {2130969836, 2130969859, 2130969880, 2130969881, 2130969882, 2130969902, 2130969904, 2130969905, 2130969906};
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_bgColor = 0;
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_max = 1;
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_roundColor = 2;
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_roundProgressColor = 3;
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_roundWidth = 4;
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_style = 5;
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_textColorP = 6;
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_textIsDisplayable = 7;
        public static final int sdk_txcv_RoundProgressBar_sdk_txcv_textSize = 8;
        public static final int[] sdk_txcv_SampleProgressButton = {2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898};
        public static final int sdk_txcv_SampleProgressButton_sdk_txcv_sampleProgressButtonBackgroundColor = 0;
        public static final int sdk_txcv_SampleProgressButton_sdk_txcv_sampleProgressButtonForegroundColor = 1;
        public static final int sdk_txcv_SampleProgressButton_sdk_txcv_sampleProgressButtonMax = 2;
        public static final int sdk_txcv_SampleProgressButton_sdk_txcv_sampleProgressButtonNormalColor = 3;
        public static final int sdk_txcv_SampleProgressButton_sdk_txcv_sampleProgressButtonProgress = 4;
        public static final int sdk_txcv_SampleProgressButton_sdk_txcv_sampleProgressButtonText = 5;
        public static final int sdk_txcv_SampleProgressButton_sdk_txcv_sampleProgressButtonTextSize = 6;
        public static final int sdk_txcv_SampleProgressButton_sdk_txcv_sampleProgressButtonTextcolor = 7;
        public static final int[] sdk_txcv_SwipeMenuLayout = {2130969838, 2130969855, 2130969877};
        public static final int sdk_txcv_SwipeMenuLayout_sdk_txcv_contentViewId = 0;
        public static final int sdk_txcv_SwipeMenuLayout_sdk_txcv_leftViewId = 1;
        public static final int sdk_txcv_SwipeMenuLayout_sdk_txcv_rightViewId = 2;
        public static final int[] sdk_txcv_TCActivityTitle = {2130969834, 2130969837, 2130969862, 2130969909};
        public static final int sdk_txcv_TCActivityTitle_sdk_txcv_backText = 0;
        public static final int sdk_txcv_TCActivityTitle_sdk_txcv_canBack = 1;
        public static final int sdk_txcv_TCActivityTitle_sdk_txcv_moreText = 2;
        public static final int sdk_txcv_TCActivityTitle_sdk_txcv_titleText = 3;
        public static final int[] sdk_txcv_TCReversalSeekBar = {2130969883, 2130969884, 2130969885, 2130969886};
        public static final int sdk_txcv_TCReversalSeekBar_sdk_txcv_rs_backgroundColor = 0;
        public static final int sdk_txcv_TCReversalSeekBar_sdk_txcv_rs_pointerBackground = 1;
        public static final int sdk_txcv_TCReversalSeekBar_sdk_txcv_rs_progress = 2;
        public static final int sdk_txcv_TCReversalSeekBar_sdk_txcv_rs_progressColor = 3;
        public static final int[] sdk_txcv_TCTouchSeekBar = {2130969911, 2130969912};
        public static final int sdk_txcv_TCTouchSeekBar_sdk_txcv_tsb_dotChecked = 0;
        public static final int sdk_txcv_TCTouchSeekBar_sdk_txcv_tsb_dotDefault = 1;
        public static final int[] sdk_txcv_absProgressBar = {2130969835, 2130969863, 2130969903};
        public static final int sdk_txcv_absProgressBar_sdk_txcv_backgroundColor = 0;
        public static final int sdk_txcv_absProgressBar_sdk_txcv_progress = 1;
        public static final int sdk_txcv_absProgressBar_sdk_txcv_textColor = 2;
        public static final int[] sdk_txcv_floatTextProgressBar = {2130969848, 2130969874, 2130969910};
        public static final int sdk_txcv_floatTextProgressBar_sdk_txcv_fillColor = 0;
        public static final int sdk_txcv_floatTextProgressBar_sdk_txcv_rectColor = 1;
        public static final int sdk_txcv_floatTextProgressBar_sdk_txcv_triangleColor = 2;
        public static final int[] sdk_txcv_progressBar = {2130969832, 2130969833, 2130969847, 2130969861, 2130969901};
        public static final int sdk_txcv_progressBar_sdk_txcv_arrowPointColor = 0;
        public static final int sdk_txcv_progressBar_sdk_txcv_arrowPointRadius = 1;
        public static final int sdk_txcv_progressBar_sdk_txcv_endFillColor = 2;
        public static final int sdk_txcv_progressBar_sdk_txcv_middleFillColor = 3;
        public static final int sdk_txcv_progressBar_sdk_txcv_startFillColor = 4;

        private styleable() {}
    }

}
