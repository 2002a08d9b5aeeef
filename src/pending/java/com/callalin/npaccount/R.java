package com.callalin.npaccount;

public final class R {
    public static final class id {
    }

    public static final class layout {
        public static int nui_arena_account_email_verification_view = 2131493073;
        public static int nui_arena_account_migration_completion_view = 2131493074;
        public static int nui_arena_account_migration_notice_view = 2131493075;
        public static int nui_arena_account_sign_up_view = 2131493076;
        public static int nxp_login_history_alert_view = 2131493159;
        public static int nxp_login_history_data_row = 2131493160;
        public static int nxp_login_history_empty_row = 2131493161;
        public static int nxp_login_history_footer_row = 2131493162;
        public static int nxp_login_history_header_row = 2131493163;
        public static int nxp_login_history_list_view = 2131493164;
        public static int nxp_login_history_view = 2131493165;
        public static int nxp_user_info_view = 2131493191;
    }

    public static final class raw {
    }
}
