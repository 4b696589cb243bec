package com.amazon.music.recents.model;

import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.List;

/**
 * Holds essential metadata related to a track that has been recently listened to
 */
@SuppressWarnings("unused")
public final class RecentlyPlayedTrack {

    /** Amazon ASIN of the album */
    private String albumAsin;
    /** Localized name of the album */
    private String albumName;
    /** Amazon ASIN of the artist */
    private String artistAsin;
    /** Localized name of the artist */
    private String artistName;
    /** Amazon ASIN of the song */
    private String asin;
    /** The device id associated with the track */
    private String deviceId;
    /** The device type associated with the track */
    private String deviceType;
    /** Localized name of the track */
    private String displayName;
    /** Time duration of the track in seconds */
    private Integer durationSeconds;
    /** The lyrics are available for this track */
    private Boolean hasLyrics;
    /** The album art image */
    private String image;
    /** The track is in the customer's library */
    private Boolean isInLibrary;
    /** The track is instant imported */
    private Boolean isInstantImport;
    /** The track can be streamed through Prime */
    private Boolean isPrime;
    /** The track is purchased */
    private Boolean isPurchased;
    /** The track has a right which enables streaming */
    private Boolean isMusicSubscription;
    /** The track is uploaded by the customer */
    private Boolean isUploaded;
    /** The marketplace id of the track */
    private String marketPlaceId;
    /** The primary object Id associated with the recent */
    private String objectId;
    /** The timestamp for the track's recency */
    private Long timestamp;
    /** The track is explicit */
    private Boolean isExplicit;
    /** A unique ID among an album for this track*/
    private String uid;
    /** Determines whether the track can be streamed for free **/
    private Boolean isFree;
    /** Determines whether the track can be played on demand for free **/
    private Boolean isFreeOnDemandPlayable;

    /**
     * A list of additional metadata, describing all different ways in which the track is encoded, for actual steaming
     */
    private List<ContentEncoding> contentEncodings;

    /** The track is a part of the SonicRush Playlist */
    private Boolean isSonicRush;

    /** The track is playable on-demand as a SonicRush Track. */
    private Boolean isSonicRushOnDemandPlayable;

