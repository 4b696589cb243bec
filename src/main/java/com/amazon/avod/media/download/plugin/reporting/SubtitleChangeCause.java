package com.amazon.avod.media.download.plugin.reporting;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * All of the cases for account for the cause of the subtitle event
 */
public enum SubtitleChangeCause {
    // User initiated subtitle change via media command
    MEDIA_COMMAND("User:%s:MediaCommand"),
    // User initiated change on the subtitles menu
    SUBTITLE_MENU("User:%s:SubtitleMenu"),
    // Automatic change at playback start
    PLAYBACK_START("Automatic:%s:PlaybackStart"),
    // Automatic change in subtitle based on a system value change
    SYSTEM_VALUE_CHANGE("Automatic:%s:SystemValueChange")
    ;

    // Format of the cause note; the state value is inserted into it
    private final String mReason;

    SubtitleChangeCause(final String reason) {
        // Fails at class initialization if any constant is declared without a format.
        mReason = Preconditions.checkNotNull(reason, "reason");
    }

    /**
     * Returns formatted causeNote string for the QoS log.
     */
    String getQosNote(SubtitleState state) {
        // Each format holds one %s, filled with the state's QoS name; e.g. SUBTITLE_MENU with
        // LANGUAGE_CHANGED gives "User:LanguageChanged:SubtitleMenu". Locale.US keeps the output
        // independent of the device locale.
        return String.format(Locale.US, mReason, state.getQosName());
    }
}
