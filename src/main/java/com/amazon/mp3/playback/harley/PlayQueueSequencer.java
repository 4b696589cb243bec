/*
 * Runs the app's live playback queue as a single shared sequencer whose rows live in the
 * now-playing table that PlayQueue writes and CirrusDatabase reads. Each edit (add, move, remove,
 * replace, clear) takes mLock and follows the same order: a suspendTo call on the data request
 * handler changes the in-memory sequence, PlayQueue updates the stored rows, then invalidate
 * reloads them and resume continues. setAsCurrentSequencer installs a placeholder at once, runs
 * the blocking setup on a background thread, and on the main thread swaps in this sequencer only
 * if the placeholder is still current. Counters and flags touched only on the main thread decide
 * when getNumMediaItems reports -1 and when the setup item stands in for the real current item.
 */
package com.amazon.mp3.playback.harley;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.cloudqueue.model.MetricsContext;
import com.amazon.mp3.dagger.DaggerSubcomponents;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.nowplaying.LibraryMediaItem;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueTables;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.PlayQueue;
import com.amazon.mp3.library.provider.source.nowplaying.PlayQueueHelper;
import com.amazon.mp3.likes.LikesServiceProvider;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.service.metrics.mts.SelectionSourceHelper;
import com.amazon.mp3.starlight.provider.HybridQueueStateProvider;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.EligibilityUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.sequencer.IndexedSequencerBase;
import com.amazon.music.media.playback.sequencer.NoOpSequencer;
import com.amazon.music.media.playback.sequencer.impl.AsyncSequencer;
import com.amazon.music.media.playback.sequencer.impl.CursorSequencerDataRequestHandler;
import com.amazon.music.media.playback.sequencer.impl.PlaceholderSequencer;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the "live" queue that will be used by the playback service.
 */
public class PlayQueueSequencer extends AsyncSequencer {
    private static final Logger logger = LoggerFactory.getLogger(PlayQueueSequencer.class.getSimpleName());

    /**
     * Single instance, created lazily by getInstance and kept for the life of the process.
     */
    private static PlayQueueSequencer sInstance;
    /**
     * Event name shared by the queue metrics sent from clear, recordStatusChangedMetrics and
     * performSetup.
     */
    private final String LEGACY_QUEUE_EVENT_NAME = "legacyQueue";
    /**
     * Ten seconds, or 10000 ms, is the longest performSetup waits for PlayQueue to initialize
     * before it reads the queue size.
     */
    private static final long INIT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Serializes every queue edit and performSetup, so a suspend, the store update, invalidate and
     * resume never interleave with another edit.
     */
    private final Object mLock = new Object();

    private final Context mContext;

    /**
     * Runs the work queued by addToPlayQueue and the setup call started by setAsCurrentSequencer,
     * and getBackgroundExecutor hands it out to other callers.
     */
    private final ExecutorService backgroundExecutor =
        ThreadUtils.createBackgroundExecutor(PlayQueueSequencer.class.getSimpleName() + "-background");

    /**
     * The setup task runs here and not on backgroundExecutor, because the backgroundExecutor task
     * in setAsCurrentSequencer sits blocked in setup until this task notifies it.
     */
    private final ExecutorService setupExecutor =
        ThreadUtils.createBackgroundExecutor(PlayQueueSequencer.class.getSimpleName() + "-setup");

    private final DataRequestHandler mDataRequestHandler;

    private final PlayQueueHelper mNowPlayingQueueHelper;

    /**
     * Added to the sequencer's current index to get the user-defined-order (udo) row; performSetup
     * sets it either to the start index of an unlimited collection or to the offset PlayQueue
     * computes.
     */
    private int mIndexOffset;

    /**
     * The arguments of the most recent setup, kept only so the getters can return them.
     */
    private Uri mUri;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;

    /**
     * Item reported as current while setup is still loading, and the last non-null item that
     * getCurrentMediaItem returned.
     */
    private MediaItem mSetupItem;
    private MediaItem last;
    /**
     * Readiness handshake: onSettingUp sets mSetupCalled and clears mReady,
     * prepareActiveStateRequest copies mSetupCalled into mSetupPending, and processResult sets
     * mReady once a pending request has nothing left to process.
     */
    private boolean mSetupCalled;
    private boolean mSetupPending;
    private boolean mReady;

    /**
     * Number of addToPlayQueue calls still in flight; it is only changed on the main thread, so it
     * needs no lock.
     */
    private int mNumAdding;
    /**
     * External "adding in progress" flag set through setAddingItems; while true, the queue size is
     * reported as unknown.
     */
    private boolean mAddingItems;

    @Inject
    protected OverlayTypeStateProvider mOverlayTypeStateProvider;

    @Inject
    protected OverlayLyricsStateProvider mOverlayLyricsStateProvider;

    @Inject
    protected HybridQueueStateProvider mHybridQueueStateProvider;

    /**
     * False from the start of a queue-replacing setup until performSetup's finally block sets it
     * back, so callers of isQueueReady can wait out a rebuild.
     */
    private boolean mQueueReady;

    private PlayQueueSequencer(Context context) {
        super(false);
        mContext = context;
        mDataRequestHandler = new DataRequestHandler(this, context);
        mNowPlayingQueueHelper = new NowPlayingQueueHelper(mContext);
        setSequencerDataRequestHandler(mDataRequestHandler);
        // No setup is in progress yet, so the queue starts out ready.
        mQueueReady = true;

        // The three state providers are null until this injection runs, and clear and
        // setAsCurrentSequencer dereference them.
        DaggerSubcomponents.INSTANCE.getNowPlayingComponent().inject(this);
    }

