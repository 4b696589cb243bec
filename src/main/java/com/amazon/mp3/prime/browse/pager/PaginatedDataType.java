package com.amazon.mp3.prime.browse.pager;

/**
 * Kinds of item a provider pages over, each tied to a lowercase string returned by getValue.
 */
public enum PaginatedDataType {
    ALBUM("album"),
    PLAYLIST("playlist"),
    TRACK("track"),
    STATION("station");


    private final String value;

    PaginatedDataType(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
