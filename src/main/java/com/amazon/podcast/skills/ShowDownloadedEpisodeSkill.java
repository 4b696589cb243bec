/*
 * Turns a Download record into a single CreateTemplateMethod that shows a compact detail page for
 * the episode on the template queue. The header, description, playback mode, and the Redhood Plus
 * badge, button and upsell text are computed here. The save, bookmark, download, share and episode
 * options elements come from DownloadCompactDetailElements. Playability decides whether the
 * download or the share element appears. Metrics entity ids here use the Redhood Plus UX gate,
 * read once per call.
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
import com.amazon.podcast.downloads.Download;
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

/** Skill used to display an episode from the download screen. */
public final class ShowDownloadedEpisodeSkill {
    /**
     * The whole page is built from the download's fields as they are at call time; nothing is
     * looked up later when the template is shown.
     */
    public static List<Method> prepareInvoke(
            final Resources resources, final Context context, Download download) {
        final DownloadCompactDetailElements downloadCompactDetailElements =
                new DownloadCompactDetailElements();
        // Tapping the podcast title runs the podcast deeplink and then a GO_PODCAST_SHOW click
        // metric, both gathered in this list.
        List<Method> podcastDeeplinkMethods = new ArrayList<>();
        podcastDeeplinkMethods.addAll(
                DeeplinkMethods.podcast(
                        download,
                        resources));

        // Read once and reused for the title click metric, the upsell metrics id and the page-view
        // metric, so all three make the same id choice within one call.
        final boolean redhoodPlusUXEnabled =
                Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
        podcastDeeplinkMethods.addAll(
                UiMetricMethods.onClicked(
                        UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                        UiMetricAttributes.ActionType.GO_PODCAST_SHOW,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        MetricsEntityIds.podcastEpisode(
                                redhoodPlusUXEnabled,
                                download.getId(),
                                download.getPodcastEpisodeVariantId()),
                        null,
                        UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL));

        // Derived from content traits, playback mode and availability date. True sets the download
        // element and false the share element below, leaving the other null.
        final boolean playable =
                Playable.isPlayable(
                        download.getContentTraits(),
                        download.getPlaybackMode(),
                        download.getAvailabilityDate());
        // The mode shown is the value normalized against the availability date, not the raw stored
        // playback mode.
        final String playbackMode =
                PlaybackModes.normalizeWithAvailabilityDate(
                        download.getContentTraits(),
                        download.getAvailabilityDate(),
                        download.getPlaybackMode());

        /* Can't guarantee that the Download.ContentTraits list is mutable so make a copy */
        List<String> copiedContentTraits = new ArrayList<>();
        // A null trait list is treated as empty.
        if (download.getContentTraits() != null) {
            copiedContentTraits.addAll(download.getContentTraits());
        }
        // Once the availability date has passed, PRE_RELEASE is dropped from the copy, so the date
        // text, badge, button and upsell text all treat the episode as released. List.remove drops
        // only the first matching entry.
        if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(download.getAvailabilityDate())) {
            copiedContentTraits.remove("PRE_RELEASE");
        }

        // The header's tertiary line is taken from upsells, the adjusted traits, the publish date
        // and the availability date.
        final String displayedDate =
                RedhoodPlusClientInterfaces.getDisplayDate(
                        resources,
                        download.getAvailableUpsells(),
                        copiedContentTraits,
                        download.getPublishDate(),
                        download.getAvailabilityDate());

        HeaderElement headerElement =
                HeaderElement.builder()
                        .withImage(download.getImage())
                        .withPrimaryText(download.getTitle())
                        .withSecondaryText(download.getPodcastTitle())
                        .withOnSecondaryTextSelected(podcastDeeplinkMethods)
                        .withTertiaryText(displayedDate)
                        .withLabel(resources.getString(R.string.podcast_header_label_episode))
                        .build();

        /* Determine Redhood Plus upsell elements */
        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();
        // The user's benefits feed the badge and the upsell text, but not the upsell button.
        final Set<String> benefits = Podcast.getUserInfoProvider().benefits();
        // Upsell actions point back at this episode's deeplink and carry its metrics ids. The same
        // list backs the badge and the button.
        List<Method> upsellActions =
                RedhoodPlusClientInterfaces.upsellMethods(
                        context,
                        Deeplinks.episode(
                                download.getPodcastId(),
                                download.getId(),
                                download.getPodcastTitle(),
                                download.getTitle()),
                        download.getAvailableUpsells(),
                        UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                        UiMetricAttributes.ContentName.PODCASTS_LIBRARY_EPISODE_DETAIL,
                        MetricsEntityIds.podcastEpisode(
                                redhoodPlusUXEnabled,
                                download.getId(),
                                download.getPodcastEpisodeVariantId()),
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID);

        // The badge and button both read the adjusted trait copy, so a released episode is not
        // badged as pre-release.
        BadgeElement badgeElement =
                RedhoodPlusClientInterfaces.compactDetailBadge(
                        context, benefits, copiedContentTraits, upsellActions);

        ButtonElement buttonElement =
                RedhoodPlusClientInterfaces.compactDetailUpsellButton(
                        context, copiedContentTraits, upsellActions);

        String upsellText =
                RedhoodPlusClientInterfaces.compactDetailTemplateUpsellText(
                        context, benefits, download.getAvailableUpsells(), copiedContentTraits);

        // playable is passed as the downloaded argument of the episode options. onCreated gets an
        // explicit empty list, and onViewed logs a page view with the same entity id as the click
        // metrics.
        CompactDetailTemplate compactDetailTemplate =
                CompactDetailTemplate.builder()
                        .withBackgroundImage(download.getImage())
                        .withHeader(headerElement)
                        .withDescription(download.getDescription())
                        .withBackgroundImage(download.getImage())
                        .withSave(downloadCompactDetailElements.saveElement(download))
                        .withBookmark(downloadCompactDetailElements.bookmarkElement(download))
                        .withPlaybackMode(playbackMode)
                        .withBadge(badgeElement)
                        .withButton(buttonElement)
                        .withText(upsellText)
                        .withDownload(
                                playable
                                        ? downloadCompactDetailElements.downloadElement(download)
                                        : null)
                        .withShare(
                                !playable
                                        ? downloadCompactDetailElements.shareElement(
                                                download, resources)
                                        : null)
                        .withEpisodeOptions(
                                downloadCompactDetailElements.episodeOptionsElementWithoutHeader(
                                        download, resources, playable))
                        .withOnCreated(Collections.emptyList())
                        .withOnViewed(
                                UiMetricMethods.onPageViewed(
                                        UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                                        UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID,
                                        MetricsEntityIds.podcastEpisode(
                                                redhoodPlusUXEnabled,
                                                download.getId(),
                                                download.getPodcastEpisodeVariantId())))
                        .build();

        // Callers get an immutable one-element list.
        return Collections.singletonList(
                CreateTemplateMethod.builder()
                        .withQueue(Queues.template())
                        .withTemplate(compactDetailTemplate)
                        .withScreenMode("templateList")
                        .build());
    }
}
