package com.amazon.music.castingviews;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int vivace_blue = 2131100171;
        public static final int white = 2131100180;

        private color() {
        }
    }

    public static final class dimen {
        public static final int casting_button_height = 2131165502;
        public static final int casting_button_width = 2131165510;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int casting_round_button_custom = 2131231022;
        public static final int ic_alerts_help = 2131231290;
        public static final int ic_chromecast_inactive = 2131231339;
        public static final int ic_dot = 2131231351;

        private drawable() {
        }
    }

    public static final class id {
        public static final int button = 2131428203;
        public static final int deviceListRoot = 2131428461;
        public static final int helpButton = 2131428755;
        public static final int helpTileText = 2131428757;
        public static final int imageIcon = 2131428803;
        public static final int loading_spinner = 2131428938;
        public static final int recyclerView = 2131429795;
        public static final int subtitle = 2131430096;
        public static final int tileContainer = 2131430207;
        public static final int title = 2131430214;
        public static final int titleGroup = 2131430216;
        public static final int titleView = 2131430217;

        private id() {
        }
    }

    public static final class layout {
        public static final int casting_device_list = 2131624055;
        public static final int casting_tile = 2131624058;
        public static final int casting_troubleshooting_tile = 2131624060;

        private layout() {
        }
    }

    public static final class string {
        public static final int casting_connected_text = 2132017374;
        public static final int casting_device_list_title_error_text = 2132017381;
        public static final int casting_device_list_title_text = 2132017382;
        public static final int casting_device_list_troubleshooting_missing_text = 2132017383;
        public static final int casting_device_list_troubleshooting_setup_text = 2132017384;
        public static final int casting_disconnect_first = 2132017389;
        public static final int casting_remote_control_dialog_negative_text = 2132017399;
        public static final int casting_remote_control_dialog_positive_text = 2132017400;
        public static final int casting_remote_control_dialog_text = 2132017401;
        public static final int casting_tile_button_text = 2132017405;
        public static final int casting_tile_connected_content_description = 2132017406;
        public static final int casting_tile_disconnect_button_content_description = 2132017407;
        public static final int casting_tile_disconnected_content_description = 2132017408;
        public static final int casting_tile_playing_music = 2132017409;
        public static final int content_description_button_suffix = 2132017504;
        public static final int dmusic_ok_button_title = 2132018467;

        private string() {
        }
    }
}
