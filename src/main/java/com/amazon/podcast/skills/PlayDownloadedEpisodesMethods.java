/*
 * Builds the engine method lists that load a downloaded episode into the player and then either
 * play it or only restore it. Each public entry point assembles a clear of the playback queue, a
 * set-media method, a buffer of the local audio URI, and finally either a play step or an
 * offset-only step. The set-media method carries metadata, next and previous actions, controls and
 * event callbacks. Those callbacks are themselves method lists for bookmark, completion,
 * playback-metric and UI-click writes, and the LOCAL_HEARTBEAT feature gate decides which events
 * carry the bookmark writes. The restore-and-start hook carries an InvokeLocalSkillMethod, the
 * type LocalSkillService handles.
 */
package com.amazon.podcast.skills;

import Podcast.BookmarkInterface.v1_0.BookmarkWriteElement;
import Podcast.CompletedInterface.v1_0.CompletedWriteElement;
import Podcast.MelviVo.v1_0.BufferMediaMethod;
import Podcast.MelviVo.v1_0.ClearMediaMethod;
import Podcast.MelviVo.v1_0.FastForwardElement;
import Podcast.MelviVo.v1_0.MediaActionsElement;
import Podcast.MelviVo.v1_0.MediaControlsElement;
import Podcast.MelviVo.v1_0.MediaEventsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.MelviVo.v1_0.PlayMediaMethod;
import Podcast.MelviVo.v1_0.PlayPauseElement;
import Podcast.MelviVo.v1_0.PlaybackSpeedElement;
import Podcast.MelviVo.v1_0.RewindElement;
import Podcast.MelviVo.v1_0.SetMediaMethod;
import Podcast.MelviVo.v1_0.SetMediaOffsetMethod;
import Podcast.MelviVo.v1_0.SleepTimerElement;
import Podcast.SyraZo.v1_0.PlaybackMetricWriteElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;
import Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate;

import TorviLor.v1_0.WriteElement;
import TorviLor.v1_0.WriteLocalMethod;
import TorviLor.v1_0.WriteMethod;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;

import android.content.res.Resources;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadState;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.metrics.UiMetricAttributes.ActionType;
import com.amazon.podcast.metrics.UiMetricAttributes.ContentName;
import com.amazon.podcast.metrics.UiMetricAttributes.EntityIdType;
import com.amazon.podcast.metrics.UiMetricAttributes.EntityType;
import com.amazon.podcast.metrics.UiMetricAttributes.PageType;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.views.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates methods for playing and restoring downloaded episodes, together with their playback callbacks.
 */
public final class PlayDownloadedEpisodesMethods {

    /**
     * Used only by the author-parsing fallbacks, which log the exception and continue with no
     * authors.
     */
    private static final Logger logger = LoggerFactory.getLogger("PlayDownloadedEpisodesM");

    /**
     * A forced clear on the playback queue, wrapped in a single-element list so entry points can
     * addAll it. The next and previous entry points build their own clear without the forced flag
     * instead.
     */
    private static final List<Method> clearMediaMethod() {
        final ClearMediaMethod method = ClearMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(true)
                .build();
        return Collections.<Method>singletonList(method);
    }

    /**
     * Binds a now-playing template in singleInstance launch mode on the template queue, and its
     * onViewed list runs the incremental sync methods from DeeplinkMethods. Only playEpisode adds
     * this, so the other entry points bind no template.
     */
    private static final List<Method> createAndBindTemplate() {
        final List<Method> bind = new ArrayList<Method>();

        bind.addAll(DeeplinkMethods.incrementalSyncOnViewed());

        final NowPlayingTemplate nowPlayingTemplate = NowPlayingTemplate.builder()
                .withLaunchMode("singleInstance")
                .withOnViewed(bind)
                .build();
        final Method nowPlayingCreateAndBindTemplateMethod = CreateAndBindTemplateMethod.builder()
                .withQueue(Queues.template())
                .withTemplate(nowPlayingTemplate)
                .withScreenMode("templateList")
                .build();
        return Collections.<Method>singletonList(nowPlayingCreateAndBindTemplateMethod);
    }

    private static FastForwardElement fastForward() {
        final FastForwardElement element = FastForwardElement.builder()
                .build();
        return element;
    }

