/*
 * Reconciles playback state between the local player and a remote casting device so the UI can
 * read one merged view. It keeps five State snapshots: mIncomingState (what the remote last
 * reported, written by the playback and queue callbacks under mLock), mRemoteState (mIncomingState
 * as of the previous merge), mLocalState (the local sequencer and user actions), mOutgoingState
 * (the merged result every getter reads) and mPreviousOutgoingState (used to detect change).
 * Remote callbacks update incoming fields and pass the merge to mRateLimiter, while local on*
 * methods change mLocalState and call update() at once. update() prefers a local change for up to
 * CHANGE_FAIL_MILLIS and then falls back to the remote value, fires Callback events, and posts a
 * delayed re-run on the main thread for when a pending local change expires. Between onWillCast or
 * onDisconnected and onCast or onRemoteCast, mWaitingToCast forces every outgoing field to the
 * local value.
 */
package com.amazon.mp3.playback.casting;

import com.amazon.mp3.casting.GetTrackFromMetadataThingShadowTask;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.util.Log;
import com.amazon.music.casting.session.CastingPlaybackCallback;
import com.amazon.music.casting.session.CastingQueueCallback;
import com.amazon.music.casting.session.CastingQueueResult;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.casting.session.things.MetadataThingShadow;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.player.PositionTracker;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.RateLimiter;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance; the three
 * implemented interfaces are the entry points for remote playback, queue and latency events.
 */
public class CastingStateManager implements CastingLatencyCallback, CastingPlaybackCallback, CastingQueueCallback {

    private static final String TAG = "CastingStateManager";
    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static CastingStateManager sCastingStateManager;
    /**
     * Timestamps of one casting transfer measurement, keyed by leg; cleared on each REQUEST leg
     * and again after the LOAD_COMPLETE leg is reported.
     */
    private final Map<LatencyTrackingLeg, Long> mLatencyCastingTransferQueue = new HashMap<>();

    /** Amount of time to wait for a new state before giving up on all proposed changes */
    private static final long CHANGE_FAIL_MILLIS = TimeUnit.SECONDS.toMillis(5);

    /**
     * Listener for changes to the merged state: onPlayStateChanged fires when any outgoing field
     * value differs after a merge, onMediaItemChanged only for a newly adopted item, and
     * onPositionChanged with the incoming position after remote events.
     */
    public interface Callback {

        void onMediaItemChanged(MediaItem mediaItem);

        void onPlayStateChanged();

        void onPositionChanged(long position);
    }

    /**
     * Default listener, so mCallback never has to be null-checked before a call; setCallback(null)
     * restores it.
     */
    private static final Callback NULL_CALLBACK = new Callback() {
        @Override
        public void onMediaItemChanged(MediaItem mediaItem) {
            // Do nothing
        }

        @Override
        public void onPlayStateChanged() {
            // Do nothing
        }

        @Override
        public void onPositionChanged(long position) {
            // Do nothing
        }
    };

    /**
     * One field's value plus the Clock time it last changed; set() changes both, setValue() only
     * the value, and equals/hashCode ignore the timestamp so State comparisons look at values
     * alone.
     */
    private static class Update<T> {

        public T value;

        /**
         * Clock time of the last set() or updated() call; code elsewhere sets it to 0 so that
         * isOlderThan(CHANGE_FAIL_MILLIS) reports true and update() stops preferring a local
         * change.
         */
        public long updateTime;

        public Update(T t) {
            value = t;
        }

        /**
         * Goes through setValue, so subclasses copy into their own instance, and then stamps the
         * current time rather than taking the other update's time.
         */
        public void copyFrom(Update<? extends T> other) {
            set(other.value);
        }

        /**
         * Copies the value but keeps this update's own timestamp, which is how mLocalState mirrors
         * outgoing values without looking freshly changed.
         */
        public void copyValueFrom(Update<? extends T> other) {
            setValue(other.value);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Update<?> update = (Update<?>) o;
            return Objects.equals(value, update.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(value);
        }

        /**
         * Strictly greater than: with updateTime 1,000 and a limit of 5,000, now 6,000 gives false
         * and 6,001 gives true.
         */
        public boolean isOlderThan(long milliseconds) {
            return Clock.now() - updateTime > milliseconds;
        }

        public void set(T t) {
            setValue(t);
            updated();
        }

        /**
         * Subclasses override this to fill the instance they already hold instead of replacing the
         * reference.
         */
        public void setValue(T t) {
            value = t;
        }

        @Override
        public String toString() {
            // The identity hash is shown because update() compares media items by reference, so
            // logs need to show whether two states hold the same object.
            return "Update{" +
                    "value=" + value + (value == null ? "" : "@@" + System.identityHashCode(value)) +
                    ", updateTime=" + updateTime +
                    '}';
        }

        /**
         * Stamps the time without touching the value; used after a held value has been changed in
         * place, as with transports and positionTracker.
         */
        public void updated() {
            updateTime = Clock.now();
        }
    }

    /** Update for EnumSets that keeps its own set instance and copies the elements
     * of each new value into it.
     */
    private static class EnumSetUpdate<T extends Enum<T>> extends Update<EnumSet<T>> {

        /**
         * The given set becomes the one instance every later setValue fills, so it must be
         * non-null because setValue calls clear on it.
         */
        public EnumSetUpdate(EnumSet<T> t) {
            super(t);
        }

        @Override
        public void setValue(EnumSet<T> ts) {
            // Clearing first drops elements missing from the new set; a null argument leaves the
            // set empty.
            value.clear();
            if (ts != null) {
                value.addAll(ts);
            }
        }
    }

    /**
     * setValue passes the new tracker to the held tracker's copyFrom instead of swapping
     * references, so each State keeps its own PositionTracker instance.
     */
    private static class PositionTrackerUpdate extends Update<PositionTracker> {

        public PositionTrackerUpdate(PositionTracker t) {
            super(t);
        }

        @Override
        public void setValue(PositionTracker positionTracker) {
            value.copyFrom(positionTracker);
        }
    }

