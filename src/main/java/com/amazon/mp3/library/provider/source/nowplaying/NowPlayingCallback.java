/*
 * No-op implementation of NowPlayingListener in which every callback has an empty body. A subclass
 * can override only the now-playing events it needs and ignore all the rest.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import com.amazon.mp3.library.item.MusicTrack;

public class NowPlayingCallback implements NowPlayingListener {
    @Override
    public void onTrackChanged(int index, MusicTrack musicTrack) {
    }

    @Override
    public void onCollectionLoaded(MusicTrack musicTrack) {

    }

    @Override
    public void onMetaDataChanged(MusicTrack currentTrack) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode, MusicTrack currentTrack) {

    }

    @Override
    public void onShuffleSet(boolean shuffle, MusicTrack currentTrack) {

    }

    @Override
    public void onCollectionCountChanged(int count) {

    }

    @Override
    public void onCollectionNameLoaded(String name) {

    }

}
