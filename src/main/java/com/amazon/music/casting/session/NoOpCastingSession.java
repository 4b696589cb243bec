/*
 * Implements every CastingSession operation as a null object: commands such as connect, play, seek
 * or queue updates are accepted and dropped without calling any callback, and queries return fixed
 * defaults. Callers can hold it in place of a live session and call it without null checks. They
 * must not wait for a connection, playback or queue callback, because none is ever made.
 */
package com.amazon.music.casting.session;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.things.ClientThingShadow;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;

public class NoOpCastingSession implements CastingSession {

    /**
     * Neither callback is stored or invoked, so a caller waiting for connection success or failure
     * is never notified.
     */
    @Override
    public void connect(CastingDevice device, CastingConnectionCallback connectionCallback, CastingPlaybackCallback playbackCallback) {

    }

    @Override
    public void restore(CastingDevice device, CastingConnectionCallback connectionCallback, CastingPlaybackCallback playbackCallback) {

    }

    @Override
    public void disconnect(TerminationReason reason) {

    }

    /**
     * Both connection queries report false, so state checks treat this session as idle.
     */
    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onVolumeDown() {

    }

    @Override
    public void onVolumeUp() {

    }

    @Override
    public void seek(long positionInMillis) {

    }

    @Override
    public void setVolume(float level) {

    }

    /**
     * Returns 0 whatever was passed to setVolume, because no level is kept.
     */
    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public void next() {

    }

    @Override
    public void previous() {

    }

    @Override
    public void setShuffled(boolean shuffled) {

    }

    @Override
    public void setLoopMode(NowPlayingThingShadow.State.LoopMode loopMode) {

    }

    @Override
    public void updateQueue(CreateQueueRequest request, CastingQueueCallback callback) {

    }

    @Override
    public void updateQueue(TransferQueueRequest request, CastingQueueCallback callback) {

    }

    @Override
    public synchronized void refresh() {

    }

    /**
     * Returns null, as getNowPlayingReportedNode also does, so callers reading device or
     * now-playing data must handle null.
     */
    @Override
    public CastingDevice getCastingDevice() {
        return null;
    }

    @Override
    public void updateAllowedParentalControls(ClientThingShadow.State.ReportedNode.AllowedParentalControls parentalControls) {

    }

    @Override
    public NowPlayingThingShadow.State.ReportedNode getNowPlayingReportedNode() {
        return null;
    }
}
