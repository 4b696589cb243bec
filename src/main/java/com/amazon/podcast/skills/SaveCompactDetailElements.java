/*
 * Builds the interactive pieces of an episode's compact detail page from a Save record: a bookmark
 * with play, pause and resume, plus download, save/unsave, share and header-less episode options.
 * Every user action pairs its effect methods with a click metric from uiMetricClickMethods. The
 * metric entity id comes from MetricsEntityIds.podcastEpisode and depends on the
 * isRedhoodPlusMetricsEnabled gate. Apart from its logger, the class holds no state, so one
 * instance can build any number of elements.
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
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates and supplies the compact detail list elements needed to display the assets.
 *
 * This class combines with other classes to build up the final "template" for displaying.
 */
final class SaveCompactDetailElements {

    private static final Logger logger = LoggerFactory.getLogger("SaveCompactDetailElements");

    /**
     * The write comes first in the list, followed by the SAVE_PODCAST_EPISODE metric. The write is
     * one WriteMethod on the appSync queue carrying a single SaveWriteElement with saved set to
     * true.
     */
    private List<Method> onSaveMethods(final Save save) {
        List<Method> methods = new ArrayList<>();

        SaveWriteElement saveWriteElement = saveWriteElement(save, true);
        methods.add(
                WriteMethod.builder()
                        .withQueue(Queues.appSync())
                        .withElement(Collections.singletonList(saveWriteElement))
                        .build()
        );

        methods.addAll(uiMetricClickMethods(save, UiMetricAttributes.ActionType.SAVE_PODCAST_EPISODE));

        return methods;
    }

    /**
     * Same shape as onSaveMethods but with saved set to false and the UNSAVE_PODCAST_EPISODE
     * metric, so unsaving still sends every episode field, not just the id.
     */
    private List<Method> onUnSaveMethods(final Save save) {
        List<Method> methods = new ArrayList<>();

        SaveWriteElement saveWriteElement = saveWriteElement(save, false);
        methods.add(
                WriteMethod.builder()
                        .withQueue(Queues.appSync())
                        .withElement(Collections.singletonList(saveWriteElement))
                        .build()
        );

        methods.addAll(uiMetricClickMethods(save, UiMetricAttributes.ActionType.UNSAVE_PODCAST_EPISODE));

        return methods;
    }

    /**
     * A single non-forced pause on the playback queue, used by the bookmark's pause action. resume
     * below is its counterpart.
     */
    private List<Method> pause() {
        return Collections.singletonList(PauseMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(false)
                .build());
    }

    private List<Method> resume() {
        return Collections.singletonList(ResumeMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(false)
                .build());
    }

    /**
     * Copies the Save into a SaveWriteElement and converts the two fields stored as strings,
     * authors and season number. Playback mode, upsells and content traits are mapped through
     * their helper classes, and the other fields pass through as they are.
     */
    private SaveWriteElement saveWriteElement(Save save, boolean saved) {
        List<String> authors = new ArrayList<>();
        // If the authors string cannot be parsed, the error is logged and the element is written
        // with an empty author list instead of failing.
        try {
            authors.addAll(Strings.convertStringToList(save.getAuthors()));
        } catch (IOException e) {
            logger.error("Error converting authors string to list", e);
        }

        final String seasonNumber = save.getSeasonNumber();
        // Only an all-digit string is parsed, so "3" becomes 3, while null, "", "S3" or "-1"
        // become null, because StringUtils.isNumeric is false for them.
        final Integer seasonNumberInteger =
                (StringUtils.isNumeric(seasonNumber) ? Integer.parseInt(seasonNumber) : null);

        return SaveWriteElement.builder()
                .withId(save.getId())
                .withAuthors(authors)
                .withDescription(save.getDescription())
                .withTitle(save.getTitle())
                .withImage(save.getImage())
                .withPodcastImage(save.getPodcastImage())
                .withPodcastId(save.getPodcastId())
                .withPodcastTitle(save.getPodcastTitle())
                .withSaved(saved)
                .withTotalDurationMilliseconds(save.getTotalDurationMilliseconds())
                .withSeasonNumber(seasonNumberInteger) // can be null!
                .withPlaybackMode(PlaybackModes.mode(save.getPlaybackMode()))
                .withAvailableUpsells(Upsells.types(save.getAvailableUpsells()))
                .withContentTraits(ContentTraits.traits(save.getContentTraits()))
                .withAvailabilityDate(save.getAvailabilityDate())
                .withPodcastEpisodeVariantId(save.getPodcastEpisodeVariantId())
                .withPodcastShowVariantId(save.getPodcastShowVariantId())
                .build();
    }


    /**
     * Builds the detail-page click metric for one action on this episode. The entity id comes from
     * the episode id and its variant id, according to the metrics gate, which is read again on
     * every call.
     */
    private List<Method> uiMetricClickMethods(final Save save, UiMetricAttributes.ActionType actionType) {
        final String entityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                save.getId(),
                save.getPodcastEpisodeVariantId());

