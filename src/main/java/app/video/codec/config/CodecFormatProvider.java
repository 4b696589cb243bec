package app.video.codec.config;

import app.player.sdk.core.media.decoder.CodecLevel;

/**
 * Supplies the codec level the decoder configuration is built from.
 */
public interface CodecFormatProvider {

    /**
     * Returns the current codec format.
     */
    CodecLevel getFormat();
}
