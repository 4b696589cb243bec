/*
 * Builds the upgrade-offer alert dialog. Its title, message and positive-button text come from a
 * feature gate, the free-trial flag of the subscription manager and the territory of residence. A
 * bounce-back weblab experiment can replace the title and message when the best offer's promotion
 * matches a set id. The positive button opens UnlimitedUpsellActivity with a WebTarget from the
 * arguments, or a default offer page, and publishes a trial or paid event. The negative button
 * publishes a no-thanks event and tells the host activity. A flag saved in onSaveInstanceState
 * keeps the content-view metric from being sent again after the dialog is recreated.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.dialog.AccessibilityFocusDialogBuilder;
import com.amazon.mp3.dialog.dialogtarget.DialogTargetStorable;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.hawkfire.upsell.UnsupportedMarketplaceException;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.weblab.LegacyWeblabController;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.mp4.R;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

/**
 * Wraps a custom dialog that launches the Upsell Webview
 */
public class HawkfireUpsellDialogFragment extends DialogFragment implements DialogTargetStorable {

    /**
     * Used as the log tag when the subscription lookup fails in onCreateDialog.
     */
    public static final String TAG = HawkfireUpsellDialogFragment.class.getSimpleName();

    /**
     * Lets code that holds a DialogTargetStorable build a fresh fragment from a bundle; it
     * delegates to newInstance, so the bundle becomes the fragment arguments.
     */
    @Override
    public HawkfireUpsellDialogFragment getInstance(Bundle params) {
        return newInstance(params);
    }

