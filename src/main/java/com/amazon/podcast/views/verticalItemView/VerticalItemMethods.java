/*
 * Builds the VerticalItemElement for a library tile, either an episode or a show, and attaches the
 * methods to run when the tile is selected. Episodes that can play get a play deeplink plus a play
 * metric, and may show a bookmark. Episodes that cannot play open a compact detail template
 * instead. Shows open the podcast detail template. getContentName maps a page type to the metric
 * content name of the same name.
 */
package com.amazon.podcast.views.verticalItemView;

import Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement;
import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.Playable;
import com.amazon.podcast.redhoodPlus.PlaybackModes;
import com.amazon.podcast.views.compactDetailTemplate.CompactDetailTemplateMethods;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailTemplateV2Methods;

import java.util.ArrayList;
import java.util.List;

public class VerticalItemMethods {

    public static VerticalItemElement convertEpisodeToVerticalItemElement(final VerticalItemModel model,
                                                                          final UiMetricAttributes.PageType pageType,
                                                                          final Resources resources, Context context) {
        final String episodeId = model.getPodcastEpisodeCatalogId();
        final String showId = model.getPodcastShowCatalogId();
        final String heading = model.getTitle();
        final String subHeading = model.getSubTitle();
        final String imageUrl = model.getImageUrl();
        final String marketPlaceId = Podcast.getUserInfoProvider().marketplaceId();
        PlaybackModes.normalizeWithAvailabilityDate(model.getContentTraits(), model.getAvailabilityDate(), model.getPlaybackMode());
        final String metricsPresetKey = UiMetricMethods.getMetricsPreset(model.getViewReferenceId());
        // Decides the whole tap behaviour below and whether a bookmark is added. It depends on the
        // traits, the playback mode and the availability date.
        final boolean playable = Playable.isPlayable(model.getContentTraits(), model.getPlaybackMode(), model.getAvailabilityDate());

        List<String> traits = new ArrayList<>();
        final VerticalItemElement.Builder builder = VerticalItemElement.builder();
        final List<Method> onItemSelected = new ArrayList<>();

        // Traits are copied into a new list, so removing PRE_RELEASE below leaves the model's own
        // list unchanged.
        if (model.getContentTraits() != null) {
            traits.addAll(model.getContentTraits());
        }

        // The navigation or playback methods are added before the click metric, so the engine
        // receives them in that order.
        if (playable) {
            traits.remove("PRE_RELEASE");

            onItemSelected.addAll(playEpisode(episodeId, showId, heading, subHeading, metricsPresetKey, resources, pageType));
        } else {
            onItemSelected.addAll(CompactDetailTemplateMethods.createAndBindCompactDetailTemplate(
                    marketPlaceId, episodeId, showId, heading, subHeading, imageUrl, resources
            ));
            onItemSelected.addAll(UiMetricMethods.onClicked(metricsPresetKey, UiMetricAttributes.ActionType.SELECT_PODCAST_EPISODE, pageType, null));
        }

        // Only the image and the title are set for an episode; the subtitle goes into the
        // selection methods only.
        builder.withImage(imageUrl)
                .withPrimaryText(heading)
                .withOnItemSelected(onItemSelected);

        // Both conditions are required: an episode with progress enabled but not playable gets no
        // bookmark.
        if (model.isProgressEnabled() && playable) {
            builder.withBookmark(BookmarkElement.builder()
                    .withId(episodeId)
                    .build());
        }

        return builder.build();
    }

    /**
     * Always opens the podcast detail template and records a SELECT_PODCAST_SHOW click. Unlike
     * episodes, the subtitle is also shown as secondary text.
     */
    public static VerticalItemElement convertShowToVerticalItemElement(final VerticalItemModel model,
                                                                      final UiMetricAttributes.PageType pageType,
                                                                      final Resources resources, Context context) {
        final String showId = model.getPodcastShowCatalogId();
        final String metricsPresetKey = UiMetricMethods.getMetricsPreset(model.getViewReferenceId());
        final String showHeader = model.getTitle();
        final String imageUrl = model.getImageUrl();
        final String subheading = model.getSubTitle();
        final String marketPlaceId = Podcast.getUserInfoProvider().marketplaceId();
        final List<Method> onItemSelected = new ArrayList<>();

        onItemSelected.addAll(PodcastDetailTemplateV2Methods.createAndBindPodcastDetailTemplate(marketPlaceId, showId, showHeader, subheading, imageUrl, resources));
        onItemSelected.addAll(UiMetricMethods.onClicked(metricsPresetKey, UiMetricAttributes.ActionType.SELECT_PODCAST_SHOW, pageType, null));

        return VerticalItemElement.builder()
                .withImage(imageUrl)
                .withPrimaryText(showHeader)
                .withSecondaryText(subheading)
                .withOnItemSelected(onItemSelected)
                .build();
    }

    /**
     * Returns null for any page type not listed, including PODCASTS_SEE_ALL_EPISODES, the one the
     * binder uses. A null pageType throws, because a switch on an enum dereferences it.
     */
    public static UiMetricAttributes.ContentName getContentName(final UiMetricAttributes.PageType pageType) {
        switch (pageType) {
            case PODCASTS_LIBRARY_DOWNLOADS:
                return UiMetricAttributes.ContentName.PODCASTS_LIBRARY_DOWNLOADS;
            case PODCASTS_LIBRARY_PLAYLIST:
                return UiMetricAttributes.ContentName.PODCASTS_LIBRARY_PLAYLIST;
            case PODCASTS_JUMP_BACK_IN_EPISODES:
                return UiMetricAttributes.ContentName.PODCASTS_JUMP_BACK_IN_EPISODES;
            case PODCASTS_SAVED_EPISODES:
                return UiMetricAttributes.ContentName.PODCASTS_SAVED_EPISODES;
             case PODCASTS_LIBRARY_LATEST:
                 return UiMetricAttributes.ContentName.PODCASTS_LIBRARY_LATEST;
             case PODCAST_SHOW_DETAIL:
                 return UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL;
             case PODCASTS_HOME:
                 return UiMetricAttributes.ContentName.PODCASTS_HOME;
            default:
                return null;
        }
    }

    /**
     * Puts the play deeplink first, then the PLAY_PODCAST_EPISODE click metric.
     */
    private static List<Method> playEpisode(String episodeId, String podcastShowId, String episodeTitle, String episodeDescription,
                                            String metricsPresetKey, Resources resources, UiMetricAttributes.PageType pageType) {
        final List<Method> methods = new ArrayList<>();
        methods.addAll(DeeplinkMethods.episodePlay(episodeId, podcastShowId, episodeTitle, episodeDescription, resources));
        methods.addAll(UiMetricMethods.onClicked(metricsPresetKey, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE, pageType, null));
        return methods;
    }
}
