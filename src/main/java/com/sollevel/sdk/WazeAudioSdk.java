package com.sollevel.sdk;

import android.content.Context;

/**
 * The entry point for audio apps: connects to the Waze SDK service and passes on Waze's
 * navigation data.
 */
public class WazeAudioSdk extends WazeSdk {

    /**
     * Listens to Waze's navigation data while connected.
     */
    public interface NavigationListener extends WazeSdk.NavigationListener {
        void onNavigationStatusChanged(boolean onNavigation);

        /**
         * Ordinals outside the known instructions arrive here as NONE.
         */
        void onInstructionUpdated(WazeSdkConstants.WazeInstructions instructions);

        void onInstructionDistanceUpdated(String distance, int unit);

        void onStreetNameChanged(String streetName);

        void onRoundaboutExitUpdated(int exit);

        void onTrafficSideUpdated(boolean rightHand);
    }

    /**
     * Private so instances are only created through init.
     */
    private WazeAudioSdk(Context context, WazeAudioSdkSettings settings, WazeSdkCallback callback) {
        super(context, settings, callback);
    }

    /**
     * Creates the SDK and starts binding to the Waze service; the callback hears when it connects.
     */
    public static WazeAudioSdk init(Context context, WazeAudioSdkSettings settings, WazeSdkCallback callback) {
        return new WazeAudioSdk(context, settings, callback);
    }

    /**
     * Whether a Waze that offers the SDK service is installed. No minimum Waze version is known
     * here, so any installed Waze counts.
     */
    public static boolean isWazeVersionSupported(Context context) {
        // A version code of 0 or less is read as Waze not being installed.
        return WazeSdkUtils.getWazeVersionCode(context) > 0;
    }

    /**
     * Setting null stops the navigation data unless UI widgets still want it.
     */
    public void setNavigationListener(NavigationListener listener) {
        setNavigationListenerInternal(listener);
    }
}
