package com.amazon.music.router;

public final class R {

    private R() {
    }

}
