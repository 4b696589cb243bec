package com.amazon.music.signin;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int logo_sign_in = 2131231878;

        private drawable() {}
    }
}
