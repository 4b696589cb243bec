package com.amazon.podcast.redhoodPlus;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElement;

import android.content.res.Resources;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.Strings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client Interfaces for SearchRedhoodPlus service get datatypes
 */
public final class SearchRedhoodPlusClientInterfaces {
    private static final Logger logger = LoggerFactory.getLogger("SearchRedhoodPlusClientInterfaces");
    /**
     * Territory code mapped to tier benefits that are removed for that territory. The map is
     * unmodifiable after static init, so it can be read from any thread without locking.
     */
    private static final Map<String, List<String>> territoryToTierBenefitsBlockList;
    static {
        final Map<String, List<String>> blockList = new HashMap<>();
        // In JP all three ad-free benefits are removed, so no ad-free badge can be derived from
        // them there.
        blockList.put("JP", Arrays.asList("FULLY_AD_FREE", "PARTIALLY_AD_FREE", "AD_FREE"));
        territoryToTierBenefitsBlockList = Collections.unmodifiableMap(blockList);
    }

    /**
     * Extracts the AvailabilityDate of different tiers from the Map and returns the AvailabilityDate of Customer's tier in the form of String
     *
     * @param availabilityDate availability dates keyed by tier
     * @return availability date of the content in the form of string
     */
    public static String getAvailabilityDate(final Map<String, Date> availabilityDate) {
        // Tier precedence is unlimited, then prime, then free. A customer matching a higher tier
        // never falls back to a lower tier's date.
        final Date date = getAvailabilityDateFromMap(availabilityDate);
        if (date == null) {
            return null;
        }
        // A new SimpleDateFormat is created per call because instances are not thread safe. The
        // 'Z' is a literal, and no time zone is set, so the output is in the device's default zone
        // despite the suffix.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return sdf.format(date);
    }


    private static Date getAvailabilityDateFromMap(final Map<String, Date> availabilityDate) {
        if (null != availabilityDate && !availabilityDate.isEmpty()) {
            // Only the first matching tier is consulted. If that tier's key is absent the result
            // is null even when other tiers have dates.
            if (CustomerTier.isUnlimitedCustomer()) {
                if (!availabilityDate.containsKey("UNLIMITED")) {
                    return null;
                }
                return availabilityDate.get("UNLIMITED");
            } else if (CustomerTier.isPrimeCustomer()) {
                if (!availabilityDate.containsKey("PRIME")) {
                    return null;
                }
                return availabilityDate.get("PRIME");
            } else if (CustomerTier.isFreeTierCustomer()) {
                if (!availabilityDate.containsKey("NIGHTWING")) {
                    return null;
                }
                return availabilityDate.get("NIGHTWING");
            }
        }
        return null;
    }

    /**
     * Check Customer's entitlement for Podcast and returns appropriate PlaybackMode
     *
     * @param playbackMode tiers the content is available to
     * @return playbackMode given to customer according to his entitlement
     */
    public static String getPlaybackMode(final List<String> playbackMode) {
        // A null or empty list means no tier may play the content.
        if (null == playbackMode || playbackMode.isEmpty()) {
            return "NONE";
        }
        // The unlimited tier is checked against "MUSIC_SUBSCRIPTION", not "UNLIMITED". Each tier
        // accepts only its own token.
        if (CustomerTier.isUnlimitedCustomer() && playbackMode.contains("MUSIC_SUBSCRIPTION")) {
            return "FULL_ACCESS";
        } else if (CustomerTier.isPrimeCustomer() && playbackMode.contains("PRIME")) {
            return "FULL_ACCESS";
        } else if (CustomerTier.isFreeTierCustomer() && playbackMode.contains("FREE")) {
            return "FULL_ACCESS";
        }
        return "NONE";
    }

