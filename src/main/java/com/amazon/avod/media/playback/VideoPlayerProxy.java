/*
 * Forwards every VideoPlayer operation unchanged to whatever player the subclass returns from
 * getDelegate, so a subclass overrides only the calls it wants to intercept. getDelegate is called
 * again in each method rather than cached, so a subclass may switch delegates between calls and
 * each later call follows the new one. Return values, and any MediaException from prepareAsync,
 * pass straight back to the caller.
 */
package com.amazon.avod.media.playback;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.support.PlayerStatistics;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.amazon.avod.playback.PlaybackAdStateChangeListener;
import com.amazon.avod.playback.PlaybackContentEventListener;
import com.amazon.avod.playback.PlaybackEventListener;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackQualityChangedEventListener;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playback.PlaybackTimeDataEventListener;

import java.io.File;

/**
 * A default implementation of {@link VideoPlayer} that simply forwards the calls to the delegate.
 * Every method can be intercepted locally, either by wrapping the call to the delegate in
 * additional logic or simply overriding without calling "super."
 */
public abstract class VideoPlayerProxy implements VideoPlayer {
    /**
     * Retrieve the delegate that will continue to handle the methods not overridden locally.
     */
    protected abstract VideoPlayer getDelegate();

    /**
     * Each addListener overload forwards a distinct listener type, and Java picks the overload by
     * the argument's static type. A listener implementing several of these interfaces is therefore
     * registered only for the type it is passed as, and needs one call per type.
     */
    @Override
    public void addListener(final AudioTrackChangeListener listener) {
        getDelegate().addListener(listener);
    }

    @Override
    public void addListener(final PlaybackAdStateChangeListener listener) {
        getDelegate().addListener(listener);
    }

    @Override
    public void addListener(final PlaybackContentEventListener listener) {
        getDelegate().addListener(listener);
    }

    @Override
    public void addListener(final PlaybackEventListener listener) {
        getDelegate().addListener(listener);
    }

    @Override
    public void addListener(final PlaybackQualityChangedEventListener listener) {
        getDelegate().addListener(listener);
    }

    @Override
    public void addListener(final PlaybackSessionBufferEventListener listener) {
        getDelegate().addListener(listener);
    }

    @Override
    public void addListener(final PlaybackStateEventListener listener) {
        getDelegate().addListener(listener);
    }

    @Override
    public void addListener(final PlaybackTimeDataEventListener timeDataEventListener) {
        getDelegate().addListener(timeDataEventListener);
    }

    /**
     * Clears listeners only on the delegate returned now; listeners added while another delegate
     * was returned stay on that player.
     */
    @Override
    public void clearAllListeners() {
        getDelegate().clearAllListeners();
    }

    /**
     * This and the query methods below return the delegate's values as-is, with no local caching
     * or conversion.
     */
    @Override
    public int getBufferPercentage() {
        return getDelegate().getBufferPercentage();
    }

    @Override
    public ContentSession getContentSession() {
        return getDelegate().getContentSession();
    }

    @Override
    public long getCurrentAbsolutePosition() {
        return getDelegate().getCurrentAbsolutePosition();
    }

    @Override
    public long getCurrentPosition() {
        return getDelegate().getCurrentPosition();
    }

    @Override
    public long getCurrentPositionUTC() {
        return getDelegate().getCurrentPositionUTC();
    }

    @Override
    public long getDuration() {
        return getDelegate().getDuration();
    }

    @Override
    public PlaybackExperienceController getPlaybackExperienceController() {
        return getDelegate().getPlaybackExperienceController();
    }

    @Override
    public PlayerStatistics getPlayerStatistics() {
        return getDelegate().getPlayerStatistics();
    }

    @Override
    public void notifyUserLaunchedPlayback() {
        getDelegate().notifyUserLaunchedPlayback();
    }

    @Override
    public void pause() {
        getDelegate().pause();
    }

    /**
     * A MediaException thrown by the delegate propagates unchanged to the caller.
     */
    @Override
    public void prepareAsync(final VideoSpecification videoSpecification, final File storageDirectory)
            throws MediaException {
        getDelegate().prepareAsync(videoSpecification, storageDirectory);
    }

    /**
     * Removal reaches only the delegate current at call time, so it affects the listener only if
     * it was added to that same player.
     */
    @Override
    public void removeListener(final AudioTrackChangeListener listener) {
        getDelegate().removeListener(listener);
    }

    @Override
    public void removeListener(final PlaybackQualityChangedEventListener listener) {
        getDelegate().removeListener(listener);
    }

    /**
     * The position is passed through as given; any range checking or clamping is left to the
     * delegate.
     */
    @Override
    public void seekTo(final long newPosition) {
        getDelegate().seekTo(newPosition);
    }

    @Override
    public void seekToUTC(final long newUTCMillis) {
        getDelegate().seekToUTC(newUTCMillis);
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings renderingSettings) {
        getDelegate().setRenderingSettings(renderingSettings);
    }

    @Override
    public void start() {
        getDelegate().start();
    }

    /**
     * Both arguments go to the delegate unchanged; the proxy holds no state of its own to release
     * on termination.
     */
    @Override
    public void terminate(final boolean deleteVideoOutputFiles, final MediaException error) {
        getDelegate().terminate(deleteVideoOutputFiles, error);
    }
}
