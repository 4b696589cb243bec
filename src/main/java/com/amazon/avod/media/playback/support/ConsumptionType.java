package com.amazon.avod.media.playback.support;

/**
 * Whether a title is being streamed or was downloaded for offline playback; decides the kind of
 * license and playback resources asked for.
 */
public enum ConsumptionType {
    /**
     * The names are mixed case, and name() and valueOf() use these exact spellings.
     */
    Streaming,
    Download
}
