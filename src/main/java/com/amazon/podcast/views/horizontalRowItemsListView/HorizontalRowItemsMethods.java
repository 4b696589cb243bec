/*
 * Turns podcast row models into HorizontalItemElement descriptions that pair display text, badge,
 * upsell text and image with lists of Method objects to run later. There are three converters: a
 * search-result episode, a show in a normal row, and a show in search results. Each converter
 * reads the model, looks up the marketplace, and builds the on-select list with the
 * detail-template methods first and a click metric after them. Only the normal show row gets a
 * FollowElement. Its follow and unfollow lists each start with a queued follow write, built by
 * updateFollowMethods. The music territory comes from the user info provider, or from the
 * signed-in account when the provider has none.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;

import TorviLor.v1_0.WriteMethod;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.RedhoodPlusClientInterfaces;
import com.amazon.podcast.redhoodPlus.SearchRedhoodPlusClientInterfaces;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.compactDetailTemplate.CompactDetailTemplateMethods;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailTemplateV2Methods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers and keeps no state between calls, so the converters can be called in
 * any order.
 */
final class HorizontalRowItemsMethods {

    /**
     * Used only to report a failed account lookup in getMusicTerritory.
     */
    private static final Logger logger = LoggerFactory.getLogger("HorizontalRowItemsMethods");

    /**
     * Builds an episode item for search results: it opens the compact detail template on select
     * and has no follow control. The badge, subtitle and upsell text all come from the playback
     * mode derived from the model's content tiers.
     */
    public static HorizontalItemElement convertEpisodeToHorizontalItemElementForSearchResults(
            PodcastEpisodeHorizontalRowItemModel podcastHorizontalRowItemModel,
            Context context,
            Resources resources
    ) {
        // The raw view reference id is turned into a metrics preset, and that preset is what the
        // click metric below receives.
        String viewReferenceId = UiMetricMethods.getMetricsPreset(podcastHorizontalRowItemModel.getViewReferenceId());
        String catalogId = podcastHorizontalRowItemModel.getCatalogId();
        String podcastShowCatalogId = podcastHorizontalRowItemModel.getPodcastShowCatalogId();
        String title = podcastHorizontalRowItemModel.getTitle();
        String imageUrl = podcastHorizontalRowItemModel.getImageUrl();
        String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
        // Territory filters the episode's tier-benefit map. If the account lookup fails, an empty
        // string is passed on instead.
        String musicTerritory = getMusicTerritory();
        List<Method> methods = new ArrayList<>();

        String playbackMode = SearchRedhoodPlusClientInterfaces.getPlaybackMode(podcastHorizontalRowItemModel.getContentTiers());
        List<String> tierBenefits = SearchRedhoodPlusClientInterfaces.getTierBenefits(musicTerritory, podcastHorizontalRowItemModel.getPodcastEpisodeTierBenefits());
        String earlyAccessAvailabilityDate = SearchRedhoodPlusClientInterfaces.getAvailabilityDate(podcastHorizontalRowItemModel.getAvailabilityDateMap());
        // The model's publish date is converted to an ISO string first and then to readable text,
        // which feeds the subtitle.
        String publishedDate = Strings.getReadablePublishDate(Strings.getISOFormatString(podcastHorizontalRowItemModel.getPublishDate()), resources);
        // The subtitle combines the model's own subtitle with the early-access date, the playback
        // mode and the readable publish date. That combined value is both shown as secondary text
        // and passed to the detail template.
        String episodeSubtitle = SearchRedhoodPlusClientInterfaces.horizontalRowItemEpisodeSubtitle(resources, podcastHorizontalRowItemModel.getSubtitle(), earlyAccessAvailabilityDate, playbackMode, publishedDate);
        
        // The template methods go into the list before the click metric, so they are dispatched
        // first when the item is selected.
        methods.addAll(CompactDetailTemplateMethods.createAndBindCompactDetailTemplate(marketplaceId, catalogId, podcastShowCatalogId, title, episodeSubtitle, imageUrl, resources));
        methods.addAll(UiMetricMethods.onClicked(viewReferenceId, UiMetricAttributes.ActionType.SELECT_PODCAST_EPISODE, null, null));
        // The episode badge uses early-access availability and tier benefits. The show badge in
        // the search converter uses only playback mode and benefits.
        BadgeElement badge = SearchRedhoodPlusClientInterfaces.horizontalRowItemEpisodeBadge(resources, playbackMode, earlyAccessAvailabilityDate, tierBenefits);

        String upsellText = SearchRedhoodPlusClientInterfaces.horizontalRowItemUpsellText(resources, playbackMode);

        // A null follow means the row shows no follow control for episodes.
        return HorizontalItemElement.builder()
                .withPrimaryText(title)
                .withSecondaryText(episodeSubtitle)
                .withBadge(badge)
                .withTertiaryText(upsellText)
                .withFollow(null)
                .withImage(imageUrl)
                .withOnItemSelected(methods)
                .build();
    }

