package com.amazon.music.media.playback.config;

import androidx.core.app.NotificationCompat;

import com.amazon.music.media.playback.PlaybackController;

/**
 * Creates a media playback notification.
 */
public interface MediaNotificationFactory {

    /**
     * Interface for providing media intents to the notification factory.
     */
    public interface MediaIntentProvider {
    }

    /**
     * Interface for triggering forced updates on an existing notification.
     */
    public interface ForceUpdateHandler
    {
        /**
         * Trigger an update to the notification.
         */
        void forceUpdate();
    }

    /**
     * Builds a notification for the given {@link PlaybackController}.
     *
     * @param controller The controller associated with this notification.
     * @return A notification builder based on the current playback state.
     */
    NotificationCompat.Builder createNotification(PlaybackController controller);

    /**
     * Handler for forcing an update to the notification.
     * Returns the forceUpdate handler for this notification factory.
     *
     * @return handler used to force an update to the notification.
     */
    ForceUpdateHandler getForceUpdateHandler();

    /**
     * Returns the id used to identify this notification.
     *
     * @return The integer id that can be used to identify this notification.
     */
    int getNotificationId();

    /**
     * Test whether all notification data is ready (ie. all images are loaded, etc.)
     *
     * @param controller The controller that will be used to render the data.
     * @return True if all data elements are ready.
     */
    boolean isAllDataReady(PlaybackController controller);

    /**
     * Sets the provider of media intents for the notification.
     *
     * @param mediaIntentProvider The intent provider to be set.
     */
    void setMediaIntentProvider(MediaIntentProvider mediaIntentProvider);

    /**
     * Called by the player when a notification update is requested.
     *
     * @param handler The handler used to notify the player that the notification has changed.
     */
    void setForceUpdateHandler(ForceUpdateHandler handler);
}
