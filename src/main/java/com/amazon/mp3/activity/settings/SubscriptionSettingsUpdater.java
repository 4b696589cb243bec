/*
 * Configures the subscription section of the settings screen from the customer's account and
 * subscription state. update() first checks that all four preferences and both categories are
 * present, then sorts the customer into one CustomerConfiguration. For each configuration it
 * removes the preferences that do not apply and sets titles and summaries on the ones that remain.
 * Whether the cancel-membership entry is kept depends on a separate check: a home marketplace or
 * territory matching Market.GERMANY, plus a T1 weblab treatment. All inputs come in through the
 * constructor, and update() changes the preference hierarchy in place.
 */
package com.amazon.mp3.activity.settings;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.config.Market;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.weblab.LegacyWeblabController;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.mp4.R;
import com.amazon.music.nautilus.SubscriptionManager;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;
import com.amazon.music.subscription.UserSubscription;

public class SubscriptionSettingsUpdater
{
    private static final String TAG = SubscriptionSettingsUpdater.class.getSimpleName();

    /**
     * Values returned by determineCustomerConfiguration. INVALID means the account helper or the
     * subscription was missing, and update() treats it the same as a child user.
     */
    public enum CustomerConfiguration
    {
        HAS_HAWKFIRE_ALL_DEVICES,
        HAS_HAWKFIRE_HOME,
        HAS_HAWKFIRE_FAMILY,
        HAS_HAWKFIRE_KATANA,
        HAS_GBP_SUBSCRIPTION,
        HAS_ONLY_PRIME_IN_HAWKFIRE_MARKET_PLACE,
        HAS_NO_SUBSCRIPTION_IN_HAWKFIRE_MARKET_PLACE,
        HAS_SONIC_RUSH,
        HAS_ONLY_PRIME_NOT_IN_HAWKFIRE_MARKET_PLACE,

        HAS_NO_SUBSCRIPTION_NOT_IN_HAWKFIRE_MARKET_PLACE,
        IS_CHILD_USER,

        // Prime-only users in the Hawkfire marketplace where GPB is not launched
        HAS_ONLY_PRIME_IN_HAWKFIRE_MARKET_PLACE_CONSUMPTION_ONLY,

        // Users without a subscription in the Hawkfire marketplace where GPB is not launched
        HAS_NO_SUBSCRIPTION_IN_HAWKFIRE_MARKET_PLACE_CONSUMPTION_ONLY,

        INVALID
    }

    /**
     * The upsell, manage-subscription and manage-family entries belong to mCategory; the
     * cancel-membership entry belongs to mCategoryCancelMembership.
     */
    final Preference mUpsellPreference;
    final Preference mManageSubscriptionPreference;
    final Preference mManageFamilyPreference;
    final Preference mManageCancelMembershipPreference;
    final PreferenceCategory mCategory;
    final PreferenceCategory mCategoryCancelMembership;
    final AccountDetailUtil mAccountDetailUtil;
    final SubscriptionManager mHawkfireSubscriptionManager;
    final UserSubscription mSubscription;
    final Context mContext;

    /**
     * Stores the references without checking them. update() and the helpers it calls cope with
     * null for the account helper, subscription manager and subscription.
     */
    public SubscriptionSettingsUpdater(Preference upsell,
                                       Preference manageSubscription,
                                       Preference manageFamily,
                                       Preference cancelMembership,
                                       PreferenceCategory category,
                                       PreferenceCategory categoryCancelMembership,
                                       AccountDetailUtil accountDetailUtil,
                                       SubscriptionManager hawkfireSubscriptionManager,
                                       UserSubscription userSubscription,
                                       Context context) {
        mUpsellPreference = upsell;
        mManageSubscriptionPreference = manageSubscription;
        mManageFamilyPreference = manageFamily;
        mManageCancelMembershipPreference = cancelMembership;
        mCategory = category;
        mCategoryCancelMembership = categoryCancelMembership;
        mAccountDetailUtil = accountDetailUtil;
        mHawkfireSubscriptionManager = hawkfireSubscriptionManager;
        mSubscription = userSubscription;
        mContext = context;
    }