    /**
     * Prefers a WebTarget serialized into the arguments under the extra key. If there are no
     * arguments or the key is absent, it builds the offer-page target with a listen redirect
     * destination. The context is used only for that default.
     */
    private WebTarget getWebTarget(Context context) {
        WebTarget webTarget = null;
        if (getArguments() != null) {
            webTarget = (WebTarget) getArguments().getSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
        }
        if (webTarget == null) {
            webTarget = new OfferPageWebTargetBuilderFactory(context).newBuilder().withListenRedirectDestination().build();
        }
        return webTarget;
    }
    /**
     * Instantiates a new dialog fragment
     */
    public static HawkfireUpsellDialogFragment newInstance(Bundle params){
        HawkfireUpsellDialogFragment fragment = new HawkfireUpsellDialogFragment();
        // Setting the bundle as arguments lets the framework restore it when the fragment is
        // recreated, so getWebTarget can still read it.
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Forwards the click only when the host activity implements DialogFragmentListener; otherwise
     * it does nothing.
     */
    private void onNegativeButtonClicked(DialogInterface dialog) {
        FragmentActivity activity = getActivity();
        if ( activity instanceof DialogFragmentListener){
            ((DialogFragmentListener)activity).onNegativeButtonClicked(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState){

        final Context context = getActivity();
        final AlertDialog.Builder builder = new AccessibilityFocusDialogBuilder(context);

        // When this gate is on, it picks the "with prime" messages and, for trial-eligible users,
        // the start-trial button text.
        final boolean hasHawkfirePrimeMessageRolledToAll = Providers.INSTANCE.get(FeatureGateProvider.class).isFeatureAvailable(Feature.hawkfire_account_upsell_dialog_message);

        // isInitialized is checked first, so an uninitialized subscription manager yields false
        // instead of a getInstance call.
        final boolean hasTrialEligibilityFromAPI = SubscriptionManagerSingleton.isInitialized() && SubscriptionManagerSingleton.getInstance().hasFreeTrial();

        // get the title, message and positive button step based on feature gate and trial eligibility
        final WebTarget webTarget = getWebTarget(getActivity().getApplicationContext());
        // The territory is compared case-insensitively with CANADA to pick the _ca variant of each
        // message.
        final String territory = AccountDetailUtil.getMusicTerritoryOfResidence();

        int titleId = R.string.dmusic_hawkfire_account_upsell_dialog_title;
        // The gate has precedence over trial eligibility, which has precedence over the plain
        // message. For example, with the gate off, trial eligibility true and territory "ca", the
        // result is the free_trial_eligible_ca message.
        int messageId = hasHawkfirePrimeMessageRolledToAll ?
                        MusicTerritory.CANADA.equalsIgnoreCase(territory) ? R.string.dmusic_hawkfire_account_upsell_dialog_message_with_prime_ca : R.string.dmusic_hawkfire_account_upsell_dialog_message_with_prime :
                        hasTrialEligibilityFromAPI ? MusicTerritory.CANADA.equalsIgnoreCase(territory) ? R.string.dmusic_hawkfire_account_upsell_dialog_message_free_trial_eligible_ca : R.string.dmusic_hawkfire_account_upsell_dialog_message_free_trial_eligible :
                                MusicTerritory.CANADA.equalsIgnoreCase(territory) ? R.string.dmusic_hawkfire_account_upsell_dialog_message_ca : R.string.dmusic_hawkfire_account_upsell_dialog_message;

        // If either caught exception is thrown, the title and message chosen above stay in place
        // and the failure is only logged.
        try {
            boolean offerHasPromotion = SubscriptionManagerSingleton.getMSOSInstance().hasPromotion();
            // The promotion id is compared only when hasPromotion is true, because &&
            // short-circuits.
            offerHasPromotion = offerHasPromotion && SubscriptionManagerSingleton.getMSOSInstance().getSchedule().getBestOffer().getPromotionId().equals("90_day_free_trial");
            /*
               Experimental Dialog (Bounce Back)
             */
            if (offerHasPromotion) {
                // This call's treatment is discarded; the call only records the trigger for the AA
                // weblab.
                LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(Weblab.DM_ASTERIX_ANDROID_BOUNCE_BACK_AA.toString());
                final WeblabTreatment experimentalExposureBounceBack = LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(Weblab.DM_ASTERIX_ANDROID_BOUNCE_BACK_AB.toString());
                // Only treatment T1 overrides the title and message, and it replaces both whatever
                // the gate or territory chose.
                if (experimentalExposureBounceBack == WeblabTreatment.T1) {
                    titleId = R.string.dmusic_hawkfire_account_upsell_dialog_title_bounceback;
                    messageId = R.string.dmusic_hawkfire_account_upsell_dialog_message_with_prime_bounceback;
                }
            }
        } catch (UnsupportedMarketplaceException | IllegalStateException e) {
            Log.error(TAG, "Was not able to get MSOS instance", e);
        }

        final boolean isFreeTrialEligible = hasTrialEligibilityFromAPI;
        // Trial eligible with the gate on gives start-trial text; trial eligible with the gate off
        // gives the free-trial-eligible text; not eligible always gives the default text.
        final int positiveButtonTextId = hasTrialEligibilityFromAPI ? hasHawkfirePrimeMessageRolledToAll ? R.string.dmusic_amp_unlimited_start_trial : R.string.dmusic_hawkfire_account_upsell_dialog_positive_btn_free_trial_eligible :
                R.string.dmusic_hawkfire_account_upsell_dialog_positive_btn;

        builder.setTitle(context.getString(titleId));
        builder.setMessage(context.getString(messageId));
        builder.setPositiveButton(
            positiveButtonTextId,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Starts the upsell activity with the web target resolved when the dialog was
                    // built, then publishes a trial or paid event chosen by the eligibility
                    // captured at that time.
                    getActivity().startActivity(UnlimitedUpsellActivity.getStartIntent(getActivity(), webTarget));
                    if (isFreeTrialEligible) {
                        UserInteractionAppEvent.builder("startTrialUpsellDialog").publish();
                    } else {
                        UserInteractionAppEvent.builder("startPaidUpsellDialog").publish();
                    }
                }
            }
        );
        builder.setNegativeButton(
                R.string.dmusic_hawkfire_account_upsell_dialog_negative_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which){
                        // The event is published before the host activity is told, whether or not
                        // the host implements the listener.
                        UserInteractionAppEvent.builder("noThanksUpsellDialog").publish();
                        onNegativeButtonClicked(dialog);
                    }
                }
        );

        // On first creation savedInstanceState is null, so the event is sent. After recreation the
        // bundle holds true from onSaveInstanceState, so it is skipped.
        final boolean isRecreatedAfterChangingOrientation = savedInstanceState != null && savedInstanceState.getBoolean("IS_ORIENTATION_CHANGED", false);
        if(!isRecreatedAfterChangingOrientation) {
            sendContentViewEvent(ContentName.HAWKFIRE_UPSELL_DIALOG_FRAGMENT);
        }

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Any saved state marks the next onCreateDialog as a recreation, whatever caused the save.
        outState.putBoolean("IS_ORIENTATION_CHANGED", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs a DIALOG content-view event with index 0, zero accessible items and the current time as
     * impression timestamp.
     */
    private void sendContentViewEvent(final ContentName contentName) {
        final UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
            .withContainerType(ContainerType.DIALOG)
            .withContentName(contentName)
            .withContainerIndex(0L)
            .withNumItemsAccessible(0L)
            .withImpressionTimestamp(System.currentTimeMillis())
            .build();
        MetricsLogger.sendEvent(event);
    }
}
