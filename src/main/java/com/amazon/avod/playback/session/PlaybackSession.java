/*
 * Lifecycle contract for one playback session: prepare it, start it with rendering settings, then
 * terminate or restart it. It also exposes its context, resources, engine, cache manager and
 * download. MultiPlayerVideoPresentation drives prepare from prepareAsync, start from
 * setRenderingSettings and terminate from terminate.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * Represents a complete playback session.
 */
public interface PlaybackSession {
    PlaybackSessionContext getContext();

    PlaybackDataSource getDataSource();

    ContentSession getContentSession();

    VideoPlaybackEngine getPlaybackEngine();

    VideoCacheManager getCacheManager();

    PVDownloadPlayerShim getDownload();

    PlaybackSessionResources getResources();

    /**
     * MultiPlayerVideoPresentation passes null for both offlineKeyId and audioVideoUrls.
     */
    void prepare(VideoSpecification videoSpec, File storagePath,
                 String offlineKeyId,
                 AudioVideoUrls audioVideoUrls);

    void start(VideoRenderingSettings outputSettings);

    /**
     * MultiPlayerVideoPresentation passes null for fatalException.
     */
    void terminate(boolean isReset, MediaException fatalException);

    void restart(@Nonnull VideoSpecification videoSpec, @Nonnull PlaybackRestartEvent restartEvent);
}