    /**
     * A full snapshot of one side's playback fields; copyFrom restamps every field with the
     * current time, while copyValuesFrom keeps this snapshot's timestamps.
     */
    private static class State<T extends MediaItem> {

        /** The current MediaItem */
        public Update<T> mediaItem = new Update<>(null);

        /** Use REPEAT_NONE by default */
        public EnumSetUpdate<RepeatMode> repeatModes = new EnumSetUpdate<>(
                EnumSet.of(RepeatMode.REPEAT_NONE));

        /** Use REPEAT_NONE by default */
        public Update<RepeatMode> repeatMode = new Update<>(RepeatMode.REPEAT_NONE);

        /**
         * Starts empty, so each can* getter returns false until transports arrive; the constructor
         * seeds the incoming set from the session manager.
         */
        public EnumSetUpdate<NowPlayingThingShadow.State.Transport> transports = new EnumSetUpdate<>(
                EnumSet.noneOf(NowPlayingThingShadow.State.Transport.class));

        public Update<PlayStatus> playStatus = new Update<>(PlayStatus.USER_PAUSED);

        public Update<Boolean> shuffled = new Update<>(false);

        /**
         * -1 is the rating used when there is no media item, as updateFromSequencer shows.
         */
        public Update<Integer> rating = new Update<>(-1);

        /** The playback position */
        public Update<PositionTracker> positionTracker = new PositionTrackerUpdate(new PositionTracker());

        public void copyFrom(State<? extends T> other) {
            mediaItem.copyFrom(other.mediaItem);
            repeatModes.copyFrom(other.repeatModes);
            repeatMode.copyFrom(other.repeatMode);
            transports.copyFrom(other.transports);
            playStatus.copyFrom(other.playStatus);
            shuffled.copyFrom(other.shuffled);
            rating.copyFrom(other.rating);
            positionTracker.copyFrom(other.positionTracker);
        }

        public void copyValuesFrom(State<? extends T> other) {
            mediaItem.copyValueFrom(other.mediaItem);
            repeatModes.copyValueFrom(other.repeatModes);
            repeatMode.copyValueFrom(other.repeatMode);
            transports.copyValueFrom(other.transports);
            playStatus.copyValueFrom(other.playStatus);
            shuffled.copyValueFrom(other.shuffled);
            rating.copyValueFrom(other.rating);
            positionTracker.copyValueFrom(other.positionTracker);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            State<?> state = (State<?>) o;
            // mediaItem is compared here with equals, whereas update() and its helpers compare
            // media items by reference.
            return Objects.equals(mediaItem, state.mediaItem) &&
                    Objects.equals(repeatModes, state.repeatModes) &&
                    Objects.equals(repeatMode, state.repeatMode) &&
                    Objects.equals(transports, state.transports) &&
                    Objects.equals(positionTracker, state.positionTracker) &&
                    Objects.equals(playStatus, state.playStatus) &&
                    Objects.equals(shuffled, state.shuffled) &&
                    Objects.equals(rating, state.rating);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mediaItem, repeatModes, repeatMode, transports, positionTracker,
                    playStatus, shuffled, rating);
        }

        @Override
        public String toString() {
            return "State{" +
                    "\n      mediaItem=" + mediaItem +
                    "\n      repeatModes=" + repeatModes +
                    "\n      repeatMode=" + repeatMode +
                    "\n      transports=" + transports +
                    "\n      playStatus=" + playStatus +
                    "\n      shuffled=" + shuffled +
                    "\n      rating=" + rating +
                    "\n      positionTracker=" + positionTracker +
                    "\n  }";
        }
    }

    /**
     * Held while remote callbacks write mIncomingState and while update() merges the states.
     */
    private final Object mLock = new Object();
    private final CastingSessionManager mCastingManager;
    /** Tracks the offset between remote timestamps and the local clock */
    private final OffsetFilter mOffsetFilter;
    /** Limits how often update() runs */
    private final RateLimiter mRateLimiter;
    /**
     * Latest values reported by the remote device; onTracksMetadataUpdated and onTrackLoaded
     * decide which CastingMediaItem it holds.
     */
    private State<CastingMediaItem> mIncomingState = new State<>();
    /**
     * Copy of mIncomingState taken at the end of each merge, so the next merge can tell whether
     * the remote reported something new since then.
     */
    private State<CastingMediaItem> mRemoteState = new State<>();
    /**
     * Local sequencer values and user actions; after each merge it takes the outgoing values but
     * keeps its own timestamps, so the timestamps still mark the last local change.
     */
    private State<MediaItem> mLocalState = new State<>();
    /**
     * The merged state returned by every public getter.
     */
    private State<MediaItem> mOutgoingState = new State<>();
    private State<MediaItem> mPreviousOutgoingState = new State<>();

    private Callback mCallback = NULL_CALLBACK;
    /**
     * Latest track metadata from the remote; onTrackLoaded compares against it to drop loads that
     * finished after the remote moved to another track.
     */
    private MetadataThingShadow.Track mTrack;
    /**
     * Starts true, so until onCast or onRemoteCast every field is taken from mLocalState.
     */
    private boolean mWaitingToCast = true;

    private CastingStateManager() {
        mCastingManager = CastingSessionManager.getInstance();
        mOffsetFilter = new OffsetFilter(Clock.getClock());
        mRateLimiter = new RateLimiter(this::update, 5, 50);
        // Runs after mRateLimiter is assigned, because onSetAvailableFeatures calls
        // mRateLimiter.onDataChanged.
        onSetAvailableFeatures(mCastingManager.getAvailableFeatures());
    }

    public static CastingStateManager getInstance() {
        if (sCastingStateManager == null) {
            sCastingStateManager = new CastingStateManager();
        }
        return sCastingStateManager;
    }

