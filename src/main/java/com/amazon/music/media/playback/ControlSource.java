package com.amazon.music.media.playback;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * Utility class to label the source of playback control command.
 */
public class ControlSource {
    /**
     * Filled by the private constructor, so every constant below registers itself here during
     * class initialization.
     */
    private static final Map<String, ControlSource> controlSources = new HashMap<>();

    /** Control originated from the application's primary UI. */
    public static final ControlSource APP_UI = new ControlSource("app_ui");

    /** Control originated from outside of the application's UI (eg Bluetooth play/pause). */
    public static final ControlSource EXTERNAL = new ControlSource("external");

    /** Control originated from the application's persistent notification. */
    public static final ControlSource NOTIFICATION = new ControlSource("notification");

    /** Control originated due to an Alexa command. */
    public static final ControlSource ALEXA = new ControlSource("alexa");

    /** Control originated from an Android widget. */
    public static final ControlSource WIDGET = new ControlSource("widget");

    /** Control originated from an undefined source. */
    public static final ControlSource NONE = new ControlSource("none");

    private final String name;

    /**
     * Names must be non-empty. A duplicate name silently replaces the earlier map entry.
     */
    private ControlSource(final String controlSource) {
        this.name = Validate.notEmpty(controlSource, "ControlSource name cannot be empty");
        controlSources.put(controlSource, this);
    }

    /** Returns the name of this control source. */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ControlSource{" +
                "name='" + name + '\'' +
                '}';
    }
}
