package com.dalverix.library.filemanager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int module_filemanager_cpb_default_progress_color = 2130969505;
        public static final int module_filemanager_cpb_download_progress_color = 2130969506;
        public static final int module_filemanager_cpb_height = 2130969507;
        public static final int module_filemanager_cpb_width = 2130969508;
        public static final int module_filemanager_statue = 2130969509;

        private attr() {
        }
    }

    public static final class color {
        public static final int module_filemanager_000000_alpha8 = 2131100269;
        public static final int module_filemanager_333333 = 2131100272;
        public static final int module_filemanager_676666 = 2131100274;
        public static final int module_filemanager_999999 = 2131100276;
        public static final int module_filemanager_F2F3F6 = 2131100278;
        public static final int module_filemanager_FF3C32 = 2131100281;
        public static final int module_filemanager_FFFFFF = 2131100282;
        public static final int module_filemanager_colorAccent = 2131100284;
        public static final int module_filemanager_colorPrimary = 2131100285;
        public static final int module_filemanager_colorPrimaryDark = 2131100286;

        private color() {
        }
    }

    public static final class dimen {
        public static final int module_filemanager_default_margin = 2131166733;
        public static final int module_filemanager_dp_05 = 2131166734;
        public static final int module_filemanager_dp_11 = 2131166737;
        public static final int module_filemanager_dp_12 = 2131166738;
        public static final int module_filemanager_dp_15 = 2131166743;
        public static final int module_filemanager_dp_28 = 2131166764;
        public static final int module_filemanager_dp_3 = 2131166767;
        public static final int module_filemanager_dp_40 = 2131166775;
        public static final int module_filemanager_dp_64 = 2131166789;
        public static final int module_filemanager_dp_9 = 2131166795;
        public static final int module_filemanager_sp_12 = 2131166801;
        public static final int module_filemanager_sp_15 = 2131166804;
        public static final int module_filemanager_sp_16 = 2131166805;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int icon_download_pause = 2131231222;
        public static final int icon_download_start = 2131231223;
        public static final int icon_music_download = 2131231271;
        public static final int module_filemanager_download_default = 2131231747;
        public static final int module_filemanager_download_error = 2131231749;
        public static final int module_filemanager_icon_default_file_cover = 2131231768;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionBtn = 2131361856;
        public static final int action_all = 2131361860;
        public static final int action_settings = 2131361877;
        public static final int checkBox = 2131362100;
        public static final int circleProgressBar = 2131362118;
        public static final int dataRlv = 2131362230;
        public static final int downRlv = 2131362270;
        public static final int emptyTv = 2131362308;
        public static final int fileNameTv = 2131362385;
        public static final int frame_item_del = 2131362460;
        public static final int img_downloadError = 2131362598;
        public static final int img_errorDownload = 2131362600;
        public static final int img_errorPic = 2131362601;
        public static final int multiDownRlv = 2131363307;
        public static final int multiNameTv = 2131363308;
        public static final int shareBtn = 2131363736;
        public static final int tv_fileName = 2131364177;
        public static final int tv_folderDes = 2131364183;
        public static final int tv_titleName = 2131364458;

        private id() {
        }
    }

    public static final class layout {
        public static final int module_filemanager_activity_filelist = 2131558705;
        public static final int module_filemanager_activity_function = 2131558707;
        public static final int module_filemanager_activity_main = 2131558708;
        public static final int module_filemanager_activity_multidown = 2131558709;
        public static final int module_filemanager_activity_mydown = 2131558710;
        public static final int module_filemanager_activity_remote = 2131558711;
        public static final int module_filemanager_itemview_download_error = 2131558721;
        public static final int module_filemanager_itemview_download_title = 2131558722;
        public static final int module_filemanager_itemview_filelist = 2131558724;
        public static final int module_filemanager_itemview_multidown = 2131558727;
        public static final int module_filemanager_itemview_remote = 2131558728;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int module_filemanager_ic_launcher = 2131689478;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int module_filemanager_app_name = 2131886640;
        public static final int module_filemanager_delete = 2131886646;
        public static final int module_filemanager_download_reload = 2131886650;

        private string() {
        }
    }

    public static final class style {
        public static final int module_filemanager_AppTheme = 2131952478;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] module_filemanager_CircleProgressBar = {2130969505, 2130969506, 2130969507, 2130969508, 2130969509};
        public static final int module_filemanager_CircleProgressBar_module_filemanager_cpb_default_progress_color = 0;
        public static final int module_filemanager_CircleProgressBar_module_filemanager_cpb_download_progress_color = 1;
        public static final int module_filemanager_CircleProgressBar_module_filemanager_cpb_height = 2;
        public static final int module_filemanager_CircleProgressBar_module_filemanager_cpb_width = 3;
        public static final int module_filemanager_CircleProgressBar_module_filemanager_statue = 4;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int module_filemanager_provider_paths = 2132082691;

        private xml() {
        }
    }

}
