package com.amazon.ui.foundations;

/* Suppressing the R class because it's a build generated class. */
@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class color {
        public static final int black_30 = 2131099755;

        private color() {
        }
    }

    public static final class dimen {
        public static final int spacer_10 = 2131166630;

        private dimen() {
        }
    }

    public static final class fraction {
        public static final int default_fixed_aspect_imageview_scaling_factor = 2131361796;

        private fraction() {
        }
    }

    public static final class id {
        public static final int button = 2131428203;
        public static final int image_shadow = 2131428805;
        public static final int image_view = 2131428806;

        private id() {
        }
    }

    public static final class integer {
        public static final int default_fixed_aspect_imageview_scaling_type = 2131492880;

        private integer() {
        }
    }

    public static final class layout {
        public static final int base_button_layout = 2131624020;
        public static final int base_image_layout = 2131624022;
        public static final int divider = 2131624130;

        private layout() {
        }
    }
}
