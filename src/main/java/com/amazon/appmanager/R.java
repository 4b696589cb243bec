package com.amazon.appmanager;

public final class R {

    private R() {}

    public static final class raw {
        public static final int plm_associate_tag = 0x7f0f000b;

        private raw() {}
    }
}
