/*
 * Models a request to fetch playlists by ID. It holds nine mutable fields on top of those
 * inherited from AuthorizationRequiredRequest. Values arrive either through the setters or through
 * builder(), the with-methods and build(). build() creates an empty request and calls populate,
 * which fills inherited fields through super.populate before copying this class's own. equals,
 * hashCode and compareTo walk the same nine fields in the same order. Setters and builder store
 * lists by reference, so mutating a list after handing it over changes what the request reports,
 * compares and hashes.
 */
package com.amazon.musicplaylist.model;

import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;
import java.util.List;

/**
 * Request for fetching playlists by their IDs.
 **/
public class GetPlaylistsByIdV2Request extends AuthorizationRequiredRequest {

    /**
     * Arrays.hashCode of a one-element array gives 31 + the class name's String hash. Mixing it
     * into hashCode makes this type hash differently from another type whose remaining inputs
     * match.
     */
    private final static int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplaylist.model.GetPlaylistsByIdV2Request");

    /**
     * Like the other reference fields, this stays null unless set. The two boolean fields default
     * to false.
     */
    private ParentalControls allowedParentalControls;

    private String musicRequestIdentityContextToken;

    private MusicRequestIdentityContext musicRequestIdentityContext;

    private List<String> requestedMetadata;

    private String pageToken;

    private List<String> featureSet;

    private boolean contentEncoding;

    private List<String> playlistIds;

    private boolean includeUnreleasedPlaylists;

    /**
     * Creates a new builder for this request.
     */
    public static Builder builder() {
        // Each call returns a new, empty builder, so no state is shared between builders.
        return new Builder();
    }

    /**
     * Null-safe equality: the same reference, including both null, is equal, and a null lhs
     * against a non-null rhs is unequal. Otherwise it defers to lhs.equals. Booleans arrive
     * autoboxed and compare through Boolean.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ? true : (lhs == null ? false : lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31 * h + element hash, with null
     * contributing 0. For example, a single element v yields 31 + v.hashCode(), and a boxed true
     * contributes 1231.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings({"deprecation"})
    @Override
    @Deprecated
    public int compareTo(@Deprecated AuthorizationRequiredRequest rhs) {
        // A null argument makes this request compare as less than it, not greater.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        // Any AuthorizationRequiredRequest that is not of this type compares as less than this
        // one, and none of the fields below are consulted.
        if (!(rhs instanceof GetPlaylistsByIdV2Request)) {
            return 1;
        }
        final GetPlaylistsByIdV2Request that = (GetPlaylistsByIdV2Request) rhs;
        {
            // Each field block follows one pattern. The same reference, including both null, moves
            // on to the next field, and null sorts first. A Comparable value uses its natural
            // order. Otherwise, unequal values are ordered by hashCode, and unequal values with
            // the same hash fall through to the next field.
            ParentalControls lhsValue = getAllowedParentalControls();
            ParentalControls rhsValue = that.getAllowedParentalControls();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    // Whether this branch or the hashCode branch runs depends on whether the
                    // runtime ParentalControls object implements Comparable.
                    int result = ((Comparable<ParentalControls>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            // String implements Comparable, so tokens are ordered by String.compareTo, for example
            // "a" before "b", and the hashCode branch below is never reached for strings.
            String lhsValue = getMusicRequestIdentityContextToken();
            String rhsValue = that.getMusicRequestIdentityContextToken();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<String>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            MusicRequestIdentityContext lhsValue = getMusicRequestIdentityContext();
            MusicRequestIdentityContext rhsValue = that.getMusicRequestIdentityContext();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<MusicRequestIdentityContext>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            // java.util lists such as ArrayList do not implement Comparable, so differing lists
            // usually land in the hash branch. For example, ["a"] hashes to 31 + 97 = 128 and
            // ["b"] to 129, so ["a"] sorts first.
            List<String> lhsValue = getRequestedMetadata();
            List<String> rhsValue = that.getRequestedMetadata();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<List<String>>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            String lhsValue = getPageToken();
            String rhsValue = that.getPageToken();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<String>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            List<String> lhsValue = getFeatureSet();
            List<String> rhsValue = that.getFeatureSet();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<List<String>>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            // For primitive booleans, false sorts before true. When the values differ and lhs is
            // true, rhs must be false, so the second check always returns 1.
            boolean lhsValue = isContentEncoding();
            boolean rhsValue = that.isContentEncoding();

            if (lhsValue != rhsValue) {
                if (!lhsValue) {
                    return -1;
                }
                if (!rhsValue) {
                    return 1;
                }
            }
        }
        {
            // Playlist ID lists are ordered like the other lists: by natural order if Comparable,
            // otherwise by List.hashCode.
            List<String> lhsValue = getPlaylistIds();
            List<String> rhsValue = that.getPlaylistIds();

            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int result = ((Comparable<List<String>>) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    int l = lhsValue.hashCode();
                    int r = rhsValue.hashCode();
                    if (l < r) {
                        return -1;
                    } else if (l > r) {
                        return 1;
                    }
                }
            }
        }
        {
            // This is the last own field. It is reached only when every earlier field tied.
            boolean lhsValue = isIncludeUnreleasedPlaylists();
            boolean rhsValue = that.isIncludeUnreleasedPlaylists();

            if (lhsValue != rhsValue) {
                if (!lhsValue) {
                    return -1;
                }
                if (!rhsValue) {
                    return 1;
                }
            }
        }
        // Only when all nine own fields tie are the inherited fields compared. This order is the
        // reverse of equals, which checks the superclass first.
        return super.compareTo(rhs);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(other instanceof GetPlaylistsByIdV2Request)) {
            return false;
        }
        GetPlaylistsByIdV2Request rhs = (GetPlaylistsByIdV2Request) other;
        // The operands short-circuit, so the first unequal field ends the check. The field order
        // matches hashCode so that equal requests produce equal hashes.
        return
                super.equals(other)
                && internalEqualityCheck(getAllowedParentalControls(), rhs.getAllowedParentalControls())
                && internalEqualityCheck(getMusicRequestIdentityContextToken(), rhs.getMusicRequestIdentityContextToken())
                && internalEqualityCheck(getMusicRequestIdentityContext(), rhs.getMusicRequestIdentityContext())
                && internalEqualityCheck(getRequestedMetadata(), rhs.getRequestedMetadata())
                && internalEqualityCheck(getPageToken(), rhs.getPageToken())
                && internalEqualityCheck(getFeatureSet(), rhs.getFeatureSet())
                && internalEqualityCheck(isContentEncoding(), rhs.isContentEncoding())
                && internalEqualityCheck(getPlaylistIds(), rhs.getPlaylistIds())
                && internalEqualityCheck(isIncludeUnreleasedPlaylists(), rhs.isIncludeUnreleasedPlaylists())
                && true;
    }

    /**
     * Getter for allowedParentalControls.
     */
    public ParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    /**
     * Getter for featureSet.
     */
    public List<String> getFeatureSet() {
        return featureSet;
    }

