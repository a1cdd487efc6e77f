package com.dalverix.txcvideo;

public final class R {

    public static final class dimen {
      public static final int module_video_dp_36;

      public static final int module_video_dp_50;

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
}
