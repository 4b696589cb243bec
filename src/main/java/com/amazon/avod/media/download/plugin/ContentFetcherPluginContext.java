/*
 * Holds the fixed inputs for one content fetcher plugin session: the video specification, storage
 * directory, event reporter, session type, session key/value map, and an optional trickplay
 * manifest and advisory rating model. The constructor rejects null for the required inputs at
 * once, so the getters for those never return null. getConsumptionType turns the session type into
 * a ConsumptionType through a static map. At class load that map is checked to have an entry for
 * every PluginSessionType.
 */
package com.amazon.avod.media.download.plugin;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.avod.content.image.TrickplayManifest;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.util.Map;

/**
 * A context for a {@link com.amazon.avod.media.download.plugin.ContentFetcherPlugin}.
 */
public class ContentFetcherPluginContext {
    /**
     * What type of plugin context is this?
     */
    public enum PluginSessionType {
        /**
         * Playing back content.
         */
        PLAYBACK,
        /**
         * Downloading content.
         */
        DOWNLOAD
    }

    /**
     * Maps a {@link PluginSessionType} to {@link ConsumptionType}.
     */
    private static final ImmutableMap<PluginSessionType, ConsumptionType> SESSION_TO_CONSUMTION_TYPE =
            Preconditions2.checkFullKeyMapping(
                    PluginSessionType.class,
                    ImmutableMap.<PluginSessionType, ConsumptionType>builder()
                            .put(PluginSessionType.PLAYBACK, ConsumptionType.Streaming)
                            .put(PluginSessionType.DOWNLOAD, ConsumptionType.Download)
                            .build());

    /**
     * The event reporter handed to the plugins that run with this context.
     */
    private final PlaybackEventReporter mEventReporter;
    private final boolean mIsLocalPlayback;
    private final PluginSessionType mSessionType;
    /**
     * May be null, because the constructor stores it without a check, and its getter returns it as
     * is.
     */
    private final TrickplayManifest mLiveTrickplayManifest;
    /**
     * Stored by reference, so later changes to the caller's map also show through
     * getSessionContext.
     */
    private final Map<String, String> mSessionContext;
    /**
     * Optional: null is accepted without a check.
     */
    private final AdvisoryRatingModel mAdvisoryRatingModel;

    private final VideoSpecification mVideoSpec;
    private final File mStoragePath;
    /**
     * The only non-final field, and the constructor starts it at null.
     */
    private File mPlaybackStoragePath;

    public ContentFetcherPluginContext(
            final VideoSpecification videoSpecification,
            final File storagePath,
            final PlaybackEventReporter playbackEventReporter,
            final PluginSessionType sessionType,
            final boolean isLocalPlayback,
            final TrickplayManifest liveTrickplayManifest,
            final Map<String, String> newSessionContext,
            final AdvisoryRatingModel advisoryRatingModel) {

        // Each required argument fails fast with a NullPointerException carrying the given label;
        // for the session map that label is "mSessionContext".
        mVideoSpec = Preconditions.checkNotNull(videoSpecification, "videoSpec");
        mStoragePath = Preconditions.checkNotNull(storagePath, "storagePath");
        mPlaybackStoragePath = null;
        mEventReporter = Preconditions.checkNotNull(playbackEventReporter, "eventReporter");
        mSessionType = Preconditions.checkNotNull(sessionType, "sessionType");
        mIsLocalPlayback = isLocalPlayback;
        mLiveTrickplayManifest = liveTrickplayManifest;
        mSessionContext = Preconditions.checkNotNull(newSessionContext, "mSessionContext");
        mAdvisoryRatingModel = advisoryRatingModel;
    }

    public ConsumptionType getConsumptionType() {
        // For a non-null session type the lookup can't miss, because the map is checked to be
        // complete; for example, DOWNLOAD gives ConsumptionType.Download. The message string is
        // formatted on every call, even when the lookup succeeds.
        return Preconditions.checkNotNull(
                SESSION_TO_CONSUMTION_TYPE.get(mSessionType),
                String.format("No valid ConsumptionType mapping found for %s", mSessionType.toString()));
    }

    public PlaybackEventReporter getEventReporter() {
        return mEventReporter;
    }

    public TrickplayManifest getLiveTrickplayManifest() {
        return mLiveTrickplayManifest;
    }

    public Map<String, String> getSessionContext() {
        return mSessionContext;
    }

    public File getStoragePath() {
        // Never null, because the constructor checks it.
        return mStoragePath;
    }

    /**
     * @return asin of title to be downloaded.  DEPRECATED: Please remove calls to this as it becomes available!
     */
    @Deprecated
    public String getTitleId() {
        // Delegates to the video specification, which the constructor guarantees is non-null.
        return mVideoSpec.getTitleId();
    }

    public VideoSpecification getVideoSpecification() {
        return mVideoSpec;
    }

    /**
     * @return Is this title a trailer.  DEPRECATED: Please remove calls to this as it becomes available!
     */
    @Deprecated
    public boolean isTrailer() {
        // Delegates to the non-null video specification, the same way as getTitleId.
        return mVideoSpec.isTrailer();
    }
}
