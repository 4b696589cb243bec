/*
 * Builds one ArtistDetailsMetadataType that asks for up to count items of one data type in a given
 * sort order, continuing from nextToken when one is given.
 */
package com.amazon.music.browse.artist;

import com.amazon.music.browse.DataType;
import com.amazon.musicensembleservice.ArtistDetailsMetadataType;

import org.apache.commons.lang3.Validate;

class ArtistDetailsRequestHelper {

    public static ArtistDetailsMetadataType createArtistDetailsMetadataType(
            DataType dataType, String nextToken, int count, SortBy sortBy) {
        // All checks run before anything is built: a count of 0 or less throws
        // IllegalArgumentException, and a null dataType or sortBy also throws.
        Validate.isTrue(count > 0, "count must be greater than 0");
        Validate.notNull(dataType, "dataType must not be null");
        Validate.notNull(sortBy, "sortBy must not be null");

        ArtistDetailsMetadataType artistDetailsMetadataType = new ArtistDetailsMetadataType();
        artistDetailsMetadataType.setMaxCount(count);
        // A null token is sent as an empty string, so the field is never left null.
        if (nextToken != null) {
            artistDetailsMetadataType.setNextToken(nextToken);
        } else {
            artistDetailsMetadataType.setNextToken("");

        }
        artistDetailsMetadataType.setType(dataType.getValue());
        artistDetailsMetadataType.setSortBy(sortBy.getValue());
        return  artistDetailsMetadataType;
    }
}
