package com.amazon.mp3.library.adapter;

/**
 * Implemented by classes that require custom handling when the user attempts to add prime tracks.
 */
public interface PrimePlaylistAddCallback
{
    /**
     * Called when the user attempts to add all of the tracks in a Playlist.
     *
     * @param position Position of the playlist that the 'add all' button was clicked.
     * @return True if the callback will handle the click, false otherwise.
     */
    public boolean onClick(int position);
}
