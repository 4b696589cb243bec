package com.amazon.music.playbacknotification;

/**
 * Resource ids used by the playback notification.
 */
public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_action_add = 2131231236;
        public static final int ic_action_dislike = 2131231250;
        public static final int ic_action_dislike_outline = 2131231253;
        public static final int ic_action_like = 2131231269;
        public static final int ic_action_like_outline = 2131231272;
        public static final int ic_playback_next = 2131231651;
        public static final int ic_playback_next_disabled = 2131231652;
        public static final int ic_playback_pause = 2131231654;
        public static final int ic_playback_play = 2131231660;
        public static final int ic_playback_previous = 2131231667;
        public static final int ic_playback_previous_disabled = 2131231668;
        public static final int ic_thumb_down_larger = 2131231752;
        public static final int ic_thumb_outline_down_larger = 2131231753;
        public static final int ic_thumb_outline_up_larger = 2131231754;
        public static final int ic_thumb_up_larger = 2131231757;
        public static final int statusbar_icon = 2131232364;
        public static final int ic_check_larger_disabled = 2131231327;

        private drawable() {}
    }
    public static final class string {
        public static final int label_add = 2132019341;
        public static final int label_added = 2132019342;
        public static final int label_next = 2132019343;
        public static final int label_pause = 2132019344;
        public static final int label_play = 2132019345;
        public static final int label_previous = 2132019346;
        public static final int thumbs_down_content_description = 2132019960;
        public static final int thumbs_down_selected_content_description = 2132019961;
        public static final int thumbs_up_content_description = 2132019962;
        public static final int thumbs_up_selected_content_description = 2132019963;

        private string() {}
    }
}
