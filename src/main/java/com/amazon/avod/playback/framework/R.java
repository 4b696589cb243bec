package com.amazon.avod.playback.framework;

public final class R {
    private R() {}

    public static final class bool {
        public static final int is_compact = 0x7f050014;

        private bool() {}
    }
}
