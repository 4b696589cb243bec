package com.amazon.mp3.ftu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.config.UpdateCheck;
import com.amazon.mp3.prime.upsell.PrimeUpsellActivity;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.weblab.LegacyWeblabController;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.media.auto.util.AutomotiveServiceUtil;
import com.amazon.music.platform.data.WeblabTreatment;

import java.util.Locale;

/**
 * Static helpers over the shared settings preferences that track first-time-user state; the
 * in-memory flags below reset whenever the process restarts.
 */
public class FTUSettingsUtil {

    private static final String TAG = FTUSettingsUtil.class.getSimpleName();

    /**
     * Set when the customer completes ATC during the current app session.
     */
    private static boolean sCustomerCompletedATC = false;
    /**
     * Both deeplink flags live only in memory and are never persisted; clearFTUSettings leaves
     * them untouched.
     */
    private static boolean sShouldShowIAMForFTUDeeplink = false;
    private static boolean sShouldSuppressHomeForFTUDeeplink = false;

    /**
     * Clears the FTU settings.
     *
     * @param context Some context to create the preferences object from.
     */
    public static void clearFTUSettings(Context context) {
        // Only the session flag is reset here; the two deeplink flags keep their values.
        sCustomerCompletedATC = false;
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.remove("KEY_FTU_HAS_CLOUD_TRACKS");
        editor.remove("KEY_FTU_HAS_DEVICE_TRACKS");
        // Both marketplace-specific keys are removed, so clearing works whichever home marketplace
        // is current.
        editor.remove("KEY_FTU_SHOWN_ON_VERSION");
        editor.remove("KEY_FTU_SHOWN_ON_VERSION_TEMP_US");
        editor.remove("KEY_FTU_IS_UPGRADE_CUSTOMER");
        editor.remove("KEY_HAS_NO_RECENTS_HISTORY");
        editor.remove("KEY_RECENTS_HISTORY_CHECKED_ON_VERSION");
        editor.remove("KEY_HAS_COMPLETED_ARTIST_TASTE_COLLECTION");
        editor.remove("KEY_HAS_SKIPPED_ARTIST_TASTE_COLLECTION");
        editor.remove("find_landing_tooltip_experience");
        editor.apply();
    }

    public static boolean customerCompletedATC(Context context) {
        return SettingsUtil.getPrefs(context).getBoolean("KEY_HAS_COMPLETED_ARTIST_TASTE_COLLECTION", false);
    }

    public static boolean customerCompletedATCThisSession() {
        return sCustomerCompletedATC;
    }

    public static boolean customerSkippedATC(Context context) {
        return SettingsUtil.getPrefs(context).getBoolean("KEY_HAS_SKIPPED_ARTIST_TASTE_COLLECTION", false);
    }

    /**
     * Returns "major.minor" such as "3.12"; any further version parts are dropped, so every build
     * of one minor release compares equal.
     */
    public static String getAppVersion(Context context) {
        // Get the version from the package manager for this installation
        final String version;
        try {
            final UpdateCheck.Version appVersion = UpdateCheck.Version.parse(context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName);
            // Locale.US keeps the digits ASCII so stored strings compare equal regardless of
            // device locale.
            version = String.format(Locale.US, "%d.%d", appVersion.getMajor(), appVersion.getMinor());
        } catch (final PackageManager.NameNotFoundException e) {
            // Fall back to the version stored when FTU was shown
            return SettingsUtil.getPrefs(context).getString(getFTUShownOnVersionKey(context), "");
        }
        return version;
    }

    /**
     * US accounts store the shown version under a separate key, so changing the home marketplace
     * changes which record is read.
     */
    private static String getFTUShownOnVersionKey(Context context) {
        final Marketplace marketplace = AccountDetailUtil.get(context).getHomeMarketPlace();
        return Marketplace.USA.equals(marketplace) ? "KEY_FTU_SHOWN_ON_VERSION_TEMP_US"
                                                   : "KEY_FTU_SHOWN_ON_VERSION";
    }

    /**
     * Indicates whether the customer has no Recents history
     */
    public static boolean hasNoRecentsHistory(Context context) {
        final String checkedOnVersion = SettingsUtil.getPrefs(context)
            .getString("KEY_RECENTS_HISTORY_CHECKED_ON_VERSION", "");
        // An empty stored version means never checked, and the check is skipped so the empty
        // fallback of getAppVersion can never match it.
        if (!checkedOnVersion.isEmpty() &&
                checkedOnVersion.equals(FTUSettingsUtil.getAppVersion(context))) {
            // If FTU already checked Recents history for this app version,
            // we can trust the persisted value.
            return SettingsUtil.getPrefs(context).getBoolean("KEY_HAS_NO_RECENTS_HISTORY", false);
        } else {
            // Not yet checked for this app version; the checked version is
            // updated in #setHasNoRecentsHistory
            return false;
        }
    }

