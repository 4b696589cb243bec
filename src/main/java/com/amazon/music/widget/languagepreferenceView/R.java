package com.amazon.music.widget.languagepreferenceView;

public final class R {
    private R() {}

    public static final class id {
        public static final int clearAllButton;
        public static final int deviceTextView;
        public static final int doneButton;
        public static final int languagePreferenceList;
        public static final int loading_spinner;
        public static final int nativeTextView;
        public static final int thumbupHighlighted;
        public static final int thumup;
        public static final int tile_container;

        static {
            clearAllButton = 2131428315;
            deviceTextView = 2131428465;
            doneButton = 2131428500;
            languagePreferenceList = 2131428860;
            loading_spinner = 2131428938;
            nativeTextView = 2131429120;
            thumbupHighlighted = 2131430205;
            thumup = 2131430206;
            tile_container = 2131430208;
        }

        private id() {}
    }

    public static final class layout {
        public static final int language_horizontal_tile;
        public static final int language_selection_view;

        static {
            language_horizontal_tile = 2131624288;
            language_selection_view = 2131624289;
        }

        private layout() {}
    }
}
