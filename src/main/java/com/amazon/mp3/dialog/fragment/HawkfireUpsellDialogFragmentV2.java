/*
 * Shows a blocking unlimited-plan upsell dialog that UpsellUtil builds from an inflated layout and
 * an UpsellUIConfig taken from the arguments. While the fragment exists, between onCreate and
 * onDestroy, UpsellManager is told a blocking dialog is showing. The upsell listener dismisses the
 * dialog, opens UnlimitedUpsellActivity for the unlimited individual tier and emits a trial or
 * paid click metric. The never-mind listener dismisses and emits a no-thanks metric. Every
 * dismissal notifies a host DialogFragmentListener through onNegativeButtonClicked.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.dialog.dialogtarget.DialogTargetStorable;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellUIConfig;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;

/**
 * Wraps a custom dialog that launches the Upsell Webview
 */
public class HawkfireUpsellDialogFragmentV2 extends DialogFragment implements DialogTargetStorable {

    public static final String TAG = HawkfireUpsellDialogFragmentV2.class.getSimpleName();

    /**
     * Re-inflated on each onCreateDialog and handed to UpsellUtil to fill into the alert dialog.
     */
    protected View mRootView;

    @Override
    public HawkfireUpsellDialogFragmentV2 getInstance(Bundle params) {
        return newInstance(params);
    }

    /**
     * Instantiates a new dialog fragment
     */
    public static HawkfireUpsellDialogFragmentV2 newInstance(Bundle params){
        HawkfireUpsellDialogFragmentV2 fragment = new HawkfireUpsellDialogFragmentV2();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the reset in onDestroy, so the flag covers the whole fragment lifetime,
        // including time the dialog is hidden.
        UpsellManager.getInstance().setShowingBlockingDialog(true);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Context context = getActivity();
        mRootView = View.inflate(getActivity(), R.layout.dialog_hawkfire_bauhaus, null);
        // Expects newInstance to have received a bundle holding the config under UI_CONFIG_KEY;
        // getArguments() is dereferenced directly.
        final UpsellUIConfig uiConfig = getArguments().getParcelable("UI_CONFIG_KEY");
        final boolean hasTrialEligibilityFromAPI = SubscriptionManagerSingleton.isInitialized()
                                                   && SubscriptionManagerSingleton.getInstance().hasFreeTrial();
        // The target is always built for UNLIMITED_INDIVIDUAL; the arguments are not consulted for
        // it.
        WebTarget webTarget = new OfferPageWebTargetBuilderFactory(context).newBuilder()
                .applyTier(SubscriptionTier.UNLIMITED_INDIVIDUAL)
                .build();
        final View.OnClickListener neverMindListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Dismissing triggers onDismiss, so the host's onNegativeButtonClicked runs before
                // the no-thanks metric is emitted.
                dismiss();
                MetricsLogger.emitUiClickMetricForUpsell(
                    ActionType.NO_THANKS_BAUHAUS_BLOCKING_HAWKFIRE_UPSELL_DIALOG,
                    ContentName.BAUHAUS_UNLIMITED_UPSELL.getMetricValue());
            }
        };

        final boolean isFreeTrialEligible = hasTrialEligibilityFromAPI;
        final View.OnClickListener upsellListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dismiss here also reaches onDismiss, so the host gets
                // onNegativeButtonClicked on this path as well, before the activity starts.
                dismiss();
                Intent intent = UnlimitedUpsellActivity.getStartIntent(context, webTarget);
                context.startActivity(intent);
                if (isFreeTrialEligible) {
                  MetricsLogger.emitUiClickMetricForUpsell(
                      ActionType.START_TRIAL_BAUHAUS_BLOCKING_HAWKFIRE_UPSELL_DIALOG,
                      ContentName.BAUHAUS_UNLIMITED_UPSELL_TO_TRIAL.getMetricValue());
                } else {
                  MetricsLogger.emitUiClickMetricForUpsell(
                      ActionType.START_PAID_BAUHAUS_BLOCKING_HAWKFIRE_UPSELL_DIALOG,
                      ContentName.BAUHAUS_UNLIMITED_UPSELL_TO_PAID.getMetricValue());
                }
            }
        };

        final AlertDialog.Builder dialogBuilder =
            UpsellUtil.getAlertDialog(context, mRootView, uiConfig, upsellListener, neverMindListener);

        // The same recreation flag as in onSaveInstanceState: the content-view metric goes out
        // only when the dialog is first created.
        final boolean isRecreatedAfterChangingOrientation = savedInstanceState != null && savedInstanceState.getBoolean("IS_ORIENTATION_CHANGED", false);
        if(!isRecreatedAfterChangingOrientation) {
            sendContentViewEvent();
        }
        return dialogBuilder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the blocking flag set in onCreate once the fragment is finally destroyed.
        UpsellManager.getInstance().setShowingBlockingDialog(false);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs for every dismissal, whether from either button or otherwise, and forwards it to
        // the host as a negative click when the host implements DialogFragmentListener.
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        if ( activity instanceof DialogFragmentListener){
            ((DialogFragmentListener)activity).onNegativeButtonClicked(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        outState.putBoolean("IS_ORIENTATION_CHANGED", true);
        super.onSaveInstanceState(outState);
    }

    private void sendContentViewEvent() {
        // Reports the view as a blocking upsell dialog under the Bauhaus Hawkfire content name.
        MetricsLogger.sendUpsellContentViewEvent(ContainerType.BLOCKING_UPSELL_DIALOG, ContentName.BAUHAUS_HAWKFIRE_BLOCKING_UPSELL);
    }
}
