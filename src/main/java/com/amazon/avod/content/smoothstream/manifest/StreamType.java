package com.amazon.avod.content.smoothstream.manifest;

import java.util.Locale;

/**
 * The kind of media a stream index of a manifest carries.
 */
public enum StreamType {
    VIDEO,
    AUDIO,
    SUBTITLES,
    IMAGE,
    UNSUPPORTED;

    /**
     * Maps a manifest's stream type attribute ("video", "audio", "text" or "subtitles", "image";
     * any case) to a StreamType; anything else, or null, is UNSUPPORTED.
     */
    public static StreamType fromString(final String type) {
        if (type == null) {
            return UNSUPPORTED;
        }
        // The value is trimmed and folded with Locale.US so " Video " matches on any device. Under
        // a Turkish default locale, "VIDEO" would fold to a dotless i and miss.
        switch (type.trim().toLowerCase(Locale.US)) {
            case "video":
                return VIDEO;
            case "audio":
                return AUDIO;
            case "text":
            case "subtitles":
            // The singular form is accepted as well.
            case "subtitle":
                return SUBTITLES;
            case "image":
                return IMAGE;
            default:
                return UNSUPPORTED;
        }
    }

    /**
     * Playback cannot go on without the essential streams, audio and video; they alone bound the
     * presentation's start and end.
     */
    public static boolean isEssential(final StreamType type) {
        return type == VIDEO || type == AUDIO;
    }
}
