package com.amazon.music.picassoimageloader;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int white = 2131100180;
        public static final int white_00 = 2131100181;
        public static final int white_20 = 2131100188;
        public static final int white_64 = 2131100193;

        private color() {
        }
    }

    public static final class dimen {
        public static final int blur_2 = 2131165396;

        private dimen() {
        }
    }
}
