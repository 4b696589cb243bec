/*
 * Builds the action elements of an episode detail view from a downloaded episode: bookmark (play,
 * pause, resume), download, save, share and episode options. Each user action is a list of Method
 * objects. The method that does the work (playback command, app-sync write or deeplink download)
 * comes first, followed by click metrics from uiMetricClickMethods, which all tag the episode on
 * the episode-detail page. Save and unsave share one SaveWriteElement builder that differs only in
 * the saved flag. The class holds no state besides a logger, so its methods can be called in any
 * order.
 */
package com.amazon.podcast.skills;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.SaveInterface.v1_0.SaveWriteElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElement;

import TorviLor.v1_0.WriteMethod;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.metrics.entities.EntityTypes;
import com.amazon.podcast.redhoodPlus.ContentTraits;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.redhoodPlus.PlaybackModes;
import com.amazon.podcast.redhoodPlus.Upsells;
import com.amazon.podcast.views.Strings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the translation of {@link Download}s into {@link CompactDetailTemplateInterface} elements.
 */
final class DownloadCompactDetailElements {

    /**
     * Named by a fixed string rather than by the class, and used only when the authors string
     * cannot be converted.
     */
    private static final Logger logger = LoggerFactory.getLogger("DownloadCompactDetailElements");

    /**
     * Builds the methods run when the user saves the episode: one WriteMethod on the app-sync
     * queue carrying a single SaveWriteElement with saved=true, then the SAVE click metrics. The
     * write is added first, so the metrics follow it in list order.
     */
    private List<Method> onSaveMethods(final Download download) {
        final List<Method> methods = new ArrayList<>();
        final SaveWriteElement element = saveWriteElement(download, true);
        methods.add(WriteMethod.builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(element))
                .build());
        final List<Method> uiMetricMethods = uiMetricClickMethods(download, UiMetricAttributes.ActionType.SAVE_PODCAST_EPISODE);
        methods.addAll(uiMetricMethods);
        return methods;
    }

    /**
     * Mirror of onSaveMethods for unsave: same queue and element shape, but with saved=false and
     * the UNSAVE metric action type.
     */
    private List<Method> onUnSaveMethods(final Download download) {
        final List<Method> methods = new ArrayList<>();
        final SaveWriteElement element = saveWriteElement(download, false);
        methods.add(WriteMethod.builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(element))
                .build());
        final List<Method> uiMetricMethods = uiMetricClickMethods(download, UiMetricAttributes.ActionType.UNSAVE_PODCAST_EPISODE);
        methods.addAll(uiMetricMethods);
        return methods;
    }

    /**
     * A single pause command on the playback queue, not forced. Arrays.asList gives a fixed-size
     * list, so callers copy it into an ArrayList before appending metrics.
     */
    private List<Method> pause() {
        return Arrays.asList(PauseMediaMethod.builder().withQueue(Queues.playback()).withForced(false).build());
    }

    /**
     * Resume counterpart of pause, built the same way on the playback queue.
     */
    private List<Method> resume() {
        return Arrays.asList(ResumeMediaMethod.builder().withQueue(Queues.playback()).withForced(false).build());
    }

    /**
     * Maps a Download to the element written for save or unsave. Only the saved flag differs
     * between the two callers, so both writes carry the same episode and show metadata.
     */
    private SaveWriteElement saveWriteElement(final Download download, final boolean saved) {
        final List<String> authors = new ArrayList<>();
        // Authors are stored as one string. If conversion throws IOException, the error is logged
        // and the write goes ahead with an empty author list instead of failing.
        try {
            authors.addAll(Strings.convertStringToList(download.getAuthors()));
        } catch (final IOException e) {
            logger.error("Error converting authors string to list", e);
        }
        final String seasonNumberStr = download.getSeasonNumber();
        Integer seasonNumber = null;
        // StringUtils.isNumeric is false for null, empty or signed values such as "-1", so those
        // leave seasonNumber null, while "3" becomes 3.
        if (StringUtils.isNumeric(seasonNumberStr)) {
            seasonNumber = Integer.parseInt(seasonNumberStr);
        }
        return SaveWriteElement.builder()
                .withId(download.getId())
                .withAuthors(authors)
                .withDescription(download.getDescription())
                .withTitle(download.getTitle())
                .withImage(download.getImage())
                .withPlaybackMode(PlaybackModes.mode(download.getPlaybackMode()))
                .withAvailableUpsells(Upsells.types(download.getAvailableUpsells()))
                .withContentTraits(ContentTraits.traits(download.getContentTraits()))
                .withSaved(saved)
                .withPodcastId(download.getPodcastId())
                .withPodcastImage(download.getPodcastImage())
                .withPodcastTitle(download.getPodcastTitle())
                .withTotalDurationMilliseconds(download.getDurationMilliseconds())
                .withSeasonNumber(seasonNumber)
                .withPublishDate(download.getPublishDate())
                .withAvailabilityDate(download.getAvailabilityDate())
                .withPodcastEpisodeVariantId(download.getPodcastEpisodeVariantId())
                .withPodcastShowVariantId(download.getPodcastShowVariantId())
                .build();
    }

    /**
     * Click metrics shared by every action here: page type episode detail, entity type episode,
     * content name library episode detail, and null for the argument after the entity id. The
     * entity id comes from MetricsEntityIds.podcastEpisode using the feature-gate flag, the
     * episode id and its variant id, and shareElement computes its id the same way.
     */
    private List<Method> uiMetricClickMethods(final Download download, final UiMetricAttributes.ActionType actionType) {
        final String entityId = MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                download.getId(), download.getPodcastEpisodeVariantId());
        return UiMetricMethods.onClicked(
            UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
            actionType,
            UiMetricAttributes.EntityType.PODCAST_EPISODE,
            UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
            entityId,
            null, UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL);
    }

    /**
     * Builds the play, pause and resume handlers. Play starts the downloaded-episode skill for
     * this id. Resume reports PLAY_PODCAST_EPISODE just as play does, while pause reports
     * PLAY_PAUSE_PODCAST_EPISODE.
     */
    public BookmarkElement bookmarkElement(final Download download) {
        final List<Method> onPlaySelectedMethods = new ArrayList<>();
        onPlaySelectedMethods.addAll(PlayDownloadedEpisodesSkill.prepareInvoke(download.getId()));
        final List<Method> uiMetricMethods = uiMetricClickMethods(download, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE);
        onPlaySelectedMethods.addAll(uiMetricMethods);

        final List<Method> onPauseSelectedMethods = new ArrayList<>();
        onPauseSelectedMethods.addAll(pause());
        final List<Method> uiMetricMethodsOnPause = uiMetricClickMethods(
                download,
                UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE);
        onPauseSelectedMethods.addAll(uiMetricMethodsOnPause);

        final List<Method> onResumeSelectedMethods = new ArrayList<>();
        onResumeSelectedMethods.addAll(resume());
        final List<Method> uiMetricMethodsOnResume = uiMetricClickMethods(
                download,
                UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE);
        onResumeSelectedMethods.addAll(uiMetricMethodsOnResume);

        return BookmarkElement.builder()
                .withId(download.getId())
                .withTotalDurationMilliseconds(download.getDurationMilliseconds())
                .withOnPlaySelected(onPlaySelectedMethods)
                .withOnPauseSelected(onPauseSelectedMethods)
                .withOnResumeSelected(onResumeSelectedMethods)
                .build();
    }

    /**
     * Download action: the deeplink download methods for the episode id come first, then the
     * DOWNLOAD click metrics, all in one list.
     */
    public DownloadElement downloadElement(final Download download) {
        final List<Method> methods = new ArrayList<>();
        final List<Method> downloadMethods = DeeplinkMethods.download(download.getId());
        methods.addAll(downloadMethods);
        final List<Method> uiMetricMethods = uiMetricClickMethods(download, UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE);
        methods.addAll(uiMetricMethods);
        return DownloadElement.builder()
                .withId(download.getId())
                .withOnDownload(methods)
                .build();
    }

    /**
     * Delegates to a fresh EpisodeOptionsElements with the episode-detail page type. isFallback is
     * passed through unchanged.
     */
    public final EpisodeOptionsElement episodeOptionsElementWithoutHeader(final Download download, final Resources resources,
                                                                          final boolean isFallback) {
        final EpisodeOptionsElements eoe = new EpisodeOptionsElements();
        return eoe.episodeOptionsElementWithoutHeader(download, UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL, resources,
                isFallback);
    }

    /**
     * Both handler lists are built on each call, so saveWriteElement and its authors conversion
     * run twice, once for each flag.
     */
    public SaveElement saveElement(final Download download) {
        return SaveElement.builder()
                .withId(download.getId())
                .withOnSave(onSaveMethods(download))
                .withOnUnsave(onUnSaveMethods(download))
                .build();
    }

    /**
     * Builds the share payload. The format string receives the episode title and then the podcast
     * title, in that order. metricsEntityType is the PODCAST_EPISODE value, which SharingManager
     * matches case-insensitively to route to sharePodcastEpisode; a value matching neither show
     * nor episode would make it share nothing. The id is computed like the metrics entity id
     * instead of passing download.getId() directly.
     */
    public ShareElement shareElement(final Download download, final Resources resources) {
        final String description = String.format(
                resources.getString(R.string.podcast_share_episode_description), download.getTitle(), download.getPodcastTitle());
        final String label = resources.getString(R.string.podcast_share_episode_label);
        final String prompt = resources.getString(R.string.podcast_share_episode_prompt);
        final String deeplinkUrl = Deeplinks.episodeForShare(download.getPodcastId(), download.getId(),
            download.getPodcastTitle(), download.getTitle());
        final String metricsEntityType = EntityTypes.PODCAST_EPISODE.getValue();

        final String id = MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences()
            .isRedhoodPlusMetricsEnabled(), download.getId(), download.getPodcastEpisodeVariantId());

        // The subtitle is set here, but it is not among the fields SharingManager forwards.
        return ShareElement.builder()
            .withId(id)
            .withTitle(download.getTitle())
            .withSubtitle(download.getPodcastTitle())
            .withImageUrl(download.getImage())
            .withDescription(description)
            .withDeeplinkUrl(deeplinkUrl)
            .withLabel(label)
            .withPrompt(prompt)
            .withMetricsEntityType(metricsEntityType)
            .build();
    }
}
