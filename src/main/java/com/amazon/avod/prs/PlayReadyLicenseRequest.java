package com.amazon.avod.prs;

import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * Generic request for a PlayReady License.
 */
public class PlayReadyLicenseRequest implements PrsV2DrmLicenseRequest {
    private final ResourceParams mParams;
    private final Map<String, String> mSessionContext;
    private final PlaybackResourcesResponseListener mResponseListener;
    private final String mTitleId;

    private PlayReadyLicenseRequest(final Builder builder) {
        // No field is checked here; the builder setters check their own arguments, but any setter
        // never called leaves its field null.
        Preconditions.checkNotNull(builder, "builder");
        mParams = builder.mParams;
        mSessionContext = builder.mSessionContext;
        mResponseListener = builder.mResponseListener;
        mTitleId = builder.mTitleId;
    }

    @Override
    public ResourceParams getParams() {
        return mParams;
    }

    @Override
    public PlaybackResourcesResponseListener getResponseListener() {
        return mResponseListener;
    }

    @Override
    public Map<String, String> getSessionContext() {
        return mSessionContext;
    }

    @Override
    public String getTitleId() {
        return mTitleId;
    }

    /**
     * Builder for {@link com.amazon.avod.prs.PlayReadyLicenseRequest}.
     */
    public static class Builder {
        private ResourceParams mParams;
        private Map<String, String> mSessionContext;
        private PlaybackResourcesResponseListener mResponseListener;
        private String mTitleId;

        /**
         * Creates a {@link com.amazon.avod.prs.PlayReadyLicenseRequest} instance.
         * @return {@link com.amazon.avod.prs.PlayReadyLicenseRequest} instance.
         */
        public PlayReadyLicenseRequest build() {
            // Setters reject null, yet build() does not check that they were called, so unset
            // fields stay null.
            return new PlayReadyLicenseRequest(this);
        }

        /**
         * Sets {@link ResourceParams}.
         * @param params ResourceParams
         * @return updated builder instance.
         */
        public Builder params(final ResourceParams params) {
            // Null params fail right away in this setter, not later.
            mParams = Preconditions.checkNotNull(params, "params");
            return this;
        }

        /**
         * Sets {@link com.amazon.avod.prs.PlaybackResourcesResponseListener}.
         * @param responseListener response listener.
         * @return updated builder instance.
         */
        public Builder responseListener(final PlaybackResourcesResponseListener responseListener) {
            // The listener is optional and null is accepted.
            mResponseListener = responseListener;
            return this;
        }

        /**
         * Sets SessionContext.
         * @param sessionContext session context.
         * @return updated builder instance.
         */
        public Builder sessionContext(final Map<String, String> sessionContext) {
            mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
            return this;
        }

        /**
         * Sets the title id.
         * @param titleId title id.
         * @return updated builder instance.
         */
        public Builder titleId(final String titleId) {
            mTitleId = Preconditions.checkNotNull(titleId, "titleId");
            return this;
        }
    }

}
