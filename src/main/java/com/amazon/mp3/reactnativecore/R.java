package com.amazon.mp3.reactnativecore;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int react_frame_layout = 2131429782;
    }

    public static final class layout {
        private layout() {
        }

        public static final int react_activity = 2131624625;
    }
}
