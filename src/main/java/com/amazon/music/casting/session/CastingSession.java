package com.amazon.music.casting.session;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.things.ClientThingShadow;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;

/**
 * Controls playback and connection for a single casting device.
 */
public interface CastingSession {
    /**
     * Refreshes the casting session.
     */
    void refresh();

    /**
     * Lowers the device volume.
     */
    void onVolumeDown();

    /**
     * Raises the device volume.
     */
    void onVolumeUp();

    /**
     * Play the queue within the current delta synced media session.
     */
    void play();

    /**
     * Pause the current playback queue.
     */
    void pause();

    /**
     * Plays the next track within the current delta synced media session.
     */
    void next();

    /**
     * Play the previous track within the current delta synced media session.
     */
    void previous();

    /**
     * Seek to the specified media position.
     */
    void seek(long mediaPosition);

    /**
     * Set a new volume level for the device and propagates the update to the managed state.
     */
    void setVolume(float level);

    /**
     * Get the current volume level of the remote device
     *
     * @return current level set to the remote device
     */
    float getVolume();

    /**
     * Sets or unsets shuffle mode for the current playback queue.
     */
    void setShuffled(boolean shuffled);

    /**
     * Sets the loop mode for the current playback queue.
     */
    void setLoopMode(NowPlayingThingShadow.State.LoopMode loopMode);

    /**
     * Is the current player connected to a casting device?
     *
     * @return true if connected, false otherwise
     */
    boolean isConnected();

    /**
     * Is the current player attempting to connect to a casting device?
     *
     * @return true if connecting, false otherwise
     */
    boolean isConnecting();

    /**
     * Get the current device being casted on the connection
     *
     * @return castingDevice status of a device
     */
    CastingDevice getCastingDevice();

    /**
     * Connects to a remote device listed on {@link CastingDevice} objects.
     *
     * @param castingDevice      the casting device you wish to connect to.
     * @param connectionCallback {@link CastingConnectionCallback}.
     * @param playbackCallback   {@link CastingPlaybackCallback}.
     */
    void connect(CastingDevice castingDevice, CastingConnectionCallback connectionCallback,
                 CastingPlaybackCallback playbackCallback);

    /**
     * Disconnects from the casting session and propagates the
     * update to the managed state.
     *
     * @param terminationReason the reason for disconnection
     */
    void disconnect(TerminationReason terminationReason);

    /**
     * Get the current play state and volume information on the
     * currently casted device
     */
    NowPlayingThingShadow.State.ReportedNode getNowPlayingReportedNode();

    /**
     * The result comes back through the callback, not a return value.
     */
    void updateQueue(CreateQueueRequest request, CastingQueueCallback callback);

    void updateQueue(TransferQueueRequest request, CastingQueueCallback callback);

    /**
     * Notify remote device that the parental controls balance has been updated.
     *
     * @param apc The new allowed parental controls
     */
    void updateAllowedParentalControls(ClientThingShadow.State.ReportedNode.AllowedParentalControls apc);

    /**
     * Takes the same callbacks as connect, for an already known device.
     */
    void restore(CastingDevice castingDevice, CastingConnectionCallback connectionCallback, CastingPlaybackCallback playbackCallback);
}
