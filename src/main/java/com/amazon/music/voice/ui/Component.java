package com.amazon.music.voice.ui;

import com.amazon.music.voice.ui.scrim.ScrimProvider;

/**
 * A UI component.
 */
public abstract class Component {
    /**
     * Retrieves the {@link ScrimProvider} associated with the component.
     *
     * @return a {@link ScrimProvider} bound to the component. By default null is returned.
     */
    public ScrimProvider getScrimProvider() {
        // Subclasses without a scrim keep this null, so callers must check for null before use.
        return null;
    }
}