    /**
     * The next and previous actions carry the method lists returned by the two skills'
     * prepareInvoke, built fresh on each call.
     */
    private static MediaActionsElement mediaActions() {
        return MediaActionsElement.builder()
                .withOnNext(PlayNextDownloadedEpisodeSkill.prepareInvoke())
                .withOnPrevious(PlayPreviousDownloadedEpisodeSkill.prepareInvoke())
                .build();
    }

    /**
     * Speed and sleep-timer choices trigger no methods, because their onItemSelected lists are
     * empty.
     */
    private static MediaControlsElement mediaControls() {
        return MediaControlsElement.builder()
                .withPlayPause(playPause())
                .withFastForward(fastForward())
                .withRewind(rewind())
                .withPlaybackSpeed(playbackSpeed())
                .withSleepTimer(sleepTimer())
                .build();
    }

    /**
     * Maps each player event to a method list. With LOCAL_HEARTBEAT off, the remote bookmark write
     * runs on start, resume, scrub, fast-forward and rewind, and both frequency events get
     * nothing. With it on, those events skip the bookmark: the write-frequency event writes it
     * locally and the write-and-report-frequency event writes it remotely. Pause, stop and finish
     * write the remote bookmark either way.
     */
    private static MediaEventsElement mediaEvents(Download download, Resources resources) {
        final boolean localHeartbeatEnabled = PodcastFeatureGating.LOCAL_HEARTBEAT.isEnabled();
        // Read once, so every playback metric element from this call carries the same requested-at
        // time. For example, PLAYBACK_STARTED and a later PLAYBACK_PAUSED both report the time
        // this method ran, not the time of the event.
        final Long requestedAt = System.currentTimeMillis();

        List<Method> bookmarkMethods;
        List<Method> onStartedMethods;
        List<Method> onWriteFreqReachedMethods;
        List<Method> onWriteAndReportFreqReachedMethods;

        // One list holding one WriteMethod, shared by reference into several event lists through
        // addAll. Start, pause, stop and finish therefore all send the same bookmark element.
        bookmarkMethods = writeBookmarkMethods(download);

        // The three checks on the same flag assign complementary lists. When the flag is true,
        // onStarted is empty and the two frequency lists are filled; when it is false, the reverse
        // holds.
        if (localHeartbeatEnabled) {
            onStartedMethods = Collections.emptyList();
        } else {
            onStartedMethods = bookmarkMethods;
        }

        if (localHeartbeatEnabled) {
            onWriteFreqReachedMethods = writeLocalBookmarkMethods(download);
        } else {
            onWriteFreqReachedMethods = Collections.emptyList();
        }

        if (localHeartbeatEnabled) {
            onWriteAndReportFreqReachedMethods = bookmarkMethods;
        } else {
            onWriteAndReportFreqReachedMethods = Collections.emptyList();
        }

        // Marks the episode completed once the completed-threshold event fires; nothing else runs
        // on that event.
        final List<Method> onCompletedThresholdElapsedMethods = writeCompletedMethods(download);

        // The finished list starts with PlayNextDownloadedEpisodeSkill.prepareInvoke, the same
        // source the next action uses. Those methods come ahead of the final bookmark and the
        // PLAYBACK_FINISHED metric.
        final List<Method> onFinishedMethods = new ArrayList<Method>();
        onFinishedMethods.addAll(PlayNextDownloadedEpisodeSkill.prepareInvoke());
        onFinishedMethods.addAll(bookmarkMethods);
        onFinishedMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_FINISHED"));

        // New ArrayLists are needed because onStartedMethods and bookmarkMethods may be
        // Collections.emptyList or singletonList, whose add methods throw
        // UnsupportedOperationException.
        final List<Method> onStartedMethods2 = new ArrayList<Method>();
        onStartedMethods2.addAll(onStartedMethods);
        onStartedMethods2.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_STARTED"));

        // Resume, scrub, fast-forward and rewind reuse onStartedMethods, so they write a bookmark
        // only while LOCAL_HEARTBEAT is off.
        final List<Method> onResumedMethods = new ArrayList<Method>();
        onResumedMethods.addAll(onStartedMethods);
        onResumedMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_RESUMED"));
        onResumedMethods.addAll(uiMetricClickMethods(download, ActionType.PLAY_PODCAST_EPISODE));

        final List<Method> onPausedMethods = new ArrayList<Method>();
        onPausedMethods.addAll(bookmarkMethods);
        onPausedMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_PAUSED"));
        onPausedMethods.addAll(uiMetricClickMethods(download, ActionType.PLAY_PAUSE_PODCAST_EPISODE));

        final List<Method> onStoppedMethods = new ArrayList<Method>();
        onStoppedMethods.addAll(bookmarkMethods);
        onStoppedMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_STOPPED"));

        final List<Method> onScrubbedMethods = new ArrayList<Method>();
        onScrubbedMethods.addAll(onStartedMethods);
        onScrubbedMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_SCRUBBED"));

        // Rebuffering only records a metric, with no bookmark and no UI click.
        final List<Method> onRebufferedMethods = new ArrayList<Method>();
        onRebufferedMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_REBUFFERED"));

        // Fast-forward and rewind both report the PLAYBACK_SCRUBBED signal, like a scrub, and
        // differ only in the click action type they log.
        final List<Method> onFastForwardMethods = new ArrayList<Method>();
        onFastForwardMethods.addAll(onStartedMethods);
        onFastForwardMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_SCRUBBED"));
        onFastForwardMethods.addAll(uiMetricClickMethods(download, ActionType.FAST_FORWARD_PODCAST_EPISODE));

        final List<Method> onRewindMethods = new ArrayList<Method>();
        onRewindMethods.addAll(onStartedMethods);
        onRewindMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_SCRUBBED"));
        onRewindMethods.addAll(uiMetricClickMethods(download, ActionType.REWIND_PODCAST_EPISODE));

        List<Method> onSleepTimerSetMethods = new ArrayList<>();
        onSleepTimerSetMethods.addAll(uiMetricClickMethods(download, ActionType.SELECT_PODCAST_SLEEP_TIMER));

        // On error the alert template comes before the PLAYBACK_ERROR metric, and no bookmark is
        // written.
        final List<Method> onErrorMethods = new ArrayList<Method>();
        onErrorMethods.addAll(onErrorAlertTemplate(resources));
        onErrorMethods.addAll(writePlaybackMetricMethods(download, requestedAt, "PLAYBACK_ERROR"));

        // These three copies give the builder its own mutable lists instead of the shared or
        // immutable lists chosen above.
        final List<Method> localWriteMethods = new ArrayList<Method>();
        localWriteMethods.addAll(onWriteFreqReachedMethods);

        final List<Method> writeAndReportMethods = new ArrayList<Method>();
        writeAndReportMethods.addAll(onWriteAndReportFreqReachedMethods);

        final List<Method> onCompletedMethods = new ArrayList<Method>();
        onCompletedMethods.addAll(onCompletedThresholdElapsedMethods);

        // Every event slot is filled. Speed changes and sleep-timer expiry get empty lists, so
        // they trigger nothing.
        return MediaEventsElement.builder()
                .withOnStarted(onStartedMethods2)
                .withOnResumed(onResumedMethods)
                .withOnScrubbed(onScrubbedMethods)
                .withOnPaused(onPausedMethods)
                .withOnFinished(onFinishedMethods)
                .withOnStopped(onStoppedMethods)
                .withOnRebuffered(onRebufferedMethods)
                .withOnFastForward(onFastForwardMethods)
                .withOnRewind(onRewindMethods)
                .withOnPlaybackSpeedModified(Collections.<Method>emptyList())
                .withOnSleepTimerSet(onSleepTimerSetMethods)
                .withOnSleepTimerElapsed(Collections.<Method>emptyList())
                .withOnCompletedThresholdElapsed(onCompletedMethods)
                .withOnWriteFrequencyReached(localWriteMethods)
                .withOnWriteAndReportFrequencyReached(writeAndReportMethods)
                .withOnError(onErrorMethods)
                .build();
    }