    /**
     * Posted to the main thread like incrementNumAdding, so both see the same counter. When the
     * last add finishes while no external adding is flagged, listeners are notified and
     * getNumMediaItems stops returning -1.
     */
    private void decrementNumAdding() {
        ThreadUtils.runOnMainThread(() -> {
            mNumAdding--;
            if (mNumAdding == 0 && !mAddingItems) {
                notifySequencerInfoChanged();
            }
        });
    }

    /**
     * Synchronized so that two threads making the first call still build one instance, which uses
     * the context from the playback configuration.
     */
    public static synchronized PlayQueueSequencer getInstance() {
        if (sInstance == null) {
            sInstance = new PlayQueueSequencer(
                    Playback.getInstance().getPlaybackConfig().getContext());
        }
        return sInstance;
    }

    /**
     * Maps album, artist and playlist page types to a metrics tag. Every other type, and null,
     * gives null, and a null tag means the caller sends no queue event.
     */
    private String getPlaybackTypeTag(PlaybackPageType type) {
        if (type == null) return null;
        switch (type) {
            case ALBUM_DETAIL:
            case ALBUMS_LIST:
            case PRIME_BROWSE_ALBUMS_LIST:
            case PRIME_BROWSE_SEARCH_ALBUMS:
                return "album";
            case ARTIST_DETAIL:
            case ARTISTS_LIST:
            case PRIME_BROWSE_ARTISTS_LIST:
            case PRIME_BROWSE_SEARCH_ARTISTS:
                return "artist";
            case PLAYLIST_DETAIL:
            case PLAYLISTS_LIST:
            case PRIME_BROWSE_PLAYLISTS_LIST:
            case PRIME_BROWSE_SEARCH_PLAYLISTS:
            case PRIME_PLAYLIST_DETAIL:
                return "playlist";
            default:
                return null;
        }
    }
    /**
     * Listeners are notified only on the 0 to 1 change, when the size first becomes unknown; later
     * concurrent adds only raise the count.
     */
    private void incrementNumAdding() {
        ThreadUtils.runOnMainThread(() -> {
            mNumAdding++;
            if (mNumAdding == 1 && !mAddingItems) {
                notifySequencerInfoChanged();
            }
        });
    }

    /**
     * Inserts the tracks selected from a URI after the current track or at the end of the queue.
     * @param uri
     * @param selection
     * @param selectionArgs
     * @param playNext
     * @param showToast
     */
    public void addToPlayQueue(
        final Uri uri,
        final String selection,
        final String[] selectionArgs,
        final boolean playNext,
        final boolean showToast) {
        // Counted on the calling thread before the task is queued, so the size already reads as
        // unknown while the task waits. The task below lowers the count again on its success,
        // failure and empty paths.
        incrementNumAdding();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    logger.debug("addToPlayQueue(" + uri + ")");
                    try (Cursor cursor = NowPlayingQueueUtil.getInstance()
                            .getCursorFromUri(uri, selection, selectionArgs)
                    ) {
                        // The number of rows the URI selects; an empty result adds nothing and
                        // skips the suspend entirely.
                        final int numTracks = cursor.getCount();
                        if (numTracks != 0) {
                            logger.debug("adding " + numTracks + " tracks");

                            int position;
                            // createCursor(false) never triggers a shuffle, so this only reads the
                            // queue length in user-defined order.
                            try (Cursor synthesizedCursor = mDataRequestHandler.createCursor(false)) {
                                final int queueSize = synthesizedCursor.getCount();

                                if (playNext) {
                                    // Inserts right after the current item but never past the end.
                                    // Example: current index 4 in a 10-item queue gives 5; current
                                    // index 9 gives min(10, 10) = 10, which appends.
                                    position = Math.min(getCurrentIndex() + 1, queueSize);
                                } else {
                                    // -1 is passed as the position for an append, which insertTail
                                    // then writes to the end of the store.
                                    position = -1;
                                }
                            }
                            // Synthesize the playback queue
                            mDataRequestHandler.suspendToInsert(position, position, numTracks, false);

                            // Update backing store
                            try {
                                if (playNext) {
                                    PlayQueue.getInstance().insert(cursor, uri, position);
                                } else {
                                    PlayQueue.getInstance().insertTail(cursor, uri);
                                }
                                logger.info("addToPlayQueue, calling on CursorSequencerDataRequestHandler.invalidate -> shutdown(false)");
                                // Reloads the sequence from the stored rows, which now include the
                                // inserted tracks.
                                mDataRequestHandler.invalidate();
                            } catch (Exception e) {
                                logger.error("Error inserting tracks for uri: " + uri +
                                    ", selection: " + selection + ", selectionArgs: " + Arrays.toString(selectionArgs), e);
                                // After a failed insert, the current item is re-anchored at its
                                // shuffled slot when shuffled, or at its user-defined slot
                                // otherwise, with -1 in the other argument.
                                if (isShuffled()) {
                                    invalidate(-1, getCurrentIndex(), isShuffled(), getCurrentMediaItem());
                                } else {
                                    invalidate(getCurrentIndex(), -1, isShuffled(), getCurrentMediaItem());
                                }
                            }
                            // Releases the suspend taken above on both the success and the failure
                            // path.
                            resume();
                        } else {
                            logger.error("No tracks to add for uri: " + uri +
                                ", selection: " + selection + ", selectionArgs: " + Arrays.toString(selectionArgs));
                            // The early return skips the decrement at the end of the block, so the
                            // count is lowered here.
                            decrementNumAdding();
                            return;
                        }
                    }
                    decrementNumAdding();
                }
                // Runs after mLock is released; the toast text depends on playNext and is shown on
                // the main thread.
                if (showToast) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            int resourceId;
                            if (playNext) {
                                resourceId = R.string.dmusic_now_playing_queue_toast_play_next_text;
                            } else {
                                resourceId = R.string.dmusic_now_playing_queue_toast_add_to_play_queue_text;
                            }

