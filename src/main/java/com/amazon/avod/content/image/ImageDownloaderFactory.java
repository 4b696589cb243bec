/*
 * Builds the trickplay image downloader for a playback session. It derives the image file
 * directory from the title id and creates a reporter that is handed to the downloader. It then
 * measures the session's media time window and asks the configuration for a strategy, which
 * decides the downloader type. A strategy other than MULTIPASS or SERIAL yields null.
 */
package com.amazon.avod.content.image;

import android.content.Context;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.ImageDownloader;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.Locale;

public class ImageDownloaderFactory {

    private final StorageHelper mStorageHelper;
    private final ImageDownloaderConfig mConfig;

    /**
     * Do not instantiate this class directly. Instead, use provided singleton instance from {@link ImageDownloaderFactory#getInstance()}.
     */
    private ImageDownloaderFactory() {
        // Both dependencies are shared singletons, fetched once when the factory instance is
        // created.
        mStorageHelper = StorageHelper.getInstance();
        mConfig = ImageDownloaderConfig.getInstance();
    }

    /**
     * Directory structure:
     * ${generalFileDir}/streaming-plugins/${titleId}/live_trickplay
     */
    private File createLiveTrickplayRootDirectory(final VideoSpecification videoSpecification) {
        // Only a path is built here; nothing in this method creates the directory on disk.
        final File externalFilesDir = new File(mStorageHelper.getGeneralFileDir(),
                String.format(Locale.ENGLISH, "streaming-plugins/%s", videoSpecification.getTitleId()));
        return new File(externalFilesDir, "live_trickplay");
    }

    /** Get the singleton instance of {@link ImageDownloaderFactory}. */
    public static ImageDownloaderFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Holds the lazy-initialized singleton instance of {@link ImageDownloaderFactory}. */
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call, through initialization of the holder class.
         */
        public static final ImageDownloaderFactory INSTANCE = new ImageDownloaderFactory();
    }

    public ImageDownloader createImageDownloader(final Context context,
                                                 final ContentSessionContext sessionContext,
                                                 final VideoSpecification videoSpecification,
                                                 final StreamIndex imageStreamIndex,
                                                 final PlaybackEventReporter playbackEventReporter,
                                                 final ContentManagementEventBus managementEventBus) {
        // playbackEventReporter and managementEventBus are not checked here and go straight into
        // the reporter.
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(sessionContext, "sessionContext");
        Preconditions.checkNotNull(videoSpecification, "videoSpecification");
        Preconditions.checkNotNull(imageStreamIndex, "imageStreamIndex");

        final File imageFileDirectory = createLiveTrickplayRootDirectory(videoSpecification);
        final ImageDownloaderReporter imageDownloaderReporter =
                new ImageDownloaderReporter(playbackEventReporter, managementEventBus, PlaybackPmetMetricReporter.getInstance());

        final long mediaTimeWindowEndNanos = sessionContext.getState().getMediaTimeWindowEndNanos();
        final long mediaTimeWindowStartNanos = sessionContext.getState().getMediaTimeWindowStartNanos();
        // Math.abs keeps the duration positive even if the window's end is before its start. For
        // example, a start of 30 s and an end of 10 s give 20 s in nanoseconds.
        final long mediaDuration = Math.abs(mediaTimeWindowEndNanos - mediaTimeWindowStartNanos);

        // Multipass comes back as SERIAL when this duration does not exceed the configured
        // minimum.
        final ImageDownloadStrategy downloadStrategy = mConfig.getImageDownloadStrategy(mediaDuration);

        switch (downloadStrategy) {
            case MULTIPASS:
                DLog.logf("Selecting MultipassImageDownloader");
                return new MultipassImageDownloader(context, sessionContext, imageStreamIndex, imageFileDirectory, imageDownloaderReporter);
            case SERIAL:
                DLog.logf("Selecting SerialImageDownloader");
                return new SerialImageDownloader(context, sessionContext, imageStreamIndex, imageFileDirectory, imageDownloaderReporter);
            default:
                // Callers must handle a null return when the strategy is neither of the two above.
                DLog.warnf("No live trickplay image downloaders enabled by config %s, returning null", downloadStrategy.name());
                return null;
        }
    }
}
