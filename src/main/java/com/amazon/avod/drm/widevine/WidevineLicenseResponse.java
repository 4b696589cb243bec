package com.amazon.avod.drm.widevine;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wraps Widevine License Response along with other data.
 */
public final class WidevineLicenseResponse {

    /**
     * The license text is also what toString returns, so logging this object prints the whole
     * license.
     */
    private final @Nonnull String mWidevineLicense;
    /**
     * Held for the response but never exposed by a getter here.
     */
    private final @Nonnull ImmutableList<String> mContentKeys;
    private final @Nullable String mHdcpVersion;
    /**
     * Stays -1 unless the builder sets it; any int is accepted, with no range check.
     */
    private final int mHdcpEnforcementResolutionPixels;
    private final @Nullable String mHdcpTestKeyId;

    /**
     * Private so instances come only from the builder, which rejects a null license or key list.
     */
    private WidevineLicenseResponse(@Nonnull final String widevineLicense,
                                    @Nonnull final ImmutableList<String> contentKeys,
                                    @Nullable final String hdcpVersion,
                                    final int hdcpEnforcementResolutionPixels,
                                    @Nullable final String hdcpTestKeyId) {
        mWidevineLicense = widevineLicense;
        mContentKeys = contentKeys;
        mHdcpVersion = hdcpVersion;
        mHdcpEnforcementResolutionPixels = hdcpEnforcementResolutionPixels;
        mHdcpTestKeyId = hdcpTestKeyId;
    }

    /**
     * Creates a new builder instance. HDCP version and resolution are optional and keep their defaults
     * if not set.
     *
     * @param widevineLicense Widevine license content.
     * @param contentKeys obtained from License body.
     */
    @Nonnull
    public static Builder newBuilder(@Nonnull final String widevineLicense, @Nonnull final ImmutableList<String> contentKeys) {
        return new Builder(widevineLicense, contentKeys);
    }

    /**
     * Returns -1 if not specified.
     */
    public int getHdcpEnforcementResolutionPixels() {
        return mHdcpEnforcementResolutionPixels;
    }

    @Nonnull
    public String getWidevineLicense() {
        return mWidevineLicense;
    }

    @Override
    public String toString() {
        return mWidevineLicense;
    }

    /**
     * Builder for Widevine License Response.
     */
    public static final class Builder {

        /**
         * Both required fields are assigned non-null values in the constructor before any caller
         * can see the builder.
         */
        private @Nonnull String mWidevineLicense = null;
        private @Nonnull ImmutableList<String> mContentKeys = null;
        private @Nullable String mHdcpVersion = null;
        /**
         * -1 is the "not specified" value that getHdcpEnforcementResolutionPixels reports.
         */
        private int mHdcpEnforcementResolutionPixels = -1;
        private @Nullable String mHdcpTestKeyId = null;

        private Builder(@Nonnull final String widevineLicense, @Nonnull final ImmutableList<String> contentKeys) {
            mWidevineLicense = Preconditions.checkNotNull(widevineLicense, "widevineLicense");
            mContentKeys = Preconditions.checkNotNull(contentKeys, "contentKeys");
        }

        @Nonnull
        public WidevineLicenseResponse build() {
            // build may be called more than once; each call snapshots the current field values
            // into a new immutable response.
            return new WidevineLicenseResponse(mWidevineLicense, mContentKeys, mHdcpVersion, mHdcpEnforcementResolutionPixels, mHdcpTestKeyId);
        }

        /**
         * Sets the minimum digital display resolution for which HDCP is required.
         */
        @Nonnull
        public Builder setHdcpEnforcementResolutionPixels(final int hdcpEnforcementResolutionPixels) {
            mHdcpEnforcementResolutionPixels = hdcpEnforcementResolutionPixels;
            return this;
        }

        /**
         * Sets the HDCP test key id.
         */
        @Nonnull
        public Builder setHdcpTestKeyId(@Nonnull final String hdcpTestKeyId) {
            // Unlike setHdcpVersion, this setter does not check for null, so a null id is stored
            // as is.
            mHdcpTestKeyId = hdcpTestKeyId;
            return this;
        }

        /**
         * Sets the minimum version of HDCP protection required to display the content.
         */
        @Nonnull
        public Builder setHdcpVersion(@Nonnull final String hdcpVersion) {
            // Fails fast on null, so once this setter is called the version is never null.
            mHdcpVersion = Preconditions.checkNotNull(hdcpVersion, "hdcpVersion");
            return this;
        }
    }
}
