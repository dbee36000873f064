package com.sybefen.fcm;

public final class R {

    public static final class string {
        public static final int app_name = 2131230847;
        public static final int common_google_play_services_unknown_issue = 2131230747;
    }

    public static final class mipmap {
        public static final int ic_facebook;
        public static final int ic_instagram;
        public static final int ic_line;
        public static final int ic_twitter;
        public static final int ic_whatsapp;

        static {
            ic_facebook = 2130903040;
            ic_instagram = 2130903041;
            ic_line = 2130903042;
            ic_twitter = 2130903043;
            ic_whatsapp = 2130903044;
        }
    }

    public static final class integer {
        public static final int SYBEFEN_FCM_VERSION_CODE = 2131492865;
        public static final int google_play_services_version = 2131492871;
    }

    public static final class drawable {
        public static final int ic_fcm_assistant;
        public static final int ic_fcm_bubble;
        public static final int ic_fcm_download;
        public static final int ic_fcm_hot;
        public static final int ic_fcm_loyalty;
        public static final int ic_fcm_videogame;
        public static final int ic_videogame = 2130837643;

        static {
            ic_fcm_assistant = 2130837626;
            ic_fcm_bubble = 2130837627;
            ic_fcm_download = 2130837628;
            ic_fcm_hot = 2130837629;
            ic_fcm_loyalty = 2130837630;
            ic_fcm_videogame = 2130837631;
        }
    }

    public static final class color {
        public static final int colorAccent = 2131558426;
        public static final int colorPrimary = 2131558427;
        public static final int colorPrimaryDark = 2131558428;
    }
}
