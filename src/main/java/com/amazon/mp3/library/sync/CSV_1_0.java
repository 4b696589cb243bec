/*
 * Maps each column of the CSV 1.0 sync format to one or more header names it accepts, and caches
 * where that column sits in a given header row. rebuildIndex must be called with the header row
 * first; until then getColumnIndex returns null. The index is kept on each enum constant, so it is
 * shared process-wide, and every rebuild replaces the previous result for all columns at once.
 */
package com.amazon.mp3.library.sync;

/**
 * This is the column definition enumeration for CSV 1.0 version.
 * Each value represents a CSV column in the format.
 */
public enum CSV_1_0 {
    OBJECT_ID(new String[]{"objectId"}),
    /**
     * Columns with several names accept any of them as an alias, so a header of either "fileName"
     * or "name" is treated as this column.
     */
    FILE_NAME(new String[]{"fileName", "name"}),
    FILE_EXTENSION(new String[]{"fileExtension", "extension"}),
    FILE_SIZE(new String[]{"fileSize", "size"}),
    CREATION_DATE(new String[]{"creationDate"}),
    LAST_UPDATE_DATE(new String[]{"lastUpdatedDate"}),
    MARKET(new String[]{"marketplace"}),
    ASIN(new String[]{"asin"}),
    MD5(new String[]{"md5"}),
    ORDER_ID(new String[]{"orderId"}),
    PHYSICAL_ORDER_ID(new String[]{"physicalOrderId"}),
    PURCHASE_DATE(new String[]{"purchaseDate"}),
    AUDIO_UPGRADE_DATE(new String[]{"audioUpgradeDate"}),
    PURCHASED(new String[]{"purchased"}),
    UPLOADED(new String[]{"uploaded"}),
    INSTANT_IMPORT(new String[]{"instantImport"}),
    TITLE(new String[]{"title"}),
    RATING(new String[]{"rating"}),
    TRACK_ASSET_TYPE(new String[]{"assetType"}),
    TRACK_ARTIST_NAME(new String[]{"artistName"}),
    TRACK_ARTIST_ASIN(new String[]{"artistAsin"}),
    TRACK_CONTRIBUTORS(new String[]{"contributors"}),
    TRACK_NUM(new String[]{"trackNum"}),
    TRACK_DISC_NUM(new String[]{"discNum"}),
    TRACK_PRIMARY_GENRE(new String[]{"primaryGenre"}),
    TRACK_DURATION(new String[]{"duration"}),
    BITRATE(new String[]{"bitrate"}),
    TRACK_COMPOSER(new String[]{"composer"}),
    TRACK_SONG_WRITER(new String[]{"songWriter"}),
    TRACK_PERFORMER(new String[]{"performer"}),
    TRACK_LYRICIST(new String[]{"lyricist"}),
    TRACK_PUBLISHER(new String[]{"publisher"}),
    STATUS(new String[]{"status"}),
    ERROR_CODE(new String[]{"errorCode", "trackStatus"}),
    PRIME_STATUS(new String[]{"primeStatus"}),
    HAWKFIRE_STATUS(new String[]{"isMusicSubscription"}),
    ALBUM_NAME(new String[]{"albumName"}),
    ALBUM_ASIN(new String[]{"albumAsin"}),
    ALBUM_ARTIST_NAME(new String[]{"albumArtistName"}),
    ALBUM_ARTIST_ASIN(new String[]{"albumArtistAsin"}),
    ALBUM_CONTRIBUTORS(new String[]{"albumContributors"}),
    ALBUM_RATING(new String[]{"albumRating"}),
    ALBUM_PRIMARY_GENRE(new String[]{"albumPrimaryGenre"}),
    ALBUM_RELEASE_DATE(new String[]{"albumReleaseDate"}),
    SORT_TITLE(new String[]{"sortTitle"}),
    SORT_TRACK_ARTIST_NAME(new String[]{"sortArtistName"}),
    SORT_ALBUM_NAME(new String[]{"sortAlbumName"}),
    SORT_ALBUM_ARTIST_NAME(new String[]{"sortAlbumArtistName"}),
    PARENTAL_CONTROLS(new String[]{"parentalControls"}),
    ASSET_ELIGIBILITY(new String[]{"assetEligibility"}),
    INTERNAL_TAGS(new String[]{"internalTags"}),
    ELIGIBILITY(new String[]{"eligibility"}),
    ;

    /**
     * Null until rebuildIndex runs, and set back to null by any rebuild whose headers contain none
     * of this column's names.
     */
    private Integer mColumnIndex;

    private final String[] mColumnNames;

    CSV_1_0(final String[] columnNames) {
        this.mColumnNames = columnNames;
    }

    /**
     * Finds the corresponding index of this column from the provided header.
     *
     * @param headers The headers array to find the index from.
     */

    private void findColumnIndex(final String[] headers) {
        // The break leaves only the inner loop and the scan over headers continues, so when
        // several headers match, the last position wins: headers {"name", "x", "fileName"} give
        // FILE_NAME index 2.
        Integer columnIndex = null;
        // Each header element must be non-null, since equals is called on it.
        for (int i = 0; i < headers.length; i++) {
            for (String columnName : mColumnNames) {
                if (headers[i].equals(columnName)) {
                    columnIndex = i;
                    break;
                }
            }
        }
        // The value is overwritten even when it is null, so a column absent from the new header
        // row loses any position it had before.
        mColumnIndex = columnIndex;
    }

    /**
     * Runs the lookup for every column against the same headers; an empty array leaves every index
     * null.
     */
    public static void rebuildIndex(String[] headers) {
        for (CSV_1_0 value : CSV_1_0.values()) {
            value.findColumnIndex(headers);
        }
    }

    /**
     * Callers must treat null as "column not present in the current header row".
     */
    public Integer getColumnIndex() {
        return mColumnIndex;
    }
}
