package com.amazon.mp3.service.error;

/**
 * Enumeration of errors reported to cirrus using ReportEvent API.
 * Each type of error has a unique key for cirrus.
 */
public enum CirrusError {
    GENERIC_EXCEPTION("anampGenericException"),
    INVALID_DATA_ERROR("anampInvalidDataError"),
    UNEXPECTED_SHUTDOWN("anampUnexpectedShutdownException"), 
    PURCHASE_ERROR("anampPurchaseError"),
    SIGNIN_ERROR("anampSignInError"),
    SYNC_UNRECOVERABLE_ERROR("anampSyncUnrecoverableError"),
    MEDIA_PLAYBACK_ERROR("anampMediaPlaybackError"),
    PLAYBACK_BUFFER_ERROR("anampPlaybackBufferError"),
    PREVIEW_ERROR("anampStorePreviewError"), 
    STREAMING_DOWNLOAD_ERROR("anampStreamingDownloadError"),
    DOWNLOAD_ERROR("anampDownloadError"),
    DOWNLOAD_EXPIRED("anampDownloadExpired"),
    PARTNER_API_ERROR("anampPartnerAPIError");
    
    private final String mCirrusErrorKey;
    /**
     * Each constant is bound to a fixed key, and the key never changes after construction.
     */
    CirrusError(String key) {
        mCirrusErrorKey = key;
    }

    /**
     * Package-private, so only this package can read the key; the string goes into the "eventName"
     * field of the ReportEvent body.
     */
    String getCirrusErrorKey() {
        return mCirrusErrorKey;
    }
}
