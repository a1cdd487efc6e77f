package com.dalverix.library.calendar;

public final class R {

  private R() {
  }

  public static final class attr {

    private attr() {
    }

    public static final int module_calendar__weekDayTextAppearance = 0x7f040395;
    public static final int module_calendar_arrowColor = 0x7f040396;
    public static final int module_calendar_dateTextAppearance = 0x7f040397;
    public static final int module_calendar_firstDayOfWeek = 0x7f040398;
    public static final int module_calendar_headerTextAppearance = 0x7f040399;
    public static final int module_calendar_leftArrowMask = 0x7f04039a;
    public static final int module_calendar_monthLabels = 0x7f04039b;
    public static final int module_calendar_rightArrowMask = 0x7f04039c;
    public static final int module_calendar_selectionColor = 0x7f04039d;
    public static final int module_calendar_showOtherDates = 0x7f04039e;
    public static final int module_calendar_tileSize = 0x7f04039f;
    public static final int module_calendar_weekDayLabels = 0x7f0403a0;

  }

  public static final class color {

    private color() {
    }

    public static final int module_calendar_mcv_text_date_dark = 0x7f06026b;
    public static final int module_calendar_mcv_text_date_light = 0x7f06026c;

  }

  public static final class drawable {

    private drawable() {
    }

    public static final int module_calendar_mcv_action_next = 0x7f080400;
    public static final int module_calendar_mcv_action_previous = 0x7f080401;

  }

  public static final class id {

    private id() {
    }

    public static final int friday = 0x7f0a02a1;
    public static final int module_calendar_mcv_pager = 0x7f0a05a4;
    public static final int monday = 0x7f0a05c9;
    public static final int saturday = 0x7f0a0765;
    public static final int sunday = 0x7f0a0835;
    public static final int thursday = 0x7f0a087b;
    public static final int tuesday = 0x7f0a08b1;
    public static final int wednesday = 0x7f0a0b20;

  }

  public static final class string {

    private string() {
    }

    public static final int module_calendar_app_name = 0x7f12022f;

  }

  public static final class style {

    private style() {
    }

    public static final int module_calendar_TextAppearance_MaterialCalendarWidget_Date = 0x7f13035b;
    public static final int module_calendar_TextAppearance_MaterialCalendarWidget_Header = 0x7f13035c;
    public static final int module_calendar_TextAppearance_MaterialCalendarWidget_WeekDay = 0x7f13035d;

  }

  public static final class styleable {

    private styleable() {
    }

    public static final int[] module_calendar_MaterialCalendarView = {
      0x7f040395, 0x7f040396, 0x7f040397, 0x7f040398,
      0x7f040399, 0x7f04039a, 0x7f04039b, 0x7f04039c,
      0x7f04039d, 0x7f04039e, 0x7f04039f, 0x7f0403a0
    };
    public static final int module_calendar_MaterialCalendarView_module_calendar__weekDayTextAppearance = 0x00000000;
    public static final int module_calendar_MaterialCalendarView_module_calendar_arrowColor = 0x00000001;
    public static final int module_calendar_MaterialCalendarView_module_calendar_dateTextAppearance = 0x00000002;
    public static final int module_calendar_MaterialCalendarView_module_calendar_firstDayOfWeek = 0x00000003;
    public static final int module_calendar_MaterialCalendarView_module_calendar_headerTextAppearance = 0x00000004;
    public static final int module_calendar_MaterialCalendarView_module_calendar_leftArrowMask = 0x00000005;
    public static final int module_calendar_MaterialCalendarView_module_calendar_monthLabels = 0x00000006;
    public static final int module_calendar_MaterialCalendarView_module_calendar_rightArrowMask = 0x00000007;
    public static final int module_calendar_MaterialCalendarView_module_calendar_selectionColor = 0x00000008;
    public static final int module_calendar_MaterialCalendarView_module_calendar_showOtherDates = 0x00000009;
    public static final int module_calendar_MaterialCalendarView_module_calendar_tileSize = 0x0000000a;
    public static final int module_calendar_MaterialCalendarView_module_calendar_weekDayLabels = 0x0000000b;

  }
}
