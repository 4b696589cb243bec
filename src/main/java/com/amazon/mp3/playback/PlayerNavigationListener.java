/*
 * Callbacks a player screen calls to open the play queue, now playing or casting views, add a
 * track to the library, and fill a context menu.
 */
package com.amazon.mp3.playback;

import android.view.ContextMenu;

import com.amazon.music.events.types.InteractionType;

public interface PlayerNavigationListener
{
    public void showPlayQueue();
    public void addTrackToLibrary();
    public void onCreateContextMenu(ContextMenu menu);
    public void showNowPlaying(InteractionType trigger);
    public void showCastingView();
}
