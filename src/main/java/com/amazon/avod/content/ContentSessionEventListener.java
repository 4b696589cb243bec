package com.amazon.avod.content;

import com.amazon.avod.playback.sampling.SampleType;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Told about the progress of a content session that downloads (downloads, caching).
 */
public interface ContentSessionEventListener {
    /** Called when whether the session may also download auxiliary content (e.g. other tracks) changes. */
    void onAuxiliaryDownloadEligibilityStateChanged(boolean isAuxiliaryDownloadEligible);

    /** Called for each fragment downloaded: its type, time stamp and size in bytes. */
    void onContentFragmentDownloaded(@Nonnull SampleType sampleType, long timestamp, long bytes);

    /** Called once the content's metadata (its DRM asset id) is known. */
    void onContentMetadataAcquired(@Nullable String metadata);

    /** Called when everything has been downloaded. */
    void onDownloadComplete();

    /** Called when downloading starts, with the number of bytes to download. */
    void onDownloadStart(long bytesToDownload);

    /** Called when the session failed and stops. */
    void onFatalError(@Nonnull ContentException exception);

    /** Called when the session is about to end. */
    void onSessionEnding();
}
