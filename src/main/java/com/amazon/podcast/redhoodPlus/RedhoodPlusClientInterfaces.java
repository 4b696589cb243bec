package com.amazon.podcast.redhoodPlus;

import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElement;
import Podcast.MidaTo.v1_0.ShowUpsellMethod;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;

import MidaTo.v1_0.ContentTrait;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.views.Strings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A set of utility methods for 'shaping' interface entities, callbacks and info for Redhood Plus.
 */
public final class RedhoodPlusClientInterfaces {

    private static final Logger logger = LoggerFactory.getLogger(RedhoodPlusClientInterfaces.class.getSimpleName());

    /**
     * Generate CompactDetailTemplate badge
     *
     * @return return badge with correct text and styles based on content traits or return {@code null} when no badge is needed
     */
    public static final BadgeElement compactDetailBadge(
            final Context context,
            final Set<String> userBenefits,
            final List<String> traits,
            final List<Method> methods) {
        // Every builder in this class returns null (or an empty list) while the Redhood Plus UX
        // gate is off, so callers must treat null as "render nothing" rather than as an error.
        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return null;
        }

        // Only the first trait that ContentTraits.traits keeps decides the badge; later traits in
        // the list are ignored, so the order of traits matters.
        final List<String> traitStrings = ContentTraits.traits(traits);
        final String contentTrait = (traitStrings != null && !traitStrings.isEmpty()) ? traitStrings.get(0) : null;

        if (StringUtils.isBlank(contentTrait)) {
            return null;
        }

        // The trait flags are exact, case-sensitive string matches, so a trait spelled differently
        // from these constants falls through to the final null.
        final boolean exclusive = contentTrait.equals("EXCLUSIVE");
        final boolean bonus = contentTrait.equals("BONUS");
        final boolean preRelease = contentTrait.equals("PRE_RELEASE");
        final boolean adFree = contentTrait.equals("AD_FREE");
        final boolean adSupported = contentTrait.equals("AD_SUPPORTED");
        final boolean isAmazonUnlimited = CustomerTier.isUnlimitedCustomer();
        final boolean isPrime = CustomerTier.isPrimeCustomer();

        // The click methods go into a fresh list so the built badge does not share the caller's
        // list instance.
        final List<Method> onSelectedMethods = new ArrayList<>();
        onSelectedMethods.addAll(methods);

        // special handling for pre-release content
        if (preRelease) {
            // return badge if user is neither AMU nor Prime subscriber
            if ( !isAmazonUnlimited && !isPrime) {
                // Pre-release is checked before the exclusive and bonus rules, so a pre-release
                // item never gets the bonus badge even for users who would otherwise see it.
                return LightUnborderedBadgeElement.builder()
                        .withText(context.getResources().getString(R.string.dmp_pre_release_badge_text))
                        .withOnItemSelected(onSelectedMethods).build();
            }
            // no badge for AMU or Prime subscribers
            return null;
        }