    /**
     * Builds a show item for a normal row. The badge and upsell text are derived from content
     * traits and available upsells, not from tiers. This converter and followElement are the only
     * ones that attach follow and unfollow actions.
     */
    public static HorizontalItemElement convertHorizontalItemElement(
            PodcastHorizontalRowItemModel podcastHorizontalRowItemModel,
            Context context,
            Resources resources
    ) {
        String viewReferenceId = UiMetricMethods.getMetricsPreset(podcastHorizontalRowItemModel.getViewReferenceId());
        String catalogId = podcastHorizontalRowItemModel.getCatalogId();
        String podcastShowVariantId = podcastHorizontalRowItemModel.getPodcastShowVariantId();
        String title = podcastHorizontalRowItemModel.getTitle();
        String subTitle = podcastHorizontalRowItemModel.getSubTitle();
        String imageUrl = podcastHorizontalRowItemModel.getImageUrl();
        String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
        List<Method> methods = new ArrayList<>();

        methods.addAll(PodcastDetailTemplateV2Methods.createAndBindPodcastDetailTemplate(marketplaceId, catalogId, title, subTitle, imageUrl, resources));
        // Uses the single-argument click metric, unlike the search converters, which pass an
        // explicit action type.
        methods.addAll(UiMetricMethods.onClicked(viewReferenceId));

        // The metrics preset is reused here, so follow and unfollow clicks are reported under the
        // same view reference as the item click.
        FollowElement followElement = followElement(catalogId, podcastShowVariantId, title, viewReferenceId);
        BadgeElement badgeElement = RedhoodPlusClientInterfaces.horizontalRowItemBadge(context, resources, podcastHorizontalRowItemModel.getContentTraits(), podcastHorizontalRowItemModel.getAvailableUpsells());
        String upsellText = RedhoodPlusClientInterfaces.horizontalRowItemUpsellText(context, resources, podcastHorizontalRowItemModel.getContentTraits(), podcastHorizontalRowItemModel.getAvailableUpsells());

        return HorizontalItemElement.builder()
                .withPrimaryText(title)
                .withSecondaryText(subTitle)
                .withTertiaryText(upsellText)
                .withImage(imageUrl)
                .withFollow(followElement)
                .withBadge(badgeElement)
                .withOnItemSelected(methods)
                .build();
    }

