package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CuepointPlaylistInfo {

    private final CuepointPlaylistMetadataInfo mCuepointPlaylistMetadataInfo;
    private final String mEncodedManifest;
    private final CuepointManifestFormat mManifestFormat;
    /*
     * This is the time code, in milliseconds, for when this Cuepoint was updated.
     */
    private final long mLastCuepointUpdatedTimeCodeInMs;

    /**
     * Metadata and encoded manifest are required and throw on null; the format may be null when it
     * was not recognised.
     */
    @JsonCreator
    public CuepointPlaylistInfo(
            @JsonProperty("cuepointPlaylistMetadataInfo") final CuepointPlaylistMetadataInfo cuepointPlaylistMetadataInfo,
            @JsonProperty("encodedManifest") final String encodedManifest,
            @JsonProperty("manifestFormat") final CuepointManifestFormat manifestFormat,
            @JsonProperty("lastCuepointUpdatedTimeCodeInMs") final long lastCuepointUpdatedTimeCodeInMs) {

        mCuepointPlaylistMetadataInfo = Preconditions.checkNotNull(cuepointPlaylistMetadataInfo, "cuepointPlaylistMetadataInfo");
        mEncodedManifest = Preconditions.checkNotNull(encodedManifest, "encodedManifest");
        mManifestFormat = manifestFormat;
        mLastCuepointUpdatedTimeCodeInMs = lastCuepointUpdatedTimeCodeInMs;
    }

    /**
     * Fetches metadata of the playlist marked by this cuepoint.
     *
     * @return Metadata of the cuepoint playlist.
     */
    public CuepointPlaylistMetadataInfo getCuepointPlaylistMetadataInfo() {
        return mCuepointPlaylistMetadataInfo;
    }

    /**
     * Fetches the encoded manifest marked by this cuepoint.
     *
     * @return Encoded manifest marked as cuepoint playlist.
     */
    public String getEncodedManifest() {
        return mEncodedManifest;
    }

    /**
     * Fetches the last cuepoint time for ad break
     *
     * @return last cuepoint time for ad break
     */
    public long getLastCuepointUpdatedTimeCodeInMs() {
        return mLastCuepointUpdatedTimeCodeInMs;
    }

    /**
     * Fetches the format of the cuepoint manifest.
     *
     * @return Format of the cuepoint manifest.
     */
    public CuepointManifestFormat getManifestFormat() {
        return mManifestFormat;
    }

    @Override
    public String toString() {
        // Requires non-null metadata, which the constructor guarantees.
        return MoreObjects.toStringHelper(this)
                .add("cuepointPlaylistMetadata", getCuepointPlaylistMetadataInfo().toString())
                .add("encodedManifest", getEncodedManifest())
                .add("manifestFormat", getManifestFormat())
                .add("lastCuepointUpdatedTimeCodeInMs", getLastCuepointUpdatedTimeCodeInMs())
                .toString();
    }
}
