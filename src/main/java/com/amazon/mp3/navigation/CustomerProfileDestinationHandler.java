/*
 * Waits for the bootstrap task to report that feature flags are loaded, then opens a customer's
 * full profile page if profiles are supported. The page path and the profile id both come from the
 * profile key, and the ref marker and associate tag are copied onto the intent. When profiles are
 * off, it only logs.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.util.Log;
import com.amazon.music.destination.CustomerProfileDestination;
import com.amazon.music.router.DestinationHandler;

import rx.functions.Action1;

public class CustomerProfileDestinationHandler implements DestinationHandler<CustomerProfileDestination> {
    private static final String TAG = CustomerProfileDestinationHandler.class.getSimpleName();

    @Override
    public void navigateTo(final Context context, final CustomerProfileDestination profileDestination) {
        BootstrapSingletonTask bootstrapTask = BootstrapSingletonTask.get();

        // The capability is checked inside the subscription, so it is read after the flags load.
        // Nothing opens until the observable emits.
        bootstrapTask.registerFeatureFlagObserver().subscribe(new Action1<Void>() {
            @Override
            public void call(Void featureFlagsLoaded) {
                if (AmazonApplication.getCapabilities().isCustomerProfileSupported()) {
                    Log.debug(TAG, "Customer profile supported, deeplink to profile detected");
                    String profileKey = profileDestination.getProfileKey();
                    // Key "abc" gives "profile/full/abc". A null key is concatenated as the text
                    // "null".
                    String profileDetailsPath = "profile/full/" + profileKey;
                    Intent intent = new BrushFragmentNavigation.Builder(profileDetailsPath)
                            .withProfileId(profileKey)
                            .withRefMarker(profileDestination.getRef())
                            .withAssociateTag(profileDestination.getTag())
                            .createIntent(context);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Log.debug(TAG, "Profiles feature is turned off, not initializing customer's social profile");
                }
            }
        });
    }
}
