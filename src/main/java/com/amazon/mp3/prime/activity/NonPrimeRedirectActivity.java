/*
 * Shows one of two single-button dialogs, chosen by the action of the intent that started this
 * activity, and then sends the user on to another screen; it never sets a layout of its own.
 * Callers get launch intents from the two static factory methods, which set the action strings
 * that onCreate later matches. The market action's button opens the HTML store, and the customer
 * action's button opens the Prime section built by PrimeActivityFactory. A missing or unknown
 * action logs a warning, starts the launcher and finishes at once.
 */
package com.amazon.mp3.prime.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.dialog.ErrorDialogButton;
import com.amazon.mp3.dialog.OneButtonErrorDialog;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

public class NonPrimeRedirectActivity extends Activity {

    private static final String TAG = NonPrimeRedirectActivity.class.getSimpleName();

    /**
     * The fully qualified class name plus '.' prefixes both actions, so each ends in a name such
     * as ".ACTION_NON_PRIME_CUSTOMER" and stays unique to this activity.
     */
    private static final String INTENT_NAMESPACE = NonPrimeRedirectActivity.class.getName() + '.';

    private static final String INTENT_ACTION_NON_PRIME_CUSTOMER = INTENT_NAMESPACE +
            "ACTION_NON_PRIME_CUSTOMER";

    private static final String INTENT_ACTION_NON_PRIME_MARKET = INTENT_NAMESPACE +
            "ACTION_NON_PRIME_MARKET";

    /**
     * This is an explicit intent aimed at this class. The action set here is the only thing
     * onCreate uses to pick which dialog to show.
     */
    public static Intent getNonPrimeCustomerIntent(Context context) {
        Intent intent = new Intent(context, NonPrimeRedirectActivity.class);
        intent.setAction(INTENT_ACTION_NON_PRIME_CUSTOMER);
        return intent;
    }

    public static Intent getNonPrimeMarketIntent(Context context) {
        Intent intent = new Intent(context, NonPrimeRedirectActivity.class);
        intent.setAction(INTENT_ACTION_NON_PRIME_MARKET);
        return intent;
    }

    /**
     * The button label uses the Prime Music branding, while the title and message use the Prime
     * branding.
     */
    private void showNonPrimeCustomerDialog() {
        final Context context = this;
        final ErrorDialogButton button = new ErrorDialogButton(
                getString(R.string.dmusic_dialog_non_prime_customer_button, Branding.getPrimeMusicBranding(this)),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = PrimeActivityFactory.getPrimeSectionIntent(context);
                context.startActivity(intent);
                // Finishing after starting the next screen keeps this redirect activity out of the
                // back stack.
                finish();
            }
        });
        new OneButtonErrorDialog(this,
                getString(R.string.dmusic_dialog_non_prime_customer_title, Branding.getPrimeBranding(this)),
                getString(R.string.dmusic_dialog_non_prime_customer_message, Branding.getPrimeBranding(this)),
                button).show();
    }

    private void showNonPrimeMarketDialog() {
        final Context context = this;
        final ErrorDialogButton button = new ErrorDialogButton(this, R.string.dmusic_dialog_non_prime_market_button,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = HTMLStoreActivityFactory.getStartIntent(context);
                context.startActivity(intent);
                finish();
            }
        });
        // The message is formatted with the domain from the current endpoints, so its text follows
        // the configured environment.
        new OneButtonErrorDialog(this,
                getString(R.string.dmusic_dialog_non_prime_market_title),
                getString(R.string.dmusic_dialog_non_prime_market_message, EndpointsProvider.get().getDomain()),
                button).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        // The constants' equals already returns false for null, so a null action would reach the
        // final else anyway. This branch only gives it its own log message.
        if (action == null) {
            Log.warning(TAG, "No action specified");
            LauncherActivity.start(this);
            finish();
        } else if (INTENT_ACTION_NON_PRIME_MARKET.equals(action)) {
            // Neither dialog branch finishes here, so the activity stays open until the user
            // presses the dialog's button.
            showNonPrimeMarketDialog();
        } else if (INTENT_ACTION_NON_PRIME_CUSTOMER.equals(action)) {
            showNonPrimeCustomerDialog();
        } else {
            Log.warning(TAG, "Invalid action specified: %s", action);
            LauncherActivity.start(this);
            finish();
        }
    }
}
