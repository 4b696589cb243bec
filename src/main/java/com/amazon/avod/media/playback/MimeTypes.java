/*
 * Sorts MIME type strings into audio or video by their top-level prefix. Null or empty input gives
 * false instead of throwing.
 */
package com.amazon.avod.media.playback;

import com.google.common.base.Strings;

/**
 * MIME type helpers.
 *
 * @see android.media.MediaFormat
 */
public class MimeTypes {
    public static boolean isAudio(final String mimeType) {
        if (Strings.isNullOrEmpty(mimeType)) {
            return false;
        }

        // The match is case-sensitive, so "Audio/mp4" returns false.
        return mimeType.startsWith("audio/");
    }

    public static boolean isVideo(final String mimeType) {
        if (Strings.isNullOrEmpty(mimeType)) {
            return false;
        }

        return mimeType.startsWith("video/");
    }

}
