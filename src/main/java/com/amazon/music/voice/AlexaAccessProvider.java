package com.amazon.music.voice;

import android.app.Activity;
import android.content.Context;

/**
 * This interface is used as an extension point for checking whether an application
 * is able to have access to Alexa functionality based on a customer's subscription service, and help
 * determine whether the customer is making use of a supported feature listed below:
 *
 * 1) Hyperloop -> User controlled audio cue boundaries. User speaks, Alexa highlights parts of the
 *                 screen.
 *
 * 2) Immersive Mode -> Alexa is accessible when the device this is installed on is in immersive mode.
 */
public interface AlexaAccessProvider {

    /**
     * Checks if the user's device is in an Immersive Mode or not. An application must
     * implement this method to decide whether or not to perform certain functionality
     * in its own 'Immersive Mode'.
     *
     * @param activity The current {@link Activity}
     * @return true or false depending if the application is on Immersive Mode or not
     */
    boolean inImmersiveMode(Activity activity);

    /**
     * Checks whether or not the app or device has any valid type of active network connection.
     *
     * @param context The application {@link Context}.
     * @return boolean representing whether the app has a valid active connection at the time
     * of this call or not.
     */
    boolean hasAnyNetworkConnection(Context context);

    /**
     * Checks whether or not the user is supported for using Hyperloop. Specifically this feature
     * is needed to highlight individual text elements on the screen.
     *
     * @return true if the user has access to Hyperloop, false otherwise.
     */
    boolean isHyperloopFeatureSupported();

    /**
     * Checks whether or not the user is supported to have an Alexa experience when on a screen that
     * is considered background media playback and also invokes {@link com.amazon.alexa.voice.superbowl.capabilities.MediaBrowser}
     *
     * @return true if the user has access to Alexa on a background media state, false otherwise.
     */
    boolean isTextCapabilityFeatureSupported();
}