        return UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                actionType,
                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                entityId,
                null,
                UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL
        );
    }

    /**
     * Get the customized bookmark element.
     * @param save the save used
     * @param resources resource
     * @return the bookmark
     */
    public BookmarkElement bookmarkElement(final Save save, Resources resources) {
        // Play goes through the saved-episode deeplink, while pause and resume act on the playback
        // queue directly. In each list the action precedes its metric.
        List<Method> onPlaySelected = new ArrayList<>();
        onPlaySelected.addAll(DeeplinkMethods.savedEpisodePlay(save.getId(), resources));
        onPlaySelected.addAll(uiMetricClickMethods(save, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE));

        List<Method> onPauseSelected = new ArrayList<>();
        onPauseSelected.addAll(pause());
        onPauseSelected.addAll(uiMetricClickMethods(save, UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE));

        // Resume reuses PLAY_PODCAST_EPISODE, so play and resume clicks are counted under the same
        // action type, while pause has its own.
        List<Method> onResumeSelected = new ArrayList<>();
        onResumeSelected.addAll(resume());
        onResumeSelected.addAll(uiMetricClickMethods(save, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE));

        return BookmarkElement.builder()
                .withId(save.getId())
                .withTotalDurationMilliseconds(save.getTotalDurationMilliseconds())
                .withOnPlaySelected(onPlaySelected)
                .withOnPauseSelected(onPauseSelected)
                .withOnResumeSelected(onResumeSelected)
                .build();
    }

    /**
     * Add in the download element to the compact detail template.
     *
     * @param save the save entity
     * @return the constructed download element
     */
    public DownloadElement downloadElement(final Save save) {
        // The download is started through a deeplink for this episode id, followed by the
        // DOWNLOAD_PODCAST_EPISODE metric.
        List<Method> onDownloadMethods = new ArrayList<>();
        onDownloadMethods.addAll(DeeplinkMethods.download(save.getId()));
        onDownloadMethods.addAll(uiMetricClickMethods(save, UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE));

        return DownloadElement.builder()
                .withId(save.getId())
                .withOnDownload(onDownloadMethods)
                .build();
    }

    /**
     * Add in the episodeOptions element to the compact detail template without Header.
     *
     * @param save the save entity
     * @param resources for localization
     * @param downloaded is the episode downloaded.
     * @return the constructed episodeOptions element
     */
    public final EpisodeOptionsElement episodeOptionsElementWithoutHeader(
            final Save save,
            final Resources resources,
            final boolean downloaded) {
        // Delegates to a new EpisodeOptionsElements with the page type fixed to the episode detail
        // page, passing downloaded through unchanged.
        final EpisodeOptionsElements episodeOptionsElements = new EpisodeOptionsElements();
        return episodeOptionsElements.episodeOptionsElementWithoutHeader(
                save,
                UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                resources,
                downloaded);
    }

    /**
     * Add in the save element to the compact detail template.
     * @param save the save entity
     * @return the save element
     */
    public SaveElement saveElement(final Save save) {
        // Both action lists are built eagerly, so every call creates two SaveWriteElements and two
        // metric lists whether or not the user taps.
        return SaveElement.builder()
                .withId(save.getId())
                .withOnSave(onSaveMethods(save))
                .withOnUnsave(onUnSaveMethods(save))
                .build();
    }

    /**
     * Add in the share element to the compact detail template.
     * @param save the save element
     * @param resources for localization
     * @return the created element
     */
    public ShareElement shareElement(final Save save, final Resources resources) {
        // The localized description format receives the episode title and then the podcast title
        // as its arguments.
        String description = String.format(
                resources.getString(R.string.podcast_share_episode_description),
                save.getTitle(),
                save.getPodcastTitle());
        String label = resources.getString(R.string.podcast_share_episode_label);
        String prompt = resources.getString(R.string.podcast_share_episode_prompt);
        String deeplinkUrl = Deeplinks.episodeForShare(
                save.getPodcastId(),
                save.getId(),
                save.getPodcastTitle(),
                save.getTitle()
        );

        final String metricsEntityType = EntityTypes.PODCAST_EPISODE.getValue();
        // The share element's id is this gate-dependent metrics id rather than save.getId(), which
        // the other elements use.
        final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                save.getId(),
                save.getPodcastEpisodeVariantId());

        return ShareElement.builder()
                .withId(metricsEntityId)
                .withTitle(save.getTitle())
                .withSubtitle(save.getPodcastTitle())
                .withImageUrl(save.getImage())
                .withDescription(description)
                .withDeeplinkUrl(deeplinkUrl)
                .withLabel(label)
                .withPrompt(prompt)
                .withMetricsEntityType(metricsEntityType)
                .build();
    }
}