    /**
     * True only when the home marketplace id matches Germany's prod market id or the territory of
     * residence matches Germany's primary country code, ignoring case in both checks, and the
     * cancel-membership weblab is T1. A null account helper just skips the marketplace check. For
     * customers matching neither check, the weblab is never queried.
     */
    private boolean isDECustomerAndInCancelMembershipWeblabT1() {
        final String homeMarketPlaceId = mAccountDetailUtil != null ? mAccountDetailUtil.getHomeMarketPlaceId() : null;
        final String musicTerritoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence();

        if ((homeMarketPlaceId != null && Market.GERMANY.getProdObfuscatedMarket().equalsIgnoreCase(homeMarketPlaceId)) ||
                (musicTerritoryOfResidence != null && Market.GERMANY.getPrimaryCountryCode().equalsIgnoreCase(musicTerritoryOfResidence))) {
            return isInCancelMembershipWeblabT1();
        }
        return false;
    }

    /**
     * Checks run in order and the first match wins. A family-plan user billed through Google
     * therefore gets HAS_GBP_SUBSCRIPTION, and a subscription reporting both Katana and Home gets
     * HAS_HAWKFIRE_KATANA.
     */
    private CustomerConfiguration determineCustomerConfiguration()
    {
        if (mAccountDetailUtil == null || mSubscription == null)
        {
            return CustomerConfiguration.INVALID;
        }
        // check if subscription is on GBP
        boolean isUserOnGooglePlan;
        // A null subscription manager counts as not on a Google plan, and the family-plan check
        // below is skipped for the same reason.
        isUserOnGooglePlan = mHawkfireSubscriptionManager != null &&  mHawkfireSubscriptionManager.isOnGoogleInAppBillingPlan();
        if (isUserOnGooglePlan) {
            return CustomerConfiguration.HAS_GBP_SUBSCRIPTION;
        }

        else if (ChildUserUtil.INSTANCE.isChildUser(mContext))
        {
            return CustomerConfiguration.IS_CHILD_USER;
        }
        else if (mHawkfireSubscriptionManager != null && mHawkfireSubscriptionManager.isOnFamilyPlan() && WeblabTreatment.T1 == LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(Weblab.DM_MANAGE_FAMILY_PAGE.toString()))
        {
            // Reached only for family-plan users who are neither on a Google plan nor a child
            // user. getTreatmentAndRecordTrigger also records a trigger, and thanks to
            // short-circuiting that happens only after the family-plan check passes.
            return CustomerConfiguration.HAS_HAWKFIRE_FAMILY;
        }
        else if (mSubscription.isKatana())
        {
            return CustomerConfiguration.HAS_HAWKFIRE_KATANA;
        }
        else if (mSubscription.isHawkfireHome())
        {
            return CustomerConfiguration.HAS_HAWKFIRE_HOME;
        }
        else if (mSubscription.isHawkfireAllDevices())
        {
            return CustomerConfiguration.HAS_HAWKFIRE_ALL_DEVICES;
        }
        else if (mAccountDetailUtil.isUserInHawkfireMarketplace())
        {
            // In the marketplace branch, prime-only is tested before Sonic Rush. Anyone matching
            // neither counts as having no subscription.
            if (mSubscription.isPrimeOnly())
            {
                // When GPB is launched in the territory the regular value is returned; otherwise
                // the CONSUMPTION_ONLY value is, which update() handles like prime outside the
                // marketplace.
                return AmazonApplication.getCapabilities().isGPBLaunchedInTerritory()
                        ? CustomerConfiguration.HAS_ONLY_PRIME_IN_HAWKFIRE_MARKET_PLACE
                        : CustomerConfiguration.HAS_ONLY_PRIME_IN_HAWKFIRE_MARKET_PLACE_CONSUMPTION_ONLY;
            }
            else if (mSubscription.isSonicRush())
            {
                return CustomerConfiguration.HAS_SONIC_RUSH;
            }
            else
            {
                return AmazonApplication.getCapabilities().isGPBLaunchedInTerritory()
                        ? CustomerConfiguration.HAS_NO_SUBSCRIPTION_IN_HAWKFIRE_MARKET_PLACE
                        : CustomerConfiguration.HAS_NO_SUBSCRIPTION_IN_HAWKFIRE_MARKET_PLACE_CONSUMPTION_ONLY;
            }
        }
        else
        {
            // Outside the marketplace the territory's GPB capability is not consulted.
            if (mSubscription.isPrimeOnly())
            {
                return CustomerConfiguration.HAS_ONLY_PRIME_NOT_IN_HAWKFIRE_MARKET_PLACE;
            }
            else if (mSubscription.isSonicRush())
            {
                return CustomerConfiguration.HAS_SONIC_RUSH;
            }
            else
            {
                return CustomerConfiguration.HAS_NO_SUBSCRIPTION_NOT_IN_HAWKFIRE_MARKET_PLACE;
            }
        }
    }