        // default handling using content traits
        if (exclusive || bonus) {
            // no badge for Prime subscribers without AMU
            if ( !isAmazonUnlimited && isPrime ) {
                // A Prime-only user gets no badge here, while an AMU user and a user with neither
                // tier both get the bonus badge.
                return null;
            }
            return LightUnborderedBadgeElement.builder()
                    .withText(context.getResources().getString(R.string.dmp_bonus_badge_text))
                    .withOnItemSelected(onSelectedMethods)
                    .build();
        }
        if (adFree) {
            // The ad-free badge has no click methods, unlike the ad-supported badge below, so
            // tapping it triggers nothing.
            return UnborderedBadgeElement.builder()
                    .withText(context.getResources().getString(R.string.dmp_ad_free_badge_text))
                    .build();
        }
        if (adSupported) {
            return BorderedBadgeElement.builder()
                    .withText(context.getResources().getString(R.string.dmp_ad_supported_badge_text))
                    .withOnItemSelected(onSelectedMethods)
                    .build();
        }
        // Any other trait, including one that is known but not handled above, produces no badge.
        return null;
    }

    /**
     * This method generates text displayed on the upsell subtitle on compact detail template of redhoodplus content
     *
     * @param context  context
     * @param benefits a set of user benefits
     * @param upsells  a list of upsells
     * @param traits   a list of content traits
     * @return return upsell text with correct text based on upsells and content traits or return {@code null} when no text is
     *         needed
     */
    public static final String compactDetailTemplateUpsellText(
            final Context context,
            final Set<String> benefits,
            final List<String> upsells,
            final List<String> traits) {

        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return null;
        }

        final List<String> traitStrings = ContentTraits.traits(traits);
        final String contentTrait = (traitStrings != null && !traitStrings.isEmpty()) ? traitStrings.get(0) : null;
        if (StringUtils.isBlank(contentTrait)) {
            return null;
        }

        // first respect upsell in template items data for upsell text string construction
        // only AMU and Prime upsells produce a text
        if (hasUpsells(upsells)) {
            // Any upsell list that names neither tier suppresses the text entirely, even if the
            // trait rules below would have produced one. Both UNLIMITED and PRIME map to the same
            // AMU string.
            if (!upsells.contains("UNLIMITED") && !upsells.contains("PRIME")) {
                return null;
            } else {
                return context.getResources().getString(R.string.dmp_available_with_amu_text);
            }
        }

        // if there're no upsells,
        // construct upsell text based on user subscription and current traits
        final boolean unlimited = CustomerTier.isUnlimitedCustomer();
        // Both tiers are read only when no upsell was found, so the upsell list always takes
        // precedence over the user's subscription.
        final boolean prime = CustomerTier.isPrimeCustomer();
        if (contentTrait.equals("EXCLUSIVE") || contentTrait.equals("BONUS")) {
            // An AMU user gets no text for exclusive or bonus content, a Prime-only user gets the
            // Prime text, and a user with neither tier falls through. That user cannot match the
            // pre-release check and so gets null.
            if(unlimited) { return null; }
            else if (prime) {
                return context.getResources().getString(R.string.dmp_included_with_prime_text);
            }
        }
        if (contentTrait.equals("PRE_RELEASE")) {
            // AMU is checked before Prime, so a user with both tiers sees the AMU early-access
            // text.
            if (unlimited) {
                return context.getResources().getString(R.string.dmp_early_access_with_amu_text);
            } else if (prime) {
                return context.getResources().getString(R.string.dmp_early_access_with_prime_text);
            }
        }
        return null;
    }

    /**
     * This method generates upgrade button displayed on compact detail template for redhoodplus content
     *
     * @param context context
     * @param traits  a list of content traits
     * @param methods on click methods for the button
     * @return return button with correct text when needed
     */
    public static final ButtonElement compactDetailUpsellButton(
            final Context context, final List<String> traits,
            final List<Method> methods) {

        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return null;
        }

        final List<String> traitStrings = ContentTraits.traits(traits);
        final String contentTrait = (traitStrings != null && !traitStrings.isEmpty()) ? traitStrings.get(0) : null;
        if (StringUtils.isBlank(contentTrait)) {
            return null;
        }

        // The method list is copied before it is checked, so the built button keeps its own list.
        final List<Method> onSelectedMethods = new ArrayList<>();
        if (methods != null) onSelectedMethods.addAll(methods);

        // only known content traits get a button
        if (!Arrays.asList(ContentTrait.values()).contains(contentTrait)) {
            return null;
        }

        // Without click methods the button could do nothing, so no button is built.
        if (methods == null || methods.isEmpty()) {
            return null;
        }

        // create upgrade button for pre-release, bonus and exclusive content
        if (
                contentTrait.equals("PRE_RELEASE") ||
                        contentTrait.equals("BONUS") ||
                        contentTrait.equals("EXCLUSIVE")) {
            // Unlike the compact detail badge, this button does not depend on the customer tier;
            // it is built for these three traits whatever tier the user has.
            return ButtonElement.builder()
                    .withText(context.getResources().getString(R.string.dmp_upgrade_to_listen_now_text))
                    .withOnItemSelected(onSelectedMethods)
                    .build();
        }
        return null;
    }

    /**
     * Episode row description badge
     *
     * @return return badge with correct text and styles based on content traits or return {@code null} when no badge is
     *         needed
     */
    public static final Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement
    episodeRowItemDescriptionBadge(
            final Context context,
            final List<String> traits,
            final List<Method> methods
    ) {

        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return null;
        }

        final List<String> traitStrings = ContentTraits.traits(traits);
        final String contentTrait = (traitStrings != null && !traitStrings.isEmpty()) ? traitStrings.get(0) : null;
        if (StringUtils.isBlank(contentTrait)) {
            return null;
        }

        // Ad-free rows get a static badge without click methods; only the ad-supported badge below
        // is tappable.
        if (contentTrait.equals("AD_FREE")) {
            return Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement.builder()
                    .withText(context.getResources().getString(R.string.dmp_ad_free_badge_text)).build();
        }

        if (contentTrait.equals("AD_SUPPORTED")) {
            // The methods are copied only in this branch, so the ad-free and fallback paths never
            // read the methods argument.
            final List<Method> onSelectedMethods = new ArrayList<>();
            onSelectedMethods.addAll(methods);
            return Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElement.builder()
                    .withText(context.getResources().getString(R.string.dmp_ad_supported_badge_text))
                    .withOnItemSelected(onSelectedMethods)
                    .build();
        }

        // no ad trait, no badge
        return null;
    }

    /**
     * Episode row image badge
     *
     * @return return badge with correct text and styles based on content traits or return {@code null} when no badge is needed
     */
    public static final Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement
    episodeRowItemImageBadge(
            final Context context,
            final List<String> traits,
            final List<Method> methods
    ) {

        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return null;
        }

        final List<String> traitStrings = ContentTraits.traits(traits);
        final String contentTrait = (traitStrings != null && !traitStrings.isEmpty()) ? traitStrings.get(0) : null;
        // The tier and gate are read before the blank-trait check, so they are fetched even when
        // no badge results.
        final boolean prime = CustomerTier.isPrimeCustomer();
        final boolean accentOutlineBadgeEnabled =
                com.amazon.podcast.Podcast.getFeatureGatePreferences().isAccentOutlineUpsellBadgeEnabled();

        if (StringUtils.isBlank(contentTrait)) {
            return null;
        }

        // One copied list is shared by whichever badge below is built.
        final List<Method> onSelectedMethods = new ArrayList<>();
        onSelectedMethods.addAll(methods);

        if (contentTrait.equals("PRE_RELEASE")) {
            // The accent-outline style needs both Prime and its own feature gate. Every other
            // user, including AMU without Prime, gets the light unbordered style with the same
            // text and click methods.
            if (prime && accentOutlineBadgeEnabled) {
                return AccentOutlineBadgeElement.builder()
                        .withText(context.getResources().getString(R.string.dmp_pre_release_badge_text))
                        .withOnItemSelected(onSelectedMethods)
                        .build();
            } else {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElement.builder()
                        .withText(context.getResources().getString(R.string.dmp_pre_release_badge_text))
                        .withOnItemSelected(onSelectedMethods)
                        .build();
            }
        }
        if (contentTrait.equals("BONUS")) {
            if (prime && accentOutlineBadgeEnabled) {
                return AccentOutlineBadgeElement.builder()
                        .withText(context.getResources().getString(R.string.dmp_bonus_badge_text))
                        .withOnItemSelected(onSelectedMethods)
                        .build();
            } else {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElement.builder()
                        .withText(context.getResources().getString(R.string.dmp_bonus_badge_text))
                        .withOnItemSelected(onSelectedMethods)
                        .build();
            }
        }
        // Exclusive uses its own text resource here, while the compact detail badge shows the
        // bonus text for exclusive items.
        if (contentTrait.equals("EXCLUSIVE")) {
            if (prime && accentOutlineBadgeEnabled) {
                return AccentOutlineBadgeElement.builder()
                        .withText(context.getResources().getString(R.string.dmp_exclusive_badge_text))
                        .withOnItemSelected(onSelectedMethods)
                        .build();
            } else {
                return Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElement.builder()
                        .withText(context.getResources().getString(R.string.dmp_exclusive_badge_text))
                        .withOnItemSelected(onSelectedMethods)
                        .build();
            }
        }

        // no trait requiring a badge on image, do not show badge
        return null;
    }

    /**
     * Episode row upgrade button
     *
     * @return return button with correct text and styles based on content traits or return {@code null} when no
     *         methods are given or no traits that require upgrade button
     */
    public static final Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement
    episodeRowItemUpsellButton(
            final Context context,
            final List<String> traits,
            final List<Method> methods
    ) {

        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return null;
        }

        final List<String> traitStrings = ContentTraits.traits(traits);
        final String contentTrait = (traitStrings != null && !traitStrings.isEmpty()) ? traitStrings.get(0) : null;
        if (StringUtils.isBlank(contentTrait)) {
            return null;
        }

        // upgrade button
        if (methods == null || methods.isEmpty()) {
            return null;
        }
        if (
                contentTrait.equals("PRE_RELEASE") ||
                        contentTrait.equals("BONUS") ||
                        contentTrait.equals("EXCLUSIVE")) {
            // The copy is made only when a button is built, so the returned button owns its click
            // list.
            final List<Method> onSelectedMethods = new ArrayList<>();
            onSelectedMethods.addAll(methods);
            return Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement.builder()
                    .withText(context.getResources().getString(R.string.dmp_upgrade_to_listen_now_text))
                    .withOnItemSelected(onSelectedMethods)
                    .build();
        }
        return null;
    }

    /**
     * Return date string in correct format based on content traits and upsell
     *
     * @return return readable date string in correct format or return {@code null} when nothing is needed
     */
    private static final String getAvailabilityDate(
            final Resources resources,
            final List<String> upsells,
            final List<String> traits,
            final String availabilityDate) {

        // A blank date or an empty trait list means there is no special date, and the caller falls
        // back to the publish date.
        if (StringUtils.isBlank(availabilityDate)) {
            return null;
        }

        if (traits == null || traits.isEmpty()) {
            return null;
        }

        final List<String> upsellTypes = Upsells.types(upsells);
        final boolean hasUpsell = upsellTypes != null && upsellTypes.size() > 0;
        // This matches the raw trait list, not the filtered ContentTraits.traits result used
        // elsewhere, so PRE_RELEASE counts at any position in the list.
        final boolean isPreRelease = traits.contains("PRE_RELEASE");

        if (hasUpsell && isPreRelease) {
            // Any parsing or formatting failure is logged and turned into null, which makes
            // getDisplayDate show the publish date instead of failing.
            try {
                final String readablePublishDate = Strings.convertDateToPattern(availabilityDate);
                // The resource string must contain one format slot for the readable date.
                return String.format(resources.getString(R.string.dmp_redhoodplus_available_on_date), readablePublishDate);
            } catch (Exception e) {
                logger.error("Error in formatting availability date ", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Return what date string should be displayed to user
     *
     * @return return date string in correct format based on content traits or return publish date when nothing is needed
     */
    public static final String getDisplayDate(
            final Resources resources,
            final List<String> upsells,
            final List<String> traits,
            final String publishDate,
            final String availabilityDate) {

        // by default, return publish date
        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            // While the gate is off, availability dates are never considered.
            return Strings.getReadablePublishDate(publishDate, resources);
        }

        // if there's need for special/pre-release date string
        final String availabilityDateString = getAvailabilityDate(resources, upsells, traits, availabilityDate);
        // An empty result from getAvailabilityDate also falls back to the publish date, the same
        // as null.
        if (StringUtils.isNotEmpty(availabilityDateString)) {
            return availabilityDateString;
        }

        // otherwise return publish date
        return Strings.getReadablePublishDate(publishDate, resources);
    }

    /**
     * Check if now is after the availabilityDate, safety on having parse exception
     */
    public static final boolean hasAvailabilityDatePassed(final String availabilityDate) {
        // A missing date counts as already available, so content without an availability date is
        // never held back.
        if(availabilityDate == null) {
            return true;
        }
        try {
            // Example date format: "2020-12-31T23:00:00Z"
            final String ISODateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
            // The trailing Z is matched as a literal character, so the parser is set to UTC.
            // For example, "2020-12-31T23:00:00Z" is read as 23:00 UTC on that date.
            final SimpleDateFormat sdf = new SimpleDateFormat(ISODateTimeFormat);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            final Date availabilityDateObj = sdf.parse(availabilityDate);
            final Date nowDateObj = new Date();
            // A date equal to the current instant does not count as passed, because before is
            // strict.
            return availabilityDateObj.before(nowDateObj);
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            // An unparseable date counts as not yet available, the opposite of the null case
            // above.
            return false;
        }
    }

    private static final boolean hasUpsells(final List<String> upsells) {
        // Upsells count only if Upsells.types keeps at least one entry, so a list of unrecognized
        // upsell strings counts as no upsell.
        final List<String> upsellStrings = Upsells.types(upsells);
        return upsellStrings != null && upsellStrings.size() > 0;
    }

    /**
     * fetches the correct badge which must be shown on the horizontal couch card image.<br>
     * This is decided based on the trait of the horizontal row item, only when there are no upsells:
     * <ul>
     * <li>AD_FREE or PARTIALLY_AD_FREE - Returns an unbordered badge with the ad free text.</li>
     * <li>EXCLUSIVE - Returns an accent outline or light unbordered badge with the exclusive text.</li>
     * <li>Else - Null</li>
     * </ul>
     *
     * @param context context to get resource strings
     * @param resources context resources to fetcg strings
     * @param traits name of all traits associated with the horizontal row item
     * @param upsells upsells of the horizontal row item
     * @return badge to be shown on horizontal couch card
     */
    public static final Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElement
    horizontalRowItemBadge(
            final Context context,
            final Resources resources,
            final List<String> traits,
            final List<String> upsells
    ) {

        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return null;
        }
        final List<String> traitStrings = ContentTraits.traits(traits);
        final String contentTrait = (traitStrings != null && !traitStrings.isEmpty()) ? traitStrings.get(0) : null;
        final boolean prime = CustomerTier.isPrimeCustomer();
        final boolean accentOutlineBadgeEnabled =
                com.amazon.podcast.Podcast.getFeatureGatePreferences().isAccentOutlineUpsellBadgeEnabled();

        // The blank-trait check runs before the upsell check, so an item without a usable trait
        // gets no badge whatever its upsells are.
        if (StringUtils.isBlank(contentTrait)) {
            return null;
        }

        // A badge is shown only when the upsell list is present and empty; a null list and any
        // non-empty list both suppress it.
        if (upsells == null || !upsells.isEmpty()) {
            return null;
        }

        // Both ad-free variants share one unbordered badge text, and this badge has no click
        // methods.
        if ("AD_FREE".equals(contentTrait) || "PARTIALLY_AD_FREE".equals(contentTrait)) {
            return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElement.builder()
                    .withText(resources.getString(R.string.dmp_ad_free_badge_text))
                    .build();
        } else if ("EXCLUSIVE".equals(contentTrait)) {
            // The Prime plus gate rule matches episodeRowItemImageBadge, but this badge carries no
            // click methods.
            if (prime && accentOutlineBadgeEnabled) {
                return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElement.builder()
                        .withText(context.getResources().getString(R.string.dmp_exclusive_badge_text))
                        .build();
            } else {
                return Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElement
                        .builder()
                        .withText(resources.getString(R.string.dmp_exclusive_badge_text))
                        .build();
            }
        } else {
            return null;
        }
    }

    /**
     * fetches the correct text to be shown on the upsell text on the horizontal couch card.<br>
     * This is decided based on the trait of the horizontal row item:
     * <ul>
     * <li>EXCLUSIVE with upsells - Returns String showing `Available with Amazon Music Unlimited`</li>
     * <li>Else - Null</li>
     * </ul>
     *
     * @param context context to get the resource string
     * @param resources context to get the resource strings
     * @param traits name of all traits associated with the horizontal row item
     * @param upsells upsells of the horizontal row item
     * @return {@code String} to be shown for upsell.
     */
    public static final String horizontalRowItemUpsellText(final Context context,
            final Resources resources, final List<String> traits, final List<String> upsells) {

        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return null;
        }
        final List<String> traitStrings = ContentTraits.traits(traits);
        final String contentTrait = (traitStrings != null && !traitStrings.isEmpty()) ? traitStrings.get(0) : null;
        // A null or unknown trait stops here before the upsell list is examined.
        if (!Arrays.asList(ContentTrait.values()).contains(contentTrait)) {
            return null;
        }

        // In contrast to horizontalRowItemBadge, text appears only when upsells exist. The list is
        // not filtered through Upsells.types here.
        if (upsells == null || upsells.isEmpty()) {
            return null;
        }

        if ("EXCLUSIVE".equals(contentTrait)) {
            return resources.getString(R.string.dmp_available_with_amu_text);
        }
        return null;
    }

    // return list of methods for showing upsell with metrics method
    private static final List<Method> showUpsellMethods(String redirectDeeplinkUrl, UiMetricAttributes.PageType pageType,
            UiMetricAttributes.ContentName contentName, String contentId,
            UiMetricAttributes.EntityType entityType,
            UiMetricAttributes.EntityIdType entityIdType) {
        final List<Method> onSelectedMethods = new ArrayList<>();
        // The upsell is queued on the template queue, the same queue the alert below uses.
        final ShowUpsellMethod showUpsellMethod = ShowUpsellMethod.builder()
                .withTrigger("PERSISTENT_UPSELL")
                .withRedirectDeeplinkUrl(redirectDeeplinkUrl)
                // IMPORTANT: queue TEMPLATE
                .withQueue(Queues.template()).build();
        final List<Method> metricMethods = UiMetricMethods.onClicked(
                pageType,
                UiMetricAttributes.ActionType.SELECT_PODCAST_UPSELL, entityType, entityIdType,
                contentId, null, contentName);
        // The upsell method is added before the metric methods, so the list order is show upsell
        // first, then record the click.
        onSelectedMethods.add(showUpsellMethod);
        onSelectedMethods.addAll(metricMethods);
        return onSelectedMethods;
    }

    // return list of methods for showing upsell with metrics method
    private static final List<Method> showUpsellMethods(String redirectDeeplinkUrl, String contentId,
            UiMetricAttributes.PageType pageType) {
        final List<Method> onSelectedMethods = new ArrayList<>();
        final ShowUpsellMethod showUpsellMethod = ShowUpsellMethod.builder()
                .withTrigger("PERSISTENT_UPSELL")
                .withRedirectDeeplinkUrl(redirectDeeplinkUrl)
                // IMPORTANT: queue TEMPLATE
                .withQueue(Queues.template()).build();
        // This overload reports the click with only the content id and page type. The caller's
        // content name and entity fields are not available here.
        final List<Method> metricMethods = UiMetricMethods.onClicked(contentId, UiMetricAttributes.ActionType.SELECT_PODCAST_UPSELL, pageType, null);
        onSelectedMethods.add(showUpsellMethod);
        onSelectedMethods.addAll(metricMethods);
        return onSelectedMethods;
    }

    /**
     * Use this method when:
     * For any onClick action when user is clicking anything on the page with upsell
     *
     * @return a list of methods to subscribe the upsell page
     */
    public static final List<Method> upsellMethods(final Context context, String redirectDeeplinkUrl,
            final List<String> upsells, final UiMetricAttributes.PageType pageType,
            final UiMetricAttributes.ContentName contentName, String contentId,
            final UiMetricAttributes.EntityType entityType,
            final UiMetricAttributes.EntityIdType entityIdType) {
        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            // An empty list, not null, is returned, so callers can attach it directly as a click
            // handler that does nothing.
            return Collections.emptyList();
        }
        // Nothing is attached when Upsells.types finds no recognized upsell.
        if (!hasUpsells(upsells)) {
            return Collections.emptyList();
        }
        return showUpsellMethods(redirectDeeplinkUrl, pageType, contentName, contentId, entityType, entityIdType);
    }

    /**
     * Use this method when:
     * For any onClick action when user is clicking anything on the page with upsell
     *
     * @return a list of methods to subscribe the upsell page
     */
    public static final List<Method> upsellMethods(final Context context, String redirectDeeplinkUrl,
            final List<String> upsells, String contentId,
            final UiMetricAttributes.PageType pageType) {
        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return Collections.emptyList();
        }
        if (!hasUpsells(upsells)) {
            return Collections.emptyList();
        }
        // The context argument is never read on this path.
        return showUpsellMethods(redirectDeeplinkUrl, contentId, pageType);
    }

    /**
     * Use this method when:
     * For any element that would require downloading content with upsells,
     * namely Play and Download buttons on the upsell page.
     *
     * Users who are neither AMU nor Prime subscribers get the upsell page; other users get an alert
     * asking to re-download the stale episode.
     *
     * @return  a list of methods to create the {@code AlertTemplate} when applicable or show upsell page
     */
    public static final List<Method> upsellMethodsForDownloadsWithOverrideIfStaleUpsells(
            final Context context, String redirectDeeplinkUrl,
            final List<String> upsells, final Set<String> benefits,
            final UiMetricAttributes.PageType pageType,
            final UiMetricAttributes.ContentName contentName, String contentId,
            final UiMetricAttributes.EntityType entityType,
            final UiMetricAttributes.EntityIdType entityIdType) {
        if (!com.amazon.podcast.Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return Collections.emptyList();
        }
        if (!hasUpsells(upsells)) {
            return Collections.emptyList();
        }

        final List<Method> replayMethods = new ArrayList<>();

        // IMPORTANT: if user is neither amu nor prime subscriber, show upsell page
        final boolean isAmazonUnlimited = CustomerTier.isUnlimitedCustomer();
        final boolean isPrime = CustomerTier.isPrimeCustomer();
        // A user with neither tier is sent to the upsell page. Any AMU or Prime user instead gets
        // the re-download alert, even when the upsell names a tier the user does not have.
        if (!isAmazonUnlimited && !isPrime) {
            return showUpsellMethods(redirectDeeplinkUrl, pageType, contentName, contentId, entityType, entityIdType);
        }
        // otherwise show an alert to re-download the stale episode
        final PositiveButtonElement positiveButton = PositiveButtonElement.builder()
                .withOnItemSelected(Collections.emptyList())
                .withText(context.getResources().getString(R.string.podcast_alert_ok))
                .build();

        // The OK button has an empty click list, so it only dismisses the alert.
        final AlertTemplate alertTemplate = AlertTemplate.builder()
                .withTitle(context.getResources().getString(R.string.dmp_stale_episode_redownload_episode_alert_title))
                .withSubtitle(context.getResources().getString(R.string.dmp_stale_episode_redownload_episode_alert_subtitle))
                .withPositiveButton(positiveButton)
                .withLaunchMode("singleUse")
                .build();

        // forced is false and the single-use launch mode is kept, so the alert is bound on the
        // template queue like the upsell page.
        replayMethods.add(CreateAndBindTemplateMethod.builder()
                .withForced(false)
                .withQueue(Queues.template())
                .withTemplate(alertTemplate)
                .withScreenMode("standard")
                .build());
        return replayMethods;
    }
}
