package com.zalvivan.sdkdemo;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
    }
    public static final class id {
        public static final int etPayDetail = 0x7f080001;
        public static final int etPayMoney = 0x7f080002;
        public static final int etPayName = 0x7f080000;
    }
    public static final class layout {
        public static final int activity_main = 0x7f040000;
        public static final int activity_payedit = 0x7f040001;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int btn_text_close_float = 0x7f060007;
        public static final int btn_text_land = 0x7f060002;
        public static final int btn_text_login = 0x7f060003;
        public static final int btn_text_open_float = 0x7f060006;
        public static final int btn_text_pay = 0x7f060005;
        public static final int btn_text_port = 0x7f060001;
        public static final int btn_text_switch_account = 0x7f060004;
        public static final int qm_text_openUserCenter = 0x7f060008;
        public static final int qm_txt_destroy_sdk = 0x7f060009;
    }
    public static final class style {
        public static final int AppTheme = 0x7f070000;
    }
}
