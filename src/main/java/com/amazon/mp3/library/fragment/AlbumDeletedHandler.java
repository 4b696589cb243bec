package com.amazon.mp3.library.fragment;

/**
 * Implemented by screens that must react when an album at a list position is removed.
 */
public interface AlbumDeletedHandler {
    /**
     * Called when an album is deleted
     */
    public void onAlbumDeleted(int pos);
}
