package com.amazon.music.destination.core;

public final class R {
    private R() {
    }
}
