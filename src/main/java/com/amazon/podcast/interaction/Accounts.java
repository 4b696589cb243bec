/*
 * Builds an AccountIdentity from the user's territory, marketplace, explicit-language setting and
 * a map of music benefits. Benefits are grouped by tier; for each tier the user info reports as
 * launched, every benefit in it is written as "true" or "false" depending on whether the user
 * holds it, while benefits of unlaunched tiers are left out of the map entirely.
 */
package com.amazon.podcast.interaction;

import ZalleDor.v1_0.AccountIdentity;

import com.amazon.podcast.bootstrap.UserInfoProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Accounts {

    public static final AccountIdentity getAccountIdentity(final UserInfoProvider userInfoProvider) {
        final Map<MusicBenefit, String> musicIdentity = new HashMap<>();

        final Set<String> userBenefits = userInfoProvider.benefits();

        for (final MusicBenefit benefit : MusicBenefit.all) {
            if (!isTierLaunched(userInfoProvider, benefit.type)) {
                continue;
            }

            // Matching is by enum constant name, so a user benefit string must equal the name
            // exactly; with UNLIMITED launched and only HAWKFIRE_PLAYBACK_ACCESS held, that
            // benefit maps to "true" and HAWKFIRE_BROWSE_AND_ADD to "false".
            if (userBenefits.contains(benefit.name())) {
                musicIdentity.put(benefit, Boolean.TRUE.toString());
            } else {
                musicIdentity.put(benefit, Boolean.FALSE.toString());
            }
        }

        // The enum-keyed map is rekeyed by constant name because the identity's benefit map takes
        // string keys.
        final Map<String, String> benefitStringMap = new HashMap<>();
        for (final Map.Entry<MusicBenefit, String> entry : musicIdentity.entrySet()) {
            benefitStringMap.put(entry.getKey().name(), entry.getValue());
        }

        return AccountIdentity.builder()
                .withMusicTerritory(userInfoProvider.musicTerritory())
                .withMarketplaceId(userInfoProvider.marketplaceId())
                .withBenefits(benefitStringMap)
                .withExplicitLanguageFilterEnabled(userInfoProvider.isExplicitLanguageFilterEnabled())
                .build();
    }

    private static final boolean isTierLaunched(final UserInfoProvider userInfoProvider, final Tier tier) {
        final boolean isLaunched;

        if (Tier.UNLIMITED_HD.equals(tier)) {
            isLaunched = userInfoProvider.isUnlimitedHDTierLaunched();
        } else if (Tier.UNLIMITED.equals(tier)) {
            isLaunched = userInfoProvider.isUnlimitedTierLaunched();
        } else if (Tier.PRIME.equals(tier)) {
            isLaunched = userInfoProvider.isPrimeTierLaunched();
        } else if (Tier.FREE.equals(tier)) {
            isLaunched = userInfoProvider.isFreeTierLaunched();
        } else if (Tier.BUNDESLIGA.equals(tier)) {
            isLaunched = userInfoProvider.isBundlesligaTierLaunched();
        } else {
            // Reached only if Tier gains a constant not handled above, which then counts as
            // unlaunched and drops its benefits.
            isLaunched = false; // never
        }

        return isLaunched;
    }

    private static enum Tier {
        PRIME,
        UNLIMITED,
        UNLIMITED_HD,
        FREE,
        BUNDESLIGA;
    }

    private static enum MusicBenefit {
        PRIME_MUSIC_BROWSE(Tier.PRIME),
        PRIME_MUSIC_CONTENT_ACCESS(Tier.PRIME),
        SONIC_RUSH(Tier.PRIME),
        HAWKFIRE_BROWSE_AND_ADD(Tier.UNLIMITED),
        HAWKFIRE_PLAYBACK_ACCESS(Tier.UNLIMITED),
        HAWKFIRE_KATANA_ACCESS(Tier.UNLIMITED_HD),
        BUNDESLIGA_BROWSE(Tier.BUNDESLIGA),
        BUNDESLIGA_FREE_PLAYBACK(Tier.BUNDESLIGA),
        BUNDESLIGA_PRIME_PLAYBACK(Tier.BUNDESLIGA),
        BUNDESLIGA_UNLIMITED_PLAYBACK(Tier.BUNDESLIGA),
        NIGHTWING(Tier.FREE);

        /**
         * Iteration source for getAccountIdentity; order does not matter because results land in
         * hash maps.
         */
        private static final Set<MusicBenefit> all = new HashSet<MusicBenefit>(Arrays.asList(MusicBenefit.values()));
        private final Tier type;

        MusicBenefit(final Tier type) {
            this.type = type;
        }
    }
}
