/*
 * Builds the single template-creation method that shows a jump-back-in cache item as a compact
 * episode detail page. prepareInvoke gathers header tap methods and a page-view metric, and
 * derives playability and a normalized playback mode. It builds upsell methods and copies the
 * episode's content traits, dropping "PRE_RELEASE" once the availability date has passed; the
 * badge, upsell button and upsell text are then computed from that copy. Feature-gate preferences
 * and user benefits are read from Podcast's static providers on every call, and
 * JumpBackInCompactDetailElements supplies the save, bookmark, download, share and option
 * elements.
 */
package com.amazon.podcast.skills;

import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * This Skill renders a compact detail page template containing episode information.
 */
public final class ShowJumpBackInEpisodeSkill {

    /**
     * Returns an immutable one-element list holding a CreateTemplateMethod on Queues.template()
     * with screen mode "templateList". The episode is dereferenced throughout, so it must not be
     * null; resources supplies strings and element text, while context goes to the upsell, badge,
     * button and upsell-text helpers.
     */
    public static List<Method> prepareInvoke(
            final Resources resources,
            final Context context,
            final JumpBackInCacheItemElement episode) {

        // Initialize a JumpBackInCompactDetailElements
        final JumpBackInCompactDetailElements elements =
                new JumpBackInCompactDetailElements();

        // These methods run, in list order, when the header's secondary text (the podcast title)
        // is selected: the podcast deeplink methods first, then the click metric.
        final List<Method> headerMethods = new ArrayList<>();
        headerMethods.addAll(DeeplinkMethods.podcast(episode, resources));

        // Passed with the episode ID and variant ID to MetricsEntityIds.podcastEpisode for the
        // click metric, the page-view metric and the upsell methods, so all three build their
        // entity ID from the same inputs.
        final boolean isUuidFeatureEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();

        headerMethods.addAll(UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                UiMetricAttributes.ActionType.GO_PODCAST_SHOW,
                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                MetricsEntityIds.podcastEpisode(
                        isUuidFeatureEnabled, episode.getEpisodeId(), episode.getPodcastEpisodeVariantId()),
                null,
                UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL));
        // The page-viewed methods are copied into a new list, and the template's onViewed receives
        // that list.
        final List<Method> onViewed = new ArrayList<>();
        final List<Method> onPageViewed = UiMetricMethods.onPageViewed(
                UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID,
                MetricsEntityIds.podcastEpisode(
                        isUuidFeatureEnabled, episode.getEpisodeId(), episode.getPodcastEpisodeVariantId()));
        onViewed.addAll(onPageViewed);

        final HeaderElement header = HeaderElement.builder()
                .withImage(episode.getImage())
                .withPrimaryText(episode.getTitle())
                .withSecondaryText(episode.getPodcastTitle())
                .withOnSecondaryTextSelected(headerMethods)
                .withLabel(resources.getString(R.string.podcast_header_label_episode))
                .build();

        final boolean isRedhoodPlusUXEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
        // Picks which of two elements the template gets: a playable episode gets a download
        // element and no share element, an unplayable one gets a share element and no download.
        // The flag is also passed to the episode options element.
        final boolean isPlayable =
                Playable.isPlayable(episode.getContentTraits(), episode.getPlaybackMode(), episode.getAvailabilityDate());
        // The template carries this normalized mode rather than the raw episode.getPlaybackMode();
        // it is computed from the same traits and availability date as isPlayable.
        final String playbackMode = PlaybackModes.normalizeWithAvailabilityDate(
                episode.getContentTraits(),
                episode.getAvailabilityDate(),
                episode.getPlaybackMode());
        // Benefits are read once here and shared by the badge and the upsell text below.
        final Set<String> customerBenefits = Podcast.getUserInfoProvider().benefits();
        // Built once and shared by the badge and the upsell button; the episode deeplink is made
        // from the podcast ID, episode ID and both titles.
        final List<Method> upsellMethods =
                RedhoodPlusClientInterfaces.upsellMethods(
                        context,
                        Deeplinks.episode(
                                episode.getPodcastId(),
                                episode.getEpisodeId(),
                                episode.getPodcastTitle(),
                                episode.getTitle()),
                        episode.getAvailableUpsells(),
                        UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                        UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL,
                        MetricsEntityIds.podcastEpisode(
                                isUuidFeatureEnabled, episode.getEpisodeId(), episode.getPodcastEpisodeVariantId()),
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID);

        // Works on a new list so the removal below acts only on this list and not on the episode's
        // traits, and a null trait list simply yields an empty one.
        final List<String> contentTraits = new ArrayList<>();
        if (episode.getContentTraits() != null) {
            contentTraits.addAll(episode.getContentTraits());
        }
        // After the availability date, "PRE_RELEASE" no longer feeds the badge, button or upsell
        // text; List.remove drops only the first match, so ["PRE_RELEASE", "A"] becomes ["A"].
        if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(episode.getAvailabilityDate())) {
            contentTraits.remove("PRE_RELEASE");
        }

        // Badge, button and upsell text all take the adjusted traits, so they must run after the
        // "PRE_RELEASE" step above.
        final BadgeElement badge =
                RedhoodPlusClientInterfaces.compactDetailBadge(context, customerBenefits, contentTraits, upsellMethods);
        final ButtonElement button =
                RedhoodPlusClientInterfaces.compactDetailUpsellButton(context, contentTraits, upsellMethods);
        final String description =
                RedhoodPlusClientInterfaces.compactDetailTemplateUpsellText(
                        context, customerBenefits, episode.getAvailableUpsells(), contentTraits);
        // Create and set a CompactDetailTemplate
        final CompactDetailTemplate template = CompactDetailTemplate.builder()
                .withBackgroundImage(episode.getImage())
                .withHeader(header)
                .withDescription(episode.getDescription())
                .withBackgroundImage(episode.getImage())
                .withSave(elements.saveElement(episode))
                .withBookmark(elements.jumpBackInElement(episode, resources))
                .withPlaybackMode(playbackMode)
                .withBadge(badge)
                .withButton(button)
                .withText(description)
                .withDownload(isPlayable ? elements.downloadElement(episode) : null)
                .withShare(!isPlayable ? elements.shareElement(episode, resources) : null)
                .withEpisodeOptions(elements.episodeOptionsElementWithoutHeader(episode, resources, isPlayable))
                .withOnCreated(Collections.emptyList())
                .withOnViewed(onViewed)
                .build();

        // Create the main template method to be returned
        return Collections.singletonList(CreateTemplateMethod.builder()
                .withQueue(Queues.template())
                .withTemplate(template)
                .withScreenMode("templateList")
                .build());
    }
}
