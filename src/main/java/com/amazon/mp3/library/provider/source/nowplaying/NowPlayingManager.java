/*
 * Lazily created process-wide facade over one NowPlayingCollectionHandler. Every public method
 * forwards straight to that handler, which holds the now-playing collection, current track, URI,
 * position and listeners.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.MusicTrack;

import org.json.JSONObject;

public class NowPlayingManager {
    private NowPlayingCollectionHandler mCollectionHandler;

    private NowPlayingManager() {
        mCollectionHandler = new NowPlayingCollectionHandler(AmazonApplication.getContext());
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single instance, on
     * the first getInstance call. Class initialization guarantees this happens once, even across
     * threads.
     */
    private static class NowPlayingManagerHolder {
        static NowPlayingManager sInstance = new NowPlayingManager();
    }

    public static NowPlayingManager getInstance() {
        return NowPlayingManagerHolder.sInstance;
    }

    /**
     * Defaults requestingAttention to true.
     */
    public void clear () {
        clear(true);
    }

    public void clear (boolean requestingAttention) {
        mCollectionHandler.clear(requestingAttention);
    }

    public String getCollectionName() {
        return mCollectionHandler.getCollectionName();
    }

    public MusicTrack getCurrentTrack() {
        return mCollectionHandler.getTrack();
    }

    public Uri getCurrentUri() {
        return mCollectionHandler.getUri();
    }

    public int getTrackCount() {
        return mCollectionHandler.getTrackCount();
    }

    public int getTrackPosition() {
        return mCollectionHandler.getPlaybackPosition();
    }

    public void registerListener(NowPlayingListener listener) {
        mCollectionHandler.registerListener(listener);
    }

    /**
     * Forwards with the handler's two extra boolean arguments fixed to false, and returns the
     * handler's result unchanged.
     */
    public boolean restore(JSONObject nowPlayingJSON, boolean initUI) {
        return mCollectionHandler.restore(nowPlayingJSON, initUI, false, false);
    }
}