                            BauhausToastUtils.showDefaultToast(mDataRequestHandler.mContext, resourceId, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        // Sent from the calling thread as soon as the task is queued, before the add completes,
        // and uses the page type recorded by the last setup.
        recordStatusChangedMetrics(mDataRequestHandler.mPlaybackPageType);
    }

    /**
     * Clears the queue
     */
    public void clear() {
        // The tag is read before the queue is cleared, so the event carries the page type that was
        // in place before the clear.
        String playbackType = getPlaybackTypeTag(mDataRequestHandler.mPlaybackPageType);
        synchronized (mLock) {
          //reset Hybrid State Providers
          mHybridQueueStateProvider.reset();
          mOverlayTypeStateProvider.reset(null);
          mOverlayLyricsStateProvider.reset();

            logger.debug("clear()");
            boolean isShuffled = isShuffled();
            // Synthesizes an empty queue in memory at index 0, keeping the current shuffle mode,
            // before the stored rows are deleted.
            mDataRequestHandler.suspendToReplace(0, isShuffled, null);
            try {
                PlayQueue.getInstance().clear();
            }
            catch (Exception e) {
                // A failed delete is only logged; the invalidate below still reloads whatever the
                // store now holds.
                logger.error("Error clearing");
            }
            logger.info("clear(), calling on CursorSequencerDataRequestHandler.invalidate -> shutdown(false)");
            mDataRequestHandler.invalidate();
            resume();
        }
        if (playbackType != null) {
            MetricsLogger.sendEvent(FlexEvent.builder(LEGACY_QUEUE_EVENT_NAME)
                    .withFlexStr1(playbackType)
                    .withFlexStr2("cleared")
                    .build());
        }
    }

    /**
     * @return The index with user defined order (udo)
     */
    public int getActualIndex() {
        // Example: with an offset of 200 and a current index of 3, the user-defined-order row is
        // 203.
        return getCurrentIndex() + mIndexOffset;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        // Until processResult marks the sequencer ready, the item from setup is reported; with no
        // setup item, the base sequencer's item is used.
        MediaItem current = (mReady || mSetupItem == null) ? super.getCurrentMediaItem() : mSetupItem;
        if (current != null && current != last) {
            last = current;
        }
        return current;
    }

    @Override
    public int getNumMediaItems() {
        // Return an unknown size (-1) until the sequencer is ready
        if (mAddingItems || mNumAdding > 0 || !mReady) {
            return -1;
        }
        return super.getNumMediaItems();
    }

    /**
     * Returns the ASINs of at most the first 100 tracks of the queue, in user defined order.
     * @return
     */
    public List<String> getSfaTracksFromQueue() {
        // Reads rows in user-defined order and stops after the 100th ASIN or at the end of the
        // cursor; an empty queue gives an empty list.
        List<String> asinList = new ArrayList<>();
        Cursor cursor = mDataRequestHandler.getPlayQueueCursor(false);
        try {
            if (cursor.moveToFirst()) {
                do {
                    asinList.add(cursor.getString(cursor.getColumnIndex("asin")));
                } while ((asinList.size() < 100) && cursor.moveToNext());
            }
        } finally {
            // The cursor comes straight from getPlayQueueCursor and no other code closes it, so it
            // is closed here.
            cursor.close();
        }

        return asinList;
    }

