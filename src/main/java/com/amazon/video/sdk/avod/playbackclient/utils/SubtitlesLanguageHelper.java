/*
 * Reports which subtitles are available for the current playback. For live streams, or when
 * streaming subtitles are supported, the list comes from the controller's language codes;
 * otherwise it comes from the cached playback resources. initialize stores the video spec,
 * consumption type, options and controller and must run before getAvailableSubtitles gives a
 * result. reset clears that state so initialize can be called again. transformToSubtitleLanguage
 * wraps each Subtitle in a SubtitleLanguage.
 */
package com.amazon.video.sdk.avod.playbackclient.utils;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.avod.core.Subtitle;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.service.cache.PlayerResourcesCache;
import com.amazon.avod.media.service.cache.PlayerResourcesCacheRequest;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playbackclient.live.LiveLanguageTransformer;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

/**
 * Helper for fetching currently available subtitles.
 *
 * Usage: {@link #transformToSubtitleLanguage} can be used to map the result of {@link #getAvailableSubtitles} to
 * {@link SubtitleLanguage}.
 */
public class SubtitlesLanguageHelper {

    private VideoSpecification mVideoSpec;
    private ConsumptionType mConsumptionType;
    private VideoOptions mVideoOptions;
    private PlaybackExperienceController mPlaybackExperienceController;
    /**
     * Gates getAvailableSubtitles and makes a second initialize without reset fail.
     */
    private boolean mInitialized;

    /**
     * This is final and survives reset; the package-private constructor lets a different
     * transformer be supplied.
     */
    private final LiveLanguageTransformer mLiveLanguageTransformer;

    public SubtitlesLanguageHelper() {
        this(new LiveLanguageTransformer());
    }

    SubtitlesLanguageHelper(final LiveLanguageTransformer liveLanguageTransformer) {
        mLiveLanguageTransformer = Preconditions.checkNotNull(liveLanguageTransformer, "liveLanguageTransformer");
    }

    private PlaybackResources getPlaybackResources() {
        // The cache key is built from the spec, the consumption type and the options' session
        // context, so all three must match the entry that was stored.
        final PlayerResourcesCacheRequest cacheRequest = new PlayerResourcesCacheRequest(mVideoSpec, mConsumptionType, mVideoOptions.getSessionContext());
        @SuppressWarnings("Guava")
        final PlayerResourcesCache playerResourcesCache = PlayerResourcesCache.getInstance();
        final Optional<PlaybackResources> playerResourcesOptional = playerResourcesCache.getResourcesIfPresent(cacheRequest);
        // An absent cache entry becomes null, which getAvailableSubtitles turns into
        // Optional.absent().
        return playerResourcesOptional.orNull();
    }

    public static boolean isStreamingSubtitlesSupported(final PlaybackExperienceController playbackExperienceController) {
        Preconditions.checkNotNull(playbackExperienceController, "playbackExperienceController");
        boolean isStreamingSubtitlesSupported = false;
        // An IllegalStateException before the main player is active is caught and reported as
        // unsupported, so non-live content falls back to the cache path.
        try {
            isStreamingSubtitlesSupported = playbackExperienceController.isStreamingSubtitlesSupported();
        } catch (final IllegalStateException ise) {
            DLog.warnf("swallowing ISE calling isStreamingSubtitlesSupported before main player is active");
        }
        return isStreamingSubtitlesSupported;
    }

    /**
     * Provides the currently available subtitles.
     *
     * @return {@link Optional#absent()} if {@link #initialize} not yet called.
     */
    public Optional<ImmutableList<Subtitle>> getAvailableSubtitles() {
        if (!mInitialized) {
            DLog.warnf("SubtitlesLanguageHelper has not yet been initialized. Returning no available subtitles");
            return Optional.absent();
        }

        final Optional<ImmutableList<Subtitle>> result;
        final ImmutableList<Subtitle> subtitles;

        final boolean isStreamingSubtitles = isStreamingSubtitlesSupported(
                mPlaybackExperienceController);

        // Either condition is enough to read language codes from the controller, and the cache is
        // never consulted on this branch.
        if (mVideoSpec.isLiveStream() || isStreamingSubtitles) {
            final Set<String> subtitleLanguageCodes = mPlaybackExperienceController.getAvailableSubtitleLanguageCodes();

            subtitles = mLiveLanguageTransformer.transformToSubtitles(subtitleLanguageCodes);
        } else {
            final PlaybackResources playbackResources = getPlaybackResources();
            if (playbackResources != null) {
                subtitles = playbackResources.getSubtitles();
            } else {
                // Absent is also returned when the cache has no entry, so callers cannot tell this
                // case apart from an uninitialized helper.
                return Optional.absent();
            }
        }

        result = Optional.of(subtitles);
        return result;
    }

    public void initialize(VideoSpecification videoSpec,
                           ConsumptionType consumptionType,
                           VideoOptions videoOptions,
                           PlaybackExperienceController playbackExperienceController) {
        // Calling initialize twice without reset in between throws IllegalStateException.
        Preconditions.checkState(!mInitialized, "Already initialized");
        mVideoSpec = Preconditions.checkNotNull(videoSpec, "videoSpec");
        mConsumptionType = Preconditions.checkNotNull(consumptionType, "consumptionType");
        mVideoOptions = Preconditions.checkNotNull(videoOptions, "videoOptions");
        mPlaybackExperienceController = Preconditions.checkNotNull(playbackExperienceController, "PlaybackExperienceController");
        // The flag is set only after every null check passes, so a failed initialize leaves the
        // helper uninitialized.
        mInitialized = true;
    }

    /**
     * After reset, getAvailableSubtitles returns absent until initialize is called again.
     */
    public void reset() {
        mInitialized = false;
        mVideoSpec = null;
        mVideoOptions = null;
        mPlaybackExperienceController = null;
        mConsumptionType = null;
    }

    /**
     * Maps the given subtitles to {@link SubtitleLanguage}; returns an empty set for null.
     */
    public ImmutableSet<SubtitleLanguage> transformToSubtitleLanguage(final List<Subtitle> subtitles) {
        final ImmutableSet<SubtitleLanguage> result;
        // A null list maps to an empty set rather than failing.
        if (subtitles == null) {
            result = ImmutableSet.of();
        } else {
            ImmutableSet.Builder<SubtitleLanguage> builder = ImmutableSet.builder();
            // Input order is kept, and any entries that are equal as SubtitleLanguage values
            // appear once, at the position of the first.
            for (Subtitle subtitle : subtitles) {
                builder.add(new SubtitleLanguage(subtitle));
            }

            result = builder.build();
        }
        return result;
    }
}
