package com.amazon.avod.playback.smoothstream;

/**
 * Used to denote the protection header that must be parsed and fed into a content
 * protection source.
 */
@Deprecated
public interface ProtectionHeader {

    /** Used to retrieve the required protection setup metadata.
     *
     * @return The encoded protection data
     */
    String getEncodedProtectionData();

}
