/*
 * Groups the bass, treble and per-band equalizer gain controls that playback exposes.
 */
package com.amazon.music.media.playback.audioeffects;

import java.util.List;

public interface AudioEffectsControl {
    GainControl getBassController();

    List<EqualizerBandControl> getEqualizerBandControllerList();

    GainControl getTrebleController();
}
