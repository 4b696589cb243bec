/*
 * Immutable value holder for one parsed car-mode deep link. It keeps the link, its preset name or
 * number, the destination type string and an action, and hands ref and tag on to the Destination
 * superclass.
 */
package com.amazon.music.destination;

import android.net.Uri;

import com.amazon.music.destination.core.Destination;
import com.amazon.music.destination.parser.Action;

public class CarModeDestination extends Destination {
    private final Uri uri;
    private final String type;
    private final String presetName;
    private final Integer presetNumber;
    private final Action action;

    /**
     * Argument order differs from field order: type comes after presetNumber, so callers must pass
     * the type string fourth.
     */
    public CarModeDestination(Uri uri, String presetName,
                              Integer presetNumber, String type, Action action,
                              String ref, String tag) {
        super(ref, tag);
        this.uri = uri;
        this.type = type;
        this.presetName = presetName;
        this.presetNumber = presetNumber;
        this.action = action;
    }

    public String getCarModeDestinationType() {
        return type;
    }

    public Integer getPresetNumber() {
        return presetNumber;
    }

    public Uri getUri() {
        return uri;
    }
}
