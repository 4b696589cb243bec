/*
 * Carries two track counts on a PlaylistServiceException, each a plain int with a getter and
 * setter. Both read 0 until set, and the setters take any int without checking one count against
 * the other.
 */
package com.amazon.musicplaylist.model;

public class CannotSharePlaylistException extends PlaylistServiceException {
    private int numberOfShareableTracks;
    private int numberOfTracksInPlaylist;
    
    /**
     * Gets the numberOfShareableTracks.
     */
    public int getNumberOfShareableTracks() {
        return numberOfShareableTracks;
    }

    /**
     * Gets the numberOfTracksInPlaylist.
     */
    public int getNumberOfTracksInPlaylist() {
        return numberOfTracksInPlaylist;
    }

    /**
     * Sets the numberOfShareableTracks.
     */
    public void setNumberOfShareableTracks(int numberOfShareableTracks) {
        this.numberOfShareableTracks = numberOfShareableTracks;
    }

    /**
     * Sets the numberOfTracksInPlaylist.
     */
    public void setNumberOfTracksInPlaylist(int numberOfTracksInPlaylist) {
        this.numberOfTracksInPlaylist = numberOfTracksInPlaylist;
    }
}
