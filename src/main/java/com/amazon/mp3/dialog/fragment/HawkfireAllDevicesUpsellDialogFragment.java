/*
 * Upsell dialog that can be rebuilt through the DialogTargetStorable path, where getInstance
 * delegates to newInstance to attach the supplied Bundle as arguments. onCreateDialog sets a title
 * and chooses one of two messages by whether a feature gate for the discount message is available.
 * Its close button sends a dismiss click metric, then forwards the event to the hosting activity
 * if that activity implements DialogFragmentListener. A WebTarget is resolved from the arguments,
 * with a default settings page target as the fallback.
 */
package com.amazon.mp3.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.dialog.AccessibilityFocusDialogBuilder;
import com.amazon.mp3.dialog.dialogtarget.DialogTargetStorable;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.upsellweb.SettingsPageWebTargetBuilderFactory;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

public class HawkfireAllDevicesUpsellDialogFragment extends DialogFragment
        implements DialogTargetStorable {

    public static final String TAG = "HawkfireAllDevicesUpsellDialogFragment";

    /**
     * Returns the WebTarget stored under the EXTRA_WEB_TARGET key, or builds a new settings page
     * target when there are no arguments or the stored value is null.
     */
    private WebTarget getWebTarget(Context context) {
        WebTarget webTarget;
        if (getArguments() != null) {
            webTarget = (WebTarget)getArguments().getSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
        } else {
            webTarget = null;
        }
        if (webTarget != null) {
            return webTarget;
        }
        //return a default settings page web target if the caller didn't supply any.
        return new SettingsPageWebTargetBuilderFactory(context).newBuilder().build();
    }

    public static HawkfireAllDevicesUpsellDialogFragment newInstance(Bundle arguments) {
        HawkfireAllDevicesUpsellDialogFragment dialogFragment = new HawkfireAllDevicesUpsellDialogFragment();
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    private void onNegativeButtonClicked(DialogInterface dialogInterface) {
        // Base dismiss handling runs before the activity is notified.
        super.onDismiss(dialogInterface);
        final FragmentActivity activity = getActivity();
        // The instanceof test is also false for a null activity, for example after detaching, and
        // then nothing is forwarded.
        if (activity instanceof DialogFragmentListener) {
            DialogFragmentListener listener = (DialogFragmentListener) activity;
            listener.onNegativeButtonClicked(dialogInterface);
        }
    }

    private void sendDismissUiClickEvent() {
        UiClickEvent.Builder dismissEventBuilder = UiClickEvent.builder(ActionType.CTA_DISMISS)
                .withInteractionType(InteractionType.TAP);

        // The event carries only the dismiss action and the tap interaction, and is handed to the
        // shared manager from MetricsHolder.
        MetricsHolder.getManager().handleEvent(dismissEventBuilder.build());
    }

    @Override
    public HawkfireAllDevicesUpsellDialogFragment getInstance(Bundle arguments) {
        return newInstance(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        AlertDialog.Builder builder = new AccessibilityFocusDialogBuilder(context);
        WebTarget webTarget = getWebTarget(context);

        builder.setTitle(context.getString(R.string.dmusic_hawkfire_home_account_upsell_dialog_title));
        // With the gate available, the message is the prime discount variant; otherwise it is the
        // plain upsell message. The gate is checked each time the dialog is created.
        builder.setMessage(context.getString(Providers.INSTANCE.get(FeatureGateProvider.class)
                .isFeatureAvailable(Feature.hawkfire_all_devices_upsell_dialog_discount_message)
                ? R.string.dmusic_hawkfire_home_account_upsell_dialog_message_prime_discount
                : R.string.dmusic_hawkfire_home_account_upsell_dialog_message));
        // This is the dialog's only button, labelled with the close-button content description
        // string.
        builder.setNegativeButton(R.string.close_button_content_description, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendDismissUiClickEvent();
                onNegativeButtonClicked(dialogInterface);
            }
        });

        return builder.create();
    }
}
