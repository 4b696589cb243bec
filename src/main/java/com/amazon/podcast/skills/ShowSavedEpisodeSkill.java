/*
 * Builds the single template-creation method that shows a saved episode as a compact detail page.
 * prepareInvoke assembles header tap methods and derives playability and a normalized playback
 * mode. It copies the content traits, dropping "PRE_RELEASE" after the availability date, and uses
 * that copy for the header's display date as well as the badge, upsell button and upsell text.
 * SaveCompactDetailElements supplies the save, bookmark, download, share and option elements, and
 * the page-view metric is built inline in the template. Feature-gate preferences and user benefits
 * come from Podcast's static providers on each call.
 */
package com.amazon.podcast.skills;

import Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplate;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateTemplateMethod;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.redhoodPlus.Playable;
import com.amazon.podcast.redhoodPlus.PlaybackModes;
import com.amazon.podcast.redhoodPlus.RedhoodPlusClientInterfaces;
import com.amazon.podcast.save.Save;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * This Skill renders a compact detail page template containing episode information.
 */
public final class ShowSavedEpisodeSkill {

    /**
     * Returns an immutable one-element list with a CreateTemplateMethod on Queues.template() in
     * "templateList" screen mode. The saved episode is dereferenced throughout and must not be
     * null; its getId() serves as the episode ID for deeplinks and metrics.
     */
    public static List<Method> prepareInvoke(
            final Resources resources,
            final Context context,
            final Save episode) {

        // Initialize a SaveCompactDetailElements
        final SaveCompactDetailElements elements = new SaveCompactDetailElements();

        // Shared by every MetricsEntityIds.podcastEpisode call below, together with getId() and
        // the variant ID, so the click, view and upsell metrics all derive their entity ID from
        // the same inputs.
        final boolean isUuidFeatureEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();

        // Headers
        final List<Method> headerMethods = new ArrayList<>();
        // The podcast deeplink methods are added before the click metric, so that is the order in
        // which they run when the podcast title in the header is selected.
        headerMethods.addAll(DeeplinkMethods.podcast(episode, resources));
        headerMethods.addAll(UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                UiMetricAttributes.ActionType.GO_PODCAST_SHOW,
                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                MetricsEntityIds.podcastEpisode(
                        isUuidFeatureEnabled, episode.getId(), episode.getPodcastEpisodeVariantId()),
                null,
                UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL));

        // Playable episodes get a download element and no share element, and unplayable ones get a
        // share element and no download; the flag also shapes the episode options element.
        final boolean isPlayable = Playable.isPlayable(
                episode.getContentTraits(), episode.getPlaybackMode(), episode.getAvailabilityDate());

        // Normalized from the same traits and availability date as isPlayable; the template
        // carries this value instead of the raw playback mode.
        final String playbackMode = PlaybackModes.normalizeWithAvailabilityDate(
                episode.getContentTraits(), episode.getAvailabilityDate(), episode.getPlaybackMode());

        // Handling content traits
        final List<String> contentTraits = new ArrayList<>();
        // A new list keeps the removal below from acting on the saved episode's traits, and a null
        // trait list yields an empty one.
        if (episode.getContentTraits() != null) {
            contentTraits.addAll(episode.getContentTraits());
        }
        // Once the availability date has passed, the first "PRE_RELEASE" entry is dropped, so
        // ["PRE_RELEASE", "A"] becomes ["A"]; the display date, badge, button and upsell text all
        // read this adjusted list.
        if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(episode.getAvailabilityDate())) {
            contentTraits.remove("PRE_RELEASE");
        }

        // Header Tertiary Text
        final String publishDate = RedhoodPlusClientInterfaces.getDisplayDate(
                resources,
                episode.getAvailableUpsells(),
                contentTraits,
                episode.getPublishDate(),
                episode.getAvailabilityDate());

        // Must follow the trait step, because its tertiary text is the display date computed from
        // the adjusted traits; the secondary text is the podcast title, and selecting it runs
        // headerMethods.
        final HeaderElement header = HeaderElement.builder()
                .withImage(episode.getImage())
                .withPrimaryText(episode.getTitle())
                .withSecondaryText(episode.getPodcastTitle())
                .withTertiaryText(publishDate)
                .withOnSecondaryTextSelected(headerMethods)
                .withLabel(resources.getString(R.string.podcast_header_label_episode))
                .build();

        // Badge Text, Button Text, Upsell Text and onClicked Upsell Button Methods
        final boolean isRedhoodPlusUXEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
        // Read once here and shared by the badge and the upsell text.
        final Set<String> customerBenefits = Podcast.getUserInfoProvider().benefits();
        // Shared by the badge and the upsell button; the target deeplink is this episode, built
        // from the podcast ID, getId() and both titles.
        final List<Method> upsellMethods =
                RedhoodPlusClientInterfaces.upsellMethods(
                        context,
                        Deeplinks.episode(
                                episode.getPodcastId(),
                                episode.getId(),
                                episode.getPodcastTitle(),
                                episode.getTitle()),
                        episode.getAvailableUpsells(),
                        UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                        UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL,
                        MetricsEntityIds.podcastEpisode(
                                isUuidFeatureEnabled, episode.getId(), episode.getPodcastEpisodeVariantId()),
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID);
        // Badge, button and text all use the adjusted traits. Customer benefits feed the badge and
        // the text, and the upsell methods feed the badge and the button.
        final BadgeElement badge =
                RedhoodPlusClientInterfaces.compactDetailBadge(context, customerBenefits, contentTraits, upsellMethods);
        final ButtonElement button =
                RedhoodPlusClientInterfaces.compactDetailUpsellButton(context, contentTraits, upsellMethods);
        final String description =
                RedhoodPlusClientInterfaces.compactDetailTemplateUpsellText(
                        context, customerBenefits, episode.getAvailableUpsells(), contentTraits);
        // Build compact detail template
        final CompactDetailTemplate template = CompactDetailTemplate.builder()
                .withBackgroundImage(episode.getImage())
                .withHeader(header)
                .withDescription(episode.getDescription())
                .withBackgroundImage(episode.getImage())
                .withSave(elements.saveElement(episode))
                .withBookmark(elements.bookmarkElement(episode, resources))
                .withPlaybackMode(playbackMode)
                .withBadge(badge)
                .withButton(button)
                .withText(description)
                .withDownload(isPlayable ? elements.downloadElement(episode) : null)
                .withShare(!isPlayable ? elements.shareElement(episode, resources) : null)
                .withEpisodeOptions(elements.episodeOptionsElementWithoutHeader(episode, resources, isPlayable))
                .withOnCreated(Collections.emptyList())
                .withOnViewed(UiMetricMethods.onPageViewed(
                        UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                        UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID,
                        MetricsEntityIds.podcastEpisode(
                                isUuidFeatureEnabled, episode.getId(), episode.getPodcastEpisodeVariantId())))
                .withPlaybackMode(playbackMode)
                .build();

        // Create the main template method to be returned
        return Collections.singletonList(CreateTemplateMethod.builder()
                .withQueue(Queues.template())
                .withTemplate(template)
                .withScreenMode("templateList")
                .build());
    }
}
