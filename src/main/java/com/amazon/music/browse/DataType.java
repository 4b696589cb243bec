package com.amazon.music.browse;

/**
 * The kind of entity a browse page holds; {@link #getValue()} is the key the service uses for
 * that kind, for example in the next-page token map.
 */
public enum DataType {
    /**
     * Callers use the lower-case strings as keys; renaming a constant leaves them unchanged.
     */
    ALBUM("album"),
    PLAYLIST("playlist"),
    TRACK("track");

    private final String value;

    DataType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