    /**
     * Duration is converted with TimeUnit, which truncates: 90500 ms becomes 90 seconds. The
     * podcast id serves as the collection id and, together with the podcast title, builds the
     * podcast deeplink.
     */
    private static MediaMetadataElement mediaMetadata(Download download) {
        return MediaMetadataElement.builder()
                .withMediaId(download.getId())
                .withTitle(download.getTitle())
                .withArtwork(download.getImage())
                .withSubtitle(download.getPodcastTitle())
                .withDescription(download.getDescription())
                .withMediaCollectionId(download.getPodcastId())
                .withDurationSeconds(TimeUnit.MILLISECONDS.toSeconds(download.getDurationMilliseconds()))
                .withPodcastDeeplink(Deeplinks.podcast(download.getPodcastId(), download.getPodcastTitle()))
                .withOnAdditionalMetadataRequired(Collections.<Method>emptyList())
                .build();
    }

    /**
     * Builds a single-use alert whose title, subtitle and OK label come from resources. The OK
     * button triggers nothing, and the bind is unforced on the template queue in standard screen
     * mode.
     */
    private static final List<Method> onErrorAlertTemplate(Resources resources) {
        final PositiveButtonElement onErrorAlertTemplatePositiveButton = PositiveButtonElement.builder()
                .withOnItemSelected(Collections.<Method>emptyList())
                .withText(resources.getString(R.string.podcast_alert_ok))
                .build();
        final AlertTemplate onErrorAlertTemplate = AlertTemplate.builder()
                .withTitle(resources.getString(R.string.podcast_playback_error_title))
                .withSubtitle(resources.getString(R.string.podcast_playback_error_subtitle))
                .withPositiveButton(onErrorAlertTemplatePositiveButton)
                .withLaunchMode("singleUse")
                .build();
        final Method onErrorAlertTemplateMethod = CreateAndBindTemplateMethod.builder()
                .withForced(false)
                .withQueue(Queues.template())
                .withTemplate(onErrorAlertTemplate)
                .withScreenMode("standard")
                .build();
        final List<Method> methods = Arrays.asList(onErrorAlertTemplateMethod);
        return methods;
    }

