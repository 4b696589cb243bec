package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ManifestParser;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.playback.drm.DrmScheme;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

/**
 * Manifest parser that delegates parsing of DASH bytes to the native layer.
 */
public class DashManifestParser implements ManifestParser {

    private final DashManifestJni mManifestJni;

    /**
     * The libraries loader is handed to the JNI wrapper, which owns native access.
     */
    public DashManifestParser(final PlaybackNativeLibrariesLoader librariesLoader) {
        mManifestJni = new DashManifestJni(librariesLoader);
    }

    /**
     * Parse a given buffer of manifest bytes into a {@link Manifest} object.
     *
     * @param bytes The byte buffer containing the manifest.
     * @param drmScheme drm scheme for the content.
     * @return A {@link Manifest} object.
     */
    @Override
    public Manifest parse(@Nonnull final ByteBuffer bytes, @Nonnull final DrmScheme drmScheme)
            throws ContentException {
        // Parse failures surface as ContentException from the native wrapper.
        return mManifestJni.parse(bytes, drmScheme);
    }
}