    /**
     * Checks if user should be granted home screen access via Onboarding context.
     */
    public static boolean isUserFTUByBusinessDefinition(final Context context) {
        // Checks run cheapest and most local first; the network check is last so it is only
        // reached when every other condition passes.
        if (context instanceof FTUActivity) {
            // We don't want to grant home access while FTUActivity flow is in progress
            return false;
        }

        // Skip FTU for upsell only flow
        if (context instanceof PrimeUpsellActivity) {
            return false;
        }

        if (AccountCredentialUtil.get(context).isSignedOut()) {
            return false;
        }

        // If running in the Automotive Context, don't show FTU
        if (AutomotiveServiceUtil.INSTANCE.isAutomotiveServiceRunning()) {
            return false;
        }

        // The user must be in a subscription marketplace
        if (!UserSubscriptionUtil.getUserSubscription().isInSubscriptionMarketplace()) {
            return false;
        }

        // If the user has seen FTU before - Don't show FTU.
        final boolean hasUpgradePath = !SettingsUtil.getPrefs(context).getString(
            getFTUShownOnVersionKey(context), "").isEmpty();
        if (hasUpgradePath) {
            return false;
        }

        // FTU requires an internet connection
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            return false;
        }

        return true;
    }

    /**
     * The first call only records a trigger for the AA control experiment, and its result is
     * ignored; only treatment C of the main experiment counts.
     */
    public static boolean isUserInFTUSplashScreenTreatmentGroup() {
        LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(
                Weblab.DMUSIC_WEBLAB_FTUE_PAGE_PRIME_AA.toString());
        final WeblabTreatment expTreatment =
                LegacyWeblabController.getInstance()
                        .getTreatmentAndRecordTrigger(
                                Weblab.DMUSIC_WEBLAB_FTUE_PAGE_PRIME.toString());
        return expTreatment == WeblabTreatment.C;
    }

    public static void resetFTUShown(Context context) {
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        // Removes only the key for the current marketplace, unlike clearFTUSettings which removes
        // both.
        editor.remove(getFTUShownOnVersionKey(context));
        editor.apply();
    }

    public static boolean searchTooltipOnATCSkipShown(Context context) {
        return SettingsUtil.getPrefs(context).getBoolean("find_landing_tooltip_experience", false);
    }

    public static void setCustomerCompletedATC(Context context, boolean customerCompletedATC) {
        sCustomerCompletedATC = customerCompletedATC;
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.putBoolean("KEY_HAS_COMPLETED_ARTIST_TASTE_COLLECTION", customerCompletedATC);
        editor.apply();
    }

    /**
     * The parameter holds the skipped state despite its name; the session flag is not touched.
     */
    public static void setCustomerSkippedATC(Context context, boolean customerCompletedATC) {
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.putBoolean("KEY_HAS_SKIPPED_ARTIST_TASTE_COLLECTION", customerCompletedATC);
        editor.apply();
    }

    public static void setFTUShown(Context context) {
        // If the package lookup fails, this stores the value already saved under the key, which
        // may be empty.
        String version = getAppVersion(context);
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.putString(getFTUShownOnVersionKey(context), version);
        editor.apply();
    }

    /**
     * Sets if a customer has no Recents history
     */
    public static void setHasNoRecentsHistory(Context context, boolean hasNoRecentsHistory) {
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        // Version and flag go in one editor so a single apply writes them together for
        // hasNoRecentsHistory to read.
        editor.putString("KEY_RECENTS_HISTORY_CHECKED_ON_VERSION",
            FTUSettingsUtil.getAppVersion(context));
        editor.putBoolean("KEY_HAS_NO_RECENTS_HISTORY", hasNoRecentsHistory);
        editor.apply();
    }

    /**
     * Sets if IAM should be shown for FTU deeplink targets
     */
    public static void setShowIAMForFTUDeeplink(boolean value) {
        sShouldShowIAMForFTUDeeplink = value;
    }

    /**
     * Sets if Home Intent should be suppressed for FTU deeplink targets
     */
     public static void setSuppressHomeForFTUDeeplink(boolean value) {
         sShouldSuppressHomeForFTUDeeplink = value;
     }

    /**
     * Stores whether the user is an upgrade customer
     */
    public static void setUpgradeCustomer(Context context, boolean isUpgradeCustomer) {
        final SharedPreferences preferences = SettingsUtil.getPrefs(context);

        // Write-once: a later call never overwrites the first value, even with a different one;
        // only clearFTUSettings resets it.
        if (preferences.contains("KEY_FTU_IS_UPGRADE_CUSTOMER")) {
            // Keep the value that was stored first.
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("KEY_FTU_IS_UPGRADE_CUSTOMER", isUpgradeCustomer);
        editor.apply();
    }

    /**
     * Indicates if IAM should be shown for FTU deeplink targets
     */
    public static boolean shouldShowIAMForFTUDeeplink(){
        return sShouldShowIAMForFTUDeeplink;
    }

    public static boolean shouldSuppressHomeForFTUDeeplink(){
        return sShouldSuppressHomeForFTUDeeplink;
    }
}
