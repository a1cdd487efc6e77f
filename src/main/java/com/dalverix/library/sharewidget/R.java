package com.dalverix.library.sharewidget;

public final class R {
  private R() {}

  public static final class anim {
    public static final int lib_sharewidget_dialog_enter = 2130772029;

    public static final int lib_sharewidget_dialog_exit = 2130772030;

    private anim() {}
  }

  public static final class color {
    public static final int lib_sharewidget_color_101011 = 2131100088;

    public static final int lib_sharewidget_color_111111 = 2131100089;

    public static final int lib_sharewidget_color_333333 = 2131100090;

    public static final int lib_sharewidget_color_33black = 2131100091;

    public static final int lib_sharewidget_color_4Dwhite = 2131100092;

    public static final int lib_sharewidget_color_59black = 2131100093;

    public static final int lib_sharewidget_color_666666 = 2131100094;

    public static final int lib_sharewidget_color_808080 = 2131100095;

    public static final int lib_sharewidget_color_999999 = 2131100096;

    public static final int lib_sharewidget_color_BC8D52 = 2131100097;

    public static final int lib_sharewidget_color_BD8D52 = 2131100098;

    public static final int lib_sharewidget_color_CCblack = 2131100099;

    public static final int lib_sharewidget_color_E6white = 2131100100;

    public static final int lib_sharewidget_color_EBEBEB = 2131100101;

    public static final int lib_sharewidget_color_black = 2131100102;

    public static final int lib_sharewidget_color_d2d2d2 = 2131100103;

    public static final int lib_sharewidget_color_transparent = 2131100104;

    public static final int lib_sharewidget_color_white = 2131100105;

    private color() {}
  }

  public static final class dimen {
    public static final int lib_sharewidget_dp_0_5 = 2131165713;

    public static final int lib_sharewidget_dp_101 = 2131165714;

    public static final int lib_sharewidget_dp_12 = 2131165715;

    public static final int lib_sharewidget_dp_13 = 2131165716;

    public static final int lib_sharewidget_dp_15 = 2131165717;

    public static final int lib_sharewidget_dp_16 = 2131165718;

    public static final int lib_sharewidget_dp_177 = 2131165719;

    public static final int lib_sharewidget_dp_2 = 2131165720;

    public static final int lib_sharewidget_dp_22 = 2131165721;

    public static final int lib_sharewidget_dp_24 = 2131165722;

    public static final int lib_sharewidget_dp_27 = 2131165723;

    public static final int lib_sharewidget_dp_28 = 2131165724;

    public static final int lib_sharewidget_dp_37 = 2131165725;

    public static final int lib_sharewidget_dp_4 = 2131165726;

    public static final int lib_sharewidget_dp_44 = 2131165727;

    public static final int lib_sharewidget_dp_5 = 2131165728;

    public static final int lib_sharewidget_dp_78 = 2131165729;

    public static final int lib_sharewidget_dp_8 = 2131165730;

    public static final int lib_sharewidget_sp_12 = 2131165731;

    public static final int lib_sharewidget_sp_13 = 2131165732;

    public static final int lib_sharewidget_sp_14 = 2131165733;

    public static final int lib_sharewidget_sp_8 = 2131165734;

    private dimen() {}
  }

  public static final class drawable {
    public static final int lib_sharewidget_shape_white_rectangle_corner = 2131231695;

    public static final int lib_sharewidget_small_auto = 2131231696;

    public static final int lib_sharewidget_small_limit = 2131231697;

    public static final int lib_sharewidget_small_routine = 2131231698;

    private drawable() {}
  }

  public static final class id {
    public static final int iv_auto = 2131362681;

    public static final int iv_icon = 2131362783;

    public static final int iv_limit = 2131362797;

    public static final int iv_program = 2131362840;

    public static final int tv_name = 2131364298;

    private id() {}
  }

  public static final class layout {
    public static final int lib_sharewidget_bottom_layout_item = 2131558662;

    private layout() {}
  }

  public static final class string {
    public static final int lib_sharewidget_cancel = 2131886597;

    public static final int lib_sharewidget_copy_url = 2131886598;

    public static final int lib_sharewidget_goods_poster = 2131886599;

    public static final int lib_sharewidget_goods_poster_tips = 2131886600;

    public static final int lib_sharewidget_immediately_open = 2131886601;

    public static final int lib_sharewidget_manual_share = 2131886602;

    public static final int lib_sharewidget_open_auto_share = 2131886603;

    public static final int lib_sharewidget_open_auto_share_content = 2131886604;

    public static final int lib_sharewidget_promote_poster_time = 2131886605;

    public static final int lib_sharewidget_ranking_poster_create_time = 2131886606;

    public static final int lib_sharewidget_ranking_poster_rank_no = 2131886607;

    public static final int lib_sharewidget_save_image = 2131886608;

    public static final int lib_sharewidget_share_wechat_moment = 2131886609;

    public static final int lib_sharewidget_share_wechat_session = 2131886610;

    private string() {}
  }

  public static final class style {
    public static final int lib_sharewidget_dialogAnimation = 2131952467;

    public static final int lib_sharewidget_dialogStyle = 2131952468;

    private style() {}
  }
}
