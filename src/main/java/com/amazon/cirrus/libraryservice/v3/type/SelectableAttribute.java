/*
 * Holds a fixed list of attribute-name strings that a caller can select, built once when the class
 * loads and handed out through a static accessor. The class cannot be instantiated, so values() is
 * the only way in.
 */
package com.amazon.cirrus.libraryservice.v3.type;

public class SelectableAttribute {
    /**
     * Filled once in the static block below and never reassigned afterwards. It holds 68 names in
     * the listed order, which is not alphabetical: assetType comes before assetEligibility, and
     * fileName follows md5.
     */
    private static final String[] values;
    
    static {
        values = new String[] {
            "albumArtistAsin",
            "albumArtistName",
            "albumAsin",
            "albumContributors",
            "albumCoverImageFull",
            "albumCoverImageLarge",
            "albumCoverImageMedium",
            "albumCoverImageSmall",
            "albumCoverImageTiny",
            "albumCoverImageXL",
            "albumName",
            "albumPrimaryGenre",
            "albumRating",
            "albumReleaseDate",
            "artistAsin",
            "artistName",
            "asin",
            "assetType",
            "assetEligibility",
            "audioUpgradeDate",
            "bitrate",
            "composer",
            "contributors",
            "creationDate",
            "customMeta",
            "discNum",
            "dmid",
            "duration",
            "eligibility",
            "fileExtension",
            "fullAlbumPurchased",
            "gracenoteId",
            "instantImport",
            "isMusicSubscription",
            "internalTags",
            "lastUpdatedDate",
            "localFilePath",
            "lyricist",
            "marketplace",
            "matchType",
            "matchVersion",
            "md5",
            "fileName",
            "objectId",
            "orderId",
            "parentalControls",
            "performer",
            "physicalOrderId",
            "primaryGenre",
            "primeStatus",
            "publisher",
            "purchased",
            "purchaseDate",
            "rating",
            "rogueBackfillDate",
            "fileSize",
            "songWriter",
            "sortAlbumArtistName",
            "sortAlbumName",
            "sortArtistName",
            "sortTitle",
            "status",
            "storageLocation",
            "title",
            "trackNum",
            "unauthorizedDownloadCount",
            "errorCode",
            "uploaded"
        };
    }
    
    /**
     * Throws even if reflection reaches it, so an instance can never exist.
     */
    private SelectableAttribute() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Returns the stored array itself, in declaration order. It does not build a new array on each
     * call.
     */
    public static String[] values() {
        return values;
    }
}
