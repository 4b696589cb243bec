/*
 * Supplies a do-nothing player: openConnection hands every caller one shared connection whose
 * control and listener methods ignore their arguments and whose queries return fixed values. It
 * reports a stopped, user-paused player at position zero with an empty queue, no current item and
 * every capability off. Callers can therefore hold a real connection object instead of checking
 * for a missing player. No state ever changes and registered listeners are dropped, so no callback
 * is ever delivered through it.
 */
package com.amazon.music.media.playback.impl;

import androidx.media.VolumeProviderCompat;

import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackErrorListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.RepeatMode;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * An PlaybackProvider that returns default PlaybackProvider.Connection
 * which represent a player that isn't doing anything.
 */
public final class NullPlaybackProvider implements PlaybackProvider
{
    /**
     * The single shared instance; the private constructor keeps any other from being built.
     */
    public static final NullPlaybackProvider INSTANCE = new NullPlaybackProvider();

    /**
     * Created once per provider and reused, so every openConnection call returns this same object;
     * it keeps no fields, so callers share no mutable state through it.
     */
    private final PlaybackProvider.Connection connection = new PlaybackProvider.Connection() {
        @Override
        public void play(ControlSource controlSource, long positionMs) {}

        @Override
        public void pause(ControlSource controlSource) {}

        @Override
        public void stop(final ChangeReason changeReason, final ControlSource controlSource) {}

        @Override
        public void seek(final long seekToPositionMillis, final ChangeReason changeReason, final ControlSource controlSource) {}

        @Override
        public void fastForward(final ControlSource controlSource) {}

        @Override
        public void rewind(final ControlSource controlSource) {}

        @Override
        public void restartMediaItem(final ControlSource controlSource) {}

        // Like all the can* queries below, this answers false, which matches isStopped returning
        // true and canPlay returning false.
        @Override
        public boolean prefersRestartOverPrevious() {
            return false;
        }

        // Answers true although no media is loaded.
        @Override
        public boolean isStreaming() { return true; }

        @Override
        public boolean isLive() {
            return false;
        }

        @Override
        public boolean isStopped() {
            return true;
        }

        @Override
        public boolean canPlay() {
            return false;
        }

        @Override
        public boolean canSkipNext() {
            return false;
        }

        @Override
        public boolean canSkipPrevious() {
            return false;
        }

        @Override
        public boolean canSkipToIndex() {
            return false;
        }

        @Override
        public boolean canSeek() {
            return false;
        }

        @Override
        public boolean canFastForward() {
            return false;
        }

        @Override
        public boolean canRewind() {
            return false;
        }

        @Override
        public boolean canRestartItem() {
            return false;
        }

        @Override
        public boolean canShuffle() {
            return false;
        }

        @Override
        public boolean canRateMediaItems() {
            return false;
        }

        @Override
        public void skip(final int skipOffset, final ChangeReason changeReason, final ControlSource controlSource) {

        }

        @Override
        public void skipToIndex(final int queueItemIndex, final ControlSource controlSource) {

        }

        @Override
        public void setShuffled(final boolean shuffled, final boolean force, final ControlSource controlSource) {

        }

        @Override
        public void setRepeatMode(final RepeatMode repeatMode, final ControlSource controlSource) {

        }

        // Returns null for any offset, including 0, so looking ahead in the queue through this
        // connection always finds no item.
        @Override
        public MediaItem peek(final int offset) {
            return null;
        }

        @Override
        public void setPlaybackSpeed(final double newSpeed) {

        }

        // Reports normal speed 1.0; setPlaybackSpeed and normalSpeed store nothing, so this value
        // never changes.
        @Override
        public float getPlaybackSpeed() {
            return 1.0f;
        }

        @Override
        public void normalSpeed(final ControlSource controlSource) {

        }

        // Null rather than a placeholder item; callers must also handle null from
        // getMediaCollectionInfo, getVolumeProvider and getPlayerCapabilities.
        @Override
        public MediaItem getCurrentMediaItem() {
            return null;
        }

        // Collections.emptyList is immutable, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        @Override
        public List<MediaItem> getCurrentQueue() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShuffled() {
            return false;
        }

        @Override
        public RepeatMode getRepeatMode() {
            return RepeatMode.REPEAT_NONE;
        }

        @Override
        public EnumSet<RepeatMode> getAvailableRepeatModes() {
            // Only REPEAT_NONE is offered, consistent with getRepeatMode and with setRepeatMode
            // being ignored.
            return RepeatMode.REPEAT_NONE_ONLY;
        }

        // The status stays USER_PAUSED for the life of the connection, since no method here
        // changes it.
        @Override
        public PlayStatus getPlayStatus() {
            return PlayStatus.USER_PAUSED;
        }

        @Override
        public int getCurrentIndex() {
            return 0;
        }

        // Maps every shuffled index to 0, matching getCurrentIndex, which is 0 even though the
        // queue is empty.
        @Override
        public int getUnshuffledIndex(final int shuffledIndex) {
            return 0;
        }

        @Override
        public ActionAvailability getSkipNextAvailability() {
            return ActionAvailability.UNAVAILABLE;
        }

        @Override
        public long getPositionMillis() {
            return 0;
        }

        @Override
        public long getDurationMillis() {
            return 0;
        }

        @Override
        public long getAmountBuffered() {
            return 0;
        }

        // Fixed at -1 whatever focus requests are made elsewhere.
        @Override
        public int getAudioFocusStatus() {
            return -1;
        }

        // The fixed name "NONE" is the only identifying value this player reports.
        @Override
        public String getMediaPlayerName() {
            return "NONE";
        }

        @Override
        public PlaybackAttributes getCurrentPlaybackAttributes() {
            return PlaybackAttributes.UNKNOWN;
        }

        @Override
        public PlaybackAttributes getDynamicBestAvailablePlaybackAttributes() {
            return PlaybackAttributes.UNKNOWN;
        }

        @Override
        public void autoResolveNextConcurrencyCheck() {

        }

        @Override
        public void resolveMaxConcurrency(final String deviceFriendlyName, final boolean deviceIsCastable, final ControlSource controlSource, final long positionMillis) {

        }

        @Override
        public void onUserInteraction(final ControlSource controlSource) {

        }

        @Override
        public void close() {

        }

        // Listeners are never stored, so each add and remove pair below is a no-op and no callback
        // ever fires.
        @Override
        public void addOnPlayStateChangedListener(final OnPlayStateChangedListener onPlayStateChangedListener) {

        }

        @Override
        public void removeOnPlayStateChangedListener(final OnPlayStateChangedListener onPlayStateChangedListener) {

        }

        @Override
        public void addOnMetadataChangedListener(final OnMetadataChangedListener onMetadataChangedListener) {

        }

        @Override
        public void removeOnMetadataChangedListener(final OnMetadataChangedListener onMetadataChangedListener) {

        }

        @Override
        public void addOnPlaybackErrorListener(final OnPlaybackErrorListener onPlaybackErrorListener) {

}

        @Override
        public void removeOnPlaybackErrorListener(final OnPlaybackErrorListener onPlaybackErrorListener) {

        }

        @Override
        public void addOnPlaybackEventListener(final OnPlaybackEventListener onPlaybackEventListener) {

        }

        @Override
        public void removeOnPlaybackEventListener(final OnPlaybackEventListener onPlaybackEventListener) {

        }

        @Override
        public MediaCollectionInfo getMediaCollectionInfo() {
            return null;
        }

        @Override
        public VolumeProviderCompat getVolumeProvider() {
            return null;
        }

        @Override
        public PlayerCapabilities getPlayerCapabilities() {
            return null;
        }

        // Unlike the capability queries, this answers true: removing the task should still pause,
        // even though nothing plays.
        @Override
        public boolean shouldPauseWhenTaskRemoved() {
            return true ;
        }
    };

    private NullPlaybackProvider()
    {
    }

    /**
     * The playback argument is ignored; every caller receives the same shared connection.
     */
    @Override
    public Connection openConnection(final Playback playback)
    {
        return connection;
    }
}
