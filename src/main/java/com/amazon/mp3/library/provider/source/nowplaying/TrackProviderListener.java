/*
 * Callbacks a TrackProvider sends to each listener added with registerListener.
 * StationTrackProvider calls onCollectionLoaded, onCollectionNameLoaded and onCountChanged.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

public interface TrackProviderListener{
    public void onCollectionChanged();
    public void onCollectionLoaded(LoadCookie loadCookie);
    public void onCollectionNameLoaded(String name);
    public void onCollectionRefreshed(boolean success);
    public void onCountChanged(int newCount);
    public void onPositionChanged(int newPosition);
}
