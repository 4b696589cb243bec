/*
 * Holds the mutable sound level that ScrimInteractor exposes, as a FloatProperty that starts with
 * no value.
 */
package com.amazon.music.voice.ui.scrim;

import com.amazon.music.voice.ui.util.FloatProperty;

public final class ScrimProvider {

    public final FloatProperty soundLevel;

    public ScrimProvider() {
        soundLevel = new FloatProperty();
    }

}
