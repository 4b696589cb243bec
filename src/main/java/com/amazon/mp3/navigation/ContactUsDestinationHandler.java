/*
 * Opens the contact-us screen, passing the destination target's value as the "target" extra when a
 * target is set.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.activity.CantileverActivity;
import com.amazon.music.destination.ContactUsDestination;
import com.amazon.music.router.DestinationHandler;

public class ContactUsDestinationHandler implements DestinationHandler<ContactUsDestination> {

    private static final String TAG = ContactUsDestinationHandler.class.getSimpleName();

    @Override
    public void navigateTo(Context context, ContactUsDestination destination) {
        ContactUsDestination.ContactUsTarget target = destination.getTarget();
        Intent intent = CantileverActivity.getIntent(context);
        if (target != null) {
            intent.putExtra("target", target.getValue());
        }
        // CLEAR_TOP with NEW_TASK reuses an existing instance of the activity in its task and
        // removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