    /**
     * Returns an empty list for a null download or for one whose state does not look up as
     * DOWNLOADED. Otherwise the order is forced clear, now-playing template, then set, buffer and
     * play.
     */
    public static List<Method> playEpisode(Download download, Resources resources) {
        // A null download yields a null state without calling getState. The check below also
        // short-circuits on null before the state is compared.
        final DownloadState state = download == null ? null : DownloadState.lookup(download.getState());

        if (download == null || state != DownloadState.DOWNLOADED) {

            return Collections.emptyList();
        }

        final List<Method> methods = new ArrayList<Method>();
        methods.addAll(clearMediaMethod());
        methods.addAll(createAndBindTemplate());
        methods.addAll(playMethods(download, resources));
        return methods;
    }

    /**
     * Checks neither null nor download state, so callers must pass a downloaded, non-null episode.
     * playEpisode makes that check, while playNextEpisode and playPreviousEpisode pass the
     * download straight through. The result is set media, buffer, then play, all forced on the
     * playback queue.
     */
    public static List<Method> playMethods(Download download, Resources resources) {
        // A new options builder is made for each call and supplies the now-playing page options
        // for this download.
        final EpisodeOptionsElements episodeOptionsElements = new EpisodeOptionsElements();

        final Method setMediaMethod = SetMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(true)
                .withMetadata(mediaMetadata(download))
                .withActions(mediaActions())
                .withControls(mediaControls())
                .withEvents(mediaEvents(download, resources))
                .withEpisodeOptions(episodeOptionsElements.episodeOptionsElementForNPS(download, PageType.PODCAST_NOW_PLAYING, resources)).
                        build();

        final Method bufferMediaMethod = BufferMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(true)
                .withMediaId(download.getId())
                .withAudioUri(download.getLocalAudioUri())
                .build();

        // Play resumes at the saved bookmark with no rewind offset, unlike restoreAndStartEpisode,
        // which passes a 10-second offset.
        final Method playMediaMethod = PlayMediaMethod.builder()
                .withQueue(Queues.playback())
                .withMediaId(download.getId())
                .withResumeAtBookmark(true)
                .withForced(true)
                .build();

        // Arrays.asList gives a fixed-size list; each caller copies it into its own ArrayList with
        // addAll.
        return Arrays.asList(setMediaMethod, bufferMediaMethod, playMediaMethod);
    }

