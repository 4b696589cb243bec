package app.video.codec.config;

import app.player.model.format.CodecLevel;

/**
 * Supplies the codec level the decoder configuration is built from.
 */
public interface CodecFormatProvider {

    /**
     * Returns the current codec format.
     */
    CodecLevel getFormat();
}
