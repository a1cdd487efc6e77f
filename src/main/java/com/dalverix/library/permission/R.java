package com.dalverix.library.permission;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int permission_warning = 2131232116;

        private drawable() {
        }
    }

    public static final class id {
        public static final int container = 2131362186;
        public static final int content = 2131362190;
        public static final int icon = 2131362556;
        public static final int title = 2131363977;

        private id() {
        }
    }

    public static final class layout {
        public static final int permission_layout = 2131559115;

        private layout() {
        }
    }


    public static final class string {
        public static final int lib_permission_cancel = 2131886539;
        public static final int lib_permission_camera = 2131886537;
        public static final int lib_permission_camera_desc = 2131886538;
        public static final int lib_permission_setting = 2131886552;
        public static final int lib_permission_requires = 2131886551;
        public static final int lib_permission_storage_space = 2131886553;
        public static final int lib_permission_storage_space_desc = 2131886554;
        public static final int lib_permission_storage_space_desc_2 = 2131886555;
        public static final int lib_permission_storage_space_desc_3 = 2131886556;
        public static final int lib_permission_call = 2131886535;
        public static final int lib_permission_call_desc = 2131886536;
        public static final int lib_permission_microphone = 2131886543;
        public static final int lib_permission_microphone_desc = 2131886544;
        public static final int lib_permission_app_install = 2131886530;
        public static final int lib_permission_app_install_desc = 2131886531;
        public static final int lib_permission_nearby_devices = 2131886545;
        public static final int lib_permission_nearby_devices_desc = 2131886546;
        public static final int lib_permission_location = 2131886541;
        public static final int lib_permission_location_desc = 2131886542;
        public static final int lib_permission_contact = 2131886540;
        public static final int lib_permission_calendar = 2131886532;
        public static final int lib_permission_calendar_read_desc = 2131886533;
        public static final int lib_permission_calendar_write_desc = 2131886534;
        public static final int lib_permission_read_img = 2131886547;
        public static final int lib_permission_read_img_desc = 2131886548;
        public static final int lib_permission_read_video = 2131886549;
        public static final int lib_permission_read_video_desc = 2131886550;
        public static final int lib_permission_usage_instructions = 2131886557;
        public static final int lib_permission_write_storage_space = 2131886558;

        private string() {
        }
    }

    public static final class style {
        public static final int lib_permission_translucent_style = 2131952459;

        private style() {
        }
    }
}
