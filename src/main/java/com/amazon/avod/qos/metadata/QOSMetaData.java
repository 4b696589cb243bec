package com.amazon.avod.qos.metadata;

import com.google.common.collect.ImmutableMap;

/*
 * QOSMetaData contains metadata and constants which are used throughout the QoS reporting framework.
 */
public class QOSMetaData {

    /**
     * These keys come from the enum constant names, so renaming those constants changes the map
     * keys below.
     */
    public static final String TIMED_TEXT = QOSEventName.TimedText.name();
    public static final String TRICK_PLAY = QOSEventName.TrickPlay.name();

    /*
     * Maps plugin names to the names of their availability attributes.
     */
    public static final ImmutableMap<String, String> PLUGIN_NAME_TO_AVAILABILITY_ATTRIBUTES_MAP =
        new ImmutableMap.Builder<String, String>()
            .put(TIMED_TEXT, "isTimedTextAvailable")
            .put(TRICK_PLAY, "isTrickPlayAvailable")
            .put("XrayForTitle", "drakeAvailable")
            .put("XrayForUser", "drakeEnabled")
            .build();

}
