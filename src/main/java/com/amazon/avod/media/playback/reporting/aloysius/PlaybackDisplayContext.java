/*
 * A process-wide singleton that holds the current playback activity and view as weak references,
 * plus the last video resolution. Callers set these fields and read them back elsewhere. reset
 * clears only the two references.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import android.app.Activity;
import android.view.View;

import com.amazon.avod.media.VideoResolution;

import java.lang.ref.WeakReference;

/**
 * Holds information about the current state of the playback.
 */
public class PlaybackDisplayContext {

    /**
     * Weak references keep this singleton from holding the activity or view alive. A getter may
     * return null, or a reference whose get() returns null.
     */
    private WeakReference<Activity> mActivity;
    private WeakReference<View> mPlaybackView;
    private VideoResolution mVideoResolution;
    private PlaybackDisplayContext() {}

    public static final PlaybackDisplayContext getInstance() {
        return PlaybackDisplayContext.SingletonHolder.INSTANCE;
    }

    public WeakReference<Activity> getActivity() {
        return mActivity;
    }

    public WeakReference<View> getPlaybackView() {
        return mPlaybackView;
    }

    public VideoResolution getVideoResolution() {
        return mVideoResolution;
    }

    /**
     * Leaves mVideoResolution untouched, so the resolution survives a reset.
     */
    public void reset() {
        mPlaybackView = null;
        mActivity = null;
    }

    public void setActivity(final WeakReference<Activity> activity) {
        mActivity = activity;
    }

    public void setPlaybackView(final WeakReference<View> playbackView) {
        mPlaybackView = playbackView;
    }

    public void setVideoResolution(final VideoResolution videoResolution) {
        mVideoResolution = videoResolution;
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and the JVM's
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PlaybackDisplayContext INSTANCE = new PlaybackDisplayContext();
    }
}
