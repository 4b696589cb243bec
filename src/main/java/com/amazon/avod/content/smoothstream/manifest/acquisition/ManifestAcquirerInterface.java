/*
 * Declares the contract shared by ManifestAcquirer and the replaying acquirer that the factory may
 * return instead. getManifestFromUrl either returns a non-null Manifest for the given content,
 * session and DRM scheme, or throws ContentException; it never returns null. shutdown releases
 * what the acquirer holds once no more manifests are needed.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.drm.DrmScheme;

import java.io.File;

import javax.annotation.Nonnull;

public interface ManifestAcquirerInterface {
    /**
     * Callers receive a parsed manifest, or ContentException when acquisition, parsing or
     * validation fails.
     */
    @Nonnull Manifest getManifestFromUrl(@Nonnull ContentUrlSelector contentUrlSelector,
                                         @Nonnull String encodedAssetId,
                                         @Nonnull File storagePath,
                                         @Nonnull PlayableContent content,
                                         @Nonnull ContentSessionType sessionType,
                                         boolean useSecureConnection,
                                         @Nonnull DrmScheme drmScheme,
                                         @Nonnull LifecycleProfiler lifecycleProfiler,
                                         @Nonnull String requestId,
                                         @Nonnull ContentType contentType)
            throws ContentException;

    /**
     * In ManifestAcquirer this shuts down only the manifest capturer.
     */
    void shutdown();
}