    public String getSelection() {
        return mSelection;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public int indexOf(final MediaItemId id) {
        // Only ASIN ids can be looked up in the queue table; any other id type reports -1 without
        // a query.
        if (id.getType() != MediaItemId.Type.ASIN) {
            return -1;
        }
        String value = id.getId();
        // The ASIN is bound as a query argument instead of being joined into the SQL.
        Cursor cursor = CirrusDatabase.getReadOnlyDatabase(mContext).rawQuery(
            NowPlayingQueueTables.PLAYQUEUE_QUERY + " WHERE asin = ?", new String[] { String.valueOf(value) });
        if (cursor == null) {
            logger.error("indexOf - cursor is null");
            return -1;
        }
        try {
            if (cursor.getCount() == 0) {
                return -1;
            }
            cursor.moveToFirst();
            // The position is taken from the first matching row, as its shuffle slot when shuffled
            // or its udo slot otherwise. If an ASIN occurs more than once, that first row decides.
            int index = isShuffled() ?
                cursor.getInt(cursor.getColumnIndex("shuffle")) :
                cursor.getInt(cursor.getColumnIndex("udo"));
            return index;
        } finally {
            cursor.close();
        }
    }

    public boolean isQueueReady() {
        return mQueueReady;
    }

    /**
     * Moves an item in the queue.
     * @param from
     * @param to
     */
    public void move(final int from, final int to) {
        // from and to are positions in the current mode's order, and the same shuffle flag goes to
        // both the in-memory move and the stored shift so the two stay in step.
        synchronized (mLock) {
            logger.debug("move(" + from + ", " + to + ")");
            // Virtual un-shuffle
            boolean isShuffled = isShuffled();
            // Synthesize the playback queue
            mDataRequestHandler.suspendToMove(from, to, isShuffled);
            // Update backing store
            try {
                PlayQueue.getInstance().shift(from, to, isShuffled);
            } catch (Exception e) {
                logger.error("Error moving track from " + from + " to " + to);
            }
            logger.info("move(), calling on CursorSequencerDataRequestHandler.invalidate -> shutdown(false)");
            mDataRequestHandler.invalidate();
            resume();
        }
        recordStatusChangedMetrics(mDataRequestHandler.mPlaybackPageType);
    }

    @Override
    protected void prepareActiveStateRequest() {
        // mSetupCalled is copied at the start of a request, so only a request that began after
        // onSettingUp can mark the sequencer ready.
        mSetupPending = mSetupCalled;
        super.prepareActiveStateRequest();
    }

    @Override
    protected IndexedSequencerBase.SequencerInfo processResult() {
        IndexedSequencerBase.SequencerInfo ret = super.processResult();
        // The sequencer becomes ready once a post-setup request has processed all of its data.
        if (mSetupPending && !hasMoreToProcess()) {
            mReady = true;
        }
        return ret;
    }

    /**
     * Removes as item at index.
     * @param index
     */
    public void removeFromPlayQueue(int index) {
        synchronized (mLock) {
            logger.debug("removeFromPlayQueue(" + index + ")");
            // Virtual un-shuffle
            boolean isShuffled = isShuffled();
            // index is in the current mode's order. The other ordering is looked up from the
            // store, so the in-memory removal gets both coordinates. Example: when shuffled, index
            // 2 is the shuffled position and the udo of the row in shuffle slot 2 is the
            // unshuffled position.
            int shuffledPosition = isShuffled ? index :
                    PlayQueue.getInstance().getColumnFromUdoIndex("shuffle", index);
            int unshuffledPosition = isShuffled ?
                PlayQueue.getInstance().getColumnFromShuffleIndex("udo", index) :
                index;
            // Synthesize the playback queue
            mDataRequestHandler.suspendToRemove(shuffledPosition, unshuffledPosition, 1);
            // Update backing store
            try {
                PlayQueue.getInstance().remove(index, isShuffled);
            }
            catch (Exception e) {
                logger.error("Error removing track " + index);
            }
            logger.info("removeFromPlayQueue, calling on CursorSequencerDataRequestHandler.invalidate -> shutdown(false)");
            mDataRequestHandler.invalidate();
            resume();
        }
        recordStatusChangedMetrics(mDataRequestHandler.mPlaybackPageType);
    }

    /**
     * Replaces an item in the queue at the given position, but keeps all the other metadata like position.
     * @param asinOrUri The ASIN/URI of the new track to replace at a position in queue.
     * @param position The position in the queue to serve as the "anchor" or base of the replacement query.
     */
    public void replace(Uri asinOrUri, int position) {
        synchronized (mLock) {
            if (asinOrUri != null) {
                // The new track is read from its URI with no selection or sort, and only the first
                // row is used.
                try (Cursor cursor = NowPlayingQueueUtil.getInstance().getCursorFromUri(asinOrUri, null, null, null)) {
                    if (cursor != null && cursor.getCount() != 0) {
                        if (cursor.moveToFirst()) {
                            try {
                                // The replacement item gets the directed-play status and page type
                                // of the current playback and the live shuffle state.
                                final PlaybackInitiationInfo playbackInitiationInfo = new PlaybackInitiationInfo(mDataRequestHandler.mDirectedPlay,
                                        isShuffled(),
                                        mDataRequestHandler.mPlaybackPageType);
                                final MusicTrack primeTrack = AmazonApplication.getLibraryItemFactory().getTrack(cursor);
                                final MediaItem mediaItem = mDataRequestHandler.createMediaItem(primeTrack, asinOrUri, playbackInitiationInfo);
                                // Synthesize in-memory play queue first
                                mDataRequestHandler.suspendToReplaceItem(position, mediaItem);
                                try {
                                    // Update backing store
                                    PlayQueue.getInstance().replaceTrack(cursor, asinOrUri, position);
                                }
                                catch (Exception e) {
                                    logger.error("Error when trying to replace a track in the now playing db: " + e);
                                }
                                mDataRequestHandler.invalidate();
                                // position is a user-defined slot. When shuffled it is converted
                                // to a shuffled index before comparing it with the current index;
                                // if the replaced slot is the one playing, invalidate re-points
                                // the current item to the new track.
                                int replacedPos = isShuffled() ? getShuffledIndex(position) : position;
                                if (replacedPos == getCurrentIndex()) {
                                    invalidate(position, isShuffled() ? getShuffledIndex(position) : -1,
                                        isShuffled(), mediaItem);
                                }
                                resume();
                            }
                            catch (Exception e) {
                                logger.error("Error when trying to replace a track in the queue: " + e);
                            }
                        }
                    }
                }
            }
            else {
                logger.error("Cannot replace track with null uri");
            }
        }
        // Sent after the lock is released, whether or not a track was replaced.
        recordStatusChangedMetrics(mDataRequestHandler.mPlaybackPageType);
    }

    /**
     * Sends the "changed" queue event only for page types that getPlaybackTypeTag maps to a tag.
     */
    private void recordStatusChangedMetrics(PlaybackPageType type) {
        String resource = getPlaybackTypeTag(type);
        if (resource != null) {
            MetricsLogger.sendEvent(FlexEvent.builder(LEGACY_QUEUE_EVENT_NAME)
                    .withFlexStr1(resource)
                    .withFlexStr2("changed")
                    .build());
        }
    }

    /**
     * Posted to the main thread with the counter. When adds are still in flight, no notification
     * is sent here; decrementNumAdding sends it when the count reaches zero.
     */
    public void setAddingItems(boolean addingItems) {
        ThreadUtils.runOnMainThread(() -> {
            if (mAddingItems != addingItems) {
                mAddingItems = addingItems;
                // do not update the sequencer unless we've stopped
                // adding items and there are no pending requests
                if (mNumAdding == 0) {
                    notifySequencerInfoChanged();
                }
            }
        });
    }

    /**
     * Configures the play queue for playback. A {@link com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation} must be provided.
     */
    public void setAsCurrentSequencer(final ControlSource controlSource, final Uri uri, final String selection, final String[] selectionArgs,
            final String sortOrder, final int index, final boolean shuffled,
            final boolean autoStart, final PlaybackMetricInformation metricInformation, final MediaCollectionId mediaCollectionId, final MusicTrack startMusicTrack, final long startTime) {
        logger.debug("setAsCurrentSequencer(" + uri + ", " + selection + ", ..., "
                     + sortOrder + ",  " + index + ", " + shuffled + ", "
                     + autoStart + ", " + metricInformation + ", " + startTime + ", " + startMusicTrack + ")" + "\n");

        // Start indexes of 1,000,000 or more are rejected on the calling thread before any
        // sequencer is swapped in.
        if (index >= 1000000) {
            throw new OutOfMemoryError("setup(" + uri + ", " + index + ", " + shuffled + ")");
        }

        // metricInformation is dereferenced here, so it must be non-null, and its page type must
        // be non-null as well.
        StrictMode.validateNotNull(metricInformation.getPageType(), "PlaybackPageType should not be null - use PlaybackPageType.UNKNOWN if necessary.");

        // The playback provider must be a SequencerPlaybackProvider, or this cast throws.
        final SequencerPlaybackProvider sequencerPlaybackProvider = (SequencerPlaybackProvider) Playback.getInstance().getPlaybackProvider();

        // The placeholder is installed at once so playback has a sequencer while setup runs. The
        // identity check on the main thread later uses it to tell whether anything else replaced
        // it in the meantime.
        final PlaceholderSequencer placeholderSequencer = new PlaceholderSequencer();

        // Stored on the handler so that every item it creates for this playback carries the
        // voice-initiated flag.
        mDataRequestHandler.isCurrentPlaybackVoiceInitiated = ControlSource.ALEXA.equals(controlSource);

        // Refilled on each call: the optional collection id, then the playback session id.
        // createMediaItem attaches both to every item.
        mDataRequestHandler.mediaCollectionIds.clear();
        if (mediaCollectionId != null) {
            mDataRequestHandler.mediaCollectionIds.add(mediaCollectionId);
        }
        mDataRequestHandler.mediaCollectionIds.add(getPlaybackSessionId());

        // With autoStart the placeholder is started at startTime; otherwise it is only set, and
        // playback does not begin.
        if (autoStart) {
            sequencerPlaybackProvider.startSequencer(placeholderSequencer, controlSource, startTime);
        } else {
            sequencerPlaybackProvider.setSequencer(placeholderSequencer, controlSource);
        }

        logger.debug("after set/start sequencer");
        //Reset hybrid queue state
        mHybridQueueStateProvider.reset();
        mOverlayTypeStateProvider.reset(null);
        mOverlayLyricsStateProvider.reset();

        // setup blocks this background thread, not the caller, until a first item exists or setup
        // ends.
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("before setup");

                Exception error = null;
                try {
                    PlayQueueSequencer.this.setup(uri, selection, selectionArgs, sortOrder, index, shuffled, metricInformation, startMusicTrack, true);
                    logger.debug("after setup");
                } catch (Exception e) {
                    error = e;
                    logger.error("Exception in setup()", e);
                }

                // A setup failure is wrapped as a player-recoverable PlaybackException, which is
                // delivered on the main thread.
                final PlaybackException playbackException = (error != null)
                        ? new PlaybackException(new PlaybackException.Config(PlaybackException.Recoverability.PLAYER).source(error))
                        : null;

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // When another sequencer was installed while setup ran, that choice wins
                        // and nothing is swapped.
                        if (sequencerPlaybackProvider.getSequencer() == placeholderSequencer) {
                            final boolean willPlay = PlaybackControllerProvider
                                    .getController(controlSource)
                                    .getPlayStatus()
                                    .willPlay();
                            logger.debug("correct placeholderSequencer - willPlay: " + willPlay);
                            // On failure, the placeholder reports the error only if playback was
                            // about to play, and a NoOpSequencer then replaces it. On success this
                            // sequencer is started or just set, following the controller's
                            // willPlay state.
                            if (playbackException != null) {
                                if (willPlay) {
                                    placeholderSequencer.onFailedToLoad(playbackException);
                                }
                                sequencerPlaybackProvider.setSequencer(new NoOpSequencer(), controlSource);
                            } else if (willPlay) {
                                sequencerPlaybackProvider.startSequencer(PlayQueueSequencer.this, controlSource, startTime);
                            } else {
                                sequencerPlaybackProvider.setSequencer(PlayQueueSequencer.this, controlSource);
                            }
                        } else {
                            logger.debug("Current Sequencer is not the placeholder: " + sequencerPlaybackProvider.getSequencer());
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocks the caller until the setup task signals mediaItemLock. Because the lock is held from
     * before execute until wait releases it, the task's notifyAll cannot fire before this thread
     * is waiting. An interrupt is swallowed and setup returns early.
     */
    public void setup(final Uri uri, final String selection, final String[] selectionArgs,
                      final String sortOrder, final int index, final boolean shuffled,
                      final PlaybackMetricInformation metricInformation, final MusicTrack startMusicTrack,
                      boolean replaceQueue) {
        logger.debug("setup(" + uri + ", " + selection + ", ..., " + sortOrder + ",  " + index + ", " + shuffled + ", " + metricInformation + ", " + startMusicTrack + ")");

        if (index >= 1000000) {
            throw new OutOfMemoryError("setup(" + uri + ", " + index + ", " + shuffled + ")");
        }

        StrictMode.validateNotNull(metricInformation.getPageType(), "PlaybackPageType should not be null - use PlaybackPageType.UNKNOWN if necessary.");

        // Only an unshuffled queue can be treated as an unlimited collection; a shuffled one is
        // never unlimited.
        final boolean unlimited = shuffled ? false : mNowPlayingQueueHelper.isUnlimitedCollection(uri);

        final Object mediaItemLock = new Object();
        synchronized (mediaItemLock) {
            if (replaceQueue) {
                // Only a queue-replacing setup marks the queue not ready; performSetup's finally
                // block restores it.
                mQueueReady = false;
            }
            setupExecutor.execute(new PlayQueueSetupRunnable(this, uri, selection, selectionArgs, sortOrder, unlimited,
                    index, metricInformation, shuffled, replaceQueue, startMusicTrack, mediaItemLock));
            try {
                mediaItemLock.wait();
            } catch (InterruptedException ie) {}
        }
    }

    /**
     * The setup task that setup hands to setupExecutor through PlayQueueSetupRunnable; every wake-up
     * of setup goes through mediaItemLock.
     */
    void performSetup(final Uri uri, final String selection, final String[] selectionArgs,
                      final String sortOrder, final boolean unlimited, final int index,
                      final PlaybackMetricInformation metricInformation, final boolean shuffled,
                      final boolean replaceQueue, final MusicTrack startMusicTrack, final Object mediaItemLock) {
        // mLock is held for the whole setup, so queue edits wait until the replacement is written
        // and reloaded.
        synchronized (mLock) {
            try {
                mUri = uri;
                mSelection = selection;
                mSelectionArgs = selectionArgs;
                mSortOrder = sortOrder;
                // Provisional offset; in the replace path it is recomputed once the collection
                // size is known.
                mIndexOffset = unlimited ? index : 0;
                int queueSize = 0;
                mDataRequestHandler.mPlaybackPageType = metricInformation.getPageType();
                mDataRequestHandler.mDirectedPlay = metricInformation.getIsDirectedPlay();
                // When shuffling without replacing the queue, the stored shuffle order is kept and
                // createCursor does not reshuffle it.
                mDataRequestHandler.mPreventReshuffle = shuffled && !replaceQueue;

                final PlaybackInitiationInfo playbackInitiationInfo = new PlaybackInitiationInfo(mDataRequestHandler.mDirectedPlay,
                        shuffled,
                        mDataRequestHandler.mPlaybackPageType);

                // A start track with a visible title becomes the setup item right away and wakes
                // setup before the collection is read; a blank title falls through to
                // onSettingUp(null).
                if (startMusicTrack != null && !StringUtil.isNullOrWhiteSpaces(startMusicTrack.getTitle())) {
                    try {
                        onSettingUp(mDataRequestHandler.createMediaItem(startMusicTrack, uri, playbackInitiationInfo));
                        synchronized (mediaItemLock) {
                            mediaItemLock.notifyAll();
                        }
                    } catch (PlaybackException e) {
                        logger.warn("Exception creating MediaItem from track", e);
                    }
                } else {
                    // No start track, so no setup item is set, and getCurrentMediaItem falls back
                    // to the base sequencer until an item is built from the cursor below.
                    onSettingUp(null);
                }

                if (replaceQueue) {
                    // Start index within the collection; a negative index picks a random start
                    int startIndex = index;
                    int size;
                    try (Cursor cursor = NowPlayingQueueUtil.getInstance().getCursorFromUri(uri, selection, selectionArgs, sortOrder)) {
                        size = (cursor == null) ? 0 : cursor.getCount();

                        if (size > 0) {
                            try {
                                // Example: for a 50-row collection, -1 picks a random row from 0
                                // to 49, and 80 is out of range and becomes 0.
                                if (startIndex < 0) {
                                    startIndex = (int) (Math.random() * cursor.getCount());
                                } else if (startIndex >= size) {
                                    startIndex = 0;
                                }

                                if (unlimited) {
                                    // With an unlimited collection the offset equals the start
                                    // row, so suspendToReplace below gets startIndex -
                                    // mIndexOffset = 0.
                                    mIndexOffset = startIndex;
                                } else {
                                    // Otherwise PlayQueue derives the offset from the collection
                                    // size, the queue's maximum size and the start row, and the
                                    // in-memory index is the start row minus that offset.
                                    mIndexOffset = PlayQueue.getInstance().getUdoOffset(size, PlayQueue.getMaxSize(), startIndex);
                                }

                                // The item is built from the cursor only when no start track
                                // already supplied a setup item.
                                if (mSetupItem == null) {
                                    cursor.moveToPosition(startIndex);
                                    MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(cursor);
                                    onSettingUp(mDataRequestHandler.createMediaItem(
                                            track,
                                            uri,
                                            playbackInitiationInfo));
                                    synchronized (mediaItemLock) {
                                        mediaItemLock.notifyAll();
                                    }
                                }
                            } catch (Exception e) {
                                logger.warn("Exception creating MediaItem", e);
                            }
                        }

                        // Runs even when the collection is empty, with startIndex left as the
                        // caller's index, so the in-memory queue is always rebuilt.
                        mDataRequestHandler.suspendToReplace(
                                startIndex - mIndexOffset,
                                shuffled, mSetupItem);
                        // Wakes setup once the in-memory replacement exists, before the slower
                        // database write below.
                        synchronized (mediaItemLock) {
                            mediaItemLock.notifyAll();
                        }
                        try {
                            PlayQueue.getInstance().waitForInitialization(INIT_TIMEOUT_MILLIS);
                            // The size is read before the replace, so an empty queue at this point
                            // is reported as "started" and a non-empty one as "replaced".
                            queueSize = PlayQueue.getInstance().size();
                            if (cursor == null) {
                                PlayQueue.getInstance().clear();
                            } else {
                                PlayQueue.getInstance().replace(cursor, uri, startIndex, shuffled);
                            }
                        } catch (Exception e) {
                            logger.error("Error inserting tracks", e);
                        } finally {
                            mQueueReady = true;
                            logger.info("replace queue, calling on CursorSequencerDataRequestHandler.invalidate -> shutdown(false)\"");
                            mDataRequestHandler.invalidate();
                            resume();
                        }
                    }
                    String playbackType = getPlaybackTypeTag(mDataRequestHandler.mPlaybackPageType);
                    if (playbackType != null) {
                        final String playQueueStatusCreationString = queueSize == 0 ?
                                "started" :
                                "replaced";
                        // The metric reports the size of the source collection as a float, not the
                        // final queue size.
                        final float playQueueSize = size * 1.0f;

                        MetricsLogger.sendEvent(FlexEvent.builder(LEGACY_QUEUE_EVENT_NAME)
                                .withFlexStr1(playbackType)
                                .withFlexStr2(playQueueStatusCreationString)
                                .withFlexNum1(playQueueSize)
                                .build());
                    }
                } else {
                    // When the queue is not replaced, only the position and shuffle mode are
                    // re-applied to the existing queue.
                    invalidate(index, -1, shuffled, null /* mediaItem */);
                }
            } finally {
                // Setup waits on this lock, so the final notify wakes it even when an exception or
                // an empty collection skipped every earlier notify.
                synchronized (mediaItemLock) {
                    mediaItemLock.notifyAll();
                }
            }
        }
    }

    /**
     * Starts playback at once with no extra collection id and no start track.
     */
    public void start(final ControlSource controlSource,
            final Uri uri, final String selection, final String[] selectionArgs,
            final String sortOrder, final int index, final boolean shuffled,
            final PlaybackMetricInformation metricInformation, final long startTime) {
        setAsCurrentSequencer(controlSource, uri, selection, selectionArgs, sortOrder,
                index, shuffled, true, metricInformation, null, null, startTime);

    }

    /**
     * Like the other overload but with a start track; contentId is passed on as the start time
     * argument.
     */
    public void start(final ControlSource controlSource,
                      final Uri uri, final String selection, final String[] selectionArgs,
                      final String sortOrder, final int index, final boolean shuffled,
                      final PlaybackMetricInformation metricInformation, final MusicTrack startTrack, final long contentId) {
        setAsCurrentSequencer(controlSource, uri, selection, selectionArgs, sortOrder,
                index, shuffled, true, metricInformation, null, startTrack, contentId);

    }

    /**
     * Runs on the main thread, where the readiness fields are read. A non-null setup item clears
     * the handler's directed-play status, so the directed flag is not applied again when the
     * queue's items are created.
     */
    private void onSettingUp(final MediaItem setupItem) {
        ThreadUtils.callOnMainThread(() -> {
            mReady = false;
            mSetupItem = setupItem;
            mSetupCalled = true;
            mSetupPending = false;
            if (setupItem != null) {
                mDataRequestHandler.mDirectedPlay = DirectedPlayStatus.NOT_DIRECTED;
            }
            notifySequencerInfoChanged();
        });
    }

    /**
     * Supplies rows of the now-playing table to the base cursor handler in udo or shuffle order,
     * and moves the cursor between the two orderings by querying the table.
     */
    private static class DataRequestHandler extends CursorSequencerDataRequestHandler {
        /**
         * Column positions cached by getPlayQueueCursor and used by the index getters on the
         * current cursor.
         */
        private int mUdoColumn;
        private int mShuffleColumn;
        private final Context mContext;
        private PlaybackPageType mPlaybackPageType;
        private DirectedPlayStatus mDirectedPlay;
        /**
         * Once a shuffle has been persisted, this stays true until onShuffledChanged(false), so
         * later cursor loads keep the stored order.
         */
        private boolean mPreventReshuffle;
        public List<MediaCollectionId> mediaCollectionIds = new ArrayList<>();

        private final LikesServiceProvider likesServiceProvider;

        private boolean isCurrentPlaybackVoiceInitiated;

        public DataRequestHandler(AsyncSequencer sequencer, Context context) {
            super(sequencer, false);
            // The application context is kept rather than the given one, because the handler lives
            // as long as the singleton.
            mContext = context.getApplicationContext();
            likesServiceProvider = new LikesServiceProvider(mContext);
        }

        /**
         * Create Playback MediaItems
         */
        private MediaItem createMediaItem(MusicTrack track, Uri collectionUri, PlaybackInitiationInfo playbackInitiationInfo) throws PlaybackException {
            // A given collection URI overrides the track's own, and the items' collection info and
            // metrics are then built from it.
            if (collectionUri != null) {
                track.setCollectionUri(collectionUri);
            }

            if (track == null) {
                logger.error("createMediaItem() => null");
                PlaybackException.Config exceptionConfig = new PlaybackException.Config(PlaybackException.Recoverability.COLLECTION);
                exceptionConfig.autoRetry(false);
                throw new PlaybackException(exceptionConfig);
            }

            // Every id gathered in mediaCollectionIds is added to each item. setAsCurrentSequencer
            // refills this list on every call, so it only holds the ids of the current playback.
            final MediaCollectionInfo mediaCollectionInfo = MediaCollectionHelper.getMediaCollectionInfo(track.getCollectionUri());
            for (MediaCollectionId mediaCollectionId : mediaCollectionIds) {
                mediaCollectionInfo.addId(mediaCollectionId);
            }

            MediaItem mediaItem = new LibraryMediaItem(track, playbackInitiationInfo, mediaCollectionInfo);
            // The metrics context carries the selection source derived from the collection URI,
            // the page type and whether the track is on demand.
            mediaItem.setMetricsContext(getMetricsContext(track, collectionUri, playbackInitiationInfo).toMap());
            mediaItem.setVoiceInitiated(isCurrentPlaybackVoiceInitiated);
            mediaItem.fetchAndInitializeLikeState(likesServiceProvider.get());
            mediaItem.setCanLike(true);

            logger.debug("createMediaItem() => " + mediaItem);
            return mediaItem;
        }

        /**
         * Boolean.TRUE.equals treats a null on-demand answer from EligibilityUtil as false.
         */
        private MetricsContext getMetricsContext(MusicTrack track, Uri collectionUri, PlaybackInitiationInfo playbackInitiationInfo) {
             // set metrics Context
            final EligibilityUtil eligibilityUtil = new EligibilityUtil();
            boolean isOnDemand = Boolean.TRUE.equals(eligibilityUtil.getOnDemand(track));
            SelectionSourceType selectionSourceType = SelectionSourceHelper.getSelectionSourceType(collectionUri);
            return new MetricsContext(null, selectionSourceType, playbackInitiationInfo.getPlaybackPageType(), isOnDemand);
        }

        /**
         * Finds the row whose column text equals position and returns its column text2, or -1 when
         * there is no such row. Example: indexOf(3, "shuffle", "udo") gives the udo of the row in
         * shuffle slot 3.
         */
        private int indexOf(int position, String text, String text2) {
            Cursor cursor = CirrusDatabase.getReadOnlyDatabase(mContext).rawQuery(
                NowPlayingQueueTables.PLAYQUEUE_QUERY + " WHERE " + text + " = " + position,
                null
            );

            if (cursor == null) return -1;
            try {
                if (cursor.getCount() == 0) return -1;
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(text2));
            } finally {
                cursor.close();
            }
        }

        @Override
        public Cursor createCursor(boolean isShuffled) {
            logger.info("createCursor(" + isShuffled + ")");

            // The shuffle is written to the store only on the first shuffled load;
            // mPreventReshuffle then blocks repeats.
            if (isShuffled && !mPreventReshuffle) {
                mPreventReshuffle = true;
                try {
                    // A start index of 0 or more keeps that row anchored, and -2 shuffles around a
                    // random row. Any other negative value writes no shuffle. On an empty queue
                    // nextInt throws, and the catch logs it.
                    if (sequenceData.unshuffledIndex >= 0) {
                        // Persist virtual shuffle in the queue database
                        PlayQueue.getInstance().shuffle(sequenceData.unshuffledIndex);
                    } else if (sequenceData.unshuffledIndex == -2) {
                        // No start index given: shuffle around a random track
                        PlayQueue.getInstance().shuffle(new Random().nextInt(PlayQueue.getInstance().size()));
                    }
                } catch (Exception e) {
                    logger.error("Exception while shuffling", e);
                }
            }

            // The returned cursor is ordered by the shuffle column when shuffled, else by udo.
            return getPlayQueueCursor(isShuffled);
        }

        @Override
        public MediaItem createMediaItem() throws PlaybackException {

            DirectedPlayStatus directedPlay;

            // Only the row at the starting index gets the stored directed-play status, and that
            // status is then consumed, so replays and later rows are non-directed.
            if (getCursor().getPosition() == (sequenceData.shuffled ? sequenceData.shuffledIndex : sequenceData.unshuffledIndex)) {
                directedPlay = mDirectedPlay;
                mDirectedPlay = DirectedPlayStatus.NOT_DIRECTED;
            } else {
                directedPlay = DirectedPlayStatus.NOT_DIRECTED;
            }

            PlaybackInitiationInfo playbackInitiationInfo = new PlaybackInitiationInfo(directedPlay, sequenceData.shuffled, mPlaybackPageType);
            MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(getCursor());
            return createMediaItem(track, track.getCollectionUri(), playbackInitiationInfo);
        }

        /**
         * Also caches the udo and shuffle column positions that getShuffledIndex and
         * getUnshuffledIndex read, so it must run before they do. Callers own and close the
         * cursor.
         */
        public Cursor getPlayQueueCursor(boolean shuffled) {
            Cursor cursor = CirrusDatabase.getReadOnlyDatabase(mContext).rawQuery(
                NowPlayingQueueTables.PLAYQUEUE_QUERY + (shuffled ? " ORDER BY shuffle" : " ORDER BY udo"),
                null);
            mUdoColumn = cursor.getColumnIndex("udo");
            mShuffleColumn = cursor.getColumnIndex("shuffle");
            return cursor;
        }
        @Override
        public int getShuffledIndex() {
            Cursor cursor = getCursor();
            // With no cursor loaded the shuffled index is reported as -1.
            return (cursor == null) ? -1 : cursor.getInt(mShuffleColumn);
        }

        @Override
        public int getUnshuffledIndex() {
            return getCursor().getInt(mUdoColumn);
        }

        @Override
        public MediaCollectionInfo loadMediaCollectionInfo() throws PlaybackException {
            return null;
        }

        @Override
        public void moveToShuffledIndex(int index) {
            // In shuffled mode the cursor is already in shuffle order. Otherwise the slot is
            // translated to its udo, and moveToUnshuffledIndex then moves there directly, which
            // ends the mutual call.
            if (sequenceData.shuffled) {
                getCursor().moveToPosition(index);
            } else {
                index = indexOf(index, "shuffle", "udo");
                moveToUnshuffledIndex(index);
            }
        }

        @Override
        public void moveToUnshuffledIndex(int index) {
            // Mirror of moveToShuffledIndex: a udo slot in shuffled mode is translated to its
            // shuffle slot before moving.
            if (!sequenceData.shuffled) {
                getCursor().moveToPosition(index);
            } else {
                index = indexOf(index, "udo", "shuffle");
                moveToShuffledIndex(index);
            }
        }

        @Override
        public void onShuffledChanged(boolean shuffled) {
            logger.error("onShuffledChanged(" + shuffled + ")");
            if (!shuffled) {
                mPreventReshuffle = false;
            }
            invalidate();
        }
    }

}
