package com.amazon.digitalmusicxp.enums

/**
 * Type for sorting the `accountContent` collection query.
 */
public enum class AccountContentSortOrderEnum {

    /**
     * SortOrder by resource title.
     */
    TITLE,

    /**
     * SortOrder by album artist name
     */
    ALBUM_ARTIST_NAME,

    /**
     * SortOrder by  album name
     */
    ALBUM_NAME,

    /**
     * SortOrder by artists name
     */
    ARTIST_NAME,

    /**
     * SortOrder by last updated date
     */
    LAST_UPDATED_DATE,

    /**
     * SortOrder by last purchase date. Only works for `AccountContentType.Purchased`
     */
    PURCHASED_DATE,

    /**
     * SortOrder by creation date of the item added to the account content library.
     */
    CREATION_DATE,

    /**
     * SortOrder by genre. Only works for `AccountContentType.Library`
     */
    GENRE
}
