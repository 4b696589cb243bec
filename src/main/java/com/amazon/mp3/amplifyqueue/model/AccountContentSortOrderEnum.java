package com.amazon.mp3.amplifyqueue.model;

/**
 * Enum to represent the various ways in which a list of account content can be sorted
 */
public enum AccountContentSortOrderEnum {
    /**
     * The order of the constants sets ordinal and compareTo; reordering changes any code that
     * relies on either.
     */
    TITLE, ALBUM_ARTIST_NAME, ALBUM_NAME, ARTIST_NAME, LAST_UPDATED_DATE, PURCHASED_DATE, CREATION_DATE, GENRE
}
