/*
 * Reports download actions to the media event queue. Each reportDownloadEvent call wraps the
 * action, acquired value and consumption id in a DownloadMediaEvent, tags it with a fixed set of
 * asset types, and adds it to the queue at once on the caller's thread. initialize and terminate
 * do nothing, so no setup or teardown is needed around reporting.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusAcquisitionReporter.AcquisitionMediaEvent;
import com.amazon.avod.metrics.aloysius.AloysiusDownloadEventReporter;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.Set;

public class AloysiusDownloadReporter extends AloysiusDownloadEventReporter {

    /**
     * Asset types attached to every download event; each event holds this same set instance rather
     * than its own copy.
     */
    private static final Set<AcquisitionMediaEvent.Asset.Type> ANDROID_DOWNLOAD_ASSETS =
            Sets.newHashSet(
                    AcquisitionMediaEvent.Asset.Type.Audio,
                    AcquisitionMediaEvent.Asset.Type.DRMLicense,
                    AcquisitionMediaEvent.Asset.Type.Manifest,
                    AcquisitionMediaEvent.Asset.Type.TimedText,
                    AcquisitionMediaEvent.Asset.Type.Video
            );

    private final MediaEventQueue mMediaEventQueue;

    public AloysiusDownloadReporter(final MediaEventQueue mediaEventQueue) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
    }

    @Override
    public void initialize() {}

    /**
     * A null action or consumptionId makes the DownloadMediaEvent constructor throw
     * NullPointerException, and nothing is enqueued.
     */
    @Override
    public void reportDownloadEvent(Action action, int acquired, String consumptionId) {
        final DownloadMediaEvent downloadMediaEvent = new DownloadMediaEvent(
                action,
                acquired,
                consumptionId,
                ANDROID_DOWNLOAD_ASSETS
        );

        mMediaEventQueue.add(downloadMediaEvent);
    }

    @Override
    public void terminate() {}

    /**
     * Holder class for data around media events.
     */
    static class DownloadMediaEvent implements MediaEvent {
        private final Action mAction;
        private final int mAcquired;
        private final String mConsumptionId;
        private final Set<AcquisitionMediaEvent.Asset.Type> mAssets;

        /**
         * Holds the details for a download event.
         * @param action Action enumeration of the download event.
         * @param acquired The acquired amount reported for the download.
         * @param consumptionId A consumption id to identify the download session.
         * @param assets Enumeration of assets downloaded (E.g. DRM, Manifest, Audio, Video)
         */
        public DownloadMediaEvent(final Action action, final int acquired,
                                  final String consumptionId, final Set<AcquisitionMediaEvent.Asset.Type> assets) {
            // acquired is stored unchecked, so any int, including zero or a negative value, is
            // accepted.
            mAction = Preconditions.checkNotNull(action, "action");
            mAcquired = acquired;
            mConsumptionId = Preconditions.checkNotNull(consumptionId, "consumptionId");
            mAssets = Preconditions.checkNotNull(assets, "assets");
        }

        public int getAcquired() {
            return mAcquired;
        }

        public Action getAction() {
            return mAction;
        }

        public Set<AcquisitionMediaEvent.Asset.Type> getAssets() {
            return mAssets;
        }

        public String getConsumptionId() {
            return mConsumptionId;
        }

        /**
         * Lets queue consumers tell this event apart as a Download event without checking its
         * class.
         */
        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Download;
        }
    }
}
