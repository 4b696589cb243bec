/*
 * Builds the episode options menu model, an EpisodeOptionsElement, for one episode. The episode
 * can come from a JumpBackInCacheItemElement, a Download, a Save, or a set of loose strings.
 * Public builders combine per-option elements: save, share, download, play, go to podcast, follow,
 * mark played and car preset. Each option carries ordered lists of Method objects for the host to
 * run when the user acts: WriteMethods on the app-sync, follow-sync or playback queue, deeplink
 * methods, and click metrics routed through uiMetricClickMethods. Metrics entity ids are derived
 * on every call from MetricsEntityIds and the current feature gate preferences. Apart from a
 * static logger, nothing is kept between calls.
 */
package com.amazon.podcast.skills;

import Podcast.BookmarkInterface.v1_0.BookmarkWriteElement;
import Podcast.CompletedInterface.v1_0.CompletedWriteElement;
import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElement;
import Podcast.EpisodeOptionsInterface.v1_0.CompletedElement;
import Podcast.EpisodeOptionsInterface.v1_0.DownloadElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.FollowElement;
import Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElement;
import Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElement;
import Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElement;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElement;
import Podcast.EpisodeOptionsInterface.v1_0.ShareElement;
import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement;
import Podcast.MelviVo.v1_0.NavigateToPodcastMethod;
import Podcast.SaveInterface.v1_0.SaveWriteElement;

import TorviLor.v1_0.WriteElement;
import TorviLor.v1_0.WriteMethod;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.metrics.entities.EntityTypes;
import com.amazon.podcast.redhoodPlus.ContentTraits;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.redhoodPlus.PlaybackModes;
import com.amazon.podcast.redhoodPlus.Upsells;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.views.Strings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the episode options (context menu) elements for episodes, downloads and saved episodes.
 */
public final class EpisodeOptionsElements {

    /**
     * Used only to record failures when the serialized author string of a Download or Save cannot
     * be parsed. Those failures are logged and swallowed so the menu element is still built.
     */
    private static final Logger logger = LoggerFactory.getLogger("EpisodeOptionsElements");

    /**
     * Builds the position write that is sent with a mark played or mark unplayed action for a
     * cache item. Progress is always set to 0, so either action also resets the stored position.
     * For example, an episode 25 minutes into a 60 minute run goes back to 0 ms whichever way it
     * is marked. The authors are copied into a new ArrayList, so the write element does not hold
     * the cache item's own list object.
     */
    private BookmarkWriteElement bookmarkWriteElement(final JumpBackInCacheItemElement jumpBackInCacheItemElement) {
        final List<String> authorsList = new ArrayList<>();
        authorsList.addAll(jumpBackInCacheItemElement.getAuthors());
        // The cache item already exposes the season as an Integer, so it passes through unchanged,
        // null included. No string parsing is needed, unlike the Download and Save overloads.
        final Integer seasonNumber = jumpBackInCacheItemElement.getSeasonNumber();
        return BookmarkWriteElement
                .builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withAuthors(authorsList)
                .withDescription(jumpBackInCacheItemElement.getDescription())
                .withTitle(jumpBackInCacheItemElement.getTitle())
                .withImage(jumpBackInCacheItemElement.getImage())
                .withPodcastImage(jumpBackInCacheItemElement.getPodcastImage())
                .withPodcastId(jumpBackInCacheItemElement.getPodcastId())
                .withPodcastTitle(jumpBackInCacheItemElement.getPodcastTitle())
                .withSeasonNumber(seasonNumber)
                .withPublishDate(jumpBackInCacheItemElement.getPublishDate())
                .withTotalDurationMilliseconds(jumpBackInCacheItemElement.getTotalDurationMilliseconds())
                .withProgressMilliSeconds(0L)
                .build();
    }