    /**
     * Returns tier benefits of Customer's tier in the List of String
     *
     * @param marketPlaceId territory whose block list is applied
     * @param tierBenefitsMap tier benefits keyed by tier
     * @return List of TierBenefits
     */
    public static List<String> getTierBenefits(final String marketPlaceId, final Map<String, List<String>> tierBenefitsMap) {
        // Unlike the other lookups these checks are not else-if, so a customer reporting several
        // tiers gets the union of their benefits. Duplicates are kept.
        final List<String> tierBenefitsList = new ArrayList<>();
        if (CustomerTier.isUnlimitedCustomer()) {
            // A missing key for any tier the customer holds discards everything gathered so far
            // and returns an immutable empty list.
            if (!tierBenefitsMap.containsKey("UNLIMITED")) {
                return Collections.emptyList();
            }
            tierBenefitsList.addAll(tierBenefitsMap.get("UNLIMITED"));
        }
        if (CustomerTier.isPrimeCustomer()) {
            if (!tierBenefitsMap.containsKey("PRIME")) {
                return Collections.emptyList();
            }
            tierBenefitsList.addAll(tierBenefitsMap.get("PRIME"));
        }
        if (CustomerTier.isFreeTierCustomer()) {
            if (!tierBenefitsMap.containsKey("NIGHTWING")) {
                return Collections.emptyList();
            }
            tierBenefitsList.addAll(tierBenefitsMap.get("NIGHTWING"));
        }
        return resolvedTierBenefits(marketPlaceId, tierBenefitsList);

    }

    /*
     Apply tier benefit based on customer marketplace block list.
     Removes the benefits blocked for the given marketplace.
     */
    private static List<String> resolvedTierBenefits(final String marketPlaceId, final List<String> tierBenefitsList) {

        // The list is returned unchanged when empty, so callers may get the immutable empty list
        // back.
        if (tierBenefitsList == null || tierBenefitsList.isEmpty()) {
            return tierBenefitsList;
        }

        // A null or unlisted marketplace gets an empty block list and keeps all benefits.
        List<String> blockList = territoryToTierBenefitsBlockList.containsKey(marketPlaceId)
                ? territoryToTierBenefitsBlockList.get(marketPlaceId)
                : Collections.emptyList();

        if (blockList == null || blockList.isEmpty()) {
            return tierBenefitsList;
        }

        for (String block : blockList) {
            // Every occurrence is dropped, so a benefit added twice by overlapping tiers is fully
            // removed.
            tierBenefitsList.removeAll(Collections.singleton(block));
        }

        return tierBenefitsList;
    }

    /**
     * Takes date finds that current date has passed that given date or not
     */

    private static boolean hasAvailabilityDatePassed(final String datetoExtract) {
        // The pattern must match the one used in getAvailabilityDate so values produced there
        // parse here. The parse uses the default zone as well.
        final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        try {
            long datemillisecond = sf.parse(datetoExtract).getTime();
            return datemillisecond < new Date().getTime();
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            // An unparseable date counts as passed, so no "Pre-Release" badge is shown for it
            return true;
        }
    }

    /**
     * Takes different data point's as inputs and returns HorizontalRowItemEpisodeBadge based on content's tierBenefitList and Customer's entitlement
     */

    public static BadgeElement horizontalRowItemEpisodeBadge(final Resources resources, final String playbackMode,
                                                             final String availabilityDate, final List<String> tierbenefitsList) {
        // Without any tier benefit no badge is shown.
        if (null == tierbenefitsList || tierbenefitsList.isEmpty()) {
            return null;
        }
        final boolean isPrimeCustomer = CustomerTier.isPrimeCustomer();
        final boolean showAccentOutlineBadge = Podcast.getFeatureGatePreferences().isAccentOutlineUpsellBadgeEnabled();
        BadgeElement badgeElement = null;

        // Badges appear only when the customer can play the content.
        boolean eligibleForUpsell = !"NONE".equals(playbackMode);
        if (eligibleForUpsell) {
            if (tierbenefitsList.contains("EXCLUSIVE")) {
                // With the accent badge enabled, prime customers get the accent badge on exclusive
                // episodes, with the pre-release text only while the availability date is ahead.
                if (isPrimeCustomer && showAccentOutlineBadge) {
                    final int badgeTextId = StringUtils.isNotBlank(availabilityDate) && !hasAvailabilityDatePassed(availabilityDate)
                            ? R.string.dmp_pre_release_badge_text
                            : R.string.dmp_exclusive_badge_text;
                    badgeElement = AccentOutlineBadgeElement.builder().withText(resources.getString(badgeTextId)).build();
                } else {
                    // Pre-release applies only while a non-blank availability date still lies in
                    // the future. A past or unparseable date falls through to the exclusive text.
                    boolean isPreRelease = StringUtils.isNotBlank(availabilityDate) && !hasAvailabilityDatePassed(availabilityDate);
                    if (isPreRelease) {
                        badgeElement = LightUnborderedBadgeElement.builder().withText(resources.getString(R.string.dmp_pre_release_badge_text)).build();
                    } else {
                        badgeElement = LightUnborderedBadgeElement.builder().withText(resources.getString(R.string.dmp_exclusive_badge_text)).build();
                    }
                }
            } else if (tierbenefitsList.contains("AD_FREE")) {
                badgeElement = UnborderedBadgeElement.builder().withText(resources.getString(R.string.dmp_ad_free_badge_text)).build();
            }
        }
        return badgeElement;

    }

