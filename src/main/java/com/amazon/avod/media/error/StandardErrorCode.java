/*
 * Lists general media error codes that are known only by their constant names. For every constant,
 * getName and toReportableString both return name(), and getNumber returns 0. Renaming a constant
 * therefore changes the identifier it is reported and matched by. Reordering the constants has no
 * effect on these methods.
 */
package com.amazon.avod.media.error;

/**
 * General playback, download and content errors. No numbers are assigned to these codes; their
 * names identify them.
 */
public enum StandardErrorCode implements MediaErrorCode {
    UNKNOWN_ERROR,
    MEDIA_EXCEPTION,
    AD_ERROR,
    ANDROID_MEDIAPLAYER_ERROR,
    AUTO_EVAL_CANARY_FAILURE,
    AUTO_EVAL_POOR_PLAYER_PERFORMANCE,
    CDN_ERROR,
    CONTENT_ERROR,
    DATA_CONNECTION_UNAVAILABLE,
    DECRYPTION_FAILURE,
    DECRYPTION_FAILURE_EXPIRED_KEY,
    DECRYPTION_FAILURE_MISSING_KEY,
    DEVICE_REBOOT_REQUIRED,
    DISK_FULL,
    DISK_IO_ERROR,
    DOWNLOAD_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT,
    DOWNLOAD_UNKNOWN_ERROR,
    FILE_MISSING,
    IMAGE_VIDEO_PLAYER_ERROR,
    INSUFFICIENT_DISK_SPACE,
    LOW_MEMORY_ERROR,
    MANIFEST_ERROR,
    MEDIA_EJECTED,
    MEMORY_ACCESS_ERROR,
    NATIVE_PLAYBACK_ERROR,
    NETWORK_ERROR,
    NOT_ENTITLED,
    OVERLAPPING_FRAGMENT,
    PLAYBACK_RENDERER_ERROR,
    PREPARE_FAILED_CACHE_FULL,
    PREPARE_FAILED_LOCK_NOT_HELD,
    SAMPLE_ERROR,
    STREAMING_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT;

    @Override
    public String getName() {
        // This name is the code's only identity, so renaming a constant changes what is reported
        // and matched.
        return name();
    }

    /** @return 0: these codes carry no number. */
    @Override
    public int getNumber() {
        return 0;
    }

    @Override
    public String toReportableString() {
        // This is the same string as getName, with no number, since every constant's number is 0.
        return name();
    }
}
