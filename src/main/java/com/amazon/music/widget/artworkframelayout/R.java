package com.amazon.music.widget.artworkframelayout;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int play_outline = 2131232017;
        public static final int station_outline = 2131232354;

        private drawable() {
        }
    }

    public static final class id {
        public static final int DimmedArtworkOverlay = 2131427420;
        public static final int PlayIcon = 2131427742;
        public static final int PlaystateIcon = 2131427778;
        public static final int Sash = 2131427814;
        public static final int artwork = 2131428096;
        public static final int artwork_station_badge = 2131428105;

        private id() {
        }
    }

    public static final class layout {
        public static final int artwork_layout = 2131624011;

        private layout() {
        }
    }
}