    /**
     * Takes different data point's as inputs and returns HorizontalRowItemEpisodeSubtitle based on content's availabilityDate and Customer's Entitlement
     */

    public static final String horizontalRowItemEpisodeSubtitle(final Resources resources, final String durationInReadableFormat,
                                                                final String availabilityDate, final String playbackMode, final String publishDate) {
        // Playable content and content with no availability date both show the publish date.
        // Otherwise an "available on" date replaces it.
        if ("FULL_ACCESS".equals(playbackMode)) {
            return Strings.getReadablePublishDate(publishDate, resources) + " • " + durationInReadableFormat;
        } else if (StringUtils.isBlank(availabilityDate)) {
            return Strings.getReadablePublishDate(publishDate, resources) + " • " + durationInReadableFormat;
        } else {
            try {
                final String readableDate = Strings.convertDateToPattern(availabilityDate);
                String availableOnText = String.format(resources.getString(R.string.dmp_redhoodplus_available_on_date), readableDate);
                return availableOnText + " • " + durationInReadableFormat;
            } catch (Exception ex) {
                logger.error("Error in formatting availability date ", ex);
            }
            // Reached only when formatting the availability date fails. The duration alone is
            // shown.
            return durationInReadableFormat;
        }

    }

    /**
     * Takes different data point's as inputs and returns HorizontalRowPodcastShowBadge based on show's TierBenefitList and Customer's entitlement
     */

    public static BadgeElement horizontalRowItemPodcastShowBadge(final Resources resources, final String playbackMode,
                                                                 final List<String> tierBenefitList) {

        BadgeElement badgeElement = null;
        if (null == tierBenefitList || tierBenefitList.isEmpty()) {
            return badgeElement;
        }
        //Do not show badges to content the customer cannot play
        if ("NONE".equals(playbackMode)) {
            return null;
        }

        final boolean isPrimeCustomer = CustomerTier.isPrimeCustomer();
        final boolean showAccentOutlineBadge = Podcast.getFeatureGatePreferences().isAccentOutlineUpsellBadgeEnabled();

        if (tierBenefitList.contains("EXCLUSIVE")) {
            if (isPrimeCustomer && showAccentOutlineBadge) {
                badgeElement = AccentOutlineBadgeElement.builder().withText(resources.getString(R.string.dmp_exclusive_badge_text)).build();
            } else {
                badgeElement = LightUnborderedBadgeElement.builder().withText(resources.getString(R.string.dmp_exclusive_badge_text)).build();
            }
        } else if (tierBenefitList.contains("FULLY_AD_FREE") || tierBenefitList.contains("PARTIALLY_AD_FREE")) {
            badgeElement = UnborderedBadgeElement.builder().withText(resources.getString(R.string.dmp_ad_free_badge_text)).build();
        }
        return badgeElement;
    }

    /**
     * Takes different data point's as inputs and returns HorizontalRowPodcastShowUpsellText based on shows TierBenefitList and Customer's entitlement
     */

    public static String horizontalRowItemUpsellText(final Resources resources, final String playbackMode) {
        // Upsell text is shown only for content the customer cannot play. Otherwise null is
        // returned.
        final String upsellText = "NONE".equals(playbackMode)
                ? resources.getString(R.string.dmp_available_with_amu_text)
                : null;
        return upsellText;
    }

}
