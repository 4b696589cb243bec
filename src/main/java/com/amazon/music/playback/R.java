package com.amazon.music.playback;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_play_larger = 2131231639;

        public static final int ic_stat_logo = 2131231742;

        public static final int ic_stop_larger = 2131231745;
    }

    public static final class string {
        private string() {}

        public static final int label_play = 2132019345;

        public static final int label_stop = 2132019347;

        public static final int media_browser_service_identifier = 2132019368;
    }
}
