/*
 * Three content selectors whose string value equals each constant's name; toString returns that
 * value, so string concatenation yields it.
 */
package com.amazon.mp3.prime.browse.contentselector;

public enum TopMusicEntitiesContentSelector {
    PRIME("PRIME"),
    MUSIC_SUBSCRIPTION("MUSIC_SUBSCRIPTION"),
    FREE("FREE");

    public final String value;

    private TopMusicEntitiesContentSelector(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
