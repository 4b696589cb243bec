/*
 * Turns raw manifest bytes into a Manifest for a DRM scheme, or throws ContentException.
 */
package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.playback.drm.DrmScheme;

import java.nio.ByteBuffer;

public interface ManifestParser {
    Manifest parse(ByteBuffer byteBuffer, DrmScheme drmScheme) throws ContentException;
}
