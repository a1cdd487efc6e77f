package com.dalverix.library.widget;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int module_widget_banner_indicator_normal = 2131559059;
        public static final int module_widget_banner_indicator_selected = 2131559060;
        public static final int module_widget_reddot_layout = 2131559061;
        public static final int module_widget_video_download_center_sheet = 2131559062;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int module_widget_error_picture = 2131232067;
        public static final int module_widget_rectangle_corner_black_8dp = 2131232068;
        public static final int module_widgets_reddot_bg = 2131232069;

        private drawable() {
        }
    }

    public static final class string {
        public static final int module_widget_app_name = 2131886991;
        public static final int module_widget_cancel = 2131886992;
        public static final int module_widget_cancel_download = 2131886993;
        public static final int module_widget_saving = 2131886994;

        private string() {
        }
    }

    public static final class attr {
        public static final int module_widget_angle = 2130969562;
        public static final int module_widget_arrowCenter = 2130969563;
        public static final int module_widget_arrowHeight = 2130969564;
        public static final int module_widget_arrowLocation = 2130969565;
        public static final int module_widget_arrowPosition = 2130969566;
        public static final int module_widget_arrowWidth = 2130969567;
        public static final int module_widget_bubbleColor = 2130969568;
        public static final int module_widget_canFold = 2130969569;
        public static final int module_widget_canFoldAgain = 2130969570;
        public static final int module_widget_direction = 2130969571;
        public static final int module_widget_foldLine = 2130969572;
        public static final int module_widget_foldText = 2130969573;
        public static final int module_widget_inside_color = 2130969574;
        public static final int module_widget_inside_width = 2130969575;
        public static final int module_widget_max_progress = 2130969576;
        public static final int module_widget_outside_color = 2130969577;
        public static final int module_widget_outside_radius = 2130969578;
        public static final int module_widget_outside_width = 2130969579;
        public static final int module_widget_progress = 2130969580;
        public static final int module_widget_progress_text_color = 2130969581;
        public static final int module_widget_progress_text_size = 2130969582;
        public static final int module_widget_progress_width = 2130969583;
        public static final int module_widget_tailTextColor = 2130969584;
        public static final int module_widget_unFoldText = 2130969585;
        public static final int module_widget_unFoldTextIcon = 2130969586;
        public static final int module_widgets_onlyRedDot = 2130969587;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 2131361961;
        public static final int frameLayout = 2131362455;
        public static final int indicator_view = 2131362627;
        public static final int left = 2131362952;
        public static final int material_circleProgress = 2131363202;
        public static final int module_widget_image_orientation = 2131363263;
        public static final int module_widget_state_current = 2131363264;
        public static final int module_widget_state_default = 2131363265;
        public static final int module_widget_state_origin = 2131363266;
        public static final int module_widget_state_temp = 2131363267;
        public static final int module_widget_state_thumb = 2131363268;
        public static final int module_widget_state_touch_down = 2131363269;
        public static final int module_widget_state_touch_drag = 2131363270;
        public static final int module_widget_state_touch_scale_rotate = 2131363271;
        public static final int module_widget_view_image_watcher = 2131363272;
        public static final int right = 2131363548;
        public static final int root = 2131363620;
        public static final int top = 2131363988;
        public static final int tvContent = 2131364022;
        public static final int tv_download_cancel = 2131364160;
        public static final int tv_number = 2131364321;

        private id() {
        }
    }

    public static final class dimen {
        public static final int module_widgets_dp_10 = 2131167780;
        public static final int module_widgets_dp_14 = 2131167781;
        public static final int module_widgets_dp_18 = 2131167782;
        public static final int module_widgets_dp_2 = 2131167783;
        public static final int module_widgets_dp_4 = 2131167784;
        public static final int module_widgets_dp_7 = 2131167785;
        public static final int module_widgets_sp_10 = 2131167786;

        private dimen() {
        }
    }

    public static final class color {
        public static final int module_widgets_color_white = 2131100457;
        public static final int module_widgets_gray = 2131100458;

        private color() {
        }
    }

    public static final class styleable {
        public static final int module_widget_BubbleView_module_widget_angle = 0;
        public static final int module_widget_BubbleView_module_widget_arrowCenter = 1;
        public static final int module_widget_BubbleView_module_widget_arrowHeight = 2;
        public static final int module_widget_BubbleView_module_widget_arrowLocation = 3;
        public static final int module_widget_BubbleView_module_widget_arrowPosition = 4;
        public static final int module_widget_BubbleView_module_widget_arrowWidth = 5;
        public static final int module_widget_BubbleView_module_widget_bubbleColor = 6;
        public static final int module_widget_CustomCircleProgressBar_module_widget_direction = 0;
        public static final int module_widget_CustomCircleProgressBar_module_widget_inside_color = 1;
        public static final int module_widget_CustomCircleProgressBar_module_widget_inside_width = 2;
        public static final int module_widget_CustomCircleProgressBar_module_widget_max_progress = 3;
        public static final int module_widget_CustomCircleProgressBar_module_widget_outside_color = 4;
        public static final int module_widget_CustomCircleProgressBar_module_widget_outside_radius = 5;
        public static final int module_widget_CustomCircleProgressBar_module_widget_outside_width = 6;
        public static final int module_widget_CustomCircleProgressBar_module_widget_progress = 7;
        public static final int module_widget_CustomCircleProgressBar_module_widget_progress_text_color = 8;
        public static final int module_widget_CustomCircleProgressBar_module_widget_progress_text_size = 9;
        public static final int module_widget_CustomCircleProgressBar_module_widget_progress_width = 10;
        public static final int module_widget_FolderTextView_module_widget_canFold = 0;
        public static final int module_widget_FolderTextView_module_widget_canFoldAgain = 1;
        public static final int module_widget_FolderTextView_module_widget_foldLine = 2;
        public static final int module_widget_FolderTextView_module_widget_foldText = 3;
        public static final int module_widget_FolderTextView_module_widget_tailTextColor = 4;
        public static final int module_widget_FolderTextView_module_widget_unFoldText = 5;
        public static final int module_widget_FolderTextView_module_widget_unFoldTextIcon = 6;
        public static final int module_widgets_RedDotView_module_widgets_onlyRedDot = 0;
        public static final int[] module_widget_BubbleView = {R.attr.module_widget_angle, R.attr.module_widget_arrowCenter, R.attr.module_widget_arrowHeight, R.attr.module_widget_arrowLocation, R.attr.module_widget_arrowPosition, R.attr.module_widget_arrowWidth, R.attr.module_widget_bubbleColor};
        public static final int[] module_widget_CustomCircleProgressBar = {R.attr.module_widget_direction, R.attr.module_widget_inside_color, R.attr.module_widget_inside_width, R.attr.module_widget_max_progress, R.attr.module_widget_outside_color, R.attr.module_widget_outside_radius, R.attr.module_widget_outside_width, R.attr.module_widget_progress, R.attr.module_widget_progress_text_color, R.attr.module_widget_progress_text_size, R.attr.module_widget_progress_width};
        public static final int[] module_widget_FolderTextView = {R.attr.module_widget_canFold, R.attr.module_widget_canFoldAgain, R.attr.module_widget_foldLine, R.attr.module_widget_foldText, R.attr.module_widget_tailTextColor, R.attr.module_widget_unFoldText, R.attr.module_widget_unFoldTextIcon};
        public static final int[] module_widgets_RedDotView = {R.attr.module_widgets_onlyRedDot};

        private styleable() {
        }
    }
}
