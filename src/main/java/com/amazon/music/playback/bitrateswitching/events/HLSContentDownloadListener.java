package com.amazon.music.playback.bitrateswitching.events;

import com.amazon.music.playback.bitrates.ManifestBitrate;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listener for events pertaining to HLS segment downloads.
 */
public final class HLSContentDownloadListener {

    private static final Logger LOG = LoggerFactory.getLogger(HLSContentDownloadListener.class.getSimpleName());

    private final EventBus eventBus;
    private final ContentDownloadEventPublisher contentDownloadEventPublisher;

    public HLSContentDownloadListener() {
        this(EventBus.getDefault());
    }

    public HLSContentDownloadListener(EventBus eventBus) {
        this.eventBus = Validate.notNull(eventBus);
        // The publisher posts on the same bus this listener was given, so tests can inject an
        // isolated bus.
        this.contentDownloadEventPublisher = new ContentDownloadEventPublisher(this.eventBus);
    }

    /**
     * Callback invoked each time a local m3u8 file is requested by the player.
     *
     * @param asin
     *            asin that corresponds to the manifest
     * @param index
     *            index associated with the manifest
     */
    public void onLocalManifestRequested(String asin, int index) {

    }

    /**
     * Callback invoked each time a remote m3u8 file is retrieved by the player.
     *
     * @param asin
     *            asin that corresponds to the manifest
     * @param maxBitrate
     *            max bitrate of the manifest
     * @param url
     *            url of the remote manifest
     */
    public void onRemoteManifestRetrieved(String asin, ManifestBitrate maxBitrate, String url) {
        // Purposefully left empty
    }

    /**
     * Callback invoked each time a remote segment is downloaded by the player.
     *
     * @param asin
     *            asin that corresponds to the downloaded segment
     * @param index
     *            index of the downloaded segment
     * @param contentSizeInBytes
     *            size of the remote segment in bytes
     * @param networkResponseTime
     *            time taken to download the remote segment in milliseconds
     */
    public void onSegmentCached(String asin, int index, int contentSizeInBytes, long networkResponseTime) {
        // The player reports bytes but the monitor expects bits. For example, 1000 bytes gives
        // 8000 bits.
        int contentSizeInBits = contentSizeInBytes * Byte.SIZE;
        LOG.debug("SegmentCached with asin {}, segment index {}, contentSizeInBits {} and network response time in millis {}", asin, index, contentSizeInBits, networkResponseTime);
        // A zero or negative size or time makes the event constructor throw
        // IllegalArgumentException, and that exception reaches this callback's caller.
        contentDownloadEventPublisher.postDownloadEvent(contentSizeInBits, networkResponseTime);
    }

    /**
     * Callback invoked immediately before a remote segment is downloaded.
     *
     * @param asin
     *            asin that corresponds to the next availble segment for download
     * @param index
     *            index of the next availble segment for download
     */
    public void onSegmentRequested(String asin, int index) {
        // Purposefully left empty
    }
}
