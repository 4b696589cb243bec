/*
 * Chooses which dialog playback shows when a stream is refused because the account hit its device
 * limit, and keeps a persisted counter that throttles the family plan upsell. Each handler records
 * an A/A weblab trigger and reads the A/B treatment. It offers a one-click or full family upsell
 * only when the treatment is T1 and a family plan price is known, and otherwise falls back. The
 * counter lives in its own private preferences file. updateConcurrentStreamingReachedCounter
 * advances it, and the two eligibility checks read whatever count the last update left.
 */
package com.amazon.mp3.hawkfire.upsell;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.playback.activity.ConcurrencyErrorDialogActivity;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.weblab.ExperimentWeblabs;
import com.amazon.mp3.weblab.LegacyWeblabController;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.music.media.playback.concurrency.ConcurrencyException;
import com.amazon.music.platform.data.WeblabTreatment;

/**
 * Handles upselling an Amazon Prime Music Unlimited Family plan.
 */
public class ConcurrentStreamingUnlimitedFamilyUpsell {
    private final Context context;
    private final SharedPreferences sharedPreferences;

    private final AccountDetailUtil mAccountDetailUtil;

    public ConcurrentStreamingUnlimitedFamilyUpsell(Context context) {
        this.context = context;
        // The counter is kept in its own private preferences file, separate from the settings that
        // other code reads through SettingsUtil.
        sharedPreferences = context.getSharedPreferences("concurrentStreamingSharedPrefs", Context.MODE_PRIVATE);
        mAccountDetailUtil = AccountDetailUtil.get(context);
    }
    /**
     * Called by playback to get the corresponding {@link android.content.Intent}
     * to display a dialog for a Hawkfire customer who has reached the device limit.
     */
    public Intent handleConcurrencyErrorForHawkfireAndGetIntent(Context context, ConcurrencyException e) {
        // A null family plan price forces the fallback branch, whatever the weblab treatment.
        boolean priceAvailable = (ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity.getFamilyPlanPrice() != null);

        // The A/A weblab result is discarded; this call only records the trigger.
        LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(Weblab.DM_SUBS_1CLICK_CONCURRENCY_FAMILY_UPGRADE_UPSELL_AA.toString());
        WeblabTreatment weblabTreatment = LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(Weblab.DM_SUBS_1CLICK_CONCURRENCY_FAMILY_UPGRADE_UPSELL_AB.toString());
        boolean t1Enabled = WeblabTreatment.T1.equals(weblabTreatment);

        // With T1 and a price, Katana subscribers get the full upsell dialog and others get the
        // one-click upsell; anything else shows the plain concurrency error. Every branch names
        // the first device in the exception, so the exception must list at least one device.
        return (t1Enabled && priceAvailable) ?
                (UserSubscriptionUtil.getUserSubscription().isKatana() ?
                ConcurrentStreamingUnlimitedFamilyUpsellActivity.getIntent(context,
                        (e.getDevices().get(0)).getName())
                :ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity.getIntent(context,
                        (e.getDevices().get(0)).getName()))
                :ConcurrencyErrorDialogActivity.getIntent(context,
                (e.getDevices().get(0)).getName());
    }


    /**
     * Called by playback to get the corresponding {@link android.content.Intent}
     * to display a dialog for a NW / KT customer who has reached the device limit.
     */
    public Intent handleConcurrencyErrorForNightWingAndGetIntent(Context context, ConcurrencyException e){
        boolean priceAvailable = (ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity.getFamilyPlanPrice() != null);
        LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(Weblab.DM_SUBS_1CLICK_CONCURRENCY_FAMILY_SIGNUP_UPSELL_AA.toString());
        WeblabTreatment treatment = LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(Weblab.DM_SUBS_1CLICK_CONCURRENCY_FAMILY_SIGNUP_UPSELL_AB.toString());
        boolean t1Enabled = WeblabTreatment.T1.equals(treatment);

        // Unlike the Hawkfire path there is no Katana split here: T1 with a price gets the
        // one-click upsell, and anything else gets the plain error dialog.
        return (t1Enabled && priceAvailable) ?
                    ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity.getIntent(context,
                            (e.getDevices().get(0)).getName())
                : ConcurrencyErrorDialogActivity.getIntent(context,
                    (e.getDevices().get(0)).getName());
    }
    /**
     * Called by playback to get the corresponding {@link android.content.Intent}
     * to display a family upsell for a Prime customer who has reached the device limit.
     */
    public Intent handleConcurrencyErrorForPrimeAndGetIntent(Context context, ConcurrencyException e) {
        boolean priceAvailable = (ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity.getFamilyPlanPrice() != null);
        LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(ExperimentWeblabs.DM_SUBS_CONCURRENCY_ONE_CLICK_SIGNUP.getAaWeblab());
        WeblabTreatment weblabTreatment = LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(ExperimentWeblabs.DM_SUBS_CONCURRENCY_ONE_CLICK_SIGNUP.getAbWeblab());
        boolean t1Enabled = WeblabTreatment.T1.equals(weblabTreatment);

        // The fallback here is the full family upsell dialog rather than the plain concurrency
        // error, so this path always offers some family upsell.
        return (t1Enabled && priceAvailable) ?
                        ConcurrentStreamingUnlimitedFamilyUpsellOneClickActivity.getIntent(context,
                                    (e.getDevices().get(0)).getName())
                :ConcurrentStreamingUnlimitedFamilyUpsellActivity.getIntent(context,
                        (e.getDevices().get(0)).getName());

    }


    public boolean isEligibleForConcurrencyFamilyOneClickUpsell(boolean isEligible) {
        final int mCount = 1;
        // True only when the stored count is exactly 1. A missing key reads as 0, so the user is
        // ineligible until the counter has been advanced once.
        boolean isEligibleByUpsellCount = (sharedPreferences.getInt("concurrentFamilyUpsellCount", 0) ==  mCount);
        return isEligible && isEligibleByUpsellCount;
    }

    public boolean isEligibleForConcurrencyFamilyUpsell(boolean isEligible) {
        final int mCount = 1;
        boolean isEligibleByUpsellCount = (sharedPreferences.getInt("concurrentFamilyUpsellCount", 0) ==  mCount);
        // Adds a Hawkfire marketplace requirement that the one-click check above does not have.
        boolean userInHawkFireMarketPlace = mAccountDetailUtil.isUserInHawkfireMarketplace();
        return isEligible && isEligibleByUpsellCount && userInHawkFireMarketPlace;
    }

    // this method handles the triggering of upsell dialog for family on every third stream error
    public void updateConcurrentStreamingReachedCounter() {
        final int mMaxCount = 3;
        int mCount = sharedPreferences.getInt("concurrentFamilyUpsellCount", 0);
        // Trace: a stored 0 becomes 1, then 2, then 3, and 3 % 3 = 0 wraps back to 1. The count
        // therefore cycles through 1, 2 and 3, and the eligibility checks pass after the first
        // update and after every third update from then on.
        int updatedCount = mCount % mMaxCount;
        updatedCount++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("concurrentFamilyUpsellCount", updatedCount);
        editor.apply();
    }
}
