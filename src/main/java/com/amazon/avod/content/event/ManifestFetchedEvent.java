/*
 * Carries a fetched Manifest and rejects null at construction, so getManifest never returns null.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.google.common.base.Preconditions;

public class ManifestFetchedEvent {

    private final Manifest mManifest;

    public ManifestFetchedEvent(final Manifest manifest) {
        mManifest = Preconditions.checkNotNull(manifest, "manifest");
    }

    public Manifest getManifest() {
        return mManifest;
    }
}
