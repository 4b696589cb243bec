/*
 * Callback contract for now-playing events: track changes with their index, collection loads,
 * counts and names, metadata updates, and repeat and shuffle changes, most of which pass the
 * current MusicTrack.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import com.amazon.mp3.library.item.MusicTrack;

public interface NowPlayingListener {
    void onTrackChanged(int index, MusicTrack currentTrack);

    void onCollectionLoaded(MusicTrack currentTrack);

    void onMetaDataChanged(MusicTrack currentTrack);

    void onRepeatModeChanged(int repeatMode, MusicTrack currentTrack);

    void onShuffleSet(boolean shuffle, MusicTrack currentTrack);

    void onCollectionCountChanged(int count);

    void onCollectionNameLoaded(String name);
}