    /**
     * Clears the playback queue without setting forced, then loads and plays the download. Unlike
     * playEpisode, it binds no template and skips the state check.
     */
    public static List<Method> playNextEpisode(Download download, Resources resources) {
        final List<Method> methods = new ArrayList<Method>();

        final Method clearMediaMethod = ClearMediaMethod.builder()
                .withQueue(Queues.playback())
                .build();

        methods.add(clearMediaMethod);
        methods.addAll(playMethods(download, resources));
        return methods;
    }

    private static PlayPauseElement playPause() {
        return PlayPauseElement.builder()
                .build();
    }

    /**
     * The body matches playNextEpisode method for method.
     */
    public static List<Method> playPreviousEpisode(Download download, Resources resources) {
        final List<Method> methods = new ArrayList<Method>();

        final Method clearMediaMethod = ClearMediaMethod.builder()
                .withQueue(Queues.playback())
                .build();

        methods.add(clearMediaMethod);
        methods.addAll(playMethods(download, resources));
        return methods;
    }

    private static PlaybackSpeedElement playbackSpeed() {
        return PlaybackSpeedElement.builder()
                .withOnItemSelected(Collections.<Method>emptyList())
                .build();
    }

    /**
     * Uses the same DOWNLOADED guard as playEpisode. The set-media and buffer steps are marked not
     * ignorable, and the set-media carries a restore-and-start hook for this download. Play
     * resumes at the bookmark with a rewind offset of TimeUnit.SECONDS.toMillis(10), which is
     * 10000 ms.
     */
    public static List<Method> restoreAndStartEpisode(Download download, Resources resources) {
        final EpisodeOptionsElements episodeOptionsElements = new EpisodeOptionsElements();
        final DownloadState state = download == null ? null : DownloadState.lookup(download.getState());

        if (download == null || state != DownloadState.DOWNLOADED) {

            return Collections.emptyList();
        }

        // OnRestoreAndStart InvokeLocalSkillMethod
        final Method onRestoreAndStartInvoke = new InvokeLocalSkillMethod(new RestoreAndStartDownloadedEpisodesPlaybackTarget(download.getId()), Queues.playback());
        // The hook targets RestoreAndStartDownloadedEpisodesPlaybackTarget with this download's
        // id, which LocalSkillService maps to RestoreAndStartDownloadedEpisodesPlaybackSkill.
        final List<Method> onRestoreAndStart = new ArrayList<Method>();
        onRestoreAndStart.add(onRestoreAndStartInvoke);

        final Method setMediaMethod = SetMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(true)
                .withMetadata(mediaMetadata(download))
                .withActions(mediaActions())
                .withControls(mediaControls())
                .withEvents(mediaEvents(download, resources))
                .withIgnorable(false)
                .withEpisodeOptions(episodeOptionsElements.episodeOptionsElementForNPS(download, PageType.PODCAST_NOW_PLAYING, resources))
                .withOnRestoreAndStart(onRestoreAndStart)
                .build();

        final Method bufferMediaMethod = BufferMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(true)
                .withMediaId(download.getId())
                .withAudioUri(download.getLocalAudioUri())
                .withIgnorable(false)
                .build();

        final Method playMediaMethod = PlayMediaMethod.builder()
                .withQueue(Queues.playback())
                .withMediaId(download.getId())
                .withResumeAtBookmark(true)
                .withRewindOffsetMilliseconds(TimeUnit.SECONDS.toMillis(10))
                .withForced(true)
                .build();

        // Forced clear first, then set, buffer and play; no template is bound.
        final List<Method> methods = new ArrayList<Method>();
        methods.addAll(clearMediaMethod());
        methods.add(setMediaMethod);
        methods.add(bufferMediaMethod);
        methods.add(playMediaMethod);
        return methods;
    }

