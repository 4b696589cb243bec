package com.amazon.music.deeplink;

public final class R {
    private R() {
        // forbid invocation
    }
}
