package com.amazon.music.ghostlistening;

import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used by the InactivityTimer to subscribe to the AppEvents that can affect
 * this component.
 */
public class GhostListeningAppEventSubscriber {

    /**
     * Logs under the simple class name rather than the fully qualified one.
     */
    private final Logger logger = LoggerFactory.getLogger(GhostListeningAppEventSubscriber.class.getSimpleName());
    private final InactivityTimer timer;

    /**
     * Holds the timer that every navigation or UI event resets; the owning timer registers this
     * subscriber with the default EventBus.
     */
    public GhostListeningAppEventSubscriber(final InactivityTimer inactivityTimer) {
        timer = inactivityTimer;
    }

    /**
     * Subscribe to an AppEvent notifying the GhostListening component when the user navigates. This event
     * impacts the GhostListening component because when the user navigates we need to reset the inactivity
     * timer.
     * @param event The event that was fired when the user navigated through the app.
     */
    @Subscribe
    public void onEvent(NavigationAppEvent event) {
        logger.trace("Navigation app event received by Ghost Listening component.");
        // Clears the accumulated inactive time and re-enables a timer that reached its threshold;
        // a disabled timer stays disabled.
        timer.resetTimerToDefaultState();
    }

    /**
     * Subscribe to an AppEvent notifying the GhostListening component when the user interacts with the UI.
     * This event impacts the GhostListening component because when the user interacts with the UI we need
     * to reset the inactivity timer.
     * @param event The event that was fired when the user interacted with the UI.
     */
    @Subscribe
    public void onEvent(UserInteractionAppEvent event) {
        logger.trace("UI app event received by Ghost Listening component.");
        // This also fires for the ghost listening dialog's own button clicks, since those publish
        // a UserInteractionAppEvent, so answering the dialog resets the timer.
        timer.resetTimerToDefaultState();
    }
}
