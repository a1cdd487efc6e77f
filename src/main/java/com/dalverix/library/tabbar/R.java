package com.dalverix.library.tabbar;

public final class R {
  private R() {}

  public static final class attr {
    public static final int lib_tabbar_btv_border_alpha = 2130969344;

    public static final int lib_tabbar_btv_border_color = 2130969345;

    public static final int lib_tabbar_btv_border_width = 2130969346;

    public static final int lib_tabbar_btv_type = 2130969347;

    private attr() {}
  }

  public static final class color {
    public static final int lib_tabbar_msg_num = 2131100108;

    public static final int lib_tabbar_red_point = 2131100109;

    public static final int lib_tabbar_transparent = 2131100110;

    public static final int lib_tabbar_transparent_08 = 2131100111;

    public static final int lib_tabbar_white = 2131100112;

    private color() {}
  }

  public static final class dimen {
    public static final int lib_tabbar_divide_line = 2131165735;

    public static final int lib_tabbar_dp_1 = 2131165736;

    public static final int lib_tabbar_dp_12 = 2131165737;

    public static final int lib_tabbar_dp_2 = 2131165738;

    public static final int lib_tabbar_dp_38 = 2131165739;

    public static final int lib_tabbar_dp_48 = 2131165740;

    public static final int lib_tabbar_dp_5 = 2131165741;

    public static final int lib_tabbar_dp_50 = 2131165742;

    public static final int lib_tabbar_dp_6 = 2131165743;

    public static final int lib_tabbar_dp_75 = 2131165744;

    public static final int lib_tabbar_dp_8 = 2131165745;

    public static final int lib_tabbar_sp_11 = 2131165746;

    public static final int lib_tabbar_sp_12 = 2131165747;

    private dimen() {}
  }

  public static final class drawable {
    public static final int lib_tabbar_red_point = 2131231699;

    private drawable() {}
  }

  public static final class id {
    public static final int item_iv_default = 2131362643;

    public static final int item_iv_stick = 2131362644;

    public static final int item_tv_msg_num = 2131362648;

    public static final int item_tv_name = 2131362649;

    public static final int item_tv_red_dot = 2131362650;

    public static final int item_visible_view = 2131362651;

    public static final int shadow_alpha = 2131363733;

    public static final int shadow_gradual = 2131363734;

    private id() {}
  }

  public static final class layout {
    public static final int lib_tabbar_itemview_layout = 2131558665;

    private layout() {}
  }

  public static final class styleable {
    public static final int[] lib_tabbar_badge_tv = {
      16842964, 2130969344, 2130969345, 2130969346, 2130969347
    };

    public static final int lib_tabbar_badge_tv_android_background = 0;

    public static final int lib_tabbar_badge_tv_lib_tabbar_btv_border_alpha = 1;

    public static final int lib_tabbar_badge_tv_lib_tabbar_btv_border_color = 2;

    public static final int lib_tabbar_badge_tv_lib_tabbar_btv_border_width = 3;

    public static final int lib_tabbar_badge_tv_lib_tabbar_btv_type = 4;

    private styleable() {}
  }
}
