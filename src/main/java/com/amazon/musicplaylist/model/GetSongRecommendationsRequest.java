/*
 * Request model for getSongRecommendations, adding contentEncoding, contentSubscriptionMode,
 * numTracksRequested, parentalControlSettings and playlistId to the inherited authorization
 * fields. The nested Builder collects values; build creates a fresh request and populate copies
 * the builder's values into it, inherited ones first. equals, hashCode and compareTo each combine
 * these five fields with the parent's result, so changing the field set means updating all three.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class GetSongRecommendationsRequest extends AuthorizationRequiredRequest {

    /**
     * Unset builder fields keep Java defaults (false, 0 and null), and populate copies them as
     * they are.
     */
    public static class Builder extends AuthorizationRequiredRequest.Builder {

        protected boolean contentEncoding;

        protected String contentSubscriptionMode;

        protected int numTracksRequested;

        protected ParentalControlSettings parentalControlSettings;

        protected String playlistId;

        /**
         * Each call returns a new request, so one builder can yield several requests; they share
         * the same ParentalControlSettings reference, since only the reference is copied.
         */
        public com.amazon.musicplaylist.model.GetSongRecommendationsRequest build() {
            final com.amazon.musicplaylist.model.GetSongRecommendationsRequest ret = new com.amazon.musicplaylist.model.GetSongRecommendationsRequest();
            populate(ret);
            return ret;
        }

        protected void populate(com.amazon.musicplaylist.model.GetSongRecommendationsRequest ret) {
            // Inherited fields are filled first, then this class's five fields are set on the same
            // object.
            super.populate(ret);
            ret.setContentEncoding(this.contentEncoding);
            ret.setNumTracksRequested(this.numTracksRequested);
            ret.setPlaylistId(this.playlistId);
            ret.setParentalControlSettings(this.parentalControlSettings);
            ret.setContentSubscriptionMode(this.contentSubscriptionMode);
        }

        /**
         * Overridden only to return this Builder type, so a chain such as
         * withApiRevision(3).withPlaylistId(id) still compiles.
         */
        public com.amazon.musicplaylist.model.GetSongRecommendationsRequest.Builder withApiRevision(final int apiRevision) {
            super.withApiRevision(apiRevision);
            return this;
        }

        public com.amazon.musicplaylist.model.GetSongRecommendationsRequest.Builder withContentSubscriptionMode(final String contentSubscriptionMode) {
            this.contentSubscriptionMode = contentSubscriptionMode;
            return this;
        }

        public com.amazon.musicplaylist.model.GetSongRecommendationsRequest.Builder withDeviceId(final String deviceId) {
            super.withDeviceId(deviceId);
            return this;
        }

        public com.amazon.musicplaylist.model.GetSongRecommendationsRequest.Builder withDeviceType(final String deviceType) {
            super.withDeviceType(deviceType);
            return this;
        }

        public com.amazon.musicplaylist.model.GetSongRecommendationsRequest.Builder withNumTracksRequested(final int numTracksRequested) {
            this.numTracksRequested = numTracksRequested;
            return this;
        }

        public com.amazon.musicplaylist.model.GetSongRecommendationsRequest.Builder withPlaylistId(final String playlistId) {
            this.playlistId = playlistId;
            return this;
        }
    }

    /**
     * Hash of the class name, mixed into hashCode so that objects of different request classes
     * with equal field values tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.GetSongRecommendationsRequest");

    public static GetSongRecommendationsRequest.Builder builder() {
        return new GetSongRecommendationsRequest.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are the same reference, including both null, or when lhs is non-null and
        // equals rhs; primitives arrive boxed.
        return lhs == rhs || (null != lhs && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode depends on argument order and counts a null element as 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    private boolean contentEncoding;

    private String contentSubscriptionMode;

    private int numTracksRequested;

    private ParentalControlSettings parentalControlSettings;

    private String playlistId;

    /**
     * Sorts a null argument after this (-1) and non-matching request types before it (1). Fields
     * are compared in a fixed order: contentEncoding (false first), numTracksRequested ascending,
     * playlistId, parentalControlSettings, contentSubscriptionMode, then the parent's ordering.
     * For example, 5 tracks against 10 returns -1 before playlistId is examined.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final AuthorizationRequiredRequest o) {
        if (null == o) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof GetSongRecommendationsRequest)) {
            return 1;
        }
        final GetSongRecommendationsRequest that = (GetSongRecommendationsRequest) o;

        // Two checks give false before true; equal booleans fall through to the next field.
        if (!(isContentEncoding()) && that.isContentEncoding()) {
            return -1;
        }
        if (isContentEncoding() && !that.isContentEncoding()) {
            return 1;
        }
        if (getNumTracksRequested() < that.getNumTracksRequested()) {
            return -1;
        }
        if (getNumTracksRequested() > that.getNumTracksRequested()) {
            return 1;
        }
        final String lhsPlaylistId = getPlaylistId();
        final String rhsPlaylistId = that.getPlaylistId();
        // Identical references, including both null, skip this field; otherwise a null value sorts
        // first.
        if (lhsPlaylistId != rhsPlaylistId) {
            if (null == lhsPlaylistId) {
                return -1;
            }
            if (null == rhsPlaylistId) {
                return 1;
            }
            // String is Comparable, so this branch always decides for playlistId and the hash
            // fallback below is not reached.
            if (lhsPlaylistId instanceof Comparable) {
                int ret = ((Comparable) lhsPlaylistId).compareTo(rhsPlaylistId);
                if (0 != ret) {
                    return ret;
                }
            } else {
                if (!lhsPlaylistId.equals(rhsPlaylistId)) {
                    int lhsHash = lhsPlaylistId.hashCode();
                    int rhsHash = rhsPlaylistId.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        final ParentalControlSettings lhsParentalControlSettings = getParentalControlSettings();
        final ParentalControlSettings rhsParentalControlSettings = that.getParentalControlSettings();
        if (lhsParentalControlSettings != rhsParentalControlSettings) {
            if (null == lhsParentalControlSettings) {
                return -1;
            }
            if (null == rhsParentalControlSettings) {
                return 1;
            }
            // If ParentalControlSettings is not Comparable, unequal values are ordered by
            // hashCode; equal hashes fall through, so two different settings can compare as 0
            // here.
            if (lhsParentalControlSettings instanceof Comparable) {
                int ret = ((Comparable) lhsParentalControlSettings).compareTo(rhsParentalControlSettings);
                if (0 != ret) {
                    return ret;
                }
            } else {
                if (!lhsParentalControlSettings.equals(rhsParentalControlSettings)) {
                    int lhsHash = lhsParentalControlSettings.hashCode();
                    int rhsHash = rhsParentalControlSettings.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        final String lhsContentSubscriptionMode = getContentSubscriptionMode();
        final String rhsContentSubscriptionMode = that.getContentSubscriptionMode();
        if (lhsContentSubscriptionMode != rhsContentSubscriptionMode) {
            if (null == lhsContentSubscriptionMode) {
                return -1;
            }
            if (null == rhsContentSubscriptionMode) {
                return 1;
            }
            if (lhsContentSubscriptionMode instanceof Comparable) {
                int ret = ((Comparable) lhsContentSubscriptionMode).compareTo(rhsContentSubscriptionMode);
                if (0 != ret) {
                    return ret;
                }
            } else {
                if (!lhsContentSubscriptionMode.equals(rhsContentSubscriptionMode)) {
                    int lhsHash = lhsContentSubscriptionMode.hashCode();
                    int rhsHash = rhsContentSubscriptionMode.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Only reached when all five fields tie; the parent compares the same argument on its own
        // fields.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof com.amazon.musicplaylist.model.GetSongRecommendationsRequest)) {
            return false;
        }
        final com.amazon.musicplaylist.model.GetSongRecommendationsRequest other = (com.amazon.musicplaylist.model.GetSongRecommendationsRequest) obj;
        // The instanceof check rejects null; the parent's equality is tested first, then each
        // field, with boolean and int values boxed for internalEqualityCheck.
        return super.equals(obj) && internalEqualityCheck(isContentEncoding(), other.isContentEncoding()) && internalEqualityCheck(getNumTracksRequested(), other.getNumTracksRequested()) && internalEqualityCheck(getPlaylistId(), other.getPlaylistId()) && internalEqualityCheck(getParentalControlSettings(), other.getParentalControlSettings()) && internalEqualityCheck(getContentSubscriptionMode(), other.getContentSubscriptionMode());
    }

    public String getContentSubscriptionMode() {
        return this.contentSubscriptionMode;
    }

    public int getNumTracksRequested() {
        return this.numTracksRequested;
    }

    public ParentalControlSettings getParentalControlSettings() {
        return this.parentalControlSettings;
    }

    public String getPlaylistId() {
        return this.playlistId;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, the class-name hash and the same five fields used by equals,
        // so objects equal under equals hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, isContentEncoding(), getNumTracksRequested(), getPlaylistId(), getParentalControlSettings(), getContentSubscriptionMode());
    }

    public boolean isContentEncoding() {
        return this.contentEncoding;
    }

    public void setContentEncoding(final boolean contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentSubscriptionMode(final String contentSubscriptionMode) {
        this.contentSubscriptionMode = contentSubscriptionMode;
    }

    public void setNumTracksRequested(final int numTracksRequested) {
        this.numTracksRequested = numTracksRequested;
    }

    public void setParentalControlSettings(final ParentalControlSettings parentalControlSettings) {
        this.parentalControlSettings = parentalControlSettings;
    }

    public void setPlaylistId(final String playlistId) {
        this.playlistId = playlistId;
    }
}
