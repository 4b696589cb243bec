/*
 * Immutable holder for the title id, resource params, session context and optional response
 * listener of a Widevine license request, built through the nested Builder. The Builder's setters
 * reject null for every field except the listener. build() does not require any setter to have
 * been called, so an unset field stays null in the built request. GetWidevineLicensePlayerRequest
 * reads these values through the PrsV2DrmLicenseRequest interface.
 */
package com.amazon.avod.prs;

import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * WidevineLicense request data class.
 */
public class WidevineLicenseRequest implements PrsV2DrmLicenseRequest {

    private final ResourceParams mParams;
    private final Map<String, String> mSessionContext;
    private final PlaybackResourcesResponseListener mResponseListener;
    private final String mTitleId;

    /**
     * Copies the Builder's current field values, so setter calls made on the Builder afterwards do
     * not change this instance.
     */
    private WidevineLicenseRequest(final Builder builder) {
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
     * Builder for WidevineLicenseRequest instance.
     */
    public static class Builder {
        private ResourceParams mParams;
        private Map<String, String> mSessionContext;
        private PlaybackResourcesResponseListener mResponseListener;
        private String mTitleId;

        /**
         * Each call makes a new instance from the Builder's current state, so one Builder can
         * produce several requests.
         */
        public WidevineLicenseRequest build() {
            return new WidevineLicenseRequest(this);
        }

        public Builder params(final ResourceParams params) {
            mParams = Preconditions.checkNotNull(params, "params");
            return this;
        }

        /**
         * The only setter without a null check, as a listener is optional.
         */
        public Builder responseListener(final PlaybackResourcesResponseListener responseListener) {
            mResponseListener = responseListener;
            return this;
        }

        public Builder sessionContext(final Map<String, String> sessionContext) {
            mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
            return this;
        }

        public Builder titleId(final String titleId) {
            mTitleId = Preconditions.checkNotNull(titleId, "titleId");
            return this;
        }
    }
}