    /**
     * Prepares the episode without playing: the list ends with an unforced SetMediaOffset instead
     * of a PlayMedia step. Set, buffer and offset are all marked ignorable, the reverse of
     * restoreAndStartEpisode, and no restore-and-start hook is attached.
     */
    public static List<Method> restoreEpisode(Download download, Resources resources) {
        final EpisodeOptionsElements episodeOptionsElements = new EpisodeOptionsElements();
        final DownloadState state = download == null ? null : DownloadState.lookup(download.getState());

        if (download == null || state != DownloadState.DOWNLOADED) {

            return Collections.emptyList();
        }

        // MediaMethods
        final Method setMediaMethod = SetMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(true)
                .withMetadata(mediaMetadata(download))
                .withActions(mediaActions())
                .withControls(mediaControls())
                .withEvents(mediaEvents(download, resources))
                .withIgnorable(true)
                .withEpisodeOptions(episodeOptionsElements.episodeOptionsElementForNPS(download, PageType.PODCAST_NOW_PLAYING, resources))
                .build();

        final Method bufferMediaMethod = BufferMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(true)
                .withMediaId(download.getId())
                .withAudioUri(download.getLocalAudioUri())
                .withIgnorable(true)
                .build();

        // Applies the same 10000 ms rewind offset as restoreAndStartEpisode to this media id.
        final Method setMediaOffsetMethod = SetMediaOffsetMethod.builder()
                .withQueue(Queues.playback())
                .withMediaId(download.getId())
                .withRewindOffsetMilliseconds(TimeUnit.SECONDS.toMillis(10))
                .withForced(false)
                .withIgnorable(true)
                .build();

        final List<Method> methods = new ArrayList<Method>();
        methods.addAll(clearMediaMethod());
        methods.add(setMediaMethod);
        methods.add(bufferMediaMethod);
        methods.add(setMediaOffsetMethod);
        return methods;
    }

    private static RewindElement rewind() {
        return RewindElement.builder()
                .build();
    }

    private static SleepTimerElement sleepTimer() {
        return SleepTimerElement.builder()
                .withOnItemSelected(Collections.<Method>emptyList())
                .build();
    }

    /**
     * The entity id comes from MetricsEntityIds.podcastEpisode, given the
     * isRedhoodPlusMetricsEnabled flag, the episode id and its variant id. The click is logged
     * with page type NONE and the playback-buttons content name, with null passed for the argument
     * between entity id and content name.
     */
    private static List<Method> uiMetricClickMethods(Download download, ActionType actionType) {
        final EntityIdType entityIdType = EntityIdType.PODCAST_EPISODE_ID;
        final EntityType entityType = EntityType.PODCAST_EPISODE;
        final boolean isRedhoodPlusMetricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();
        final String entityId = MetricsEntityIds.podcastEpisode(isRedhoodPlusMetricsEnabled, download.getId(), download.getPodcastEpisodeVariantId());
        return UiMetricMethods.onClicked(PageType.NONE, actionType, entityType, entityIdType, entityId, null, ContentName.PODCAST_PLAYBACK_BUTTONS);
    }

