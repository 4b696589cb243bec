/*
 * Answers whether the current user may browse, download, interact with, play downloaded or stream
 * content described by one or more ContentAccessType values. Each public check runs the same
 * pipeline. resolveAccessTypeForSet picks one type and applies marketplace and feature-flag
 * fallbacks to subscription types. resolveTierForAccessType then builds a fresh tier object for
 * that type. The tier's marketplace check must pass before its action-specific check is consulted.
 * The AccountManager, feature-flag wrapper and UserSubscription built in the constructor are
 * handed to the tiers it creates.
 */
package com.amazon.music.subscription;

import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManager;
import com.amazon.music.account.User;
import com.amazon.music.featureflag.FeatureFlagProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContentAccess {
    private static final Logger LOG = LoggerFactory.getLogger(ContentAccess.class.getSimpleName());
    private final AccountManager accountManager;
    private final FeatureFlagProviderWrapper featureFlagProviderWrapper;
    private final UserSubscription userSubscription;

    /**
     * Both arguments must be non-null. The FeatureFlagProvider is kept only through the wrapper
     * and the UserSubscription built from it.
     */
    public ContentAccess(final AccountManager accountManager, final FeatureFlagProvider featureFlagProvider) {
        this.accountManager = Validate.notNull(accountManager);
        Validate.notNull(featureFlagProvider);
        featureFlagProviderWrapper = new FeatureFlagProviderWrapper(featureFlagProvider);
        userSubscription = new UserSubscription(accountManager, featureFlagProvider);
    }

    /**
     * Maps a requested subscription benefit to one the user can use, falling back to another
     * subscription tier when the requested tier's marketplace or flag check fails. When the user
     * is eligible, or no fallback applies, the requested benefit is returned unchanged.
     */
    private ContentAccessType getMarketplaceEligibleBenefit(final ContentAccessType benefit) {
        final User user;
        try {
            user = accountManager.getUser();
        } catch (Exception e) {
            LOG.error("Exception occurred " + e.getMessage(), e);
            return benefit;
        }
         switch (benefit) {
             // NIGHTWING tries SONIC_RUSH, then PRIME, then HAWKFIRE. Example: a user outside the
             // Nightwing marketplace and outside the SonicRush territory, but inside the Prime
             // marketplace with the Prime flag on, gets PRIME. With the Prime flag off and
             // unlimited supported, the same user gets HAWKFIRE.
             case NIGHTWING:
                 if (!user.isInNightwingMarketplace() || !featureFlagProviderWrapper.canAccessNightwing()) {
                     if (user.isInSonicRushMusicTerritory() && featureFlagProviderWrapper.canAccessSonicRush()) {
                         return ContentAccessType.SONIC_RUSH;
                     }

                     if (user.isInPrimeMarketplace() && featureFlagProviderWrapper.canAccessPrime()) {
                         return ContentAccessType.PRIME;
                     }

                     if (isUnlimitedSupported(user, featureFlagProviderWrapper)) {
                         return ContentAccessType.HAWKFIRE;
                     }
                 }
                 return ContentAccessType.NIGHTWING;
             case SONIC_RUSH:
                 if (!(user.isInSonicRushMusicTerritory() && featureFlagProviderWrapper.canAccessSonicRush())) {
                     if (isUnlimitedSupported(user, featureFlagProviderWrapper)) {
                         return ContentAccessType.HAWKFIRE;
                     }
                 }
                 return ContentAccessType.SONIC_RUSH;
             case PRIME:
                 if (!(user.isInPrimeMarketplace() && featureFlagProviderWrapper.canAccessPrime())) {
                     if (isUnlimitedSupported(user, featureFlagProviderWrapper)) {
                         return ContentAccessType.HAWKFIRE;
                     }
                 }
                 return ContentAccessType.PRIME;
             case HAWKFIRE:
                 return ContentAccessType.HAWKFIRE;
             // Reached only for types other than the four subscription types, which are returned
             // as given.
             default:
                 return benefit;
         }
    }


    /**
     * Identifies the four types that getMarketplaceEligibleBenefit may swap. A null type throws
     * NullPointerException from equals.
     */
    private boolean isSubscriptionAccess(final ContentAccessType contentAccessType) {
        return contentAccessType.equals(ContentAccessType.HAWKFIRE) ||
               contentAccessType.equals(ContentAccessType.SONIC_RUSH) ||
               contentAccessType.equals(ContentAccessType.PRIME) ||
                contentAccessType.equals(ContentAccessType.NIGHTWING);
    }


    /**
     * Unlimited counts as supported only when the user is in the Hawkfire marketplace and the
     * unlimited flag is on.
     */
    private boolean isUnlimitedSupported(final User user, final FeatureFlagProviderWrapper featureFlagProviderWrapper) {
        return user.isInHawkfireMarketplace() && featureFlagProviderWrapper.canAccessUnlimited();
    }

    /**
     * The marketplace check runs first and its failure is returned as is, so the browse check runs
     * only for users inside the tier's marketplace. An empty type list, or unsupported types,
     * throw IllegalArgumentException.
     */
    public ContentAccessResult canBrowseContent(final ContentAccessType... contentAccessTypes) {
        final ContentAccessType contentAccessType = resolveAccessTypeForSet(contentAccessTypes);
        final ContentAccessTypeBase resolvedContentAccessType = resolveTierForAccessType(contentAccessType);
        final ContentAccessResult result = resolvedContentAccessType.isInMarketplace();
        if (result.isAccessible()) {
            return resolvedContentAccessType.canBrowseContent();
        } else {
            return result;
        }
    }

    /**
     * Same pipeline as canBrowseContent, ending in the tier's download check.
     */
    public ContentAccessResult canDownloadContent(final ContentAccessType... contentAccessTypes) {
        final ContentAccessType contentAccessType = resolveAccessTypeForSet(contentAccessTypes);
        final ContentAccessTypeBase resolvedContentAccessType = resolveTierForAccessType(contentAccessType);
        final ContentAccessResult result = resolvedContentAccessType.isInMarketplace();
        if (result.isAccessible()) {
            return resolvedContentAccessType.canDownloadContent();
        } else {
            return result;
        }
    }

    /**
     * Same pipeline, ending in the tier's interaction check. The declared IllegalArgumentException
     * comes from type resolution, as it can for the other checks.
     */
    public ContentAccessResult canInteractWithContent(final ContentAccessType... contentAccessTypes) throws IllegalArgumentException {
        final ContentAccessType contentAccessType = resolveAccessTypeForSet(contentAccessTypes);
        final ContentAccessTypeBase resolvedContentAccessType = resolveTierForAccessType(contentAccessType);
        final ContentAccessResult result = resolvedContentAccessType.isInMarketplace();
        if (result.isAccessible()) {
            return resolvedContentAccessType.canInteractWithContent();
        } else {
            return result;
        }
    }

    /**
     * Same pipeline, ending in the tier's check for playing content already downloaded.
     */
    public ContentAccessResult canPlayDownloadedContent(final ContentAccessType... contentAccessTypes) {
        final ContentAccessType contentAccessType = resolveAccessTypeForSet(contentAccessTypes);
        final ContentAccessTypeBase resolvedContentAccessType = resolveTierForAccessType(contentAccessType);
        final ContentAccessResult result = resolvedContentAccessType.isInMarketplace();
        if (result.isAccessible()) {
            return resolvedContentAccessType.canPlayDownloadedContent();
        } else {
            return result;
        }
    }

    /**
     * Same pipeline, ending in the tier's streaming check.
     */
    public ContentAccessResult canStreamContent(final ContentAccessType... contentAccessTypes) {
        final ContentAccessType contentAccessType = resolveAccessTypeForSet(contentAccessTypes);
        final ContentAccessTypeBase resolvedContentAccessType = resolveTierForAccessType(contentAccessType);
        final ContentAccessResult result = resolvedContentAccessType.isInMarketplace();
        if (result.isAccessible()) {
            return resolvedContentAccessType.canStreamContent();
        } else {
            return result;
        }
    }

    /**
     * Resolve the type of content access needed based on the set of {@link ContentAccessType}.
     * The supplied access types can be either owned or one or more of the subscription tiers or other tiers.
     *
     * @param contentAccessTypes set of {@link ContentAccessType}
     * @return the resolved {@link ContentAccessType}
     */
    ContentAccessType resolveAccessTypeForSet(final ContentAccessType... contentAccessTypes) throws IllegalArgumentException {
        // Validate.notEmpty rejects a null or zero-length array, but not null elements.
        Validate.notEmpty(contentAccessTypes, "ContentAccessTypes cannot be null or empty");

        //Resolve ContentAccessType to be used in canStream(), canPlay() etc methods
        //Return early if array only contains one ContentAccessType
        ContentAccessType contentAccessType;
        // A single type skips the priority order. Subscription types still go through the
        // marketplace fallback, and any other type, such as SONIC_RUSH_GOLDEN, is returned for
        // resolveTierForAccessType to accept or reject.
        if (contentAccessTypes.length == 1) {
            contentAccessType = contentAccessTypes[0];
            if (isSubscriptionAccess(contentAccessType)) {
                return getMarketplaceEligibleBenefit(contentAccessType);
            }
            return contentAccessType;
        }
        //Prioritise owned, then subscription benefits
        final Set<ContentAccessType> contentAccessTypeSet = new HashSet(Arrays.asList(contentAccessTypes));
        // Duplicates collapse in the set, and the first match in this order wins: OWNED,
        // NIGHTWING, PRIME, SONIC_RUSH, HAWKFIRE, BOP, then the three Bundesliga tiers. Example:
        // {HAWKFIRE, PRIME} picks PRIME. That becomes HAWKFIRE if the user is outside the Prime
        // marketplace or the Prime flag is off, and unlimited is supported.
        if (contentAccessTypeSet.contains(ContentAccessType.OWNED)) {
            contentAccessType = ContentAccessType.OWNED;
        } else if (contentAccessTypeSet.contains(ContentAccessType.NIGHTWING)) {
            contentAccessType = getMarketplaceEligibleBenefit(ContentAccessType.NIGHTWING);
        } else if (contentAccessTypeSet.contains(ContentAccessType.PRIME)) {
            contentAccessType = getMarketplaceEligibleBenefit(ContentAccessType.PRIME);
        } else if (contentAccessTypeSet.contains(ContentAccessType.SONIC_RUSH)) {
            contentAccessType = getMarketplaceEligibleBenefit(ContentAccessType.SONIC_RUSH);
        } else if (contentAccessTypeSet.contains(ContentAccessType.HAWKFIRE)) {
            contentAccessType = getMarketplaceEligibleBenefit(ContentAccessType.HAWKFIRE);
        } else if (contentAccessTypeSet.contains(ContentAccessType.BOP)) {
            contentAccessType = ContentAccessType.BOP;
        } else if (contentAccessTypeSet.contains(ContentAccessType.BUNDESLIGA_FREE)) {
            contentAccessType = ContentAccessType.BUNDESLIGA_FREE;
        } else if (contentAccessTypeSet.contains(ContentAccessType.BUNDESLIGA_PRIME)) {
            contentAccessType = ContentAccessType.BUNDESLIGA_PRIME;
        } else if (contentAccessTypeSet.contains(ContentAccessType.BUNDESLIGA_HAWKFIRE)) {
            contentAccessType = ContentAccessType.BUNDESLIGA_HAWKFIRE;
        } else {
            // A set of several types with none of the nine listed above ends here, even if each
            // type would be accepted alone, such as two on-demand playable types.
            throw new IllegalArgumentException("Called resolveAccessTypeForSet for unsupported ContentAccessType " + contentAccessTypeSet);
        }

        return contentAccessType;
    }

    /**
     * Resolve the tier of content access needed based on the {@link ContentAccessType}
     *
     * @param contentAccessType Content Access Type
     * @return the {@link ContentAccessTypeBase} handling the given type
     */
    ContentAccessTypeBase resolveTierForAccessType(final ContentAccessType contentAccessType) {
        // Builds a new tier object on each call. The switch either assigns a tier or throws, so
        // the returned tier is never null.
        ContentAccessTypeBase resolvedTier = null;
        switch (contentAccessType) {
            // The on-demand playable variants share their base tier's rules, as SONIC_RUSH_GOLDEN
            // does for SonicRush.
            case NIGHTWING:
            case NIGHTWING_ONDEMAND_PLAYABLE:
                resolvedTier = new NightwingContentAccess(accountManager, featureFlagProviderWrapper, userSubscription);
                break;
            case SONIC_RUSH:
            case SONIC_RUSH_ONDEMAND_PLAYABLE:
            case SONIC_RUSH_GOLDEN:
                resolvedTier = new SonicRushContentAccess(accountManager, featureFlagProviderWrapper, userSubscription);
                break;
            case PRIME:
                resolvedTier = new PrimeContentAccess(accountManager, featureFlagProviderWrapper, userSubscription);
                break;
            case HAWKFIRE:
                resolvedTier = new HawkfireContentAccess(accountManager, featureFlagProviderWrapper, userSubscription);
                break;
            // The Owned and Bundesliga tiers need only the AccountManager. The other tiers also
            // get the shared flag wrapper and UserSubscription.
            case OWNED:
                resolvedTier = new OwnedContentAccess(accountManager);
                break;
            case BOP:
                resolvedTier = new BOPContentAccess(accountManager, featureFlagProviderWrapper, userSubscription);
                break;
            case BUNDESLIGA_FREE:
                resolvedTier = new BundesligaFreeContentAccess(accountManager);
                break;
            case BUNDESLIGA_PRIME:
                resolvedTier = new BundesligaPrimeContentAccess(accountManager);
                break;
            case BUNDESLIGA_HAWKFIRE:
                resolvedTier = new BundesligaHawkfireContentAccess(accountManager);
                break;
            // Any type without a tier is rejected here, including a type the single-type path
            // passed through.
            default:
                throw new IllegalArgumentException("Called isInMarketplace for unsupported ContentAccessType: " + contentAccessType);
        }

        return resolvedTier;
    }
}