    /**
     * Same bookmark write, built from a Download. A Download stores its authors as one serialized
     * string and its season number as a string rather than an Integer, so both must be converted
     * before they reach the builder.
     */
    private BookmarkWriteElement bookmarkWriteElement(final Download download) {
        final List<String> authorsList = new ArrayList<>();

        // If Strings.convertStringToList throws IOException, addAll never runs. The error is
        // logged and the bookmark is built with an empty author list rather than aborting the
        // whole menu.
        try {
            authorsList.addAll(Strings.convertStringToList(download.getAuthors()));
        } catch (final IOException ioEx) {
            logger.error("Error converting authors string to list", ioEx);
        }

        final String seasonNumberString = download.getSeasonNumber();
        // StringUtils.isNumeric is false for null, empty, signed or non-digit text. So "3" yields
        // 3, while null, "", "-1" or "S2" each yield a null season on the write element.
        final Integer seasonNumber = StringUtils.isNumeric(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;
        // The duration is read through getDurationMilliseconds on a Download, whereas Save and the
        // cache item use getTotalDurationMilliseconds. Keep this in mind when copying a field
        // mapping between overloads.
        return BookmarkWriteElement
                .builder()
                .withId(download.getId())
                .withAuthors(authorsList)
                .withDescription(download.getDescription())
                .withTitle(download.getTitle())
                .withImage(download.getImage())
                .withPodcastImage(download.getPodcastImage())
                .withPodcastId(download.getPodcastId())
                .withPodcastTitle(download.getPodcastTitle())
                .withTotalDurationMilliseconds(download.getDurationMilliseconds())
                .withProgressMilliSeconds(0L)
                .withSeasonNumber(seasonNumber)
                .withPublishDate(download.getPublishDate())
                .build();
    }

    /**
     * Save counterpart of the Download bookmark write. The field mapping is the same except that
     * the duration is read through getTotalDurationMilliseconds.
     */
    private BookmarkWriteElement bookmarkWriteElement(final Save save) {
        final List<String> authorsList = new ArrayList<>();

        // As in the Download overload, a failed parse leaves the author list empty, and the only
        // trace is the logged error.
        try {
            authorsList.addAll(Strings.convertStringToList(save.getAuthors()));
        } catch (final IOException ioEx) {
            logger.error("Error converting authors string to list", ioEx);
        }

        final String seasonNumberString = save.getSeasonNumber();
        // The season follows the same digit-only rule: "12" becomes 12, and anything else,
        // including null, becomes a null season.
        final Integer seasonNumber = StringUtils.isNumeric(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;

        return BookmarkWriteElement
                .builder()
                .withId(save.getId())
                .withAuthors(authorsList)
                .withDescription(save.getDescription())
                .withTitle(save.getTitle())
                .withImage(save.getImage())
                .withPodcastImage(save.getPodcastImage())
                .withPodcastId(save.getPodcastId())
                .withPodcastTitle(save.getPodcastTitle())
                .withSeasonNumber(seasonNumber)
                .withPublishDate(save.getPublishDate())
                .withTotalDurationMilliseconds(save.getTotalDurationMilliseconds())
                .withProgressMilliSeconds(0L)
                .build();
    }

    /**
     * Bookmark write for callers that hold only loose fields. Authors, description, podcast image
     * and season are unknown here, so they are filled with an empty list, empty strings and null.
     * Progress is again 0, so the pair written by the loose-field onCompletedMethods resets the
     * position just like the other paths.
     */
    private BookmarkWriteElement bookmarkWriteElement(
            final String episodeId,
            final String podcastId,
            final String title,
            final String podcastTitle,
            final String episodeImageUrl,
            final String publishDate,
            final long totalDurationMilliseconds) {
        // Collections.EMPTY_LIST is the shared immutable empty list of java.util.Collections. Its
        // raw type is assigned to List<String> through an unchecked conversion.
        final List<String> emptyAuthorsList = Collections.EMPTY_LIST;
        return BookmarkWriteElement
                .builder()
                .withId(episodeId)
                .withAuthors(emptyAuthorsList)
                .withDescription("")
                .withTitle(title)
                .withImage(episodeImageUrl)
                .withPodcastImage("")
                .withPodcastId(podcastId)
                .withPodcastTitle(podcastTitle)
                .withSeasonNumber(null)
                .withPublishDate(publishDate)
                .withTotalDurationMilliseconds(totalDurationMilliseconds)
                .withProgressMilliSeconds(0L)
                .build();
    }

    /**
     * Mark played and unplayed option for the loose-field path. The two lists come from separate
     * onCompletedMethods calls that differ only in isPlayed, so each holds its own WriteMethod.
     * true produces a completed=true write plus the MARK_PODCAST_EPISODE_PLAYED metric; false
     * produces completed=false plus the UNPLAYED metric.
     */
    private CompletedElement completedElement(
            final String episodeId,
            final String podcastId,
            final String metricsEntityId,
            final String title,
            final String podcastTitle,
            final String episodeImageUrl,
            final String publishDate,
            final long totalDurationMilliseconds,
            final UiMetricAttributes.PageType pageType) {
        return CompletedElement
                .builder()
                .withId(episodeId)
                .withOnMarkPlayed(onCompletedMethods(
                        episodeId,
                        podcastId,
                        metricsEntityId,
                        title,
                        podcastTitle,
                        episodeImageUrl,
                        publishDate,
                        totalDurationMilliseconds,
                        true,
                        pageType))
                .withOnMarkUnplayed(onCompletedMethods(
                        episodeId,
                        podcastId,
                        metricsEntityId,
                        title,
                        podcastTitle,
                        episodeImageUrl,
                        publishDate,
                        totalDurationMilliseconds,
                        false,
                        pageType))
                .build();
    }

    /**
     * Completed-state write for a cache item; isPlayed becomes the completed flag. Unlike the
     * bookmark write it carries no duration or progress. The pair sent by onCompletedMethods
     * therefore splits played state and position across two elements that share the same episode
     * id.
     */
    private CompletedWriteElement completedWriteElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final boolean isPlayed) {

        final List<String> authorsList = new ArrayList<>();
        authorsList.addAll(jumpBackInCacheItemElement.getAuthors());
        final Integer seasonNumber = jumpBackInCacheItemElement.getSeasonNumber();

        return CompletedWriteElement
                .builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withAuthors(authorsList)
                .withDescription(jumpBackInCacheItemElement.getDescription())
                .withTitle(jumpBackInCacheItemElement.getTitle())
                .withImage(jumpBackInCacheItemElement.getImage())
                .withPodcastImage(jumpBackInCacheItemElement.getPodcastImage())
                .withPodcastId(jumpBackInCacheItemElement.getPodcastId())
                .withPodcastTitle(jumpBackInCacheItemElement.getPodcastTitle())
                .withCompleted(isPlayed)
                .withSeasonNumber(seasonNumber)
                .withPublishDate(jumpBackInCacheItemElement.getPublishDate())
                .build();
    }

    /**
     * Download version of the completed write. Author and season conversion follow the same
     * fallbacks as the Download bookmark write: a failed author parse gives an empty list, and a
     * non-digit season gives null.
     */
    private CompletedWriteElement completedWriteElement(
            final Download download,
            final boolean isPlayed) {
        final List<String> authorsList = new ArrayList<>();

        // A parse failure here is logged independently of the bookmark write built beside it. One
        // mark action on a download with an unreadable author string therefore logs the error
        // twice.
        try {
            authorsList.addAll(Strings.convertStringToList(download.getAuthors()));
        } catch (final IOException ioEx) {
            logger.error("Error converting authors string to list", ioEx);
        }

        final String seasonNumberString = download.getSeasonNumber();
        final Integer seasonNumber = StringUtils.isNumeric(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;
        return CompletedWriteElement
                .builder()
                .withId(download.getId())
                .withAuthors(authorsList)
                .withDescription(download.getDescription())
                .withTitle(download.getTitle())
                .withImage(download.getImage())
                .withPodcastImage(download.getPodcastImage())
                .withPodcastId(download.getPodcastId())
                .withPodcastTitle(download.getPodcastTitle())
                .withCompleted(isPlayed)
                .withSeasonNumber(seasonNumber)
                .withPublishDate(download.getPublishDate())
                .build();
    }

    /**
     * Save version of the completed write. It has the same field mapping and the same author and
     * season fallbacks as the Download version.
     */
    private CompletedWriteElement completedWriteElement(
            final Save save,
            final boolean isPlayed) {

        final List<String> authorsList = new ArrayList<>();

        try {
            authorsList.addAll(Strings.convertStringToList(save.getAuthors()));
        } catch (final IOException ioEx) {
            logger.error("Error converting authors string to list", ioEx);
        }

        final String seasonNumberString = save.getSeasonNumber();
        final Integer seasonNumber = StringUtils.isNumeric(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;

        return CompletedWriteElement
                .builder()
                .withId(save.getId())
                .withAuthors(authorsList)
                .withDescription(save.getDescription())
                .withTitle(save.getTitle())
                .withImage(save.getImage())
                .withPodcastImage(save.getPodcastImage())
                .withPodcastId(save.getPodcastId())
                .withPodcastTitle(save.getPodcastTitle())
                .withCompleted(isPlayed)
                .withSeasonNumber(seasonNumber)
                .withPublishDate(save.getPublishDate())
                .build();
    }

    /**
     * Loose-field completed write. Unknown authors, description, podcast image and season are
     * filled with the same empty or null values as the matching bookmark write, so both elements
     * in the pair describe the episode identically.
     */
    private CompletedWriteElement completedWriteElement(
            final String episodeId,
            final String podcastId,
            final String title,
            final String podcastTitle,
            final String episodeImageUrl,
            final String publishDate,
            final boolean isPlayed) {

        final List<String> emptyAuthorsList = Collections.EMPTY_LIST;
        return CompletedWriteElement
                .builder()
                .withId(episodeId)
                .withAuthors(emptyAuthorsList)
                .withDescription("")
                .withTitle(title)
                .withImage(episodeImageUrl)
                .withPodcastImage("")
                .withPodcastId(podcastId)
                .withPodcastTitle(podcastTitle)
                .withCompleted(isPlayed)
                .withSeasonNumber(null)
                .withPublishDate(publishDate)
                .build();
    }

    /**
     * Download option for the loose-field path. The download deeplink methods go first and the
     * click metric after, so the list order is action then metric. metricsEntityId is whatever the
     * caller already derived; it is not recomputed here.
     */
    private DownloadElement downloadElement(
            final String episodeId,
            final String metricsEntityId,
            final UiMetricAttributes.PageType pageType) {
        final List<Method> onDownloadMethods = new ArrayList<>();
        onDownloadMethods.addAll(DeeplinkMethods.download(episodeId));
        onDownloadMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE,
                pageType));

        return DownloadElement
                .builder()
                .withId(episodeId)
                .withOnDownload(onDownloadMethods)
                .build();
    }

    /**
     * Follow option for the loose-field path. Both lists start as the mutable ArrayList returned
     * by updateFollowMethods, holding one follow-sync WriteMethod, which is why addAll can append
     * to them. Each list then gets its click metric and a podcast metadata sync deeplink, in the
     * order write, metric, sync.
     */
    private FollowElement followElement(
            final String podcastId,
            final String metricsEntityId,
            final String podcastTitle,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        // The description map is keyed by the literal strings FOLLOW and UNFOLLOW, each holding
        // one localized label from resources. The three public followElement overloads build the
        // same map shape.
        final Map<String, String> followDescription = new HashMap<>();
        final String unfollowLabel = resources.getString(R.string.podcast_follow_label);
        final String followLabel = resources.getString(R.string.podcast_unFollow_label);
        followDescription.put("FOLLOW", followLabel);
        followDescription.put("UNFOLLOW", unfollowLabel);
        // Calling with follow=true and then follow=false produces two independent lists. Appending
        // the metrics below to one list leaves the other untouched.
        final List<Method> onFollowMethods = updateFollowMethods(
                podcastId,
                podcastTitle,
                true);
        final List<Method> onUnfollowMethods = updateFollowMethods(
                podcastId,
                podcastTitle,
                false);
        onFollowMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.FOLLOW_PODCAST_SHOW,
                pageType));
        // Only this loose-field overload appends syncPodcastMetadata. The public followElement
        // overloads stop after the metric.
        onFollowMethods.addAll(DeeplinkMethods.syncPodcastMetadata(podcastId));
        onUnfollowMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.UNFOLLOW_PODCAST_SHOW,
                pageType));
        onUnfollowMethods.addAll(DeeplinkMethods.syncPodcastMetadata(podcastId));

        return FollowElement
                .builder()
                .withId(podcastId)
                .withDescriptions(followDescription)
                .withOnFollow(onFollowMethods)
                .withOnUnFollow(onUnfollowMethods)
                .build();
    }

    /**
     * Go-to-podcast option for the loose-field path. It holds a podcast deeplink built from the
     * id, title and resources, followed by a GO_PODCAST_SHOW click metric reported under the
     * podcast-level metricId the caller passes in.
     */
    private GoToPodcastElement goToPodcastElement(
            final String podcastId,
            final String metricId,
            final String podcastTitle,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final List<Method> onItemSelectedMethods = new ArrayList<>();
        onItemSelectedMethods.addAll(DeeplinkMethods.podcast(
                podcastId,
                podcastTitle,
                resources));
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                metricId,
                UiMetricAttributes.ActionType.GO_PODCAST_SHOW,
                pageType));

        return GoToPodcastElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Give all the methods to mark an episode played of not-played status.
     */
    private List<Method> onCompletedMethods(final JumpBackInCacheItemElement jumpBackInCacheItemElement,
                                            final boolean isPlayed,
                                            final UiMetricAttributes.PageType pageType) {

        // Both writes are built from the same cache item, so the completed flag and the reset
        // position refer to the same episode id.
        final CompletedWriteElement completedWriteElement = completedWriteElement(
                jumpBackInCacheItemElement,
                isPlayed);
        final BookmarkWriteElement bookmarkWriteElement = bookmarkWriteElement(jumpBackInCacheItemElement);
        final List<WriteElement> writeElements = new ArrayList<>();

        // The completed write goes before the bookmark write in the element list. Both ride in one
        // WriteMethod on the app-sync queue, so they are queued as a single method rather than as
        // two separate ones.
        writeElements.add(completedWriteElement);
        writeElements.add(bookmarkWriteElement);

        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(writeElements)
                .build();

        final List<Method> onCompletedMethods = new ArrayList<>();
        onCompletedMethods.add(writeMethod);
        // The metric id is the episode-level id from MetricsEntityIds.podcastEpisode. It combines
        // the episode id and variant id with the feature gate flag as read at this moment, and the
        // action type follows isPlayed. No episode metadata sync is appended here, unlike in the
        // loose-field overload.
        onCompletedMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        jumpBackInCacheItemElement.getEpisodeId(),
                        jumpBackInCacheItemElement.getPodcastEpisodeVariantId()),
                isPlayed
                        ? UiMetricAttributes.ActionType.MARK_PODCAST_EPISODE_PLAYED
                        : UiMetricAttributes.ActionType.MARK_PODCAST_EPISODE_UNPLAYED,
                pageType));

        return onCompletedMethods;
    }

    /**
     * Download counterpart of the cache-item method. It returns one app-sync WriteMethod carrying
     * the completed write then the bookmark write, followed by the played or unplayed click metric
     * keyed by the download's episode and variant ids.
     */
    private List<Method> onCompletedMethods(final Download download,
                                            final boolean isPlayed,
                                            final UiMetricAttributes.PageType pageType) {

        final CompletedWriteElement completedWriteElement = completedWriteElement(
                download,
                isPlayed);
        final BookmarkWriteElement bookmarkWriteElement = bookmarkWriteElement(download);
        final List<WriteElement> writeElements = new ArrayList<>();

        // The completed write comes first and the bookmark second, matching the order used for
        // cache items and saves.
        writeElements.add(completedWriteElement);
        writeElements.add(bookmarkWriteElement);

        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(writeElements)
                .build();

        final List<Method> onCompletedMethods = new ArrayList<>();
        onCompletedMethods.add(writeMethod);
        onCompletedMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        download.getId(),
                        download.getPodcastEpisodeVariantId()),
                isPlayed
                        ? UiMetricAttributes.ActionType.MARK_PODCAST_EPISODE_PLAYED
                        : UiMetricAttributes.ActionType.MARK_PODCAST_EPISODE_UNPLAYED,
                pageType));

        return onCompletedMethods;
    }

    /**
     * Save counterpart, identical in shape: a single write of completed plus bookmark, then the
     * metric keyed by the save's episode and variant ids.
     */
    private List<Method> onCompletedMethods(final Save save,
                                            final boolean isPlayed,
                                            final UiMetricAttributes.PageType pageType) {

        final CompletedWriteElement completedWriteElement = completedWriteElement(
                save,
                isPlayed);
        final BookmarkWriteElement bookmarkWriteElement = bookmarkWriteElement(save);
        final List<WriteElement> writeElements = new ArrayList<>();

        writeElements.add(completedWriteElement);
        writeElements.add(bookmarkWriteElement);

        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(writeElements)
                .build();

        final List<Method> onCompletedMethods = new ArrayList<>();
        onCompletedMethods.add(writeMethod);
        onCompletedMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        save.getId(),
                        save.getPodcastEpisodeVariantId()),
                isPlayed
                        ? UiMetricAttributes.ActionType.MARK_PODCAST_EPISODE_PLAYED
                        : UiMetricAttributes.ActionType.MARK_PODCAST_EPISODE_UNPLAYED,
                pageType));

        return onCompletedMethods;
    }

    /**
     * Loose-field counterpart, which differs in two ways. The metric uses the caller's
     * metricsEntityId as given. And syncEpisodeMetadata for the episode is appended last, so the
     * order is write, metric, sync.
     */
    private List<Method> onCompletedMethods(
            final String episodeId,
            final String podcastId,
            final String metricsEntityId,
            final String title,
            final String podcastTitle,
            final String episodeImageUrl,
            final String publishDate,
            final long totalDurationMilliseconds,
            final boolean isPlayed,
            final UiMetricAttributes.PageType pageType) {
        final CompletedWriteElement completedWriteElement = completedWriteElement(
                episodeId,
                podcastId,
                title,
                podcastTitle,
                episodeImageUrl,
                publishDate,
                isPlayed);
        // This bookmark write takes the same positional string arguments as the completed write
        // above, plus the duration. The only place a duration enters the mark-played pair is here.
        final BookmarkWriteElement bookmarkWriteElement = bookmarkWriteElement(
                episodeId,
                podcastId,
                title,
                podcastTitle,
                episodeImageUrl,
                publishDate,
                totalDurationMilliseconds);
        final List<WriteElement> writeElements = new ArrayList<>();

        writeElements.add(completedWriteElement);
        writeElements.add(bookmarkWriteElement);

        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(writeElements)
                .build();

        final List<Method> onCompletedMethods = new ArrayList<>();
        onCompletedMethods.add(writeMethod);
        onCompletedMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                isPlayed
                        ? UiMetricAttributes.ActionType.MARK_PODCAST_EPISODE_PLAYED
                        : UiMetricAttributes.ActionType.MARK_PODCAST_EPISODE_UNPLAYED,
                pageType));
        onCompletedMethods.addAll(DeeplinkMethods.syncEpisodeMetadata(episodeId));

        return onCompletedMethods;
    }

    /**
     * Save action for a cache item. It is a single SaveWriteElement with saved=true wrapped in an
     * app-sync WriteMethod, then the SAVE_PODCAST_EPISODE metric under the episode-level metrics
     * id.
     */
    private List<Method> onSaveMethods(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType) {

        final SaveWriteElement saveWriteElement = saveWriteElement(
                jumpBackInCacheItemElement,
                true);

        // singletonList fits because exactly one element is written, and the resulting list is
        // fixed-size. The outer method list is a new ArrayList because the metric methods are
        // appended to it.
        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(saveWriteElement))
                .build();
        final List<Method> onSaveMethods = new ArrayList<>();

        onSaveMethods.add(writeMethod);
        onSaveMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        jumpBackInCacheItemElement.getEpisodeId(),
                        jumpBackInCacheItemElement.getPodcastEpisodeVariantId()),
                UiMetricAttributes.ActionType.SAVE_PODCAST_EPISODE,
                pageType));
        return onSaveMethods;
    }

    /**
     * Download version of the save action. The metrics id is computed into a local before it is
     * used, and the result has the same shape as the cache-item version: write, then metric.
     */
    private List<Method> onSaveMethods(
            final Download download,
            final UiMetricAttributes.PageType pageType) {
        final List<Method> onSaveMethods = new ArrayList<>();

        final SaveWriteElement saveWriteElement = saveWriteElement(
                download,
                true);
        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(saveWriteElement))
                .build();
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getId(),
                download.getPodcastEpisodeVariantId());

        onSaveMethods.add(writeMethod);
        onSaveMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.SAVE_PODCAST_EPISODE,
                pageType));
        return onSaveMethods;
    }

    /**
     * Save version of the save action, with the same shape: one saved=true write on the app-sync
     * queue, then the SAVE metric for the save's episode and variant ids.
     */
    private List<Method> onSaveMethods(
            final Save save,
            final UiMetricAttributes.PageType pageType) {
        final SaveWriteElement saveWriteElement = saveWriteElement(
                save,
                true);

        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(saveWriteElement))
                .build();


        final List<Method> onSaveMethods = new ArrayList<>();

        onSaveMethods.add(writeMethod);
        onSaveMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        save.getId(),
                        save.getPodcastEpisodeVariantId()),
                UiMetricAttributes.ActionType.SAVE_PODCAST_EPISODE,
                pageType));
        return onSaveMethods;
    }

    /**
     * Loose-field save action. Like the loose-field completed methods, it appends
     * syncEpisodeMetadata after the metric, so the list is write, metric, sync.
     */
    private List<Method> onSaveMethods(
            final String episodeId,
            final String metricsEntityId,
            final String title,
            final String image,
            final String podcastId,
            final String podcastTitle,
            final long durationMilliseconds,
            final String publishDate,
            final UiMetricAttributes.PageType pageType) {
        // The fields are passed by position. title, image, podcastId and podcastTitle are all
        // Strings, so swapping any two of them would still compile. Keep this call in step with
        // the parameter order of saveWriteElement when adding fields.
        final SaveWriteElement saveWriteElement = saveWriteElement(
                episodeId,
                title,
                image,
                podcastId,
                podcastTitle,
                durationMilliseconds,
                publishDate,
                true);

        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(saveWriteElement))
                .build();
        final List<Method> onSaveMethods = new ArrayList<>();
        onSaveMethods.add(writeMethod);
        onSaveMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.SAVE_PODCAST_EPISODE,
                pageType));
        onSaveMethods.addAll(DeeplinkMethods.syncEpisodeMetadata(episodeId));
        return onSaveMethods;
    }

    /**
     * Unsave action for a cache item. It mirrors onSaveMethods with saved=false and
     * UNSAVE_PODCAST_EPISODE. The write still carries the full episode fields, not just the id.
     */
    private List<Method> onUnSaveMethods(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType) {
        final SaveWriteElement saveWriteElement = saveWriteElement(
                jumpBackInCacheItemElement,
                false);
        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(saveWriteElement))
                .build();
        final List<Method> onUnsaveMethods = new ArrayList<>();

        onUnsaveMethods.add(writeMethod);
        onUnsaveMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        jumpBackInCacheItemElement.getEpisodeId(),
                        jumpBackInCacheItemElement.getPodcastEpisodeVariantId()),
                UiMetricAttributes.ActionType.UNSAVE_PODCAST_EPISODE,
                pageType));
        return onUnsaveMethods;
    }

    /**
     * Download version of the unsave action: one saved=false write on the app-sync queue, then the
     * UNSAVE metric for the download's episode and variant ids.
     */
    private List<Method> onUnSaveMethods(
            final Download download,
            final UiMetricAttributes.PageType pageType) {
        final List<Method> onUnSaveMethods = new ArrayList<>();

        final SaveWriteElement saveWriteElement = saveWriteElement(
                download,
                false);
        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(saveWriteElement))
                .build();

        onUnSaveMethods.add(writeMethod);
        onUnSaveMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        download.getId(),
                        download.getPodcastEpisodeVariantId()),
                UiMetricAttributes.ActionType.UNSAVE_PODCAST_EPISODE,
                pageType));
        return onUnSaveMethods;
    }

    /**
     * Save version of the unsave action, with the same shape as the Download one.
     */
    private List<Method> onUnSaveMethods(
            final Save save,
            final UiMetricAttributes.PageType pageType) {
        final SaveWriteElement saveWriteElement = saveWriteElement(
                save,
                false);
        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(saveWriteElement))
                .build();
        final List<Method> onUnSaveMethods = new ArrayList<>();

        onUnSaveMethods.add(writeMethod);
        onUnSaveMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        save.getId(),
                        save.getPodcastEpisodeVariantId()),
                UiMetricAttributes.ActionType.UNSAVE_PODCAST_EPISODE,
                pageType));
        return onUnSaveMethods;
    }

    /**
     * Loose-field unsave action. Like its save counterpart, it ends with syncEpisodeMetadata after
     * the UNSAVE metric, giving write, metric, sync.
     */
    private List<Method> onUnSaveMethods(
            final String episodeId,
            final String metricsEntityId,
            final String title,
            final String image,
            final String podcastId,
            final String podcastTitle,
            final long durationMilliseconds,
            final String publishDate,
            final UiMetricAttributes.PageType pageType) {
        final SaveWriteElement saveWriteElement = saveWriteElement(
                episodeId,
                title,
                image,
                podcastId,
                podcastTitle,
                durationMilliseconds,
                publishDate,
                false);

        final WriteMethod writeMethod = WriteMethod
                .builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(saveWriteElement))
                .build();
        final List<Method> onUnsaveMethods = new ArrayList<>();
        onUnsaveMethods.add(writeMethod);
        onUnsaveMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.UNSAVE_PODCAST_EPISODE,
                pageType));
        onUnsaveMethods.addAll(DeeplinkMethods.syncEpisodeMetadata(episodeId));
        return onUnsaveMethods;
    }

    /**
     * Play option for the loose-field path. It holds an episodePlay deeplink built from both ids
     * and both titles, then the PLAY_PODCAST_EPISODE metric. The public overloads use other play
     * methods: savedEpisodePlay for cache items and saves, and
     * PlayDownloadedEpisodesMethods.playEpisode for downloads.
     */
    private PlayEpisodeElement playEpisodeElement(
            final String episodeId,
            final String podcastId,
            final String metricsEntityId,
            final String title,
            final String podcastTitle,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final List<Method> onItemSelectedMethods = new ArrayList<>();
        onItemSelectedMethods.addAll(DeeplinkMethods.episodePlay(
                episodeId,
                podcastId,
                title,
                podcastTitle,
                resources));
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                pageType));

        return PlayEpisodeElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Car preset option for the podcast show. It returns null whenever the PODCAST_ADD_TO_PRESETS
     * gate is off, and the gate is checked on each call. Every options builder here passes the
     * result straight to withCarPreset, so the gate decides whether the element is set.
     */
    private CarPresetElement podcastShowCarPresetElement(final String podcastId) {
        if (!PodcastFeatureGating.PODCAST_ADD_TO_PRESETS.isEnabled()) {
            return null;
        }

        // The declared return type is CarPresetElement, while the concrete element built is a
        // PodcastShowCarPresetElement keyed only by the podcast id.
        return PodcastShowCarPresetElement
                .builder()
                .withId(podcastId)
                .build();
    }

    /**
     * Loose-field save option. The save and unsave lists are built from identical arguments and
     * differ only in the saved flag and the action type. Each list ends with its own metadata sync
     * deeplink.
     */
    private SaveElement saveElement(
            final String episodeId,
            final String metricsEntityId,
            final String title,
            final String image,
            final String podcastId,
            final String podcastTitle,
            final long durationMilliSeconds,
            final String publishDate,
            final UiMetricAttributes.PageType pageType) {
        return SaveElement
                .builder()
                .withId(episodeId)
                .withOnSave(onSaveMethods(
                        episodeId,
                        metricsEntityId,
                        title,
                        image,
                        podcastId,
                        podcastTitle,
                        durationMilliSeconds,
                        publishDate,
                        pageType))
                .withOnUnsave(onUnSaveMethods(
                        episodeId,
                        metricsEntityId,
                        title,
                        image,
                        podcastId,
                        podcastTitle,
                        durationMilliSeconds,
                        publishDate,
                        pageType))
                .build();
    }

    /**
     * Save write for a cache item. Beyond the fields shared with the completed and bookmark
     * writes, it carries playback mode, available upsells, content traits, availability date and
     * both variant ids. The first three are converted through PlaybackModes.mode, Upsells.types
     * and ContentTraits.traits.
     */
    private SaveWriteElement saveWriteElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final boolean isSaved) {
        final List<String> authorsList = new ArrayList<>();
        authorsList.addAll(jumpBackInCacheItemElement.getAuthors());
        final Integer seasonNumber = jumpBackInCacheItemElement.getSeasonNumber();
        return SaveWriteElement
                .builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withAuthors(authorsList)
                .withDescription(jumpBackInCacheItemElement.getDescription())
                .withTitle(jumpBackInCacheItemElement.getTitle())
                .withImage(jumpBackInCacheItemElement.getImage())
                .withPodcastImage(jumpBackInCacheItemElement.getPodcastImage())
                .withPodcastId(jumpBackInCacheItemElement.getPodcastId())
                .withPodcastTitle(jumpBackInCacheItemElement.getPodcastTitle())
                .withSaved(isSaved)
                .withTotalDurationMilliseconds(jumpBackInCacheItemElement.getTotalDurationMilliseconds())
                .withSeasonNumber(seasonNumber)
                .withPublishDate(jumpBackInCacheItemElement.getPublishDate())
                .withPlaybackMode(PlaybackModes.mode(jumpBackInCacheItemElement.getPlaybackMode()))
                .withAvailableUpsells(Upsells.types(jumpBackInCacheItemElement.getAvailableUpsells()))
                .withContentTraits(ContentTraits.traits(jumpBackInCacheItemElement.getContentTraits()))
                .withAvailabilityDate(jumpBackInCacheItemElement.getAvailabilityDate())
                .withPodcastEpisodeVariantId(jumpBackInCacheItemElement.getPodcastEpisodeVariantId())
                .withPodcastShowVariantId(jumpBackInCacheItemElement.getPodcastShowVariantId())
                .build();
    }

    /**
     * Download version of the save write. It has the same extra fields, author parsing with a
     * logged empty-list fallback, and the digit-only season rule; the duration comes from
     * getDurationMilliseconds.
     */
    private SaveWriteElement saveWriteElement(
            final Download download,
            final boolean isSaved) {
        final List<String> authorsList = new ArrayList<>();

        try {
            // On IOException the saved entry is written with no authors, but the rest of the
            // write, including the saved flag, still goes out.
            authorsList.addAll(Strings.convertStringToList(download.getAuthors()));
        } catch (final IOException ioEx) {
            logger.error("Error converting authors string to list", ioEx);
        }

        final String seasonNumberString = download.getSeasonNumber();
        final Integer seasonNumber = StringUtils.isNumeric(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;
        return SaveWriteElement
                .builder()
                .withId(download.getId())
                .withAuthors(authorsList)
                .withDescription(download.getDescription())
                .withTitle(download.getTitle())
                .withImage(download.getImage())
                .withPodcastImage(download.getPodcastImage())
                .withPodcastId(download.getPodcastId())
                .withPodcastTitle(download.getPodcastTitle())
                .withSaved(isSaved)
                .withTotalDurationMilliseconds(download.getDurationMilliseconds())
                .withSeasonNumber(seasonNumber)
                .withPublishDate(download.getPublishDate())
                .withPlaybackMode(PlaybackModes.mode(download.getPlaybackMode()))
                .withAvailableUpsells(Upsells.types(download.getAvailableUpsells()))
                .withContentTraits(ContentTraits.traits(download.getContentTraits()))
                .withAvailabilityDate(download.getAvailabilityDate())
                .withPodcastEpisodeVariantId(download.getPodcastEpisodeVariantId())
                .withPodcastShowVariantId(download.getPodcastShowVariantId())
                .build();
    }

    /**
     * Save version of the save write. It matches the Download version except that the duration is
     * read through getTotalDurationMilliseconds.
     */
    private SaveWriteElement saveWriteElement(
            final Save save,
            final boolean isSaved) {
        final List<String> authorsList = new ArrayList<>();

        try {
            authorsList.addAll(Strings.convertStringToList(save.getAuthors()));
        } catch (final IOException ioEx) {
            logger.error("Error converting authors string to list", ioEx);
        }

        final String seasonNumberString = save.getSeasonNumber();
        final Integer seasonNumber = StringUtils.isNumeric(seasonNumberString) ? Integer.parseInt(seasonNumberString) : null;
        return SaveWriteElement
                .builder()
                .withId(save.getId())
                .withAuthors(authorsList)
                .withDescription(save.getDescription())
                .withTitle(save.getTitle())
                .withImage(save.getImage())
                .withPodcastImage(save.getPodcastImage())
                .withPodcastId(save.getPodcastId())
                .withPodcastTitle(save.getPodcastTitle())
                .withSaved(isSaved)
                .withTotalDurationMilliseconds(save.getTotalDurationMilliseconds())
                .withSeasonNumber(seasonNumber)
                .withPublishDate(save.getPublishDate())
                .withPlaybackMode(PlaybackModes.mode(save.getPlaybackMode()))
                .withAvailableUpsells(Upsells.types(save.getAvailableUpsells()))
                .withContentTraits(ContentTraits.traits(save.getContentTraits()))
                .withAvailabilityDate(save.getAvailabilityDate())
                .withPodcastEpisodeVariantId(save.getPodcastEpisodeVariantId())
                .withPodcastShowVariantId(save.getPodcastShowVariantId())
                .build();
    }

    /**
     * Minimal save write for loose fields. Podcast image, season number, playback mode, upsells,
     * content traits, availability date and variant ids are never set on the builder, so they keep
     * whatever default the builder has. Authors and description are set to empty values.
     */
    private SaveWriteElement saveWriteElement(
            final String episodeId,
            final String title,
            final String image,
            final String podcastId,
            final String podcastTitle,
            final long durationMilliseconds,
            final String publishDate,
            final boolean isSaved) {
        return SaveWriteElement
                .builder()
                .withId(episodeId)
                .withTitle(title)
                .withAuthors(Collections.EMPTY_LIST)
                .withDescription("")
                .withImage(image)
                .withPodcastId(podcastId)
                .withPodcastTitle(podcastTitle)
                .withTotalDurationMilliseconds(durationMilliseconds)
                .withPublishDate(publishDate)
                .withSaved(isSaved)
                .build();
    }

    /**
     * Share option for the loose-field path. The share element id comes from metricsEntityId,
     * falling back to episodeId when that is blank. The share deeplink is built from both ids and
     * both titles. Unlike the public overloads, no description is set.
     */
    private ShareElement shareElement(
            final String episodeId,
            final String metricsEntityId,
            final String title,
            final String image,
            final String podcastId,
            final String podcastTitle,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final String episodeOptionsDeepLink = Deeplinks.episodeForShare(
                podcastId,
                episodeId,
                podcastTitle,
                title);
        final String metricsEntityType = EntityTypes.PODCAST_EPISODE.getValue();
        final String shareEpisodeLabel = resources.getString(R.string.podcast_share_episode_label);
        final String sharePrompt = resources.getString(R.string.podcast_share_episode_prompt);
        // isBlank treats null, "" and whitespace-only text as blank. For example, metricsEntityId
        // null with episodeId "ep1" gives the id "ep1", while "m1" is used as is. The onShare
        // metric below still receives metricsEntityId unchanged.
        final String metricsId = !StringUtils.isBlank(metricsEntityId)
                ? metricsEntityId
                : episodeId;
        return ShareElement
                .builder()
                .withId(metricsId)
                .withTitle(title)
                .withSubtitle(podcastTitle)
                .withImageUrl(image)
                .withDeeplinkUrl(episodeOptionsDeepLink)
                .withLabel(shareEpisodeLabel)
                .withPrompt(sharePrompt)
                .withMetricsEntityType(metricsEntityType)
                .withOnShare(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.SHARE_PODCAST_EPISODE,
                        pageType))
                .build();
    }

    /**
     * Single route for click metrics in this class. It always tags the content name
     * PODCAST_CONTEXT_MENU and reorders the arguments into the entity, page, action order of
     * UiMetricMethods.onClicked. The options-shown events call other onClicked overloads directly
     * instead.
     */
    private static List<Method> uiMetricClickMethods(
            final String entityId,
            final UiMetricAttributes.ActionType actionType,
            final UiMetricAttributes.PageType pageType) {
        return UiMetricMethods.onClicked(
                entityId,
                pageType,
                actionType,
                UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU);
    }

    /**
     * Follow write for a cache item. It is a FollowWriteElement for the podcast with followed set
     * to the flag, an empty publisher, and the cache item's own description. The WriteMethod goes
     * on the follow-sync queue with a null condition and forced set to false.
     */
    private static final List<Method> updateFollowMethods(final JumpBackInCacheItemElement jumpBackInCacheItemElement, final boolean follow) {

        final List<WriteElement> writeElements = Collections.singletonList(FollowWriteElement.builder()
                .withId(jumpBackInCacheItemElement.getPodcastId())
                .withTitle(jumpBackInCacheItemElement.getPodcastTitle())
                .withPublisher("")
                .withImage(jumpBackInCacheItemElement.getPodcastImage())
                .withDescription(jumpBackInCacheItemElement.getDescription())
                .withFollowed(follow)
                .withPodcastShowVariantId(jumpBackInCacheItemElement.getPodcastShowVariantId())
                .build());
        final WriteMethod writeMethod = WriteMethod.builder()
                .withElement(writeElements)
                .withCondition(null)
                .withForced(false)
                .withQueue(Queues.followSync()).build();
        // A new ArrayList is returned rather than a singleton list because every followElement
        // overload calls addAll on the result. A fixed-size list would reject that with
        // UnsupportedOperationException.
        final List<Method> methods = new ArrayList<>();
        methods.add(writeMethod);

        return methods;
    }

    /**
     * Download version of the follow write. The description is left empty instead of being taken
     * from the download; the image and show variant id come from the download.
     */
    private static final List<Method> updateFollowMethods(final Download download, final boolean follow) {

        final List<WriteElement> writeElements = Collections.singletonList(FollowWriteElement.builder()
                .withId(download.getPodcastId())
                .withTitle(download.getPodcastTitle())
                .withPublisher("")
                .withImage(download.getPodcastImage())
                .withDescription("")
                .withFollowed(follow)
                .withPodcastShowVariantId(download.getPodcastShowVariantId())
                .build());
        final WriteMethod writeMethod = WriteMethod.builder()
                .withElement(writeElements)
                .withCondition(null)
                .withForced(false)
                .withQueue(Queues.followSync()).build();
        final List<Method> methods = new ArrayList<>();
        methods.add(writeMethod);

        return methods;
    }

    /**
     * Save version of the follow write, with the same mapping as the Download one: empty publisher
     * and description, plus the podcast image and show variant id from the save.
     */
    private static final List<Method> updateFollowMethods(final Save save, final boolean follow) {

        final List<WriteElement> writeElements = Collections.singletonList(FollowWriteElement.builder()
                .withId(save.getPodcastId())
                .withTitle(save.getPodcastTitle())
                .withPublisher("")
                .withImage(save.getPodcastImage())
                .withDescription("")
                .withFollowed(follow)
                .withPodcastShowVariantId(save.getPodcastShowVariantId())
                .build());
        final WriteMethod writeMethod = WriteMethod.builder()
                .withElement(writeElements)
                .withCondition(null)
                .withForced(false)
                .withQueue(Queues.followSync()).build();
        final List<Method> methods = new ArrayList<>();
        methods.add(writeMethod);

        return methods;
    }

    /**
     * Loose-field version of the follow write. Image and description are empty and no show variant
     * id is set, so only the id, title and followed flag carry data.
     */
    private static final List<Method> updateFollowMethods(final String podcastId, final String podcastTitle, final boolean follow) {

        final List<WriteElement> writeElements = Collections.singletonList(FollowWriteElement.builder()
                .withId(podcastId)
                .withTitle(podcastTitle)
                .withPublisher("")
                .withImage("")
                .withDescription("")
                .withFollowed(follow)
                .build());
        final WriteMethod writeMethod = WriteMethod.builder()
                .withElement(writeElements)
                .withCondition(null)
                .withForced(false)
                .withQueue(Queues.followSync()).build();
        final List<Method> methods = new ArrayList<>();
        methods.add(writeMethod);

        return methods;
    }

    /**
     * Public mark played and unplayed option for a cache item, keyed by episode id. The two lists
     * are built by separate onCompletedMethods calls, so each holds its own writes and metric.
     */
    public CompletedElement completedElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType) {
        return CompletedElement.builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withOnMarkPlayed(onCompletedMethods(jumpBackInCacheItemElement, true, pageType))
                .withOnMarkUnplayed(onCompletedMethods(jumpBackInCacheItemElement, false, pageType))
                .build();
    }

    /**
     * Download version of the public completed option, keyed by the download's episode id.
     */
    public CompletedElement completedElement(
            final Download download,
            final UiMetricAttributes.PageType pageType) {
        return CompletedElement.builder()
                .withId(download.getId())
                .withOnMarkPlayed(onCompletedMethods(download, true, pageType))
                .withOnMarkUnplayed(onCompletedMethods(download, false, pageType))
                .build();
    }

    /**
     * Save version of the public completed option, keyed by the save's episode id.
     */
    public CompletedElement completedElement(final Save save, final UiMetricAttributes.PageType pageType) {
        return CompletedElement
                .builder()
                .withId(save.getId())
                .withOnMarkPlayed(onCompletedMethods(save, true, pageType))
                .withOnMarkUnplayed(onCompletedMethods(save, false, pageType))
                .build();
    }

    /**
     * Public download option for a cache item. The metric id is derived from the episode id and
     * variant id, while the download deeplink is keyed by the plain episode id.
     */
    public DownloadElement downloadElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType) {
        final List<Method> onDownloadMethods = new ArrayList<>();
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                jumpBackInCacheItemElement.getEpisodeId(),
                jumpBackInCacheItemElement.getPodcastEpisodeVariantId());

        onDownloadMethods.addAll(DeeplinkMethods.download(jumpBackInCacheItemElement.getEpisodeId()));
        onDownloadMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE,
                pageType));

        return DownloadElement
                .builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withOnDownload(onDownloadMethods)
                .build();
    }

    /**
     * Download version of the public download option. It is offered even for an item that is
     * already a Download; the deeplink again takes the plain id.
     */
    public DownloadElement downloadElement(
            final Download download,
            final UiMetricAttributes.PageType pageType) {
        final List<Method> onDownloadMethods = new ArrayList<>();
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getId(),
                download.getPodcastEpisodeVariantId());

        onDownloadMethods.addAll(DeeplinkMethods.download(download.getId()));
        onDownloadMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE,
                pageType));

        return DownloadElement
                .builder()
                .withId(download.getId())
                .withOnDownload(onDownloadMethods)
                .build();
    }

    /**
     * Save version of the public download option. The metric id is derived inline from the save's
     * episode and variant ids.
     */
    public DownloadElement downloadElement(
            final Save save,
            final UiMetricAttributes.PageType pageType) {
        final List<Method> onDownloadMethods = new ArrayList<>();

        onDownloadMethods.addAll(DeeplinkMethods.download(save.getId()));
        onDownloadMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        save.getId(),
                        save.getPodcastEpisodeVariantId()),
                UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE,
                pageType));

        return DownloadElement
                .builder()
                .withId(save.getId())
                .withOnDownload(onDownloadMethods)
                .build();
    }

    /**
     * Options for a downloaded episode in the NPS context. There is no header, no download option
     * and no play option. Share metrics are always reported with page type PODCAST_NOW_PLAYING,
     * whatever pageType is, while the other options use pageType. Go to podcast uses
     * goToPodcastElementForNPS rather than a podcast deeplink.
     */
    public final EpisodeOptionsElement episodeOptionsElementForNPS(
            final Download download,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {

        // The episode-level id is used only for the dismiss metric. The show-level id below feeds
        // only the go-to-podcast metric.
        final String npsEpisodeMetricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getId(),
                download.getPodcastEpisodeVariantId());
        final String npsShowMetricsEntityId = MetricsEntityIds.podcastShow(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getPodcastId(),
                download.getPodcastShowVariantId());

        // The show event passes download.getId() directly as a PODCAST_EPISODE_ID, with a null
        // argument, through the seven-argument onClicked. The dismiss event instead goes through
        // uiMetricClickMethods with the derived episode id.
        return EpisodeOptionsElement
                .builder()
                .withSave(saveElement(download, pageType))
                .withShare(shareElement(
                        download,
                        UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                        resources))
                .withGoToPodcast(goToPodcastElementForNPS(
                        npsShowMetricsEntityId,
                        pageType))
                .withFollow(followElement(
                        download,
                        pageType,
                        resources))
                .withCompleted(completedElement(
                        download, pageType))
                .withOnEpisodeOptionsShow(UiMetricMethods.onClicked(
                        pageType,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_CONTEXT_MENU,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        download.getId(),
                        null,
                        UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU))
                .withOnEpisodeOptionsDismiss(uiMetricClickMethods(
                        npsEpisodeMetricsEntityId,
                        UiMetricAttributes.ActionType.CLOSE_PODCAST_OVERLAY_CONTEXT_MENU,
                        pageType))
                .withCarPreset(podcastShowCarPresetElement(download.getPodcastId()))
                .build();
    }

    /**
     * Options for a cache item, with a header of image, title and podcast title. When
     * shouldShowActions is false, the download, play and completed options are null, while save,
     * share, go to podcast, follow and car preset are always built.
     */
    public final EpisodeOptionsElement episodeOptionsElementWithHeader(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType,
            final Resources resources,
            final boolean shouldShowActions) {

        final String episodeId = jumpBackInCacheItemElement.getEpisodeId();
        final String podcastId = jumpBackInCacheItemElement.getPodcastId();
        final String title = jumpBackInCacheItemElement.getTitle();
        final String image = jumpBackInCacheItemElement.getImage();
        final String podcastTitle = jumpBackInCacheItemElement.getPodcastTitle();
        // This derived id is used only for the dismiss metric. Each sub-builder derives its own id
        // from the same item.
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                episodeId,
                jumpBackInCacheItemElement.getPodcastEpisodeVariantId());

        return EpisodeOptionsElement
                .builder()
                .withImage(image)
                .withTitle(title)
                .withSubTitle(podcastTitle)
                .withSave(saveElement(jumpBackInCacheItemElement, pageType))
                .withShare(shareElement(jumpBackInCacheItemElement, pageType, resources))
                .withDownload(shouldShowActions ? downloadElement(jumpBackInCacheItemElement, pageType) : null)
                .withPlayEpisode(shouldShowActions ? playEpisodeElement(jumpBackInCacheItemElement, pageType, resources) : null)
                .withGoToPodcast(goToPodcastElement(jumpBackInCacheItemElement, pageType, resources))
                .withFollow(followElement(jumpBackInCacheItemElement, pageType, resources))
                .withCompleted(shouldShowActions ? completedElement(jumpBackInCacheItemElement, pageType) : null)
                .withOnEpisodeOptionsShow(UiMetricMethods.onClicked(
                        pageType,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_CONTEXT_MENU,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        episodeId,
                        null,
                        UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU))
                .withOnEpisodeOptionsDismiss(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.CLOSE_PODCAST_OVERLAY_CONTEXT_MENU,
                        pageType))
                .withCarPreset(podcastShowCarPresetElement(podcastId))
                .build();
    }

    /**
     * Download version of the header options. The gating matches the cache-item version, and play
     * comes from PlayDownloadedEpisodesMethods through playEpisodeElement(Download).
     */
    public final EpisodeOptionsElement episodeOptionsElementWithHeader(
            final Download download,
            final UiMetricAttributes.PageType pageType,
            final Resources resources,
            final boolean shouldShowActions) {

        final String episodeId = download.getId();
        final String podcastId = download.getPodcastId();
        final String title = download.getTitle();
        final String image = download.getImage();
        final String podcastTitle = download.getPodcastTitle();
        // As in the cache-item version, this id serves only the dismiss metric.
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                episodeId,
                download.getPodcastEpisodeVariantId());

        return EpisodeOptionsElement
                .builder()
                .withImage(image)
                .withTitle(title)
                .withSubTitle(podcastTitle)
                .withSave(saveElement(download, pageType))
                .withShare(shareElement(download, pageType, resources))
                .withDownload(shouldShowActions ? downloadElement(download, pageType) : null)
                .withGoToPodcast(goToPodcastElement(download, pageType, resources))
                .withPlayEpisode(shouldShowActions ? playEpisodeElement(download, pageType, resources) : null)
                .withFollow(followElement(download, pageType, resources))
                .withCompleted(shouldShowActions ? completedElement(download, pageType) : null)
                .withOnEpisodeOptionsShow(UiMetricMethods.onClicked(
                        pageType,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_CONTEXT_MENU,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        episodeId,
                        null,
                        UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU))
                .withOnEpisodeOptionsDismiss(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.CLOSE_PODCAST_OVERLAY_CONTEXT_MENU,
                        pageType))
                .withCarPreset(podcastShowCarPresetElement(podcastId))
                .build();
    }

    /**
     * Save version of the header options. It has the same gating and metric wiring as the
     * cache-item and Download versions.
     */
    public final EpisodeOptionsElement episodeOptionsElementWithHeader(
            final Save save,
            final UiMetricAttributes.PageType pageType,
            final Resources resources,
            final boolean shouldShowActions) {

        final String episodeId = save.getId();
        final String podcastId = save.getPodcastId();
        final String title = save.getTitle();
        final String image = save.getImage();
        final String podcastTitle = save.getPodcastTitle();
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                episodeId,
                save.getPodcastEpisodeVariantId());

        return EpisodeOptionsElement
                .builder()
                .withImage(image)
                .withTitle(title)
                .withSubTitle(podcastTitle)
                .withSave(saveElement(save, pageType))
                .withShare(shareElement(save, pageType, resources))
                .withDownload(shouldShowActions ? downloadElement(save, pageType) : null)
                .withGoToPodcast(goToPodcastElement(save, pageType, resources))
                .withPlayEpisode(shouldShowActions ? playEpisodeElement(save, pageType, resources) : null)
                .withFollow(followElement(save, pageType, resources))
                .withCompleted(shouldShowActions ? completedElement(save, pageType) : null)
                .withOnEpisodeOptionsShow(UiMetricMethods.onClicked(
                        pageType,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_CONTEXT_MENU,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        episodeId,
                        null,
                        UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU))
                .withOnEpisodeOptionsDismiss(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.CLOSE_PODCAST_OVERLAY_CONTEXT_MENU,
                        pageType))
                .withCarPreset(podcastShowCarPresetElement(podcastId))
                .build();
    }

    /**
     * Options for a cache item without a header: the same options and shouldShowActions gating as
     * episodeOptionsElementWithHeader, but image, title and subtitle are not set.
     */
    public final EpisodeOptionsElement episodeOptionsElementWithoutHeader(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType,
            final Resources resources,
            final boolean shouldShowActions) {

        final String episodeId = jumpBackInCacheItemElement.getEpisodeId();
        final String podcastId = jumpBackInCacheItemElement.getPodcastId();
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                episodeId,
                jumpBackInCacheItemElement.getPodcastEpisodeVariantId());

        return EpisodeOptionsElement
                .builder()
                .withSave(saveElement(jumpBackInCacheItemElement, pageType))
                .withShare(shareElement(jumpBackInCacheItemElement, pageType, resources))
                .withDownload(shouldShowActions ? downloadElement(jumpBackInCacheItemElement, pageType) : null)
                .withPlayEpisode(shouldShowActions ? playEpisodeElement(jumpBackInCacheItemElement, pageType, resources) : null)
                .withGoToPodcast(goToPodcastElement(jumpBackInCacheItemElement, pageType, resources))
                .withFollow(followElement(jumpBackInCacheItemElement, pageType, resources))
                .withCompleted(shouldShowActions ? completedElement(jumpBackInCacheItemElement, pageType) : null)
                .withOnEpisodeOptionsShow(UiMetricMethods.onClicked(
                        pageType,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_CONTEXT_MENU,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        episodeId,
                        null,
                        UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU))
                .withOnEpisodeOptionsDismiss(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.CLOSE_PODCAST_OVERLAY_CONTEXT_MENU,
                        pageType))
                .withCarPreset(podcastShowCarPresetElement(podcastId))
                .build();
    }

    /**
     * Download version of the options without a header. It has the same gating; the header fields
     * are omitted.
     */
    public final EpisodeOptionsElement episodeOptionsElementWithoutHeader(
            final Download download,
            final UiMetricAttributes.PageType pageType,
            final Resources resources,
            final boolean shouldShowActions) {

        final String episodeId = download.getId();
        final String podcastId = download.getPodcastId();
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                episodeId,
                download.getPodcastEpisodeVariantId());

        return EpisodeOptionsElement
                .builder()
                .withSave(saveElement(download, pageType))
                .withShare(shareElement(download, pageType, resources))
                .withDownload(shouldShowActions ? downloadElement(download, pageType) : null)
                .withGoToPodcast(goToPodcastElement(download, pageType, resources))
                .withPlayEpisode(shouldShowActions ? playEpisodeElement(download, pageType, resources) : null)
                .withFollow(followElement(download, pageType, resources))
                .withCompleted(shouldShowActions ? completedElement(download, pageType) : null)
                .withOnEpisodeOptionsShow(UiMetricMethods.onClicked(
                        pageType,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_CONTEXT_MENU,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        episodeId,
                        null,
                        UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU))
                .withOnEpisodeOptionsDismiss(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.CLOSE_PODCAST_OVERLAY_CONTEXT_MENU,
                        pageType))
                .withCarPreset(podcastShowCarPresetElement(podcastId))
                .build();
    }

    /**
     * Save version of the options without a header. It has the same gating and metric wiring as
     * the other two.
     */
    public final EpisodeOptionsElement episodeOptionsElementWithoutHeader(
            final Save save,
            final UiMetricAttributes.PageType pageType,
            final Resources resources,
            final boolean shouldShowActions) {

        final String episodeId = save.getId();
        final String podcastId = save.getPodcastId();
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                episodeId,
                save.getPodcastEpisodeVariantId());

        return EpisodeOptionsElement
                .builder()
                .withSave(saveElement(save, pageType))
                .withShare(shareElement(save, pageType, resources))
                .withDownload(shouldShowActions ? downloadElement(save, pageType) : null)
                .withGoToPodcast(goToPodcastElement(save, pageType, resources))
                .withPlayEpisode(shouldShowActions ? playEpisodeElement(save, pageType, resources) : null)
                .withFollow(followElement(save, pageType, resources))
                .withCompleted(shouldShowActions ? completedElement(save, pageType) : null)
                .withOnEpisodeOptionsShow(UiMetricMethods.onClicked(
                        pageType,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_CONTEXT_MENU,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        episodeId,
                        null,
                        UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU))
                .withOnEpisodeOptionsDismiss(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.CLOSE_PODCAST_OVERLAY_CONTEXT_MENU,
                        pageType))
                .withCarPreset(podcastShowCarPresetElement(podcastId))
                .build();
    }

    /**
     * Loose-field options with a header. Every option is always present, since there is no
     * shouldShowActions. Callers pass three ids: episodeMetricsEntityId for episode actions,
     * podcastMetricsEntityId for go to podcast, follow and the dismiss metric, and
     * uiMetricsEntityId for the show metric. The show metric uses the four-argument
     * UiMetricMethods.onClicked with a null last argument.
     */
    public EpisodeOptionsElement episodeOptionsElementsWithHeader(
            final String uiMetricsEntityId,
            final String episodeId,
            final String podcastId,
            final String episodeMetricsEntityId,
            final String podcastMetricsEntityId,
            final String episodeImageUrl,
            final String title,
            final String podcastTitle,
            final UiMetricAttributes.PageType pageType,
            final long totalDurationMilliseconds,
            final String publishDate,
            final Resources resources) {

        return EpisodeOptionsElement
                .builder()
                .withImage(episodeImageUrl)
                .withTitle(title)
                .withSubTitle(podcastTitle)
                .withSave(saveElement(
                        episodeId,
                        episodeMetricsEntityId,
                        title,
                        episodeImageUrl,
                        podcastId,
                        podcastTitle,
                        totalDurationMilliseconds,
                        publishDate,
                        pageType))
                .withShare(shareElement(
                        episodeId,
                        episodeMetricsEntityId,
                        title,
                        episodeImageUrl,
                        podcastId,
                        podcastTitle,
                        pageType,
                        resources))
                .withDownload(downloadElement(episodeId, episodeMetricsEntityId, pageType))
                .withPlayEpisode(playEpisodeElement(
                        episodeId,
                        podcastId,
                        episodeMetricsEntityId,
                        title,
                        podcastTitle,
                        pageType,
                        resources))
                .withGoToPodcast(goToPodcastElement(
                        podcastId,
                        podcastMetricsEntityId,
                        podcastTitle,
                        pageType,
                        resources))
                .withFollow(followElement(
                        podcastId,
                        podcastMetricsEntityId,
                        podcastTitle,
                        pageType,
                        resources))
                .withCompleted(completedElement(
                        episodeId,
                        podcastId,
                        episodeMetricsEntityId,
                        title,
                        podcastTitle,
                        episodeImageUrl,
                        publishDate,
                        totalDurationMilliseconds,
                        pageType))
                .withOnEpisodeOptionsShow(UiMetricMethods.onClicked(
                        uiMetricsEntityId,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_CONTEXT_MENU,
                        pageType,
                        null))
                .withOnEpisodeOptionsDismiss(uiMetricClickMethods(
                        podcastMetricsEntityId,
                        UiMetricAttributes.ActionType.CLOSE_PODCAST_OVERLAY_CONTEXT_MENU,
                        pageType))
                .withCarPreset(podcastShowCarPresetElement(podcastId))
                .build();
    }

    /**
     * Public follow option for a cache item. The metric id is show-level, derived from the podcast
     * id and show variant id. No metadata sync is appended, so each list is write then metric.
     */
    public FollowElement followElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final Map<String, String> followDescription = new HashMap<>();
        final String unfollowLabel = resources.getString(R.string.podcast_follow_label);
        final String followLabel = resources.getString(R.string.podcast_unFollow_label);
        followDescription.put("FOLLOW", followLabel);
        followDescription.put("UNFOLLOW", unfollowLabel);
        final List<Method> onFollowMethods = updateFollowMethods(
                jumpBackInCacheItemElement,
                true);
        final List<Method> onUnfollowMethods = updateFollowMethods(
                jumpBackInCacheItemElement,
                false);
        // Both lists use this one show-level id; only the action type differs between follow and
        // unfollow.
        final String metricsEntityId = MetricsEntityIds.podcastShow(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                jumpBackInCacheItemElement.getPodcastId(),
                jumpBackInCacheItemElement.getPodcastShowVariantId());

        onFollowMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.FOLLOW_PODCAST_SHOW,
                pageType));
        onUnfollowMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.UNFOLLOW_PODCAST_SHOW,
                pageType));
        final FollowElement followElement = FollowElement.builder()
                .withId(jumpBackInCacheItemElement.getPodcastId())
                .withDescriptions(followDescription)
                .withOnFollow(onFollowMethods)
                .withOnUnFollow(onUnfollowMethods)
                .build();

        return followElement;
    }

    /**
     * Download version of the public follow option. The follow write carries an empty description,
     * and the metric uses the download's show variant id.
     */
    public FollowElement followElement(
            final Download download,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final Map<String, String> followDescription = new HashMap<>();
        final String unfollowLabel = resources.getString(R.string.podcast_follow_label);
        final String followLabel = resources.getString(R.string.podcast_unFollow_label);
        followDescription.put("FOLLOW", followLabel);
        followDescription.put("UNFOLLOW", unfollowLabel);
        final List<Method> onFollowMethods = updateFollowMethods(
                download,
                true);
        final List<Method> onUnfollowMethods = updateFollowMethods(
                download,
                false);
        final String metricsEntityId = MetricsEntityIds.podcastShow(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getPodcastId(),
                download.getPodcastShowVariantId());
        onFollowMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.FOLLOW_PODCAST_SHOW,
                pageType));
        onUnfollowMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.UNFOLLOW_PODCAST_SHOW,
                pageType));
        final FollowElement followElement = FollowElement.builder()
                .withId(download.getPodcastId())
                .withDescriptions(followDescription)
                .withOnFollow(onFollowMethods)
                .withOnUnFollow(onUnfollowMethods)
                .build();

        return followElement;
    }

    /**
     * Save version of the public follow option, with the same wiring as the Download version.
     */
    public FollowElement followElement(
            final Save save,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final Map<String, String> followDescription = new HashMap<>();
        final String unfollowLabel = resources.getString(R.string.podcast_follow_label);
        final String followLabel = resources.getString(R.string.podcast_unFollow_label);
        followDescription.put("FOLLOW", followLabel);
        followDescription.put("UNFOLLOW", unfollowLabel);
        final List<Method> onFollowMethods = updateFollowMethods(
                save,
                true);
        final List<Method> onUnfollowMethods = updateFollowMethods(
                save,
                false);
        final String metricsEntityId = MetricsEntityIds.podcastShow(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                save.getPodcastId(),
                save.getPodcastShowVariantId());
        onFollowMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.FOLLOW_PODCAST_SHOW,
                pageType));
        onUnfollowMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.UNFOLLOW_PODCAST_SHOW,
                pageType));
        final FollowElement followElement = FollowElement.builder()
                .withId(save.getPodcastId())
                .withDescriptions(followDescription)
                .withOnFollow(onFollowMethods)
                .withOnUnFollow(onUnfollowMethods)
                .build();

        return followElement;
    }

    /**
     * Public go-to-podcast option for a cache item. DeeplinkMethods.podcast receives the whole
     * item, and the GO_PODCAST_SHOW metric follows under the show-level id.
     */
    public GoToPodcastElement goToPodcastElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final List<Method> onItemSelectedMethods = new ArrayList<>();

        onItemSelectedMethods.addAll(DeeplinkMethods.podcast(jumpBackInCacheItemElement, resources));
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastShow(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        jumpBackInCacheItemElement.getPodcastId(),
                        jumpBackInCacheItemElement.getPodcastShowVariantId()),
                UiMetricAttributes.ActionType.GO_PODCAST_SHOW,
                pageType));

        return GoToPodcastElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Download version of the public go-to-podcast option. The show-level id is computed first,
     * and the list is deeplink then metric.
     */
    public GoToPodcastElement goToPodcastElement(
            final Download download,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final String metricsEntityId = MetricsEntityIds.podcastShow(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getPodcastId(),
                download.getPodcastShowVariantId());
        final List<Method> onItemSelectedMethods = new ArrayList<>();

        onItemSelectedMethods.addAll(DeeplinkMethods.podcast(download, resources));
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.GO_PODCAST_SHOW,
                pageType));

        return GoToPodcastElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Save version of the public go-to-podcast option, with the same deeplink-then-metric order.
     */
    public GoToPodcastElement goToPodcastElement(
            final Save save,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final List<Method> onItemSelectedMethods = new ArrayList<>();

        onItemSelectedMethods.addAll(DeeplinkMethods.podcast(save, resources));
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastShow(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        save.getPodcastId(), save.getPodcastShowVariantId()),
                UiMetricAttributes.ActionType.GO_PODCAST_SHOW,
                pageType));

        return GoToPodcastElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Go-to-podcast option for the NPS context. Instead of a deeplink it adds a
     * NavigateToPodcastMethod on the playback queue, built with nothing but a queue, followed by
     * the metric under the show id the caller supplies.
     */
    public GoToPodcastElement goToPodcastElementForNPS(
            final String npsShowMetricsEntityId,
            final UiMetricAttributes.PageType pageType) {
        final List<Method> onItemSelectedMethods = new ArrayList<>();


        final NavigateToPodcastMethod navigateToPodcastMethod = NavigateToPodcastMethod
                .builder()
                .withQueue(Queues.playback())
                .build();


        onItemSelectedMethods.add(navigateToPodcastMethod);
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                npsShowMetricsEntityId,
                UiMetricAttributes.ActionType.GO_PODCAST_SHOW,
                pageType));

        return GoToPodcastElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Public play option for a cache item. savedEpisodePlay takes only the episode id and
     * resources, and the PLAY metric follows under the episode-level id.
     */
    public PlayEpisodeElement playEpisodeElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final List<Method> onItemSelectedMethods = new ArrayList<>();
        onItemSelectedMethods.addAll(DeeplinkMethods.savedEpisodePlay(
                jumpBackInCacheItemElement.getEpisodeId(),
                resources));
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        jumpBackInCacheItemElement.getEpisodeId(),
                        jumpBackInCacheItemElement.getPodcastEpisodeVariantId()),
                UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                pageType));
        return PlayEpisodeElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Download version of the public play option. It plays through
     * PlayDownloadedEpisodesMethods.playEpisode with the whole download rather than through a
     * deeplink.
     */
    public PlayEpisodeElement playEpisodeElement(
            final Download download,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getId(),
                download.getPodcastEpisodeVariantId());
        final List<Method> onItemSelectedMethods = new ArrayList<>();

        onItemSelectedMethods.addAll(PlayDownloadedEpisodesMethods.playEpisode(
                download,
                resources));
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                pageType));

        return PlayEpisodeElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Save version of the public play option. Like the cache-item version it uses savedEpisodePlay
     * keyed by episode id.
     */
    public PlayEpisodeElement playEpisodeElement(
            final Save save,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {

        final List<Method> onItemSelectedMethods = new ArrayList<>();

        onItemSelectedMethods.addAll(DeeplinkMethods.savedEpisodePlay(
                save.getId(),
                resources));
        onItemSelectedMethods.addAll(uiMetricClickMethods(
                MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                        save.getId(),
                        save.getPodcastEpisodeVariantId()),
                UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                pageType));


        return PlayEpisodeElement
                .builder()
                .withOnItemSelected(onItemSelectedMethods)
                .build();
    }

    /**
     * Public save option for a cache item. The save and unsave lists differ only in the saved flag
     * and the action type, and neither adds a metadata sync.
     */
    public SaveElement saveElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType) {
        return SaveElement
                .builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withOnSave(onSaveMethods(jumpBackInCacheItemElement, pageType))
                .withOnUnsave(onUnSaveMethods(jumpBackInCacheItemElement, pageType))
                .build();
    }

    /**
     * Download version of the public save option, keyed by the download's episode id.
     */
    public SaveElement saveElement(
            final Download download,
            final UiMetricAttributes.PageType pageType) {
        return SaveElement
                .builder()
                .withId(download.getId())
                .withOnSave(onSaveMethods(download, pageType))
                .withOnUnsave(onUnSaveMethods(download, pageType))
                .build();
    }

    /**
     * Save version of the public save option, keyed by the save's episode id.
     */
    public SaveElement saveElement(
            final Save save,
            final UiMetricAttributes.PageType pageType) {
        return SaveElement
                .builder()
                .withId(save.getId())
                .withOnSave(onSaveMethods(save, pageType))
                .withOnUnsave(onUnSaveMethods(save, pageType))
                .build();
    }

    /**
     * Public share option for a cache item. Its id is the derived metrics id with no blank
     * fallback, and it adds a localized description that the loose-field overload does not set.
     */
    public ShareElement shareElement(
            final JumpBackInCacheItemElement jumpBackInCacheItemElement,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                jumpBackInCacheItemElement.getEpisodeId(),
                jumpBackInCacheItemElement.getPodcastEpisodeVariantId());
        // String.format uses the resource text as the pattern, with the title and then the podcast
        // title as arguments. For example, the pattern "%1$s from %2$s" with title "Ep 5" and
        // podcast "Show" gives "Ep 5 from Show".
        final String episodeOptionsDescription = String.format(
                resources.getString(R.string.podcast_share_episode_description),
            jumpBackInCacheItemElement.getTitle(),
            jumpBackInCacheItemElement.getPodcastTitle());
        final String shareEpisodeLabel = resources.getString(R.string.podcast_share_episode_label);
        final String sharePrompt = resources.getString(R.string.podcast_share_episode_prompt);
        final String episodeOptionsDeepLink = Deeplinks.episodeForShare(
                jumpBackInCacheItemElement.getPodcastId(),
                jumpBackInCacheItemElement.getEpisodeId(),
                jumpBackInCacheItemElement.getPodcastTitle(),
                jumpBackInCacheItemElement.getTitle());
        final String metricsEntityType = EntityTypes.PODCAST_EPISODE.getValue();
        return ShareElement
                .builder()
                .withId(metricsEntityId)
                .withTitle(jumpBackInCacheItemElement.getTitle())
                .withSubtitle(jumpBackInCacheItemElement.getPodcastTitle())
                .withImageUrl(jumpBackInCacheItemElement.getImage())
                .withDescription(episodeOptionsDescription)
                .withDeeplinkUrl(episodeOptionsDeepLink)
                .withLabel(shareEpisodeLabel)
                .withPrompt(sharePrompt)
                .withMetricsEntityType(metricsEntityType)

                .withOnShare(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.SHARE_PODCAST_EPISODE,
                        pageType))
                .build();
    }

    /**
     * Download version of the public share option. It has the same id, description and deeplink
     * construction, all drawn from the download.
     */
    public ShareElement shareElement(
            final Download download,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getId(),
                download.getPodcastEpisodeVariantId());
        final String episodeOptionsDescription = String.format(
                resources.getString(R.string.podcast_share_episode_description),
                download.getTitle(),
                download.getPodcastTitle());
        final String shareEpisodeLabel = resources.getString(R.string.podcast_share_episode_label);
        final String sharePrompt = resources.getString(R.string.podcast_share_episode_prompt);
        final String episodeOptionsDeepLink = Deeplinks.episodeForShare(
                download.getPodcastId(),
                download.getId(),
                download.getPodcastTitle(),
                download.getTitle());
        final String metricsEntityType = EntityTypes.PODCAST_EPISODE.getValue();

        return ShareElement
                .builder()
                .withId(metricsEntityId)
                .withTitle(download.getTitle())
                .withSubtitle(download.getPodcastTitle())
                .withImageUrl(download.getImage())
                .withDescription(episodeOptionsDescription)
                .withDeeplinkUrl(episodeOptionsDeepLink)
                .withLabel(shareEpisodeLabel)
                .withPrompt(sharePrompt)
                .withMetricsEntityType(metricsEntityType)
                .withOnShare(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.SHARE_PODCAST_EPISODE,
                        pageType))
                .build();
    }

    /**
     * Save version of the public share option. The metrics id is computed last, but it is used for
     * both the element id and the share metric, as in the other overloads.
     */
    public ShareElement shareElement(
            final Save save,
            final UiMetricAttributes.PageType pageType,
            final Resources resources) {
        final String episodeOptionsDescription = String.format(
                resources.getString(R.string.podcast_share_episode_description),
                save.getTitle(),
                save.getPodcastTitle());
        final String shareEpisodeLabel = resources.getString(R.string.podcast_share_episode_label);
        final String sharePrompt = resources.getString(R.string.podcast_share_episode_prompt);
        final String episodeOptionsDeepLink = Deeplinks.episodeForShare(
                save.getPodcastId(),
                save.getId(),
                save.getPodcastTitle(),
                save.getTitle());
        final String metricsEntityType = EntityTypes.PODCAST_EPISODE.getValue();
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                save.getId(),
                save.getPodcastEpisodeVariantId());

        return ShareElement
                .builder()
                .withId(metricsEntityId)
                .withTitle(save.getTitle())
                .withSubtitle(save.getPodcastTitle())
                .withImageUrl(save.getImage())
                .withDescription(episodeOptionsDescription)
                .withDeeplinkUrl(episodeOptionsDeepLink)
                .withLabel(shareEpisodeLabel)
                .withPrompt(sharePrompt)
                .withMetricsEntityType(metricsEntityType)
                .withOnShare(uiMetricClickMethods(
                        metricsEntityId,
                        UiMetricAttributes.ActionType.SHARE_PODCAST_EPISODE,
                        pageType))
                .build();
    }
}