    /**
     * A failure converting the stored authors string is logged and replaced by an empty list. The
     * season number is parsed only when it is not blank: "3" gives 3, while null, "" or "  " give
     * null, and a non-blank value that is not an integer lets NumberFormatException escape. The
     * write is unforced on the bookmark sync queue.
     */
    private static final List<Method> writeBookmarkMethods(Download download) {
        List<String> authors;
        try {
            authors = Strings.convertStringToList(download.getAuthors());
        } catch (Exception e) {
            final List<String> errorAuthors = new ArrayList<String>();
            logger.error("Error converting authors string to list", e);
            authors = errorAuthors;
        }

        final String seasonNumberString = download.getSeasonNumber();
        final Integer seasonNumber = StringUtils.isNotBlank(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;

        final BookmarkWriteElement element = BookmarkWriteElement.builder()
                .withId(download.getId())
                .withSeasonNumber(seasonNumber)
                .withImage(download.getImage())
                .withPodcastImage(download.getPodcastImage())
                .withPodcastId(download.getPodcastId())
                .withPodcastTitle(download.getPodcastTitle())
                .withTitle(download.getTitle())
                .withDescription(download.getDescription())
                .withAuthors(authors)
                .withTotalDurationMilliseconds(download.getDurationMilliseconds())
                .build();

        final Method writeMethod = WriteMethod.builder()
                .withElement(Collections.<WriteElement>singletonList(element))
                .withForced(false)
                .withQueue(Queues.bookmarkSync())
                .build();
        return Collections.<Method>singletonList(writeMethod);
    }

    /**
     * Parses authors and season number the same way as writeBookmarkMethods, but builds a
     * completed element that has the publish date and completed set to true, and no duration. It
     * goes unforced to the completed sync queue.
     */
    private static final List<Method> writeCompletedMethods(Download download) {
        List<String> authors;
        try {
            authors = Strings.convertStringToList(download.getAuthors());
        } catch (Exception e) {
            final List<String> errorAuthors = new ArrayList<String>();
            logger.error("Error converting authors string to list", e);
            authors = errorAuthors;
        }

        final String seasonNumberString = download.getSeasonNumber();
        Integer seasonNumber = StringUtils.isNotBlank(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;

        final CompletedWriteElement completedWriteElement = CompletedWriteElement.builder()
                .withId(download.getId())
                .withPodcastId(download.getPodcastId())
                .withPodcastTitle(download.getPodcastTitle())
                .withTitle(download.getTitle())
                .withPublishDate(download.getPublishDate())
                .withDescription(download.getDescription())
                .withAuthors(authors)
                .withSeasonNumber(seasonNumber)
                .withImage(download.getImage())
                .withPodcastImage(download.getPodcastImage())
                .withCompleted(true)
                .build();

        final Method writeMethod = WriteMethod.builder()
                .withElement(Collections.<WriteElement>singletonList(completedWriteElement))
                .withForced(false)
                .withQueue(Queues.completedSync())
                .build();
        return Collections.<Method>singletonList(writeMethod);
    }

    /**
     * The element matches writeBookmarkMethods field for field; only the method type differs,
     * WriteLocalMethod instead of WriteMethod, on the same bookmark sync queue. mediaEvents uses
     * it only for the write-frequency event, and only while LOCAL_HEARTBEAT is on.
     */
    private static final List<Method> writeLocalBookmarkMethods(Download download) {
        List<String> authors;
        try {
            authors = Strings.convertStringToList(download.getAuthors());
        } catch (Exception e) {
            final List<String> errorAuthors = new ArrayList<String>();
            logger.error("Error converting authors string to list", e);
            authors = errorAuthors;
        }

        final String seasonNumberString = download.getSeasonNumber();
        final Integer seasonNumber = StringUtils.isNotBlank(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;

        final BookmarkWriteElement element = BookmarkWriteElement.builder()
                .withId(download.getId())
                .withSeasonNumber(seasonNumber)
                .withImage(download.getImage())
                .withPodcastImage(download.getPodcastImage())
                .withPodcastId(download.getPodcastId())
                .withPodcastTitle(download.getPodcastTitle())
                .withTitle(download.getTitle())
                .withDescription(download.getDescription())
                .withAuthors(authors)
                .withTotalDurationMilliseconds(download.getDurationMilliseconds())
                .build();

        final Method writeMethod = WriteLocalMethod.builder()
                .withElement(Collections.<WriteElement>singletonList(element))
                .withForced(false)
                .withQueue(Queues.bookmarkSync())
                .build();
        return Collections.<Method>singletonList(writeMethod);
    }

    /**
     * The download id fills both id and media id, the collection type is the fixed
     * DOWNLOADED_EPISODES, and the media is always flagged as downloaded. The signal type and the
     * shared requested-at time come from mediaEvents. The write is unforced on the playback
     * metrics sync queue.
     */
    private static final List<Method> writePlaybackMetricMethods(Download download, Long requestedAt, String playbackSignalType) {
        final PlaybackMetricWriteElement element = PlaybackMetricWriteElement.builder()
                .withId(download.getId())
                .withMediaId(download.getId())
                .withMediaTitle(download.getTitle())
                .withMediaCollectionId(download.getPodcastId())
                .withMediaSubTitle(download.getPodcastTitle())
                .withPlaybackRequestedAtTimestampMilliseconds(requestedAt)
                .withMediaCollectionType("DOWNLOADED_EPISODES")
                .withIsMediaDownloaded(true)
                .withPlaybackSignalType(playbackSignalType)
                .build();
        final Method writeMethod = WriteMethod.builder()
                .withElement(Arrays.<WriteElement>asList(element))
                .withForced(false)
                .withQueue(Queues.playbackMetricsSync())
                .build();
        return Arrays.asList(writeMethod);
    }

}
