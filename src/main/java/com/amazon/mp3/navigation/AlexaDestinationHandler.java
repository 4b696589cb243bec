/*
 * Opens the home screen on its Alexa view for an Alexa deep link, copying the link's ref marker
 * and associate tag into the intent. When the Alexa capability is off, it only logs and opens
 * nothing.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.destination.AlexaDestination;
import com.amazon.music.router.DestinationHandler;

public class AlexaDestinationHandler implements DestinationHandler<AlexaDestination> {

    private static String TAG = AlexaDestinationHandler.class.getSimpleName();

    @Override
    public void navigateTo(Context context, AlexaDestination destination) {
        if (!AmazonApplication.getCapabilities().isAlexaEnabled()) {
            Log.info(TAG, "Received an Alexa deeplink, but Alexa is disabled.");
            return;
        }

        Intent intent = MusicHomeActivity.getStartIntent(context);
        intent.putExtra("com.amazon.mp3.navigate.to.screen", LastViewedScreenUtil.LastViewedScreen.ALEXA);
        // setFlags replaces any flags that getStartIntent may have set, leaving NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.getRef());
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.getTag());
        context.startActivity(intent);
    }
}
