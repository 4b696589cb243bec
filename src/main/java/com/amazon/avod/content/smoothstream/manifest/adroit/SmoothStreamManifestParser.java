/*
 * Turns a byte buffer into a manifest by copying its bytes, parsing them with the wrapped
 * playback-layer parser, and wrapping the result in a SmoothStreamManifest. A MediaException from
 * the parser is logged and rethrown as a ContentException with CDN_ERROR, keeping the original as
 * its cause. Any other exception passes through unchanged.
 */
package com.amazon.avod.content.smoothstream.manifest.adroit;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ManifestParser;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;

/**
 * Parses Microsoft Smooth Streaming format manifests.
 */
public class SmoothStreamManifestParser
        implements ManifestParser {

    private final com.amazon.avod.playback.smoothstream.ManifestParser mParser;

    public SmoothStreamManifestParser(final com.amazon.avod.playback.smoothstream.ManifestParser parser) {
        // A null parser fails here at construction, not later on the first parse.
        mParser = Preconditions.checkNotNull(parser);
    }

    @Override
    public Manifest parse(final ByteBuffer data, final DrmScheme drmScheme)
            throws ContentException {
        try {
            // The whole capacity is copied, so the buffer must sit at position zero with its limit
            // at capacity. With fewer remaining bytes, get throws BufferUnderflowException. The
            // read also moves the caller's buffer position to the end.
            final byte[] bytes = new byte[data.capacity()];
            data.get(bytes);
            final com.amazon.avod.playback.smoothstream.Manifest manifest = mParser.parse(bytes, 0, bytes.length);

            return new SmoothStreamManifest(manifest);
        } catch (MediaException e) {
            DLog.errorf("Manifest parsing failed: %s", e);
            throw new ContentException(ContentException.ContentError.CDN_ERROR, "manifest parsing failed", e);
        }
    }
}
