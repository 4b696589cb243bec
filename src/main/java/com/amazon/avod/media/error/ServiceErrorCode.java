package com.amazon.avod.media.error;

/**
 * The error codes that most represent the reported error codes that clients may get for request errors usually coming from the Service.
 */
public enum ServiceErrorCode implements MediaErrorCode {
    SERVICE_ERROR(0),
    URL_ERROR(0),

    // DownloadNotOwned
    DOWNLOAD_NOT_OWNED(0),
    /**
     * DOWNLOAD_NOT_OWNED_RENTAL has the same number 4091 as the DRM rental-expiry codes, so a
     * number alone does not tell which enum a code came from.
     */
    DOWNLOAD_NOT_OWNED_RENTAL(4091),
    DOWNLOAD_NOT_OWNED_PURCHASE(4092),
    DOWNLOAD_NOT_OWNED_NON_TVOD(4090),

    // NoAvailableDownloadRights
    NO_AVAILABLE_DOWNLOAD_RIGHTS(0),
    /**
     * Each download-rights subtype carries its own number while the generic entry above keeps 0.
     */
    NO_AVAILABLE_DOWNLOAD_RIGHTS_RENTAL(7212),
    NO_AVAILABLE_DOWNLOAD_RIGHTS_PRIME(7224),
    NO_AVAILABLE_DOWNLOAD_RIGHTS_PURCHASE(7213),
    NO_AVAILABLE_DOWNLOAD_RIGHTS_SUBSCRIPTION(7214),

    NO_AVAILABLE_ONLINE_STREAMS(0),

    INVALID_GEO_IP(4602),

    TEMPORARILY_UNAVAILABLE(0),
    CONCURRENCY_OFFLINE_ERROR(0),
    HTTP_PROXY_ERROR(0),
    GAME_BLACKOUT(0),

    LOWER_TIER_CONCURRENCY_LIMIT(7036),
    LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED(7039),

    MISSING_PLAYBACK_ENVELOPE(0),

    EXPIRED_PLAYBACK_ENVELOPE(0),

    INVALID_PLAYBACK_ENVELOPE(0)
    ;

    /**
     * The "number" to associate with the error. It does not need to be unique amongst all
     * instances; 0 when no specific number is assigned.
     */
    private final int mNumber;


    private ServiceErrorCode(final int number) {
        mNumber = number;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public int getNumber() {
        return mNumber;
    }

    @Override
    public String toReportableString() {
        return name();
    }
}
