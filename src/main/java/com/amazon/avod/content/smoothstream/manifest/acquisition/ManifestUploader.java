package com.amazon.avod.content.smoothstream.manifest.acquisition;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Sends captured content manifests somewhere they can be looked at after a playback problem (a service, the device's
 * storage).
 */
public interface ManifestUploader {
    /**
     * @param payloads the manifests to send, each with what identifies its playback.
     */
    void upload(@Nonnull List<PostManifestPayload> payloads);
}
