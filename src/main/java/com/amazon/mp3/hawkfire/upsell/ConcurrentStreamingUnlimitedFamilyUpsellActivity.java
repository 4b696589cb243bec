/*
 * Shows a non-cancelable dialog offering the Unlimited Family plan after a device-limit error,
 * then routes the user according to the button pressed. getIntent packs the refused device name
 * into an extra. The positive button publishes a trial metric and opens UnlimitedUpsellActivity on
 * a settings page or an offer page, depending on whether the subscription is Katana. The negative
 * button publishes a no-thanks metric and hands off to the standard concurrency error dialog with
 * that device name. Either path finishes this activity.
 */
package com.amazon.mp3.hawkfire.upsell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.playback.activity.ConcurrencyErrorDialogActivity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.SettingsPageWebTargetBuilderFactory;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.nautilus.SubscriptionManager;
import com.amazon.music.events.UserInteractionAppEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Upsells a customer the option to purchase the Amazon Prime Music Unlimited Family plan.
 */
public class ConcurrentStreamingUnlimitedFamilyUpsellActivity extends DialogActivity {

    /**
     * Filled only in onClickCancel, from the launch intent; it is not read when the dialog is
     * built.
     */
    private String mOldDeviceName;

    private final DialogInterface.OnClickListener mOnPositiveButtonClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    UserInteractionAppEvent.builder("concurrentFamilyUpsellTrial")
                            .publish();
                    onClickUpsell();
                }
            };

    private final DialogInterface.OnClickListener mOnCancelClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    UserInteractionAppEvent.builder("concurrentFamilyUpsellNoThanks").publish();
                    onClickCancel();
                }
            };

    public static Intent getIntent(Context context, String oldDeviceName) {
        Intent intent = new Intent(context, ConcurrentStreamingUnlimitedFamilyUpsellActivity.class);
        // This extra key must match the one read in onClickCancel, or the fallback error dialog
        // receives a null device name.
        intent.putExtra("com.amazon.mp3.playback.activity.EXTRA_CONCURRENCY_DEVICE_NAME", oldDeviceName);
        // NEW_TASK lets callers start this intent from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected Dialog createDialog() {
        // Content varies based on if they have a free trial.
        boolean hasFreeTrial = false;
        // If the subscription manager singleton is not initialized, the dialog assumes there is no
        // free trial and shows the standard positive button label.
        if (SubscriptionManagerSingleton.isInitialized()) {
            SubscriptionManager subService = SubscriptionManagerSingleton.getInstance();
            hasFreeTrial = subService.hasFreeTrial();
        }

        // Prepare to add a title to the dialog
        final String title = getString(R.string.dmusic_prime_streaming_concurrency_dlg_message_family_upsell_title);

        final int posBtnMsgId = hasFreeTrial ? R.string.dmusic_hawkfire_account_upsell_dialog_positive_btn_free_trial_eligible
                : R.string.dmusic_hawkfire_account_upsell_dialog_positive_btn;

        AlertDialog.Builder builder = newAlertDialogBuilder();
        builder.setTitle(title);
        builder.setMessage(getString(R.string.dmusic_prime_streaming_concurrency_dlg_message_family_upsell));
        builder.setPositiveButton(posBtnMsgId, mOnPositiveButtonClickListener);
        // The back button cannot dismiss the dialog, so the user leaves only through one of the
        // two buttons, and each of them finishes the activity.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.dmusic_hawkfire_account_upsell_dialog_negative_btn, mOnCancelClickListener);

        // The view metric is logged each time the dialog is built.
        MetricsLogger.ConcurrencyUpsellViewEvent();

        return builder.create();
    }

    private WebTarget getFamilyOfferPageWebTarget() {
        final Map<String, String> refMap = new HashMap<>();
        // This ref tag is forwarded as a query parameter to the family offer page.
        refMap.put("ref", "dm_wcp_concurrency_fm_ups_fmsu_T2");

        return new OfferPageWebTargetBuilderFactory(getApplicationContext()).newBuilder()
                .applyTier(SubscriptionTier.UNLIMITED_FAMILY)
                .withQueryParamsToForward(refMap)
                .build();
    }

    private WebTarget getSettingsPageWebTarget() {
        return new SettingsPageWebTargetBuilderFactory(getApplicationContext()).newBuilder()
                .applyTier(SubscriptionTier.UNLIMITED_FAMILY)
                .build();
    }

    /**
     * Called when the user clicks the cancel button.
     * Redirects to showing the normal concurrent streaming error Alert Dialog.
     */
    private void onClickCancel() {
        mOldDeviceName = getIntent().getStringExtra("com.amazon.mp3.playback.activity.EXTRA_CONCURRENCY_DEVICE_NAME");
        startActivity(ConcurrencyErrorDialogActivity.getIntent(getApplicationContext(), mOldDeviceName));
        // Finishing here means going back from the error dialog does not return to this upsell.
        finish();
    }

    /**
     * Called when the user clicks the upgrade button.
     * Redirects to the Amazon Prime Music Unlimited Family upsell page.
     */
    private void onClickUpsell() {
        boolean isKUAmazonPrime = UserSubscriptionUtil.getUserSubscription().isKatana();
        // Katana subscribers go to the settings page for the family tier; everyone else gets the
        // family offer page with the ref tag.
        final WebTarget webTarget = isKUAmazonPrime ? getSettingsPageWebTarget() : getFamilyOfferPageWebTarget();
        startActivity(UnlimitedUpsellActivity.getStartIntent(getApplicationContext(), webTarget));
        finish();
    }
}