    /**
     * Getter for musicRequestIdentityContext.
     */
    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }

    /**
     * Getter for musicRequestIdentityContextToken.
     */
    public String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    /**
     * Getter for pageToken.
     */
    public String getPageToken() {
        return pageToken;
    }

    /**
     * Getter for playlistIds.
     * <br/>
     * The IDs of playlists.
     */
    public List<String> getPlaylistIds() {
        return playlistIds;
    }

    /**
     * Getter for requestedMetadata.
     * <br/>
     * Requested playlist metadata fields.
     */
    public List<String> getRequestedMetadata() {
        return requestedMetadata;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        // The superclass hash and the class-name hash come first, then the nine fields in the same
        // order that equals checks them.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getAllowedParentalControls(),
            getMusicRequestIdentityContextToken(),
            getMusicRequestIdentityContext(),
            getRequestedMetadata(),
            getPageToken(),
            getFeatureSet(),
            isContentEncoding(),
            getPlaylistIds(),
            isIncludeUnreleasedPlaylists());
    }

    /**
     * Getter for contentEncoding.
     */
    public boolean isContentEncoding() {
        return contentEncoding;
    }

    /**
     * Getter for includeUnreleasedPlaylists.
     * <br/>
     * Whether to return unreleased playlists.
     */
    public boolean isIncludeUnreleasedPlaylists() {
        return includeUnreleasedPlaylists;
    }

    /**
     * Setter for allowedParentalControls.
     */
    public void setAllowedParentalControls(final ParentalControls allowedParentalControls) {
        // No validation is done, so null is accepted and later compares as the smallest value in
        // compareTo.
        this.allowedParentalControls = allowedParentalControls;
    }

    /**
     * Setter for contentEncoding.
     */
    public void setContentEncoding(final boolean contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    /**
     * Setter for featureSet.
     */
    public void setFeatureSet(final List<String> featureSet) {
        this.featureSet = featureSet;
    }

    /**
     * Setter for includeUnreleasedPlaylists.
     * <br/>
     * Whether to return unreleased playlists.
     */
    public void setIncludeUnreleasedPlaylists(final boolean includeUnreleasedPlaylists) {
        this.includeUnreleasedPlaylists = includeUnreleasedPlaylists;
    }

    /**
     * Setter for musicRequestIdentityContext.
     */
    public void setMusicRequestIdentityContext(final MusicRequestIdentityContext musicRequestIdentityContext) {
        this.musicRequestIdentityContext = musicRequestIdentityContext;
    }

    /**
     * Setter for musicRequestIdentityContextToken.
     */
    public void setMusicRequestIdentityContextToken(final String musicRequestIdentityContextToken) {
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
    }

    /**
     * Setter for pageToken.
     */
    public void setPageToken(final String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * Setter for playlistIds.
     * <br/>
     * The IDs of playlists.
     */
    public void setPlaylistIds(final List<String> playlistIds) {
        // The list is kept by reference, not copied. Changing it after the request is placed in a
        // hash-based collection alters hashCode and can make the request unreachable there.
        this.playlistIds = playlistIds;
    }

    /**
     * Setter for requestedMetadata.
     * <br/>
     * Requested playlist metadata fields.
     */
    public void setRequestedMetadata(final List<String> requestedMetadata) {
        this.requestedMetadata = requestedMetadata;
    }

    /**
     * Bean builder class for model object.
     */
    public static class Builder extends AuthorizationRequiredRequest.Builder {
        /**
         * Only pageToken, playlistIds and requestedMetadata have with-methods in this class. The
         * remaining fields stay null or false unless a subclass or same-package code assigns them,
         * and populate copies them either way.
         */
        protected ParentalControls allowedParentalControls;
        protected String musicRequestIdentityContextToken;
        protected MusicRequestIdentityContext musicRequestIdentityContext;
        protected List<String> requestedMetadata;
        protected String pageToken;
        protected List<String> featureSet;
        protected boolean contentEncoding;
        protected List<String> playlistIds;
        protected boolean includeUnreleasedPlaylists;

        /**
         * Builds a new request from the values of this builder.
         */
        public GetPlaylistsByIdV2Request build() {
            // Each build returns a new request, so one builder can be reused. Requests built from
            // the same builder share the same list instances.
            GetPlaylistsByIdV2Request result = new GetPlaylistsByIdV2Request();
            populate(result);
            return result;
        }

        /**
         * Populate target object with model attributes.
         * @param target Request to fill with the builder's values
         */
        protected void populate(GetPlaylistsByIdV2Request target) {
            // The inherited fields, such as device ID and type, are set first from the superclass
            // builder's values. The nine own fields are then copied without checks.
            super.populate(target);
            target.setAllowedParentalControls(allowedParentalControls);
            target.setMusicRequestIdentityContextToken(musicRequestIdentityContextToken);
            target.setMusicRequestIdentityContext(musicRequestIdentityContext);
            target.setRequestedMetadata(requestedMetadata);
            target.setPageToken(pageToken);
            target.setFeatureSet(featureSet);
            target.setContentEncoding(contentEncoding);
            target.setPlaylistIds(playlistIds);
            target.setIncludeUnreleasedPlaylists(includeUnreleasedPlaylists);
        }

        /**
         * {@inheritDoc}.
         */
        @Override
        public GetPlaylistsByIdV2Request.Builder withApiRevision(final int apiRevision) {
            // This override only narrows the return type so chaining stays on this builder. For
            // example, builder().withDeviceId(id).withPlaylistIds(ids) compiles without a cast.
            super.withApiRevision(apiRevision);
            return this;
        }

        /**
         * {@inheritDoc}.
         */
        @Override
        public GetPlaylistsByIdV2Request.Builder withDeviceId(final String deviceId) {
            // Delegates storage to the superclass builder, and populate later copies the value
            // through super.populate.
            super.withDeviceId(deviceId);
            return this;
        }

        /**
         * {@inheritDoc}.
         */
        @Override
        public GetPlaylistsByIdV2Request.Builder withDeviceType(final String deviceType) {
            super.withDeviceType(deviceType);
            return this;
        }

        /**
         * Sets the page token.
         */
        public GetPlaylistsByIdV2Request.Builder withPageToken(final String pageToken) {
            // Returns this builder so calls can be chained. A later call overwrites an earlier
            // value.
            this.pageToken = pageToken;
            return this;
        }

        /**
         * Sets the playlist IDs.
         */
        public GetPlaylistsByIdV2Request.Builder withPlaylistIds(final List<String> playlistIds) {
            // The list is stored as given and handed to each request built afterwards.
            this.playlistIds = playlistIds;
            return this;
        }

        /**
         * Sets the requested metadata fields.
         */
        public GetPlaylistsByIdV2Request.Builder withRequestedMetadata(final List<String> requestedMetadata) {
            this.requestedMetadata = requestedMetadata;
            return this;
        }
    }
}
