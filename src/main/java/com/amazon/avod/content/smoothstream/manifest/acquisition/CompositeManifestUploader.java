package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Composite implementation of {@link ManifestUploader}, used for uploading content manifests to
 * multiple locations.
 */
public class CompositeManifestUploader implements ManifestUploader {

    private final List<ManifestUploader> mManifestUploaders;


    /**
     * Constructor.
     * @param manifestUploaderList List of {@link ManifestUploader}s.
     */
    public CompositeManifestUploader(final List<ManifestUploader> manifestUploaderList) {
        // The list is held by reference. Changes the caller makes to it afterwards change which
        // uploaders receive payloads.
        mManifestUploaders = Preconditions.checkNotNull(manifestUploaderList, "manifestUploaderList");
    }


    @Override
    public void upload(@Nonnull final List<PostManifestPayload> payloads) {
        // Uploaders run in list order with the same payload list. An exception from one stops the
        // loop, so later uploaders in the list never see that batch.
        for (ManifestUploader manifestUploader : mManifestUploaders) {
            manifestUploader.upload(payloads);
        }
    }
}