    /**
     * Returns the earlier of currentMin and the moment the local change for this field expires,
     * considered only while incoming holds a non-null value that outgoing does not show. Example:
     * local stamped at 10,000 with now 12,000 gives 15,000, which replaces a currentMin of
     * Long.MAX_VALUE; a local stamp of 0 gives 5,000, already past, so it is ignored.
     */
    private long getUpdateTime(Update<?> localUpdate, Update<?> incomingUpdate,
                               Update<?> outgoingUpdate, long now, long currentMin) {
        // Do we have a new changed value?
        if (incomingUpdate.value != null && !incomingUpdate.value.equals(outgoingUpdate.value)) {
            // Do we care about the failed change?
            final long updateTime = localUpdate.updateTime + CHANGE_FAIL_MILLIS;
            // Is the failed change time in the future? If so, don't schedule an update prematurely
            // Is the failed change time further in the future than the current min? If so, keep the current min
            if (updateTime >= now && updateTime <= currentMin) {
                currentMin = updateTime;
            }
        }
        return currentMin;
    }

    /**
     * True only when the item has an MPQS id string equal to the track's trackId; a null item or a
     * missing id gives false.
     */
    private boolean isSame(MetadataThingShadow.Track track, MediaItem mediaItem) {
        if (mediaItem == null) {
            return false;
        }
        final String trackId = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.MPQS,
                null);
        return trackId != null && trackId.equals(track.trackId);
    }

    /**
     * Two nulls count as the same, one null as different; otherwise the trackIds are compared, and
     * track1.trackId must be non-null.
     */
    private boolean isSame(MetadataThingShadow.Track track1, MetadataThingShadow.Track track2) {
        if (track1 == null || track2 == null) {
            return track1 == track2;
        }
        return track1.trackId.equals(track2.trackId);
    }

    /**
     * Same null rule as isSame, then hasSameId decides for two non-null items.
     */
    private boolean matches(MediaItem mediaItem1, MediaItem mediaItem2) {
        if (mediaItem1 == null || mediaItem2 == null) {
            return mediaItem1 == mediaItem2;
        }
        return mediaItem1.hasSameId(mediaItem2);
    }

    /**
     * Result handler for the asynchronous track load. It drops the result when mTrack has since
     * moved to another track, when incoming already holds this track, or when the load produced no
     * MusicTrack. Otherwise it installs a new CastingMediaItem; since the reference is new, the
     * next merge treats it as a track change.
     */
    private void onTrackLoaded(final MetadataThingShadow.Track track, MusicTrack musicTrack) {
        // Don't use this track if another track has been casted since before we started loading
        synchronized (mLock) {
            // Also, don't use this track if the one loaded matches the incoming track
            if (!isSame(track, mTrack) || isSame(track, mIncomingState.mediaItem.value) || musicTrack == null) {
                return;
            }
            // Wrap the loaded track in a CastingMediaItem
            mIncomingState.mediaItem.set(new CastingMediaItem(mTrack, musicTrack));
            updateIncomingPosition();
        }
        // Listener and rate limiter calls are made after the lock is released.
        mCallback.onPositionChanged(mIncomingState.positionTracker.value.getCurrentPosition());
        mRateLimiter.onDataChanged(false);
    }

    /**
     * Kept as a field so every load task is given the same handler instance.
     */
    private final GetTrackFromMetadataThingShadowTask.GetTrackFromMetadataThingShadowHandler mGetTrackHandler = CastingStateManager.this
            ::onTrackLoaded;

    /**
     * Finds the earliest moment any pending local change expires and replaces any earlier posting
     * with one re-run at that moment. The extra 10 ms makes the strict check in isOlderThan pass
     * when it runs: expiry 15,000 with now 12,000 posts a delay of 3,010.
     */
    private void scheduleUpdate(long now) {
        long nextUpdate = Long.MAX_VALUE;

        // When we need to check for potential state changes
        nextUpdate = getUpdateTime(mLocalState.mediaItem, mIncomingState.mediaItem,
                mOutgoingState.mediaItem, now, nextUpdate);
        nextUpdate = getUpdateTime(mLocalState.repeatModes, mIncomingState.repeatModes,
                mOutgoingState.repeatModes, now, nextUpdate);
        nextUpdate = getUpdateTime(mLocalState.repeatMode, mIncomingState.repeatMode,
                mOutgoingState.repeatMode, now, nextUpdate);
        nextUpdate = getUpdateTime(mLocalState.transports, mIncomingState.transports,
                mOutgoingState.transports, now, nextUpdate);
        nextUpdate = getUpdateTime(mLocalState.playStatus, mIncomingState.playStatus,
                mOutgoingState.playStatus, now, nextUpdate);
        nextUpdate = getUpdateTime(mLocalState.shuffled, mIncomingState.shuffled,
                mOutgoingState.shuffled, now, nextUpdate);
        nextUpdate = getUpdateTime(mLocalState.rating, mIncomingState.rating, mOutgoingState.rating,
                now, nextUpdate);
        nextUpdate = getUpdateTime(mLocalState.positionTracker, mIncomingState.positionTracker,
                mOutgoingState.positionTracker, now, nextUpdate);

        // Unschedule update
        ThreadUtils.cancelOnMainThread(mScheduledUpdate);

        // Schedule update if necessary
        if (nextUpdate != Long.MAX_VALUE) {
            ThreadUtils.postOnMainThreadDelayed(mScheduledUpdate, nextUpdate + 10 - now);
        }
    }

    /**
     * Starts from the remote status. While the track is changing or a cast is pending, it shows
     * LOADING if the local status reports willPlay and USER_PAUSED if not. Within
     * CHANGE_FAIL_MILLIS of a local status change, local play against remote not playing shows
     * BUFFERING, a local pause shows USER_PAUSED, and local play with remote playing keeps the
     * remote status; after that window the remote status is used.
     */
    private void udpatePlayStatus() {
        final PlayStatus localStatus = mLocalState.playStatus.value;
        final PlayStatus incomingStatus = mIncomingState.playStatus.value;
        final PlayStatus remoteStatus = mRemoteState.playStatus.value;
        PlayStatus outgoingStatus = incomingStatus;

        // Use local status if the mediaItem has changed or we are waiting to cast
        if (mOutgoingState.mediaItem.value != mIncomingState.mediaItem.value || mWaitingToCast) {
            outgoingStatus = localStatus.willPlay() ? PlayStatus.LOADING : PlayStatus.USER_PAUSED;
        } else if (!mLocalState.playStatus.isOlderThan(CHANGE_FAIL_MILLIS)) {
            if (localStatus.willPlay() && !incomingStatus.willPlay()) {
                outgoingStatus = PlayStatus.BUFFERING;
            } else if (!localStatus.willPlay()) {
                outgoingStatus = PlayStatus.USER_PAUSED;
            }
        }

        mOutgoingState.playStatus.setValue(outgoingStatus);
    }

    /**
     * A single Runnable instance, so cancelOnMainThread can remove the earlier posting.
     */
    private final Runnable mScheduledUpdate = CastingStateManager.this::update;

    private void update() {
        // Snapshot taken before merging so the result can be compared against it afterwards.
        mPreviousOutgoingState.copyFrom(mOutgoingState);

        synchronized (mLock) {
            final long now = Clock.now();

            // Update mediaItem
            updateMediaItem(now);

            // While the track has not settled or a cast is pending, capabilities come from the
            // local sequencer; otherwise the remote capabilities are adopted into both outgoing
            // and local state.
            if (mOutgoingState.mediaItem.value != mIncomingState.mediaItem.value || mWaitingToCast) {
                mOutgoingState.repeatModes.copyValueFrom(mLocalState.repeatModes);
                mOutgoingState.transports.copyValueFrom(mLocalState.transports);
            } else {
                mOutgoingState.repeatModes.copyValueFrom(mIncomingState.repeatModes);
                mLocalState.repeatModes.copyValueFrom(mIncomingState.repeatModes);
                mOutgoingState.transports.copyValueFrom(mIncomingState.transports);
                mLocalState.transports.copyValueFrom(mIncomingState.transports);
            }

            // Update shallow fields
            update(mLocalState.repeatMode, mRemoteState.repeatMode, mIncomingState.repeatMode,
                    mOutgoingState.repeatMode, true);
            update(mLocalState.shuffled, mRemoteState.shuffled, mIncomingState.shuffled,
                    mOutgoingState.shuffled, true);
            update(mLocalState.rating, mRemoteState.rating, mIncomingState.rating,
                    mOutgoingState.rating, true);

            // Update position
            updateOutgoingPosition();
            // Update playStatus (based on position)
            udpatePlayStatus();

            // Becomes the baseline for the "has the remote changed since" checks in the next
            // merge.
            mRemoteState.copyFrom(mIncomingState);

            if (!mOutgoingState.equals(mPreviousOutgoingState)) {
                mCallback.onPlayStateChanged();
            }
            // Reported only for an item that is new in the outgoing state and is not the local
            // item, which the local side already knows about.
            if (mOutgoingState.mediaItem.value != null &&
                    mOutgoingState.mediaItem.value != mPreviousOutgoingState.mediaItem.value &&
                    mOutgoingState.mediaItem.value != mLocalState.mediaItem.value) {
                // A new mediaItem that we haven't seen before
                mCallback.onMediaItemChanged(mOutgoingState.mediaItem.value);
            }

            mPreviousOutgoingState.copyFrom(mOutgoingState);
            // Local takes the merged values but keeps its timestamps, so a field the user has not
            // changed again stays older than the window and keeps following the remote.
            mLocalState.copyValuesFrom(mOutgoingState);
            scheduleUpdate(now);
        }
    }

    @Override
    public String toString() {
        return "CastingStateManager{" + '\n' +
                "  mWaitingToCast=" + mWaitingToCast + '\n' +
                "  mIncomingState: " + mIncomingState + '\n' +
                "  mRemoteState=" + mRemoteState + '\n' +
                "  mLocalState=" + mLocalState + '\n' +
                "  mOutgoingState=" + mOutgoingState + '\n' +
                "  mPreviousOutgoingState=" + mPreviousOutgoingState + '\n' +
                '}';
    }

    /**
     * Rule order: a pending cast takes the local value; a local change older than
     * CHANGE_FAIL_MILLIS takes the incoming value; while allowMidTrackUpdates is true, incoming
     * equals the previous remote value, or the track is changing, local wins; otherwise incoming
     * wins. All three callers pass true, so the last branch is not reached from them. copyFrom
     * restamps outgoing with the current time.
     */
    private <T> void update(Update<? extends T> local,
                            Update<? extends T> remote,
                            Update<? extends T> incoming,
                            Update<T> outgoing,
                            boolean allowMidTrackUpdates) {
        if (mWaitingToCast) {
            outgoing.copyFrom(local);
        } else if (local.isOlderThan(CHANGE_FAIL_MILLIS)) {
            outgoing.copyFrom(incoming);
        } else if (allowMidTrackUpdates ||
                incoming.value.equals(remote.value) ||
                mOutgoingState.mediaItem.value != mIncomingState.mediaItem.value) {
            outgoing.copyFrom(local);
        } else {
            outgoing.copyFrom(incoming);
        }
    }

    /**
     * Copies the sequencer's state into mLocalState and stamps every field, so all of them win the
     * merge for the next CHANGE_FAIL_MILLIS. PAUSE is always offered and RATINGS only when the
     * ratings provider can rate items; with no current item the status is LOADING, the rating -1
     * and the position checkpoint is stored with a time of 0.
     */
    private void updateFromSequencer(Sequencer sequencer, long position) {
        // The held EnumSet is edited in place, so updated() is called afterwards to stamp it.
        mLocalState.transports.value.clear();
        mLocalState.transports.value.add(NowPlayingThingShadow.State.Transport.PAUSE);
        if (sequencer.getRatingsProvider().canRateMediaItems()) {
            mLocalState.transports.value.add(NowPlayingThingShadow.State.Transport.RATINGS);
        }
        mLocalState.transports.updated();

        mLocalState.repeatModes.set(sequencer.getAvailableRepeatModes());
        mLocalState.shuffled.set(sequencer.isShuffled());
        mLocalState.repeatMode.set(sequencer.getRepeatMode());
        mLocalState.repeatMode.set(sequencer.getRepeatMode());
        final MediaItem mediaItem = sequencer.getCurrentMediaItem();

        mLocalState.mediaItem.set(mediaItem);
        if (mediaItem != null) {
            mLocalState.playStatus.set(PlayStatus.PREPARING);
            // The third argument is the run speed, as the other set and setRunSpeed calls show, so
            // the tracker stays at position until playback starts.
            mLocalState.positionTracker.value.set(position, Clock.now(), 0);
            mLocalState.rating.set(mediaItem.getRating());
        } else {
            mLocalState.playStatus.set(PlayStatus.LOADING);
            mLocalState.positionTracker.value.set(position, 0, 0);
            mLocalState.rating.set(-1);
        }
        mLocalState.positionTracker.updated();
    }

    /**
     * Refreshes the incoming position from the session's track info. Run speed is 1 only while the
     * remote status is RENDERING. With incomplete info or no incoming item, only the speed
     * changes; otherwise the remote timestamp is moved onto the local clock by the system offset,
     * smoothed by mOffsetFilter, and the tracker is moved to the reported position only when that
     * position differs from the current checkpoint.
     */
    private void updateIncomingPosition() {
        final NowPlayingThingShadow.State.ReportedNode.TrackInfo trackInfo = mCastingManager.getTrackInfo();
        final float running = (mIncomingState.playStatus.value == PlayStatus.RENDERING) ? 1 : 0;
        final PositionTracker positionTracker = mIncomingState.positionTracker.value;

        // Validate trackInfo
        if (trackInfo == null || trackInfo.positionInMs == null ||
                trackInfo.positionInMsTimeStamp == null || trackInfo.maximumPositionInMs == null ||
                mIncomingState.mediaItem.value == null) {
            positionTracker.setRunSpeed(running);
            return;
        }

        // Update time-based trackers
        final long incomingUpdatedTime = trackInfo.positionInMsTimeStamp
                + Clock.getClock().getSystemTimeOffsetMillis();

        mOffsetFilter.addTimeSample(incomingUpdatedTime);

        // For now just synchronize based on clock time
        final long updateTime = mOffsetFilter.getTime(incomingUpdatedTime);
        // An unchanged filtered time means no new report, so only the speed is applied and the
        // timestamp is not touched.
        if (updateTime == mIncomingState.positionTracker.updateTime) {
            positionTracker.setRunSpeed(running);
            return;
        }
        // Only move the checkpoint if the position changed
        if (trackInfo.positionInMs != positionTracker.getCheckpointPosition()) {
            positionTracker.set(trackInfo.positionInMs, updateTime, running);
        } else {
            positionTracker.setRunSpeed(running);
        }
        // Holds the filtered remote time rather than the current time, which is what the check
        // above compares against on the next call.
        mIncomingState.positionTracker.updateTime = updateTime;
        mRateLimiter.onDataChanged(false);
    }

    /**
     * Updates OutgoingState.mediaItem to be:
     *  - LocalState.mediaItem if we are waiting to cast
     *  - IncomingState.mediaItem if LocalState is older than CHANGE_FAIL_MILLIS
     *  - LocalState.mediaItem if there is no IncomingState.mediaItem
     *  - IncomingState.mediaItem if LocalState matches the IncomingState update
     *  - IncomingState.mediaItem if it changed from a non-null RemoteState.mediaItem no earlier than LocalState was updated
     *  - LocalState.mediaItem otherwise
     *
     * @param now Current time
     */
    private void updateMediaItem(long now) {
        // matches() compares by id, so a local item that equals the incoming one by id is replaced
        // by the incoming reference, and later reference comparisons in the merge then succeed.
        if (mWaitingToCast) {
            mOutgoingState.mediaItem.copyFrom(mLocalState.mediaItem);
        } else if (mLocalState.mediaItem.isOlderThan(CHANGE_FAIL_MILLIS)) {
            mOutgoingState.mediaItem.copyFrom(mIncomingState.mediaItem);
        } else if (mIncomingState.mediaItem.value == null) {
            mOutgoingState.mediaItem.copyFrom(mLocalState.mediaItem);
        } else if (matches(mLocalState.mediaItem.value, mIncomingState.mediaItem.value)) {
           mOutgoingState.mediaItem.copyFrom(mIncomingState.mediaItem);
        } else if (mIncomingState.mediaItem.value != mRemoteState.mediaItem.value &&
                mRemoteState.mediaItem.value != null &&
                mIncomingState.mediaItem.updateTime >= mLocalState.mediaItem.updateTime) {
            mOutgoingState.mediaItem.copyFrom(mIncomingState.mediaItem);
        } else {
            mOutgoingState.mediaItem.copyFrom(mLocalState.mediaItem);
        }

        // Once outgoing shows the remote's non-null item, the local stamp is zeroed so later
        // merges see local as stale and follow the remote.
        if (mOutgoingState.mediaItem.value == mIncomingState.mediaItem.value &&
                mOutgoingState.mediaItem.value != null) {
            mLocalState.mediaItem.updateTime = 0;
        }
    }

    /**
     * See updateMediaItem for details about how OutgoingState is updated.
     */
    private void updateOutgoingPosition() {
        if (mWaitingToCast) {
            // If we are waiting to cast, use LocalPosition
            mOutgoingState.positionTracker.copyFrom(mLocalState.positionTracker);
        } else if (mLocalState.positionTracker.isOlderThan(CHANGE_FAIL_MILLIS)) {
            // If LocalState is too old, use IncomingState
            mOutgoingState.positionTracker.copyFrom(mIncomingState.positionTracker);
        } else if (mOutgoingState.mediaItem.value != mIncomingState.mediaItem.value) {
            // If we changed the track, use LocalPosition
            mOutgoingState.positionTracker.copyFrom(mLocalState.positionTracker);
            // Zeroing makes later merges take the stale-local branch and follow the remote
            // position.
            mLocalState.positionTracker.updateTime = 0;
        } else if (mOutgoingState.mediaItem.value != mLocalState.mediaItem.value) {
            // If LocalState is from the old track then use IncomingState
            mOutgoingState.positionTracker.copyFrom(mIncomingState.positionTracker);
        } else {
            // Check if the positions match the expected order
            final long incomingPosition = mIncomingState.positionTracker.value.getCurrentPosition();
            final long remotePosition = mRemoteState.positionTracker.value.getCurrentPosition();
            final long localPosition = mLocalState.positionTracker.value.getCurrentPosition();
            // Local wins while the remote has not caught up with a local seek or still sits near
            // its previous spot. Example: local seek to checkpoint 60,000, remote 10,000, incoming
            // 12,000 is below the checkpoint, so local wins. When incoming reports 60,100, local
            // 60,000 is above remote 12,000 and the remote is playing, so incoming wins. For a
            // backward seek with local 20,500, remote 50,000 and incoming 40,000, the midpoint is
            // 35,250, so local still wins.
            if (incomingPosition < mLocalState.positionTracker.value.getCheckpointPosition() ||
                    (localPosition <= remotePosition && incomingPosition >=
                            (localPosition + remotePosition) / 2) ||
                    (mIncomingState.playStatus.value == PlayStatus.USER_PAUSED &&
                            incomingPosition < remotePosition)) {
                // Use localPosition
                mOutgoingState.positionTracker.copyFrom(mLocalState.positionTracker);
            } else {
                // Use incomingPosition
                mOutgoingState.positionTracker.copyFrom(mIncomingState.positionTracker);
                // Local has been overtaken by the remote, so its stamp is cleared as in the branch
                // above.
                mLocalState.positionTracker.updateTime = 0;
            }
        }
    }

    /**
     * This and the other capability getters read the outgoing transports, so they reflect the last
     * merge, not the latest callback.
     */
    public boolean canRateMediaItems() {
        return mOutgoingState.transports.value.contains(NowPlayingThingShadow.State.Transport.RATINGS);
    }

    public boolean canSeek() {
        return mOutgoingState.transports.value.contains(NowPlayingThingShadow.State.Transport.SCRUB);
    }

    public boolean canShuffle() {
        return mOutgoingState.transports.value.contains(NowPlayingThingShadow.State.Transport.SHUFFLE);
    }

    public boolean canSkipNext() {
        return mOutgoingState.transports.value.contains(NowPlayingThingShadow.State.Transport.NEXT);
    }

    public boolean canSkipPrevious() {
        return mOutgoingState.transports.value.contains(NowPlayingThingShadow.State.Transport.PREVIOUS);
    }

    public EnumSet<RepeatMode> getAvailableRepeatModes() {
        return mOutgoingState.repeatModes.value;
    }

    public MediaItem getCurrentMediaItem() {
        return mOutgoingState.mediaItem.value;
    }

    public PlayStatus getPlayStatus() {
        return mOutgoingState.playStatus.value;
    }

    /**
     * Negative tracker positions are clamped to 0, and with no item the position is 0.
     */
    public long getPositionMillis() {
        // Position exists if there is a mediaItem
        return mOutgoingState.mediaItem.value != null ?
                Math.max(0L, mOutgoingState.positionTracker.value.getCurrentPosition()) : 0L;
    }

    public RepeatMode getRepeatMode() {
        return mOutgoingState.repeatMode.value;
    }

    public boolean isShuffled() {
        return mOutgoingState.shuffled.value;
    }

    /**
     * Mark the casting manager as no longer waiting to cast
     */
    public void onCast() {
        // Clearing the flag before update() lets the merge switch from local-only values to the
        // regular rules.
        Log.debug(TAG, "onCast()");
        mWaitingToCast = false;
        update();
    }

    /**
     * Indicate that the casting connection has been lost. We will transition into a paused state.
     */
    public void onDisconnected(Sequencer sequencer) {
        // Hands playback back to the local sequencer. If the local item matches the cast item, the
        // cast position is kept; if there is no local item, the position is reset; otherwise the
        // local position is left as it was. The shuffle and repeat values shown during casting are
        // pushed to the sequencer before updateFromSequencer reads it back, and the state is then
        // forced to paused and waiting-to-cast.
        Log.debug(TAG, "onDisconnected()");

        if (sequencer == null) {
            Log.warning(TAG, "onDisconnected() sequencer is null");
            return;
        }

        final MediaItem currentMediaItem = sequencer.getCurrentMediaItem();
        // No local track: reset the position
        if (currentMediaItem == null) {
            mLocalState.positionTracker.value.set(0, 0, 0);
        } else if (matches(currentMediaItem, getCurrentMediaItem())) {
            // Keep the casting position if it is for the same track
            mLocalState.positionTracker.value.set(getPositionMillis(), 0, 0);
        }
        mLocalState.positionTracker.updated();
        sequencer.setShuffled(isShuffled(), true);
        sequencer.setRepeatMode(getRepeatMode());

        updateFromSequencer(sequencer, mLocalState.positionTracker.value.getCurrentPosition());
        mLocalState.playStatus.set(PlayStatus.USER_PAUSED);
        mWaitingToCast = true;
        update();
    }

    /**
     * The position is restamped as well, so it stays local-preferred for the same window as the
     * status.
     */
    public void onLocalPause() {
        Log.verbose(TAG, "onLocalPause()");

        mLocalState.playStatus.set(PlayStatus.USER_PAUSED);
        mLocalState.positionTracker.updated();
        update();
    }

    public void onLocalPlay() {
        Log.verbose(TAG, "onLocalPlay()");

        mLocalState.playStatus.set(PlayStatus.RENDERING);
        mLocalState.positionTracker.updated();
        update();
    }

    /**
     * Keeps the current run speed, so a seek during playback continues playing from the new
     * position.
     */
    public void onLocalSetPosition(long position) {
        Log.verbose(TAG, "onLocalSetPosition(" + position + ")");

        mLocalState.positionTracker.value.set(position, Clock.now(),
                mLocalState.positionTracker.value.getRunSpeed());
        mLocalState.positionTracker.updated();
        update();
    }

    public void onLocalSetRepeatMode(RepeatMode repeatMode) {
        Log.verbose(TAG, "onLocalSetRepeatMode(" + repeatMode + ")");

        mLocalState.repeatMode.set(repeatMode);
        update();
    }

    public void onLocalSetShuffled(boolean shuffled) {
        Log.verbose(TAG, "onLocalSetShuffled(" + shuffled + ")");

        mLocalState.shuffled.set(shuffled);
        update();
    }

    /**
     * Clears the local item with a fresh stamp and sets position 0. Outgoing shows no item until
     * the remote reports a changed item stamped no earlier than this skip, which updateMediaItem
     * then adopts.
     */
    public void onLocalSkip() {
        Log.verbose(TAG, "onLocalSkip()");

        mLocalState.mediaItem.set(null);
        mLocalState.playStatus.set(PlayStatus.LOADING);
        mLocalState.positionTracker.value.set(0, Clock.now(), 0);
        mLocalState.positionTracker.updated();
        // Immediately clear outgoing mediaItem
        mOutgoingState.mediaItem.set(null);
        update();
    }

    /**
     * Indicate that playback has PAUSED
     */
    @Override
    public void onPause() {
        // The first position refresh brings the tracker up to date under the old status, and the
        // second applies the run speed of the new status.
        Log.verbose(TAG, "onPause()");

        synchronized (mLock) {
            updateIncomingPosition();
            mIncomingState.playStatus.set(PlayStatus.USER_PAUSED);
            updateIncomingPosition();
        }
        mCallback.onPositionChanged(mIncomingState.positionTracker.value.getCurrentPosition());
        // The merge is left to mRateLimiter instead of calling update() directly.
        mRateLimiter.onDataChanged(false);
    }

    /**
     * Indicate that playback has STARTED
     */
    @Override
    public void onPlay() {
        Log.verbose(TAG, "onPlay()");

        synchronized (mLock) {
            updateIncomingPosition();
            mIncomingState.playStatus.set(PlayStatus.RENDERING);
            updateIncomingPosition();
        }
        mCallback.onPositionChanged(mIncomingState.positionTracker.value.getCurrentPosition());
        mRateLimiter.onDataChanged(false);
    }

    /**
     * Indicate that the queue has been updated
     */
    @Override
    public void onQueueUpdated(CastingQueueResult result) {
        // Unlike the other remote events, a queue update runs the merge at once instead of going
        // through mRateLimiter.
        Log.verbose(TAG, "onQueueUpdated(" + result + ")");

        synchronized (mLock) {
            updateIncomingPosition();
        }
        mCallback.onPositionChanged(mIncomingState.positionTracker.value.getCurrentPosition());
        update();
    }

    /**
     * Call when casting has been started by the remote device.
     */
    public void onRemoteCast() {
        // Setting the local item to null stamps it as a fresh change, so the remote item is shown
        // once it changes or once this stamp is CHANGE_FAIL_MILLIS old.
        Log.debug(TAG, "onRemoteCast()");
        mWaitingToCast = false;
        // We cannot assume Local value reflects remote value if this is true
        mLocalState.mediaItem.set(null);
        update();
    }

    /**
     * Replaces the incoming transports in place without stamping them; a null array leaves none.
     */
    @Override
    public void onSetAvailableFeatures(NowPlayingThingShadow.State.Transport[] transports) {
        Log.verbose(TAG,
                "onSetAvailableFeatures(" + StringUtils.toString(transports) + ")");

        synchronized (mLock) {
            mIncomingState.transports.value.clear();
            if (transports != null) {
                for (NowPlayingThingShadow.State.Transport transport : transports) {
                    mIncomingState.transports.value.add(transport);
                }
            }
        }
        mRateLimiter.onDataChanged(false);
    }

    /**
     * REPEAT_NONE is always offered, and loop modes other than LOOP_ALL and LOOP_ONE add nothing.
     * The array is iterated directly, so a non-null array is expected.
     */
    @Override
    public void onSetAvailableLoopModes(final NowPlayingThingShadow.State.LoopMode[] loopModes) {
        Log.verbose(TAG,
                "onSetAvailableLoopModes(" + StringUtils.toString(loopModes) + ")");

        synchronized (mLock) {
            mIncomingState.repeatModes.value.clear();
            mIncomingState.repeatModes.value.add(RepeatMode.REPEAT_NONE);
            for (NowPlayingThingShadow.State.LoopMode loopMode : loopModes) {
                switch (loopMode) {
                    case LOOP_ALL:
                        mIncomingState.repeatModes.value.add(RepeatMode.REPEAT_ALL);
                        break;
                    case LOOP_ONE:
                        mIncomingState.repeatModes.value.add(RepeatMode.REPEAT_ONE);
                        break;

                }
            }
        }
        mRateLimiter.onDataChanged(false);
    }

    /**
     * LOOP_ALL and LOOP_ONE map to their repeat modes, and every other loop mode maps to
     * REPEAT_NONE.
     */
    @Override
    public void onSetLoopMode(NowPlayingThingShadow.State.LoopMode loopMode) {
        Log.verbose(TAG, "onSetLoopMode(" + loopMode + ")");

        RepeatMode repeatMode;
        switch (loopMode) {
            case LOOP_ALL:
                repeatMode = RepeatMode.REPEAT_ALL;
                break;
            case LOOP_ONE:
                repeatMode = RepeatMode.REPEAT_ONE;
                break;
            default:
                repeatMode = RepeatMode.REPEAT_NONE;
        }
        synchronized (mLock) {
            mIncomingState.repeatMode.set(repeatMode);
            updateIncomingPosition();
        }

        mCallback.onPositionChanged(mIncomingState.positionTracker.value.getCurrentPosition());
        mRateLimiter.onDataChanged(false);
    }

    /**
     * THUMBS_DOWN maps to 2, THUMBS_UP to 1 and anything else to 0, and the result is passed to
     * the incoming item. With no incoming item, the event is dropped without any callback.
     */
    @Override
    public void onSetRating(NowPlayingThingShadow.State.Rating rating) {
        Log.verbose(TAG, "onSetRating(" + rating + ")");

        int mmsRating;
        switch (rating) {
            case THUMBS_DOWN:
                mmsRating = 2;
                break;
            case THUMBS_UP:
                mmsRating = 1;
                break;
            default:
                mmsRating = 0;
        }
        synchronized (mLock) {
            if (mIncomingState.mediaItem.value == null) {
                return;
            }
            mIncomingState.mediaItem.value.onRatingSet(mmsRating);
            updateIncomingPosition();
        }
        mCallback.onPositionChanged(mIncomingState.positionTracker.value.getCurrentPosition());
        mRateLimiter.onDataChanged(false);
    }

    /**
     * Only the shuffle flag changes, so no position callback is made.
     */
    @Override
    public void onSetShuffled(boolean shuffled) {
        Log.verbose(TAG, "onSetShuffled(" + shuffled + ")");

        synchronized (mLock) {
            mIncomingState.shuffled.set(shuffled);
        }
        mRateLimiter.onDataChanged(false);
    }

    /**
     * Indicate that playback has STOPPED.
     */
    @Override
    public void onStop() {
        // A remote stop is shown the same way as a pause.
        Log.verbose(TAG, "onStop()");

        synchronized (mLock) {
            updateIncomingPosition();
            mIncomingState.playStatus.set(PlayStatus.USER_PAUSED);
            updateIncomingPosition();
        }
        mCallback.onPositionChanged(mIncomingState.positionTracker.value.getCurrentPosition());
        mRateLimiter.onDataChanged(false);
    }

    /**
     * Only the first track is used. An empty or missing list clears the incoming item and mTrack
     * without stamping. Otherwise an item that already matches gets its metadata updated in place,
     * a new track id starts an asynchronous load checked later by onTrackLoaded, and a repeat of
     * the same track id while its load is pending starts nothing.
     */
    @Override
    public void onTracksMetadataUpdated(MetadataThingShadow.Track[] tracks) {
        Log.verbose(TAG, "onTracksMetadataUpdated(" +
                (tracks == null || tracks.length == 0 ? "null" : StringUtils.shouldRedact() ? "non-null" : tracks[0]) + ")");

        synchronized (mLock) {
            // Validate tracks[0]
            if (tracks == null || tracks.length == 0 || tracks[0] == null) {
                final boolean toRelease = mIncomingState.mediaItem.value != null;
                mIncomingState.mediaItem.value = null;
                mTrack = null;
                if (toRelease) {
                    mRateLimiter.onDataChanged(false);
                }
                return;
            }

            // Use position as continue reference point before new track
            updateIncomingPosition();

            // Computed before mTrack is overwritten, so it compares against the previous track.
            final boolean isSame = isSame(tracks[0], mTrack);

            mTrack = tracks[0];
            Log.debug(TAG, "mTrack is set to: " + mTrack.name
                    + " from track list of size: " + tracks.length);

            if (isSame(mTrack, mIncomingState.mediaItem.value)) {
                // Update the existing item
                mIncomingState.mediaItem.value.update(mTrack);
                updateIncomingPosition();
                mRateLimiter.onDataChanged(false);
            } else if (!isSame) {
                // Attempt to load the new track
                new GetTrackFromMetadataThingShadowTask(
                        Playback.getInstance().getPlaybackConfig().getContext(),
                        mTrack,
                        mGetTrackHandler).execute();
            }
            // This callback runs while the lock is still held, unlike the other remote handlers.
            mCallback.onPositionChanged(mIncomingState.positionTracker.value.getCurrentPosition());
        }
    }

    /**
     * Volume changes take no part in the merged state.
     */
    @Override
    public void onVolumeUpdated(NowPlayingThingShadow.State.ReportedNode.Volume volume) {
        // Do nothing
    }

    /**
     * Call before casting to the remote device; the local sequencer state is used until onCast().
     */
    public void onWillCast(Sequencer sequencer, long positionMillis) {
        // The flag is set before the snapshot so the merge uses only local values; the position
        // comes from the caller.
        Log.debug(TAG, "onWillCast()");

        mWaitingToCast = true;
        updateFromSequencer(sequencer, positionMillis);
        update();
    }

    /**
     * Rollback event for onWillCast().
     */
    public void onWillNotCast() {
        // The timestamp is zeroed directly instead of using set(), so the local item counts as
        // stale at once and updateMediaItem takes the incoming item.
        Log.debug(TAG, "onWillNotCast()");

        mWaitingToCast = false;
        mLocalState.mediaItem.value = null;
        mLocalState.mediaItem.updateTime = 0;
        update();
    }

    public void setCallback(Callback callback) {
        mCallback = callback != null ? callback : NULL_CALLBACK;
    }

    /**
     * Runs only when the casting_v2 feature is enabled. A REQUEST leg starts a new measurement,
     * and other legs are recorded only after a REQUEST; a repeated leg overwrites its time.
     * LOAD_COMPLETE reports the collected legs and clears them, and times come from
     * System.currentTimeMillis rather than Clock.
     */
    @Override
    public void trackCastingTransferQueue(LatencyTrackingLeg latencyTrackingLeg) {
        if (!Feature.casting_v2.isEnabled()) {
            return;
        }

        final long tracingTime = System.currentTimeMillis();
        if (latencyTrackingLeg == LatencyTrackingLeg.REQUEST) {
            mLatencyCastingTransferQueue.clear();
            mLatencyCastingTransferQueue.put(latencyTrackingLeg, tracingTime);
        } else if (mLatencyCastingTransferQueue.containsKey(LatencyTrackingLeg.REQUEST)) {
            mLatencyCastingTransferQueue.put(latencyTrackingLeg, tracingTime);
            if (latencyTrackingLeg == LatencyTrackingLeg.LOAD_COMPLETE) {
                LatencyTracker.INSTANCE.track(PageLoadLatencyCode.CASTING_TRANSFER_QUEUE,
                        mLatencyCastingTransferQueue);
                mLatencyCastingTransferQueue.clear();
            }
        }
    }
}
