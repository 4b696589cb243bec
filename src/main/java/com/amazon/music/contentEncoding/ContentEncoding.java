package com.amazon.music.contentEncoding;

/**
 * Audio encodings a track or album is available in (HD, Ultra HD, and the immersive formats).
 */
public enum ContentEncoding {
    UNKNOWN,
    HD,
    UHD,
    IMMERSIVE,
    DOLBY_ATMOS,
    SONY_360
}
