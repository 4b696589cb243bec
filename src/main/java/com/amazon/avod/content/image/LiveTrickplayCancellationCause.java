package com.amazon.avod.content.image;

/**
 * Why the live trickplay (thumbnail) downloads of a session were cancelled; reported by its name.
 */
public enum LiveTrickplayCancellationCause {
    /** The image stream has no quality level selected yet. */
    QUALITY_LEVEL_UNINITIALIZED,
    /** The image stream has no url to download from. */
    NULL_OR_EMPTY_URL,
    /** The images of the stream have no duration. */
    ZERO_IMAGE_DURATION,
    /** Multi-period manifests are not supported for live trickplay. */
    MULTIPERIOD_MANIFEST,
    /** The image stream has no quality levels. */
    NO_QUALITY_LEVELS,
    /** No finest quality level of the image stream could be found. */
    NO_FINEST_QUALITY_LEVEL,
    /** Too many thumbnail downloads failed. */
    THUMBNAIL_DOWNLOAD_FAILURE_THRESHOLD_EXCEEDED
}
