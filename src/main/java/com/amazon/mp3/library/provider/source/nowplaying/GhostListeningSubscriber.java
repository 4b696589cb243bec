/*
 * Forwards both navigation and user-interaction app events from EventBus to the app-UI playback
 * controller's onUserInteraction. An instance receives events only while it is registered on an
 * EventBus, and both handlers behave identically.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.media.playback.ControlSource;

import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to events that are used to trigger Ghost Listening.
 *
 */
public class GhostListeningSubscriber {
    private static final String TAG = "GhostListeningSubscriber";

    @Subscribe
    public void onEvent(NavigationAppEvent event){
        PlaybackControllerProvider.getController(ControlSource.APP_UI).onUserInteraction();
    }

    @Subscribe
    public void onEvent(UserInteractionAppEvent event) {
        PlaybackControllerProvider.getController(ControlSource.APP_UI).onUserInteraction();
    }
}
