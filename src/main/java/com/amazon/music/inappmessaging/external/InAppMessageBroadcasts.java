package com.amazon.music.inappmessaging.external;

/**
 * The action strings are plain, unscoped names used with sendBroadcast, so receivers must register
 * for exactly these values.
 */
public class InAppMessageBroadcasts {
   /*
    * Broadcast signalling completion of splash impressionDuration.
    */
    public static final String SPLASH_DISMISSED = "splash_dismissed";

    /* Broadcast indicating that a splash has started to load.
     */
    public static final String SPLASH_DISPLAYED = "splash_displayed";

    /* Broadcast indicating that an overlay splash is ready to be displayed.
     */
    public static final String DISPLAY_BLOCKING_DYNAMIC_MESSAGE = "display_blocking_dynamic_message";

    /* Broadcast indicating that an app start dynamic message, one that has
     * no matching events, is ready to be displayed.
    */
    public static final String DISPLAY_APP_START_DYNAMIC_MESSAGE = "display_app_start_dynamic_message";

    // Broadcast indicating that a notification ribbon was retrieved and is ready to be displayed.
    public static final String DISPLAY_NOTIFICATION_RIBBON = "display_notification_ribbon";

    // Broadcast indicating that a deeplink dynamic message, one that has matching events, is ready to be displayed.
    public static final String DISPLAY_DEEPLINK_DYNAMIC_MESSAGE = "display_deeplink_dynamic_message";

    // Broadcast indicating that a deeplink dynamic message has failed to retrieve.
    public static final String DISPLAY_FAILURE_DEEPLINK_DYNAMIC_MESSAGE = "display_failure_deeplink_dynamic_message";

    /*
    * Broadcast signalling that a non-fullscreen splash was shown to user.
    */
    public static final String NON_FULLSCREEN_SPLASH = "non_fullscreen_splash";
}