    /**
     * Each remove helper detaches one preference from the category that holds it.
     */
    private void removeUpsellPreference()
    {
        mCategory.removePreference(mUpsellPreference);

    }

    private void removeManageSubscriptionPreference()
    {
        mCategory.removePreference(mManageSubscriptionPreference);

    }

    private void removeManageFamilyPreference()
    {
        mCategory.removePreference(mManageFamilyPreference);
    }

    private void removeCancelMembershipPreference() {
        // The cancel-membership entry lives in its own category, so it is removed from there
        // rather than from mCategory.
        mCategoryCancelMembership.removePreference(mManageCancelMembershipPreference);
    }

    private void updateUpsellPreference()
    {
        // The title is set before the null check, so a null subscription manager leaves the new
        // title with the existing summary.
        mUpsellPreference.setTitle(R.string.dmusic_setting_hawkfire_sign_up_title);
        if (mHawkfireSubscriptionManager == null)
        {
            return;
        }

        // A free trial gives the start-trial summary; otherwise the plain sign-up summary is
        // shown.
        if (mHawkfireSubscriptionManager.hasFreeTrial())
        {
            mUpsellPreference.setSummary(R.string.dmusic_setting_hawkfire_start_trial);
        }
        else
        {
            mUpsellPreference.setSummary(R.string.dmusic_setting_hawkfire_sign_up);
        }
    }

    public boolean isInCancelMembershipWeblabT1() {
        final WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        // Returns false when no WeblabProvider is registered with Providers, so the
        // cancel-membership entry is then never shown.
        return weblabProvider != null &&
                WeblabTreatment.T1 == weblabProvider.getTreatment(Weblab.DM_ANDROID_SETTINGS_CANCEL_MEMBERSHIP.toString(), true);
    }

    public void update()
    {
        // If any preference or category is missing, nothing is changed at all, so there is never a
        // partly configured section.
        if (mCategory == null || mCategoryCancelMembership == null || mUpsellPreference == null ||
                mManageSubscriptionPreference == null || mManageFamilyPreference == null ||
                mManageCancelMembershipPreference == null)
        {
            return;
        }
        CustomerConfiguration userConfiguration = determineCustomerConfiguration();
        // Computed before the switch for every configuration, even those that ignore it.
        boolean isDECustomerAndInCancelMembershipWeblabT1 = isDECustomerAndInCancelMembershipWeblabT1();
        Log.debug(TAG, "subscription status userConfiguration is: " + userConfiguration.toString());

        switch (userConfiguration)
        {
            // Subscriber cases: upsell and family are removed and the manage entry gets a title
            // and summary. The cancel entry gets a title only for the German T1 case and is
            // removed otherwise.
            case HAS_HAWKFIRE_ALL_DEVICES:
                removeUpsellPreference();
                removeManageFamilyPreference();
                mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_hawkfire_title);
                mManageSubscriptionPreference.setSummary(R.string.dmusic_setting_manage_subscription);

                if (isDECustomerAndInCancelMembershipWeblabT1) {
                    mManageCancelMembershipPreference.setTitle(R.string.dmusic_setting_cancel_membership_title);
                } else {
                    removeCancelMembershipPreference();
                }
                break;
            case HAS_HAWKFIRE_HOME:
                removeUpsellPreference();
                removeManageFamilyPreference();
                mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_hawkfire_home_title);
                mManageSubscriptionPreference.setSummary(R.string.dmusic_setting_manage_subscription);

