/*
 * Builds the same set of episode detail actions as the download variant, but from a cached
 * jump-back-in item: bookmark, download, save, share and episode options. The item's episode id is
 * used throughout as the element id. Each action list puts the method that does the work (playback
 * command, app-sync write or deeplink) before the click metrics from uiMetricClickMethods. Play
 * goes through a jump-back-in play deeplink rather than a local skill. Save and unsave share one
 * builder that differs only in the saved flag, and no state is held besides the logger, so methods
 * can be called in any order.
 */
package com.amazon.podcast.skills;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the translation of {@link JumpBackInCacheItemElement}s into {@link CompactDetailTemplateInterface} elements.
 */
final class JumpBackInCompactDetailElements {

    private static final Logger logger = LoggerFactory.getLogger("JumpBackInCompactDetailElements");

    /**
     * Save handler: one WriteMethod on the app-sync queue with a single saved=true
     * SaveWriteElement, followed by the SAVE click metrics.
     */
    private List<Method> onSaveMethods(final JumpBackInCacheItemElement jumpBackInCacheItemElement) {
        final List<Method> methods = new ArrayList<>();
        final SaveWriteElement element = saveWriteElement(jumpBackInCacheItemElement, true);
        methods.add(WriteMethod.builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(element))
                .build());
        final List<Method> uiMetricMethods = uiMetricClickMethods(jumpBackInCacheItemElement, UiMetricAttributes.ActionType.SAVE_PODCAST_EPISODE);
        methods.addAll(uiMetricMethods);
        return methods;
    }

    /**
     * Unsave handler, identical in shape to onSaveMethods except for saved=false and the UNSAVE
     * action type.
     */
    private List<Method> onUnSaveMethods(final JumpBackInCacheItemElement jumpBackInCacheItemElement) {
        final List<Method> methods = new ArrayList<>();
        final SaveWriteElement element = saveWriteElement(jumpBackInCacheItemElement, false);
        methods.add(WriteMethod.builder()
                .withQueue(Queues.appSync())
                .withElement(Collections.singletonList(element))
                .build());
        final List<Method> uiMetricMethods = uiMetricClickMethods(jumpBackInCacheItemElement, UiMetricAttributes.ActionType.UNSAVE_PODCAST_EPISODE);
        methods.addAll(uiMetricMethods);
        return methods;
    }

    /**
     * Pause and resume each return an immutable single-item list from Collections.singletonList,
     * which is why callers addAll it into their own ArrayList before appending metrics.
     */
    private List<Method> pause() {
        return Collections.singletonList(PauseMediaMethod.builder().withQueue(Queues.playback()).withForced(false).build());
    }

    /**
     * Resume counterpart of pause, not forced, on the playback queue.
     */
    private List<Method> resume() {
        return Collections.singletonList(ResumeMediaMethod.builder().withQueue(Queues.playback()).withForced(false).build());
    }

    /**
     * Maps the cached item to the element written on save or unsave. The item's episode id becomes
     * the element id, and the show-level fields come from the item's podcast id, image and title.
     */
    private SaveWriteElement saveWriteElement(final JumpBackInCacheItemElement jumpBackInCacheItemElement, final boolean saved) {
        // Authors are copied into a new list, so the written element does not share the item's
        // list. getAuthors must not return null, since the ArrayList copy constructor throws on
        // null.
        final List<String> authors = new ArrayList<>(jumpBackInCacheItemElement.getAuthors());
        // The season number is already an Integer here and is passed through as it is, null
        // included, with no parsing.
        final Integer seasonNumberInt = jumpBackInCacheItemElement.getSeasonNumber();
        return SaveWriteElement.builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withAuthors(authors)
                .withDescription(jumpBackInCacheItemElement.getDescription())
                .withTitle(jumpBackInCacheItemElement.getTitle())
                .withImage(jumpBackInCacheItemElement.getImage())
                .withPlaybackMode(PlaybackModes.mode(jumpBackInCacheItemElement.getPlaybackMode()))
                .withAvailableUpsells(Upsells.types(jumpBackInCacheItemElement.getAvailableUpsells()))
                .withContentTraits(ContentTraits.traits(jumpBackInCacheItemElement.getContentTraits()))
                .withSaved(saved)
                .withPodcastId(jumpBackInCacheItemElement.getPodcastId())
                .withPodcastImage(jumpBackInCacheItemElement.getPodcastImage())
                .withPodcastTitle(jumpBackInCacheItemElement.getPodcastTitle())
                .withTotalDurationMilliseconds(jumpBackInCacheItemElement.getTotalDurationMilliseconds())
                .withSeasonNumber(seasonNumberInt)
                .withAvailabilityDate(jumpBackInCacheItemElement.getAvailabilityDate())
                .withPodcastEpisodeVariantId(jumpBackInCacheItemElement.getPodcastEpisodeVariantId())
                .withPodcastShowVariantId(jumpBackInCacheItemElement.getPodcastShowVariantId())
                .build();
    }

    /**
     * Click metrics for every action in this class: episode-detail page, episode entity and id
     * type, library episode detail content name, and null for the argument after the entity id.
     * The entity id is computed from the feature-gate flag, the episode id and the episode variant
     * id, the same way shareElement computes its id.
     */
    private List<Method> uiMetricClickMethods(final JumpBackInCacheItemElement jumpBackInCacheItemElement,
                                              final UiMetricAttributes.ActionType actionType) {
        final String entityId = MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                jumpBackInCacheItemElement.getEpisodeId(), jumpBackInCacheItemElement.getPodcastEpisodeVariantId());

        return UiMetricMethods.onClicked(
            UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
            actionType,
            UiMetricAttributes.EntityType.PODCAST_EPISODE,
            UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
            entityId,
            null, UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL);
    }

    /**
     * Download action: the deeplink download methods for the episode id, then the DOWNLOAD click
     * metrics, returned as one list under the episode id.
     */
    public DownloadElement downloadElement(final JumpBackInCacheItemElement jumpBackInCacheItemElement) {
        final List<Method> methods = new ArrayList<>();
        final List<Method> downloadMethods = DeeplinkMethods.download(jumpBackInCacheItemElement.getEpisodeId());
        methods.addAll(downloadMethods);
        final List<Method> uiMetricMethods =
                uiMetricClickMethods(jumpBackInCacheItemElement, UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE);
        methods.addAll(uiMetricMethods);
        return DownloadElement.builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withOnDownload(methods)
                .build();
    }

    /**
     * Delegates to a new EpisodeOptionsElements with the item and the episode-detail page type.
     * Resources and isFallback pass through unchanged.
     */
    public final EpisodeOptionsElement episodeOptionsElementWithoutHeader(final JumpBackInCacheItemElement jumpBackInCacheItemElement,
                                                                          final Resources resources, final boolean isFallback) {
        final EpisodeOptionsElements eoe = new EpisodeOptionsElements();
        return eoe.episodeOptionsElementWithoutHeader(jumpBackInCacheItemElement,
                UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL, resources, isFallback);
    }

    /**
     * Builds the bookmark's play, pause and resume handlers. Play uses the item's own play
     * deeplink with the episode id and resources, then the PLAY metrics. Pause reports
     * PLAY_PAUSE_PODCAST_EPISODE, and resume reports PLAY_PODCAST_EPISODE like play.
     */
    public BookmarkElement jumpBackInElement(final JumpBackInCacheItemElement jumpBackInCacheItemElement, final android.content.res.Resources resources) {
        final List<Method> onPlaySelectedMethods = new ArrayList<>();
        final List<Method> methods = DeeplinkMethods.jumpBackInEpisodePlay(
                jumpBackInCacheItemElement.getEpisodeId(), jumpBackInCacheItemElement.getPlayDeeplink(), resources);
        onPlaySelectedMethods.addAll(methods);
        final List<Method> uiMetricMethods =
                uiMetricClickMethods(jumpBackInCacheItemElement, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE);
        onPlaySelectedMethods.addAll(uiMetricMethods);

        final List<Method> onPauseSelectedMethods = new ArrayList<>();
        onPauseSelectedMethods.addAll(pause());
        final List<Method> uiMetricMethodsOnPause =
                uiMetricClickMethods(jumpBackInCacheItemElement, UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE);
        onPauseSelectedMethods.addAll(uiMetricMethodsOnPause);

        final List<Method> onResumeSelectedMethods = new ArrayList<>();
        onResumeSelectedMethods.addAll(resume());
        final List<Method> uiMetricMethodsOnResume =
                uiMetricClickMethods(jumpBackInCacheItemElement, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE);
        onResumeSelectedMethods.addAll(uiMetricMethodsOnResume);

        // The page-view methods are built but not attached to the bookmark element.
        final List<Method> onPageViewedMethods = new ArrayList<>();
        onPageViewedMethods.addAll(UiMetricMethods.onPageViewed(
                UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID,
                jumpBackInCacheItemElement.getEpisodeId()));

        // Only the id, the duration and the three handler lists are set on the element.
        return BookmarkElement.builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withTotalDurationMilliseconds(jumpBackInCacheItemElement.getTotalDurationMilliseconds())
                .withOnPlaySelected(onPlaySelectedMethods)
                .withOnPauseSelected(onPauseSelectedMethods)
                .withOnResumeSelected(onResumeSelectedMethods)
                .build();
    }

    /**
     * Both handlers are built on every call, so saveWriteElement runs once with saved=true and
     * once with saved=false.
     */
    public SaveElement saveElement(final JumpBackInCacheItemElement jumpBackInCacheItemElement) {
        return SaveElement.builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withOnSave(onSaveMethods(jumpBackInCacheItemElement))
                .withOnUnsave(onUnSaveMethods(jumpBackInCacheItemElement))
                .build();
    }

    /**
     * Builds the share payload. The description format gets the episode title and then the podcast
     * title. The deeplink is built from podcast id, episode id, podcast title and episode title,
     * in that order. metricsEntityType is the PODCAST_EPISODE value that SharingManager matches
     * case-insensitively to call sharePodcastEpisode.
     */
    public ShareElement shareElement(final JumpBackInCacheItemElement jumpBackInCacheItemElement, final Resources resources) {
        final String description = String.format(
                resources.getString(R.string.podcast_share_episode_description),
                jumpBackInCacheItemElement.getTitle(), jumpBackInCacheItemElement.getPodcastTitle());
        final String label = resources.getString(R.string.podcast_share_episode_label);
        final String prompt = resources.getString(R.string.podcast_share_episode_prompt);
        final String deeplinkUrl = Deeplinks.episodeForShare(jumpBackInCacheItemElement.getPodcastId(),
            jumpBackInCacheItemElement.getEpisodeId(),
            jumpBackInCacheItemElement.getPodcastTitle(), jumpBackInCacheItemElement.getTitle());
        final String metricsEntityType = EntityTypes.PODCAST_EPISODE.getValue();

        // The share id is computed the same way as the id reported by uiMetricClickMethods,
        // instead of using the episode id directly.
        final String id = MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences()
            .isRedhoodPlusMetricsEnabled(), jumpBackInCacheItemElement.getEpisodeId(),
            jumpBackInCacheItemElement.getPodcastEpisodeVariantId());

        // The subtitle is set to the podcast title, though it is not among the fields
        // SharingManager forwards to the sharing provider.
        return ShareElement.builder()
            .withId(id)
            .withTitle(jumpBackInCacheItemElement.getTitle())
            .withSubtitle(jumpBackInCacheItemElement.getPodcastTitle())
            .withImageUrl(jumpBackInCacheItemElement.getImage())
            .withDescription(description)
            .withDeeplinkUrl(deeplinkUrl)
            .withLabel(label)
            .withPrompt(prompt)
            .withMetricsEntityType(metricsEntityType)
            .build();
    }
}
