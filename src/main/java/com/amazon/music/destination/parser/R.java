package com.amazon.music.destination.parser;

public final class R {
    private R() {
    }
}
