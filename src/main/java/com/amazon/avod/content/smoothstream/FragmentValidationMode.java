package com.amazon.avod.content.smoothstream;

/**
 * How much of a downloaded fragment is checked before it is stored.
 */
public enum FragmentValidationMode {
    /** Not checked. */
    NONE,
    /** Only the MP4 headers (boxes) are checked. */
    HEADER_ONLY,
    /** The headers and every sample are checked. */
    ITERATE_SAMPLES
}
