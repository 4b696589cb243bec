package com.amazon.avod.content.downloading;

import com.amazon.avod.media.downloadservice.DownloadService;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Default implementation of {@link DownloadAvailabilityController}
 *
 * The default controller does not restrict the cancellation of secondary downloads and will always {@link
 * #secondaryDownloadsAllowed()} to <code>true</code>.
 */
public class DefaultDownloadAvailabilityController implements DownloadAvailabilityController {
    /**
     * Always enables secondary downloads on the service and reports them allowed, whatever the
     * buffer size.
     */
    @Override
    public boolean onBufferSizeChange(
            @Nonnull final DownloadService downloadService,
            final long bufferSizeNanos,
            final boolean pruneQueue
    ) {
        Preconditions.checkNotNull(downloadService, "downloadService");
        // The service is told on every buffer change, not only when the state changes, so
        // pruneQueue is passed through each time.
        downloadService.enableSecondaryDownloads(this.secondaryDownloadsAllowed(), pruneQueue);
        return this.secondaryDownloadsAllowed();
    }

    /**
     * Primary download state has no effect here, since secondary downloads are never restricted.
     */
    @Override
    public void onPrimaryDownloadStateChange(final boolean isPrimaryDownloading) {
        // base implementation does not care about the primary download state
    }

    /**
     * Always returns <code>true</code>
     *
     * @return <code>true</code>
     */
    public boolean secondaryDownloadsAllowed() {
        return true;
    }
}
