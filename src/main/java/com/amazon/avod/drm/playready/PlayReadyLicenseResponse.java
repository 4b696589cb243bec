package com.amazon.avod.drm.playready;

import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Map;

/**
 * The Data Transfer Object (DTO) that models PlayReady license responses.
 */
public class PlayReadyLicenseResponse {
    private final String mSoapResponse;
    private final Map<String, DrmLicensingException>  mErrorMap;
    /**
     * @param resp {@code base64} encoded SOAP response will be decoded to a normal response
     */
    private PlayReadyLicenseResponse(final String resp, final Map<String, DrmLicensingException> errMap) {
        try {
            // A null response stays null; invalid base64 surfaces as a RuntimeException from
            // build().
            mSoapResponse = (resp == null) ? null : new String(Base64.decode(resp));
            // The builder's map is shared, not copied, so later addToErrorMap calls on the same
            // builder still show up in built responses.
            mErrorMap = errMap;
        } catch (IOException e) {
            DLog.exceptionf(e, "Base64-decoding licensing server response");
            throw new RuntimeException("Base64-decoding licensing server response", e);
        }
    }

    /**
     * @return the {@link com.amazon.avod.drm.playready.PlayReadyLicenseResponse.Builder} object for {@link PlayReadyLicenseResponse}
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return a map with the possible PlayReady result codes that could be returned from a
     * license request.
     */
    public Map<String, DrmLicensingException> getErrorMap() {
        return mErrorMap;
    }

    public String getResponseString() {
        return mSoapResponse;
    }

    /**
     * @return {@link String} format of the {@link PlayReadyLicenseResponse} object
     */
    @Override
    public String toString() {
        return mSoapResponse;
    }

    /**
     * Builder for the {@link PlayReadyLicenseResponse}
     */
    public static final class Builder {
        private String                   mSoapResponse;
        private Map<String,
                        DrmLicensingException> mErrorMap;

        private Builder() {
            mSoapResponse = null;
            mErrorMap = Maps.newHashMap();
        }

        /**
         * Adds an error encountered during license acquisition to the internal error map,
         * unless an error is already mapped for the given key.
         *
         * @param detailedInfo the key for the error
         * @param error        the licensing error
         * @return a Builder object: <code>this</code>
         */
        public Builder addToErrorMap(final String detailedInfo, final DrmLicensingException error) {
            // The first error for a key wins; a key already mapped to null is replaced, because
            // get returns null for it too.
            if (mErrorMap.get(detailedInfo) == null) {
                mErrorMap.put(detailedInfo, error);
            }
            return this;
        }

        public PlayReadyLicenseResponse build() {
            // Decoding happens here, so a bad base64 string set earlier fails only at build time.
            return new PlayReadyLicenseResponse(mSoapResponse, mErrorMap);
        }

        /**
         * @return the soapResponse
         */
        public String getResponseString() {
            return mSoapResponse;
        }

        /**
         * Set the SOAP response in base64 format
         *
         * @param soapResponse instance of base64 encoded PlayReady SOAP response data
         * @return a Builder object: <code>this</code>
         */
        public Builder setResponseString(final String soapResponse) {
            // Must be base64; it is decoded only when build() is called.
            mSoapResponse = soapResponse;
            return this;
        }
    }
}
