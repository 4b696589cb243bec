/*
 * A no-op decryption context for content without DRM. It reports DrmScheme.NONE, and its
 * initialize, repair and shutdown steps all do nothing, so clear content goes through the same
 * calls as protected content.
 */
package com.amazon.avod.drm;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.drm.DrmScheme;

class ClearContentDecryptionContext implements DecryptionContext {

    @Override
    public DrmScheme getDrmScheme() {
        return DrmScheme.NONE;
    }

    @Override
    public void initialize() {
        // Do nothing!
    }

    @Override
    public void repairDecryptionInitializationFailure(final MediaException e) {
        // Nothing to repair!
    }

    @Override
    public void shutdown() {
        // Do nothing!
    }

}
