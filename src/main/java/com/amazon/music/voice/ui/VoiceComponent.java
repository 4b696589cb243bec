package com.amazon.music.voice.ui;

import com.amazon.music.voice.ui.scrim.ScrimProvider;

/**
 * A component representing Alexa voice.
 */

public class VoiceComponent extends Component {

    /**
     * Fixed at construction, so every call to getScrimProvider returns the same provider.
     */
    private final ScrimProvider scrimProvider;

    /**
     * @param scrimProvider the {@link ScrimProvider} associated with Alexa voice
     */
    public VoiceComponent(ScrimProvider scrimProvider) {
        // Null is accepted and gives the same result as the base class default.
        this.scrimProvider = scrimProvider;
    }

    @Override
    public ScrimProvider getScrimProvider() {
        return this.scrimProvider;
    }
}