    /**
     * Every argument is stored exactly as given, with no null checks or defaults, so any field the
     * builder never set is null in the built track. The list of content encodings is kept by
     * reference, so later changes to the caller's list show through getContentEncodings.
     */
    @SuppressWarnings("SameParameterValue")
    private RecentlyPlayedTrack(final String albumAsin, final String albumName, final String artistAsin,
                        final String artistName, final String asin, final String deviceId, final String deviceType,
                        final String displayName, final Integer durationSeconds,
                        final Boolean hasLyrics, final String image, final Boolean isInLibrary,
                        final Boolean isInstantImport, final Boolean isPrime, final Boolean isPurchased,
                        final Boolean isMusicSubscription, final Boolean isUploaded, final String marketPlaceId,
                        final String objectId, final Long timestamp, final Boolean isExplicit, final String uid,
                        final Boolean isFree, final Boolean isFreeOnDemandPlayable,
                        final List<ContentEncoding> contentEncodings, final Boolean isSonicRush,
                        final Boolean isSonicRushOnDemandPlayable) {
        // The order of the assignments has no effect, but build() passes these arguments by
        // position. Many neighbouring parameters share the type Boolean or String, so swapping two
        // of them in either place still compiles and quietly mixes up the fields.
        this.albumAsin = albumAsin;
        this.albumName = albumName;
        this.artistAsin = artistAsin;
        this.artistName = artistName;
        this.asin = asin;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.displayName = displayName;
        this.durationSeconds = durationSeconds;
        this.hasLyrics = hasLyrics;
        this.image = image;
        this.isInLibrary = isInLibrary;
        this.isInstantImport = isInstantImport;
        this.isPrime = isPrime;
        this.isPurchased = isPurchased;
        this.isMusicSubscription = isMusicSubscription;
        this.isUploaded = isUploaded;
        this.marketPlaceId = marketPlaceId;
        this.objectId = objectId;
        this.timestamp = timestamp;
        this.isExplicit = isExplicit;
        this.uid = uid;
        this.isFree = isFree;
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
        this.contentEncodings = contentEncodings;
        this.isSonicRush = isSonicRush;
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    public String getAlbumAsin() {
        return albumAsin;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistAsin() {
        return artistAsin;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAsin() {
        return asin;
    }

    /**
     * Returns the same list the builder was given, not a copy, and null when contentEncodings was
     * never called.
     */
    public List<ContentEncoding> getContentEncodings() {
        return contentEncodings;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Null means the duration was never set. Unboxing it into an int without a check throws
     * NullPointerException.
     */
    public Integer getDurationSeconds() {
        return durationSeconds;
    }

    /**
     * Returns a Boolean that may be null, so a condition such as if (track.getExplicit()) throws
     * when the flag was never set.
     */
    public Boolean getExplicit() {
        return isExplicit;
    }

    public Boolean getHasLyrics() {
        return hasLyrics;
    }

    public String getImage() {
        return image;
    }

    public Boolean getInLibrary() {
        return isInLibrary;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * The timestamp is a Long, and null when it was never set. Its unit and epoch are not fixed
     * here, so they come from whoever fills the builder.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * This and the other is-accessors return boxed Boolean values that are null when unset.
     * Compare them with Boolean.TRUE.equals rather than unboxing them.
     */
    public Boolean isFree() {
        return isFree;
    }

    public Boolean isFreeOnDemandPlayable() {
        return isFreeOnDemandPlayable;
    }

    public Boolean isMusicSubscription() {
        return isMusicSubscription;
    }

    public Boolean isPrime() {
        return isPrime;
    }

    public Boolean isPurchased() {
        return isPurchased;
    }

    public Boolean isSonicRush() {
        return isSonicRush;
    }

    public Boolean isSonicRushOnDemandPlayable() {
        return isSonicRushOnDemandPlayable;
    }

    /**
     * The builder for constructing RecentlyPlayedTrack
     */
    public static final class Builder {
        /**
         * Every field starts as null. build() never checks for missing values, so fields left
         * unset simply come through as null.
         */
        private String albumAsin;
        private String albumName;
        private String artistAsin;
        private String artistName;
        private String asin;
        private String deviceId;
        private String deviceType;
        private String displayName;
        private Integer durationSeconds;
        private Boolean hasLyrics;
        private String image;
        private Boolean isInLibrary;
        private Boolean isInstantImport;
        private Boolean isPrime;
        private Boolean isPurchased;
        private Boolean isMusicSubscription;
        private Boolean isUploaded;
        private String marketPlaceId;
        private String objectId;
        private Long timestamp;
        private Boolean isExplicit;
        private String uid;
        private Boolean isFree;
        private Boolean isFreeOnDemandPlayable;
        private List<ContentEncoding> contentEncodings;
        private Boolean isSonicRush;
        private Boolean isSonicRushOnDemandPlayable;

        /**
         * Every setter overwrites the previous value and returns this for chaining. Calling a
         * setter twice keeps only the last value.
         */
        public final Builder albumAsin(String val) {
            albumAsin = val;
            return this;
        }

        public final Builder albumName(String val) {
            albumName = val;
            return this;
        }

        public final Builder artistAsin(String val) {
            artistAsin = val;
            return this;
        }

        public final Builder artistName(String val) {
            artistName = val;
            return this;
        }

        /**
         * Assemble the parsed fields into the constructed object
         *
         * @return RecentlyPlayedTrack
         */

        public final RecentlyPlayedTrack build() {
            // The arguments must follow the constructor's parameter order exactly. Adding a field
            // means updating the field list, the constructor and this call together.
            return new RecentlyPlayedTrack(
                    albumAsin, albumName, artistAsin, artistName, asin, deviceId, deviceType, displayName,
                    durationSeconds, hasLyrics, image, isInLibrary, isInstantImport, isPrime,
                    isPurchased, isMusicSubscription, isUploaded, marketPlaceId, objectId,
                    timestamp, isExplicit, uid, isFree, isFreeOnDemandPlayable, contentEncodings,
                    isSonicRush, isSonicRushOnDemandPlayable);
        }

        /**
         * The list is stored by reference. If the caller keeps changing it after build(), the
         * built track sees those changes.
         */
        public final Builder contentEncodings(List<ContentEncoding> val) {
            contentEncodings = val;
            return this;
        }

        public final Builder deviceId(String val) {
            deviceId = val;
            return this;
        }

        public final Builder deviceType(String val) {
            deviceType = val;
            return this;
        }

        public final Builder displayName(String val) {
            displayName = val;
            return this;
        }

        public final Builder durationSeconds(Integer val) {
            durationSeconds = val;
            return this;
        }

        public final Builder hasLyrics(Boolean val) {
            hasLyrics = val;
            return this;
        }

        public final Builder image(String val) {
            image = val;
            return this;
        }

        public final Builder isExplicit(Boolean val) {
            isExplicit = val;
            return this;
        }

        public final Builder isFree(Boolean val) {
            isFree = val;
            return this;
        }

        public final Builder isFreeOnDemandPlayable(Boolean val) {
            isFreeOnDemandPlayable = val;
            return this;
        }

        public final Builder isInLibrary(Boolean val) {
            isInLibrary = val;
            return this;
        }

        public final Builder isInstantImport(Boolean val) {
            isInstantImport = val;
            return this;
        }

        public final Builder isMusicSubscription(Boolean val) {
            isMusicSubscription = val;
            return this;
        }

        public final Builder isPrime(Boolean val) {
            isPrime = val;
            return this;
        }

        public final Builder isPurchased(Boolean val) {
            isPurchased = val;
            return this;
        }

        public final Builder isSonicRush(Boolean val) {
            isSonicRush = val;
            return this;
        }

        public final Builder isSonicRushOnDemandPlayable(Boolean val) {
            isSonicRushOnDemandPlayable = val;
            return this;
        }

        public final Builder isUploaded(Boolean val) {
            isUploaded = val;
            return this;
        }

        public final Builder marketPlaceId(String val) {
            marketPlaceId = val;
            return this;
        }

        public final Builder objectId(String val) {
            objectId = val;
            return this;
        }

        public final Builder timestamp(Long val) {
            timestamp = val;
            return this;
        }

        /**
         * This setter fills the field asin, which getAsin returns, even though the setter itself
         * is named trackAsin.
         */
        public final Builder trackAsin(String val) {
            asin = val;
            return this;
        }

        public final Builder uid(String val) {
            uid = val;
            return this;
        }
    }
}
