/*
 * Holds a fixed set of bass, treble and equalizer band controls passed in at construction and
 * hands them back unchanged, with a shared instance that has none.
 */
package com.amazon.music.media.playback.audioeffects;

import java.util.Collections;
import java.util.List;

public class BasicAudioEffectsController implements AudioEffectsControl {
    /**
     * Bass and treble are null here, so callers must null-check those getters.
     */
    public static final AudioEffectsControl EMPTY_AUDIO_EFFECTS_CONTROL = new BasicAudioEffectsController(null, null, Collections.emptyList());
    private final GainControl bassControl;
    private final List<EqualizerBandControl> equalizerBandControlList;
    private final GainControl trebleControl;

    public BasicAudioEffectsController(GainControl bassControl, GainControl trebleControl, List<EqualizerBandControl> equalizerBandControlList) {
        this.bassControl = bassControl;
        this.trebleControl = trebleControl;
        this.equalizerBandControlList = equalizerBandControlList;
    }

    public GainControl getBassController() {
        return this.bassControl;
    }

    public List<EqualizerBandControl> getEqualizerBandControllerList() {
        // A null list given to the constructor reads back as an empty list.
        return this.equalizerBandControlList == null ? Collections.EMPTY_LIST : this.equalizerBandControlList;
    }

    public GainControl getTrebleController() {
        return this.trebleControl;
    }
}
