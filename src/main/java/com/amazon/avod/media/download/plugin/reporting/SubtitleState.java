package com.amazon.avod.media.download.plugin.reporting;

/**
 * Contains the possible subtitle states for the subtitle related events.
 */
public enum SubtitleState {
    // Subtitle will be enabled
    ENABLED("Enabled", "Enabled"),
    // Subtitle will be disabled
    DISABLED("Disabled", "Disabled"),
    // Subtitle state will change language (i.e. disabled -> English)
    LANGUAGE_CHANGED("LanguageChanged", "Enabled");

    // Value used to describe this SubtitleState for QoS
    private final String mName;

    // Value used to describe this SubtitleState as an event subtype
    private final String mEventSubtype;

    /**
     * The QoS name and the event subtype can differ; LANGUAGE_CHANGED reports subtype "Enabled"
     * because subtitles stay on after a language switch.
     */
    SubtitleState(final String name, final String eventSubtype) {
        this.mName = name;
        this.mEventSubtype = eventSubtype;
    }

    // Event subtype for this state
    String getEventSubtype() {
        return mEventSubtype;
    }

    // Name used in the subtitle QoS note
    String getQosName() {
        return mName;
    }
}
