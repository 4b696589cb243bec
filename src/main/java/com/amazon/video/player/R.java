package com.amazon.video.player;

public final class R {

    private R() {
    }

    public static final class dimen {

        public static final int avod_debug_button_margins = 2131165359;

        public static final int avod_languages_base_text_size = 2131165360;

        public static final int avod_spacing_micro = 2131165363;

        public static final int avod_spacing_xxsmall = 2131165367;

        public static final int avod_subtitle_full_screen_bottom_padding = 2131165368;

        public static final int avod_subtitle_full_screen_horizontal_padding = 2131165369;

        public static final int avod_subtitle_with_menu_bottom_padding = 2131165370;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int diagnostics_default = 2131231084;

        public static final int subtitle_preset_placeholder_default = 2131232368;

        public static final int window_with_border = 2131232456;

        private drawable() {
        }
    }

    public static final class id {

        public static final int SubtitleContainer = 2131427861;

        public static final int SubtitleView = 2131427863;

        public static final int avod_sdk_debug_button = 2131428120;

        private id() {
        }
    }

    public static final class string {

        public static final int AV_MOBILE_ANDROID_ERRORS_SUBTITLES = 2132017152;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_1001 = 2132017153;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_1002 = 2132017154;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001 = 2132017155;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3002 = 2132017156;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3003 = 2132017157;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4001 = 2132017158;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4002 = 2132017159;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4003 = 2132017160;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4006 = 2132017161;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4007 = 2132017162;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4008 = 2132017163;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001 = 2132017164;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002 = 2132017165;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5003 = 2132017166;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5004 = 2132017167;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5005 = 2132017168;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5006 = 2132017169;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_6001 = 2132017170;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_6002 = 2132017171;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_6003 = 2132017172;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_6004 = 2132017173;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_1001 = 2132017174;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_1002 = 2132017175;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001 = 2132017176;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3002 = 2132017177;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3003 = 2132017178;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4001 = 2132017179;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4002 = 2132017180;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4003 = 2132017181;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4006 = 2132017182;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4007 = 2132017183;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4008 = 2132017184;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001 = 2132017185;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002 = 2132017186;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5003 = 2132017187;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5004 = 2132017188;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5005 = 2132017189;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5006 = 2132017190;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_6001 = 2132017191;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_6002 = 2132017192;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_6003 = 2132017193;

        public static final int AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_6004 = 2132017194;

        public static final int AV_MOBILE_ANDROID_PLAYER_SUBTITLE_SAMPLE_TEXT = 2132017195;

        public static final int font_casual = 2132019290;

        public static final int font_cursive = 2132019291;

        public static final int font_default = 2132019292;

        public static final int font_monospaced_sans_serif = 2132019293;

        public static final int font_monospaced_serif = 2132019294;

        public static final int font_proportional_sans_serif = 2132019295;

        public static final int font_proportional_serif = 2132019296;

        public static final int font_small_capitals = 2132019300;

        private string() {
        }
    }
}