                if (isDECustomerAndInCancelMembershipWeblabT1) {
                    mManageCancelMembershipPreference.setTitle(R.string.dmusic_setting_cancel_membership_title);
                } else {
                    removeCancelMembershipPreference();
                }
                break;
            // The only configuration that keeps and labels the manage-family entry.
            case HAS_HAWKFIRE_FAMILY:
                removeUpsellPreference();
                mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_hawkfire_title);
                mManageSubscriptionPreference.setSummary(R.string.dmusic_setting_manage_subscription);
                mManageFamilyPreference.setTitle(R.string.dmusic_setting_manage_family_title);
                mManageFamilyPreference.setSummary(R.string.dmusic_setting_manage_family);

                if (isDECustomerAndInCancelMembershipWeblabT1) {
                    mManageCancelMembershipPreference.setTitle(R.string.dmusic_setting_cancel_membership_title);
                } else {
                    removeCancelMembershipPreference();
                }
                break;
            case HAS_HAWKFIRE_KATANA:
                removeUpsellPreference();
                removeManageFamilyPreference();
                mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_hawkfire_title);
                mManageSubscriptionPreference.setSummary(R.string.dmusic_setting_manage_subscription);

                if (isDECustomerAndInCancelMembershipWeblabT1) {
                    mManageCancelMembershipPreference.setTitle(R.string.dmusic_setting_cancel_membership_title);
                } else {
                    removeCancelMembershipPreference();
                }
                break;
            case HAS_GBP_SUBSCRIPTION:
                removeUpsellPreference();
                removeManageFamilyPreference();
                // Google-billed users never keep the cancel entry. Here the German T1 flag only
                // swaps the summary to the Google membership text.
                removeCancelMembershipPreference();

                if (isDECustomerAndInCancelMembershipWeblabT1) {
                    mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_hawkfire_title);
                    mManageSubscriptionPreference.setSummary(R.string.dmusic_setting_gbp_manage_membership);
                } else {
                    mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_hawkfire_title);
                    mManageSubscriptionPreference.setSummary(R.string.dmusic_setting_manage_subscription);
                }
                break;
            // Child users and INVALID lose all four entries, leaving none of them shown.
            case IS_CHILD_USER:
            case INVALID:
                removeUpsellPreference();
                removeManageSubscriptionPreference();
                removeManageFamilyPreference();
                removeCancelMembershipPreference();
                break;
            // The manage entry stays with the prime title. Its summary is not set here, so it
            // keeps whatever it already had.
            case HAS_ONLY_PRIME_IN_HAWKFIRE_MARKET_PLACE:
                removeUpsellPreference();
                removeManageFamilyPreference();
                removeCancelMembershipPreference();
                mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_manage_subscription_prime);
                break;
            // The only configuration that keeps the upsell entry, labeled through
            // updateUpsellPreference.
            case HAS_NO_SUBSCRIPTION_IN_HAWKFIRE_MARKET_PLACE:
                updateUpsellPreference();
                removeManageSubscriptionPreference();
                removeManageFamilyPreference();
                removeCancelMembershipPreference();
                break;
            // Prime users in a marketplace without GPB get the same layout as prime users outside
            // the marketplace.
            case HAS_ONLY_PRIME_IN_HAWKFIRE_MARKET_PLACE_CONSUMPTION_ONLY:
                // fall through
            case HAS_ONLY_PRIME_NOT_IN_HAWKFIRE_MARKET_PLACE:
                removeUpsellPreference();
                removeManageFamilyPreference();
                removeCancelMembershipPreference();
                mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_manage_subscription_prime);
                break;
            // Sonic Rush users get the same entries and prime title as prime-only users.
            case HAS_SONIC_RUSH:
                removeUpsellPreference();
                removeManageFamilyPreference();
                removeCancelMembershipPreference();
                mManageSubscriptionPreference.setTitle(R.string.dmusic_setting_manage_subscription_prime);
                break;
            // Unlike the GPB-launched case, a marketplace user with no subscription where GPB is
            // not launched loses the upsell entry too. All four entries are removed, as for users
            // outside the marketplace.
            case HAS_NO_SUBSCRIPTION_IN_HAWKFIRE_MARKET_PLACE_CONSUMPTION_ONLY:
            case HAS_NO_SUBSCRIPTION_NOT_IN_HAWKFIRE_MARKET_PLACE:
                removeUpsellPreference();
                removeManageSubscriptionPreference();
                removeManageFamilyPreference();
                removeCancelMembershipPreference();
                break;
        }
    }
}
