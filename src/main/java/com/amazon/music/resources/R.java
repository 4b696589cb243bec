package com.amazon.music.resources;

/**
 * Default resources for the project.
 */
// CHECKSTYLE:OFF
public final class R {

    private R() {
    }

    public final static class drawable {

        private drawable() {
        }

        public static final int dd_logo = 0x7f08015d;
    }

    public final static class dimen {

        private dimen() {
        }

        public static final int small_spacing = 0x7f070588;
    }


    public final static class string {

        private string() {
        }

        public static final int dmusic_explicit_filter_unblock_content_title = 0x7f140390;
        public static final int dmusic_explicit_filter_unblock_content_title_amp = 0x7f140391;
        public static final int dmusic_explicit_filter_unblock_livestream_message = 0x7f140392;
        public static final int dmusic_explicit_filter_unblock_message_amp = 0x7f140394;
        public static final int ivy_atmos_badge = 0x7f140884;
    }
}
// CHECKSTYLE:ON
