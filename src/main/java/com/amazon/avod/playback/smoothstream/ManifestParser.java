/*
 * Turns a slice of raw manifest bytes into a read-only Manifest, or throws MediaException.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.framework.error.MediaException;

/**
 * Parses Smooth Streaming manifest bytes.
 */
@Deprecated
public interface ManifestParser {
    Manifest parse(byte[] data, int offset, int length) throws MediaException;
}