    /**
     * Same detail-template action as convertHorizontalItemElement. It differs in three ways: the
     * badge and upsell come from tiers and territory, the click is tagged SELECT_PODCAST_SHOW, and
     * no follow control is attached.
     */
    public static HorizontalItemElement convertHorizontalItemElementForSearchResults(
            PodcastHorizontalRowItemModel podcastHorizontalRowItemModel,
            Context context,
            Resources resources
    ) {
        String viewReferenceId = UiMetricMethods.getMetricsPreset(podcastHorizontalRowItemModel.getViewReferenceId());
        String catalogId = podcastHorizontalRowItemModel.getCatalogId();
        String podcastShowVariantId = podcastHorizontalRowItemModel.getPodcastShowVariantId();
        String title = podcastHorizontalRowItemModel.getTitle();
        String subTitle = podcastHorizontalRowItemModel.getSubTitle();
        String imageUrl = podcastHorizontalRowItemModel.getImageUrl();
        String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
        String musicTerritory = getMusicTerritory();
        List<Method> methods = new ArrayList<>();

        methods.addAll(PodcastDetailTemplateV2Methods.createAndBindPodcastDetailTemplate(marketplaceId, catalogId, title, subTitle, imageUrl, resources));
        methods.addAll(UiMetricMethods.onClicked(viewReferenceId, UiMetricAttributes.ActionType.SELECT_PODCAST_SHOW, null, null));

        String playbackMode = SearchRedhoodPlusClientInterfaces.getPlaybackMode(podcastHorizontalRowItemModel.getContentTiers());
        List<String> tierBenefits = SearchRedhoodPlusClientInterfaces.getTierBenefits(musicTerritory, podcastHorizontalRowItemModel.getTierBenefits());

        BadgeElement badgeElement = SearchRedhoodPlusClientInterfaces.horizontalRowItemPodcastShowBadge(resources, playbackMode, tierBenefits);

        String upsellText = SearchRedhoodPlusClientInterfaces.horizontalRowItemUpsellText(resources, playbackMode);

        return HorizontalItemElement.builder()
                .withPrimaryText(title)
                .withSecondaryText(subTitle)
                .withTertiaryText(upsellText)
                .withImage(imageUrl)
                .withFollow(null)
                .withBadge(badgeElement)
                .withOnItemSelected(methods)
                .build();
    }

    /**
     * Builds the follow toggle for a show. Each list runs in this order: the follow-sync write,
     * then a click metric tagged follow or unfollow, then a metadata sync deeplink for the same
     * catalogId.
     */
    private static FollowElement followElement(String catalogId, String podcastShowVariantId, String title, String metricsPreset) {
        // Each call returns its own ArrayList, so appending to the follow list below does not
        // change the unfollow list.
        List<Method> followOnSync = updateFollowMethods(catalogId, podcastShowVariantId, title, true);
        List<Method> unfollowOnSync = updateFollowMethods(catalogId, podcastShowVariantId, title, false);

        followOnSync.addAll(UiMetricMethods.onClicked(metricsPreset, UiMetricAttributes.ActionType.FOLLOW_PODCAST_SHOW, null, null));
        followOnSync.addAll(DeeplinkMethods.syncPodcastMetadata(catalogId));

        unfollowOnSync.addAll(UiMetricMethods.onClicked(metricsPreset, UiMetricAttributes.ActionType.UNFOLLOW_PODCAST_SHOW, null, null));
        unfollowOnSync.addAll(DeeplinkMethods.syncPodcastMetadata(catalogId));

        return FollowElement.builder()
                .withId(catalogId)
                .withOnFollow(followOnSync)
                .withOnUnFollow(unfollowOnSync)
                .build();
    }

    /**
     * Prefers the territory from the user info provider and asks the account manager only when
     * that value is null.
     */
    private static String getMusicTerritory() {
        if (Podcast.getUserInfoProvider().musicTerritory() == null) {
            try {
                return AccountManagerSingleton.get().getUser().getMusicTerritoryOfResidence();
            } catch (Exception e) {
                logger.error("Failed to retrieve MusicTerritory. ", e);
                // Any failure in the account lookup, including a missing user, is logged. Callers
                // then get an empty string rather than an exception.
                return "";
            }
        } else {
            return Podcast.getUserInfoProvider().musicTerritory();
        }
    }

    /**
     * Wraps one FollowWriteElement in a WriteMethod. The follow flag alone decides whether the
     * write follows or unfollows the show.
     */
    private static List<Method> updateFollowMethods(String catalogId, String podcastShowVariantId, String title, boolean follow) {
        // Only the id, variant id, title and followed flag carry data. Publisher, image and
        // description are written as empty strings.
        List elements = Collections.singletonList(FollowWriteElement.builder()
                .withId(catalogId)
                .withPodcastShowVariantId(podcastShowVariantId)
                .withTitle(title)
                .withPublisher("")
                .withImage("")
                .withDescription("")
                .withFollowed(follow)
                .build());

        // The write has no condition and is not forced. It goes onto the followSync queue, so it
        // is handled by whatever processes that queue, not run inline.
        WriteMethod writeCall = WriteMethod.builder()
                .withElement(elements)
                .withCondition(null)
                .withForced(false)
                .withQueue(Queues.followSync())
                .build();

        List<Method> methods = new ArrayList<>();
        methods.add(writeCall);
        return methods;
    }
}
