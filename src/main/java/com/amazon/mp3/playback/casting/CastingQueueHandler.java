/*
 * Turns the local play queue or the currently playing item into casting queue requests and sends
 * them to the casting session manager, showing alert dialogs when a request fails or cannot be
 * built. startPlayQueue and transferQueue set a waiting flag, then on the supplied executor build
 * a CreateQueueRequest or TransferQueueRequest, log it, and pass it to
 * CastingSessionManager.updateQueue with a QueueCallback that clears the flag, stores the queue id
 * on success and forwards the result. Create requests are assembled from the track list, metrics
 * map, start index and start offset held in fields; getCreateQueueRequest sets them and
 * createTrackListAndMetricsContext fills them before dumpRequest reads them. When no request can
 * be built, handleUnsupportedContent shows a dialog and disconnects.
 */
package com.amazon.mp3.playback.casting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.casting.CastingAlertDialogActivity;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueLibraryTrackMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.PlayQueue;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackEventManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.service.metrics.mts.SelectionSourceHelper;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.CastingQueueCallback;
import com.amazon.music.casting.session.CastingQueueResult;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.impl.StationMediaItem;
import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.musicplayqueueservice.client.common.AllowedParentalControls;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;
import com.amazon.musicplayqueueservice.client.common.casting.StartAt;
import com.amazon.musicplayqueueservice.client.common.casting.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class CastingQueueHandler {
    private static final String TAG = CastingQueueHandler.class.getSimpleName();

    /**
     * Obtained from the APP_UI control source; the constructor takes the Context from its playback
     * config, and getCollectionName reads the collection info from it.
     */
    private final PlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
    /**
     * Identifiers sent in a create request, in the order the remote queue should play them. The
     * cursor path stops adding after 500 entries.
     */
    private List<Track> mTrackList = new ArrayList<>();
    /**
     * Keyed by the track's index in the source queue (cloud queue position or cursor row) as a
     * string, not by its position in mTrackList, so keys have gaps wherever items were skipped.
     * Only mTrackList is cleared before a rebuild.
     */
    private Map<String, Map<String,String>> mMetricsContext = new HashMap<>();
    /**
     * Start position sent in StartAt as an INDEX identifier: a shuffled index or a position in
     * mTrackList. It is -1 while the current item is still being searched for, and it is reset to
     * 0 if that search fails.
     */
    private int mTrackPosition;
    /**
     * Offset into the starting track. It is forced to 0 when the start track cannot be found or is
     * unavailable, so playback does not resume mid-way through a different track.
     */
    private long mStartPositionMillis;
    private ExecutorService mExecutorService;
    /**
     * Read by the list builder and by createTrackMetricsContext, so it must be set before either
     * of them runs.
     */
    private boolean mShuffled;
    /**
     * Set true when a request is submitted. It is set false when the callback arrives or when the
     * content is found to be unsupported.
     */
    private boolean mWaitingForResult;

    private final Context mContext;

    /**
     * Serialized by name() into the requests' playback preference field.
     */
    private enum PlaybackPreference {
        STEREO,
        IMMERSIVE
    }

    /**
     * The controller field is initialized before this body runs, so its context can be read here.
     */
    CastingQueueHandler(ExecutorService executorService) {
        mContext = mPlaybackController.getPlayback().getPlaybackConfig().getContext();
        mExecutorService = executorService;
    }

    /**
     * Handles the result of a casting queue update, showing alert dialogs on failure and forwarding the result.
     */
    private class QueueCallback implements CastingQueueCallback {
        private final CastingQueueCallback mCallback;

        private QueueCallback(CastingQueueCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onQueueUpdated(CastingQueueResult result) {
            Log.debug(TAG, "onQueueUpdated " + result);

            // Cleared before the result is examined, so a null result also ends the wait.
            mWaitingForResult = false;
            if (result == null) {
                Log.error(TAG, "Error onQueueUpdated returned null result, remote playback may not work");
            } else {
                switch (result) {
                    case SUCCESS:
                        // Stored so the id reported by the service persists in the settings
                        // preferences.
                        saveQueueId(mContext, result.getQueueId());
                        Log.debug(TAG, "Casting queue updated successfully, playback should now start remotely");
                        break;
                    case DEVICE_OFFLINE:
                        Intent dialog = CastingAlertDialogActivity.getCastingAlertIntentForOfflineDevice(mContext);
                        mContext.startActivity(dialog);
                        // Only the offline case ends the session. An unknown failure shows its
                        // dialog but keeps the connection.
                        CastingSessionManager.getInstance().disconnect(TerminationReason.NETWORK_ERROR);
                        Log.debug(TAG, "Casting queue update failed, disconnecting from session");
                        break;
                    case UNKNOWN_FAILURE:
                        dialog = CastingAlertDialogActivity.getCastingAlertIntentForUnknownError(mContext);
                        mContext.startActivity(dialog);
                        Log.debug(TAG, "Casting queue update failed with unknown failure");
                        break;
                    // Any other result gets no local handling but is still forwarded below.
                    default:
                        break;
                }
            }

            // Forwarding happens after the dialogs and disconnect above, and only when the caller
            // supplied a callback.
            if (mCallback != null) {
                mCallback.onQueueUpdated(result);
            }
        }
    }

    /**
     * @see com.amazon.music.casting.session.CastingSessionManager#updateQueue
     */
    public void startPlayQueue(final Sequencer sequencer , final long startPosition, final boolean isShuffle, final CastingQueueCallback callback) {
        // Set on the caller's thread before submitting, so the flag is already true while the
        // request is still being built.
        mWaitingForResult = true;
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Built on the executor because building may query the play queue cursor and the
                // Cirrus database.
                CreateQueueRequest request = getCreateQueueRequest(sequencer, startPosition, isShuffle);
                // Called before the null check; dumpRequest swallows the NullPointerException a
                // null request produces.
                dumpRequest(request);
                if (request != null) {
                    CastingSessionManager.getInstance().updateQueue(request, new QueueCallback(callback));
                } else {
                    // A null request means no target device, an empty track list or no metrics.
                    // All of these are treated as unsupported content and end the session.
                    handleUnsupportedContent(true /*disconnect*/);
                }
            }
        });
    }

    /**
     * Passing false shows the unsupported-content dialog while keeping the session connected.
     */
    public void handleUnsupportedContent(final boolean disconnect) {
        mWaitingForResult = false;
        Intent intent = CastingAlertDialogActivity.getCastingAlertIntentForUnsupportedContent(mContext);
        mContext.startActivity(intent);
        Log.debug(TAG, "Unsupported content, showing dialog");
        if (disconnect) {
            CastingSessionManager.getInstance().disconnect(TerminationReason.UNSUPPORTED_CONTENT);
        }
    }

    /**
     * @see com.amazon.music.casting.session.CastingSessionManager#updateQueue
     */
    public void transferQueue(final String queueId, final MediaItem currentMediaItem, final long startPositionMillis,
                              final CastingQueueCallback callback, CastingLatencyCallback latencyCallback) {
        mWaitingForResult = true;
        // Same flow as startPlayQueue, but this reuses an existing queue id instead of sending a
        // track list.
        mExecutorService.submit(() -> {
            // Marks the rendering leg of latency tracking before the request is built.
            if (latencyCallback != null) {
                latencyCallback.trackCastingTransferQueue(LatencyTrackingLeg.RENDERING);
            }
            TransferQueueRequest request = getTransferQueueRequest(queueId, currentMediaItem, startPositionMillis);
            dumpRequest(request);
            if (request != null) {
                CastingSessionManager.getInstance().updateQueue(request, new QueueCallback(callback));
            } else {
                handleUnsupportedContent(true /*disconnect*/);
            }
        });
    }

    /**
     * Returns null when the target id or queue id is empty. A null StartAt from createStartAt does
     * not stop the request from being returned.
     */
    private TransferQueueRequest getTransferQueueRequest(final String queueId, final MediaItem currentMediaItem, final long startPosition) {
        TransferQueueRequest request = new TransferQueueRequest();
        final String targetId = getTargetId();

        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(queueId)) {
            request.setPlaybackPreference(getPlaybackPreference());
            request.setStartAt(createStartAt(currentMediaItem, startPosition));
            request.setQueueId(queueId);
            request.setTargetId(targetId);
            // Explicit content is allowed exactly when the explicit language filter is disabled.
            request.setAllowedParentalControls(
                    AllowedParentalControls.builder()
                            .withHasExplicitLanguage(!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()).build());
        } else {
            request = null;
            Log.error(TAG, "Cannot create transferQueue request with targetId = " + targetId + " and stationId = " + queueId);
        }

        return request;
    }

    /**
     * Returns null unless there is a target device and the track list and metrics map are both
     * non-empty after the rebuild.
     */
    private CreateQueueRequest getCreateQueueRequest(final Sequencer sequencer, final long startPosition, final boolean isShuffle) {
        CreateQueueRequest request = new CreateQueueRequest();
        final String targetId = getTargetId();
        // Both values are stored in fields before the rebuild because the builder reads mShuffled
        // and may reset the start offset to 0.
        mStartPositionMillis = startPosition;
        mShuffled = isShuffle;

        createTrackListAndMetricsContext(sequencer);

        if (!TextUtils.isEmpty(targetId) && mTrackList != null && !mTrackList.isEmpty() && mMetricsContext != null && !mMetricsContext.isEmpty()) {
            StartAt startAt = new StartAt();
            // The identifier is the position as a string; for example, mTrackPosition 3 gives "3"
            // with type INDEX.
            startAt.setTrackIdentifier(String.valueOf(mTrackPosition));
            startAt.setTrackIdentifierType("INDEX");
            // The cast to int wraps for offsets above Integer.MAX_VALUE milliseconds, which is
            // about 24.8 days.
            startAt.setPositionInMs((int)mStartPositionMillis);

            request.setPlaybackPreference(getPlaybackPreference());
            request.setIdentifierType("TRACK_LIST");
            request.setMetricsContexts(mMetricsContext);
            request.setIdentifiers(mTrackList);
            request.setStartAt(startAt);
            request.setTargetId(targetId);
        } else {
            Log.error(TAG, "Cannot create createQueue request with targetId = " + targetId + " mTrackList = " + mTrackList + " mMetricsContext = " + mMetricsContext);
            request = null;
        }

        return request;
    }

    /**
     * Returns IMMERSIVE when the spatial mode setting is on, and STEREO otherwise.
     */
    private String getPlaybackPreference() {
        String playbackPreferenceString = PlaybackPreference.STEREO.name();
        boolean isImmersive = SettingsUtil.isSpatialModeSettingEnabled(mContext);
        if (isImmersive) {
            playbackPreferenceString = PlaybackPreference.IMMERSIVE.name();
        }
        return playbackPreferenceString;
    }

    /**
     * Fills mTrackList, mMetricsContext and mTrackPosition from one of two sources: the cloud
     * queue when the sequencer is a CloudQueueSequencer, otherwise the PlayQueue cursor.
     */
    private void createTrackListAndMetricsContext(final Sequencer sequencer) {
        int numSkippedMediaItems = 0;
        mTrackList.clear();
        int numTracksInQueue;

        if (sequencer instanceof CloudQueueSequencer) {
            final CloudQueueSequencer cqSequencer = (CloudQueueSequencer) sequencer;
            final List<MediaItem> rawQueue = cqSequencer.getQueue();
            numTracksInQueue = rawQueue.size();
            // Shuffled indices are sent only for queues under 500 items; larger queues send their
            // entries without them.
            final boolean supportsShuffledIndex = numTracksInQueue < 500;
            final MediaItem currentMediaItem = sequencer.getCurrentMediaItem();
            final String currentAsin = MediaItemHelper.getAsin(currentMediaItem);
            // The current item's LUID and ASIN are compared against each queue entry to find where
            // playback should start.
            String currentLuid = getOnlineCirrusLuid(currentMediaItem);
            mTrackPosition = -1;

            for (int i = 0; i < numTracksInQueue; i++) {
                Track track = new Track();
                final MediaItem mediaItem = rawQueue.get(i);
                // Side-loaded items are never sent; they count as skipped, which shifts later list
                // positions down.
                if (MediaItemHelper.isSideLoadedMediaItem(mediaItem)) {
                    Log.debug(TAG, "skip side-loaded track: " + mediaItem.getName());
                    numSkippedMediaItems++;
                } else {
                    final String asin = MediaItemHelper.getAsin(mediaItem);
                    final String luid = getOnlineCirrusLuid(mediaItem);
                    boolean matches;
                    // An owned track with a valid LUID is sent by object id. Otherwise a
                    // recognized ASIN is used. An item with neither is skipped and gets no metrics
                    // entry.
                    if (mediaItem.isOwned() && isValid(luid)) {
                        track.setIdentifierType("OBJECT_ID");
                        track.setIdentifier(luid);
                        matches = luid.equals(currentLuid);
                    } else if (PrimePlaylistUtil.isAsin(asin)) {
                        track.setIdentifierType("ASIN");
                        track.setIdentifier(asin);
                        matches = asin.equals(currentAsin);
                    } else {
                        Log.debug(TAG, "skip track: " + mediaItem.getName());
                        numSkippedMediaItems++;
                        continue;
                    }

                    if (mShuffled && supportsShuffledIndex) {
                        // A negative shuffled index is not set on the track, so that track falls
                        // back to its plain position below.
                        final int shuffledIndex = cqSequencer.getShuffledIndex(i);
                        if (shuffledIndex >= 0) {
                            track.setShuffledIndex(shuffledIndex);
                        }
                        Log.debug(TAG, "addTrack - index:" + i + " shuffledIndex:" + shuffledIndex);
                    }

                    // Only the first matching item sets the start. Its shuffled index is used if
                    // present, otherwise its position in mTrackList; for example, queue index 5
                    // with 2 items skipped before it gives position 3.
                    if (matches && mTrackPosition == -1) {
                        if (track.getShuffledIndex() != null && track.getShuffledIndex() >= 0) {
                            mTrackPosition = track.getShuffledIndex();
                        } else {
                            mTrackPosition = i - numSkippedMediaItems;
                        }
                    }

                    final Map<String, String> metricsContext = new HashMap<>();
                    metricsContext.put("isShufflePlay", String.valueOf(mShuffled));
                    // The metrics key is the raw queue index i, so it stays tied to the source
                    // queue even when earlier items were skipped.
                    final String trackId = String.valueOf(i);
                    mMetricsContext.put(trackId, metricsContext);
                    track.setMetricsContextIdentifier(trackId);
                    mTrackList.add(track);
                }
            }

            // If nothing matched or the index is out of range, playback starts at the first track
            // from its beginning.
            if (mTrackPosition == -1 || mTrackPosition >= mTrackList.size()) {
                mTrackPosition = 0;
                mStartPositionMillis = 0;
            }

            Log.debug(TAG, "skipped " + numSkippedMediaItems + " of " + numTracksInQueue + " tracks, leaving " + mTrackList.size());
        } else {
            MediaItem currentMediaItem = sequencer.getCurrentMediaItem();
            // If this query returns null, the method returns early and leaves the list empty,
            // which makes the request builder return null.
            Cursor queueCursor = PlayQueue.getInstance().query(null, "udo");
            if (queueCursor == null) {
                Log.error(TAG, "Error, null cursor retrieved from querying play queue");
                return;
            }
            numTracksInQueue = queueCursor.getCount();

            // With 500 or more shuffled entries no shuffled indices are sent, so the cursor is
            // re-queried in shuffle order and the list itself is sent in that order. In both
            // shuffled cases the start comes from the sequencer's actual index.
            if (mShuffled) {
                if (numTracksInQueue >= 500) {
                    queueCursor = PlayQueue.getInstance().query(null, "shuffle");
                }
                final int index = PlayQueueSequencer.getInstance().getActualIndex();
                mTrackPosition = index;
            } else {
                // When not shuffled, the start is found by matching the current item while
                // iterating.
                mTrackPosition = -1;
            }

            if (queueCursor == null) {
                Log.error(TAG, "Error, null cursor retrieved from querying play queue");
                return;
            }

            queueCursor.moveToFirst();

            int i = 0;
            // Stops at the end of the cursor or once 500 tracks have been added; skipped rows do
            // not count toward the limit.
            while (!queueCursor.isAfterLast() && mTrackList.size() < 500) {
                final int source = queueCursor.getInt(queueCursor.getColumnIndex("source"));
                MusicTrack track = null;
                // Source 1 rows are looked up as Cirrus tracks by their match_hash. Source 0 rows,
                // or rows whose lookup fails, are built from the cursor row itself.
                if (source == 1) {
                    final long luid = queueCursor.getLong(queueCursor.getColumnIndex("match_hash"));
                    track = AmazonApplication.getLibraryItemFactory().getTrack("cirrus", luid);
                }
                if (track == null || source == 0) {
                    track = AmazonApplication.getLibraryItemFactory().getTrack(queueCursor);
                }
                // The first match records the list size, which is the index this track will take
                // if it is added. If the track is unavailable it is not added, so that index
                // points at the next added track, and the offset is reset to 0.
                if (matches(currentMediaItem, track)) {
                    if (mTrackPosition < 0) {
                        mTrackPosition = mTrackList.size();
                    }
                    if (!track.isAvailable()) {
                        mStartPositionMillis = 0;
                    }
                }

                // Only available tracks with an ASIN or a valid LUID are sent; all other rows
                // count as skipped.
                if (track != null && track.isAvailable() && (!TextUtils.isEmpty(track.getAsin()) || isValid(track.getLuid()))) {
                    // create the new item to add to the list
                    Track trackItem = new Track();
                    String asin = track.getAsin();
                    String luid = track.getLuid();

                    // A valid LUID takes precedence over the ASIN, matching the cloud queue path.
                    if (isValid(luid)) {
                        trackItem.setIdentifierType("OBJECT_ID");
                        trackItem.setIdentifier(luid);
                    } else {
                        trackItem.setIdentifierType("ASIN");
                        trackItem.setIdentifier(asin);
                    }

                    // set the shuffledIndex if needed
                    if (mShuffled && numTracksInQueue < 500) {
                        // Integer.parseInt throws NumberFormatException if the shuffle column is
                        // empty or not numeric.
                        trackItem.setShuffledIndex(Integer.parseInt(queueCursor.getString(queueCursor.getColumnIndex("shuffle"))));
                    }

                    Map<String, String> trackMetrics = createTrackMetricsContext(track);
                    // Keyed by cursor row i, like the cloud queue path keys by queue index.
                    String trackId = String.valueOf(i);
                    mMetricsContext.put(trackId, trackMetrics);
                    trackItem.setMetricsContextIdentifier(trackId);

                    mTrackList.add(trackItem);
                    Log.debug(TAG, "addTrack - shuffledIndex: " + trackItem.getShuffledIndex());
                } else {
                    numSkippedMediaItems++;
                }
                i++;
                // Moves by absolute position rather than with moveToNext; the loop ends when i
                // passes the last row.
                queueCursor.moveToPosition(i);
            }
            queueCursor.close();

            // Same fallback as the cloud queue path: start at the first track from its beginning.
            if (mTrackPosition < 0 || mTrackPosition >= mTrackList.size()) {
                mTrackPosition = 0;
                mStartPositionMillis = 0;
            }

            Log.debug(TAG, "skipped " + numSkippedMediaItems + " of " + numTracksInQueue + " tracks, leaving " + mTrackList.size());
        }
    }

    /**
     * Chooses the identifier by item type. Storm items use their LUID as an ENTITY_REFERENCE_ID,
     * interludes use their collection's custom id, and library tracks use their owned id as an
     * OBJECT_ID. All others use the MPQS id as a TRACK_ID. Returns null when the item is null or
     * no identifier is found.
     */
    private StartAt createStartAt(final MediaItem playingItem, final long startPosition) {
        if (playingItem == null) {
            return null;
        }
        StartAt startAt = new StartAt();
        startAt.setPositionInMs((int)startPosition);

        if (playingItem instanceof StormTrackMediaItem) {
            String id = MediaItem.getMediaItemIdString(playingItem, MediaItemId.Type.LUID, null);
            if (id != null) {
                startAt.setTrackIdentifier(id);
                startAt.setTrackIdentifierType("ENTITY_REFERENCE_ID");
            } else {
                Log.error(TAG, "createStartAt: unable to get identifier from storm media item " + playingItem);
                startAt = null;
            }
        } else if (playingItem instanceof InterludeMediaItem) {
            MediaCollectionInfo collectionInfo = playingItem.getSourceMediaCollectionInfo();
            if (collectionInfo != null && collectionInfo.getId(MediaCollectionId.Type.CUSTOM) != null) {
                startAt.setTrackIdentifier(collectionInfo.getId(MediaCollectionId.Type.CUSTOM).getId());
                startAt.setTrackIdentifierType("ENTITY_REFERENCE_ID");
                Log.debug(TAG, "startAt- id: " + startAt.getTrackIdentifier() + " identifierType: " + startAt.getTrackIdentifierType());
            } else {
                Log.error(TAG, "createStartAt: unable to get identifier from media interlude media item " + playingItem);
                startAt = null;
            }
        } else if (playingItem instanceof CloudQueueLibraryTrackMediaItem) { // OWNED
            String id = MediaItem.getMediaItemIdString(playingItem, MediaItemId.Type.OWNED, null);
            if (id != null) {
                startAt.setTrackIdentifier(id);
                startAt.setTrackIdentifierType("OBJECT_ID");
            } else {
                Log.error(TAG, "createStartAt: unable to get identifier from CloudQueueLibraryTrack mediaItem item " + playingItem);
                startAt = null;
            }
        } else { // MPQS
            String id = MediaItem.getMediaItemIdString(playingItem, MediaItemId.Type.MPQS, null);
            if (id != null) {
                startAt.setTrackIdentifier(id);
                startAt.setTrackIdentifierType("TRACK_ID");
            } else {
                id = MediaItem.getMediaItemIdString(playingItem, MediaItemId.Type.INTERLUDE, null);
                // With no MPQS id, only a StationMediaItem that has an interlude id falls back to
                // the track id of its track item.
                if (id != null && playingItem instanceof StationMediaItem) {
                    startAt.setTrackIdentifier(((StationMediaItem)playingItem).getTrackItem().getTrackId());
                    startAt.setTrackIdentifierType("TRACK_ID");
                } else {
                    startAt = null;
                }
            }
        }

        return startAt;
    }

    /**
     * Returns an empty string when no device is connected, which both request builders treat as
     * failure.
     */
    private String getTargetId() {
        String targetId = "";
        CastingDevice device = CastingSessionManager.getInstance().getCastingDevice();
        if (device != null) {
            targetId = device.getTargetId();
        }
        return targetId;
    }

    private String getOnlineCirrusLuid(MediaItem mediaItem) {
        String mediaItemLuid = MediaItemHelper.getLuidOrOwnedId(mediaItem);
        if (MediaItemHelper.isFromCirrus(mediaItem)) {
            return mediaItemLuid;
        }
        String uri = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.LOCAL_URI, null);
        SQLiteDatabase database = CirrusDatabase.getReadOnlyDatabase(mContext);
        if (uri != null) {
            // Only file URIs are reduced to a path; any other URI string is used as the lookup key
            // unchanged.
            String fileLocation = uri.startsWith("file:///") ? Uri.parse(uri).getPath() : uri;
            String cirrusLuid = TrackUtil.getTrackLuidByLocalFileLocation(database, fileLocation, 0);
            if (cirrusLuid != null) {
                return cirrusLuid;
            }
        }
        String asin = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.ASIN, null);
        return TrackUtil.getTrackLuidByLocalAsin(database, asin, 0);
    }

    /**
     * Returns an empty string when no collection is playing.
     */
    private String getCollectionName() {
        MediaCollectionInfo collectionInfo = mPlaybackController.getMediaCollectionInfo();

        if (collectionInfo == null) {
            return "";
        }
        return collectionInfo.getName();
    }

    /**
     * Selection-source fields are added only when non-null. The subscription mode, shuffle flag,
     * ASIN and cloud drive object id are always put, even if their values are null.
     */
    private Map<String, String> createTrackMetricsContext(final MusicTrack track) {
        final Map<String, String> metricsContext = new HashMap<>();
        SelectionSourceInfo selectionSourceInfo = SelectionSourceHelper.getSelectionSourceInfo(MediaItemHelper.getCurrentUri(),
                                                                                               track, getCollectionName());

        TrackPlaybackInfo trackPlaybackInfo = PlaybackEventManager.createPlaybackInfo(track);
        String contentSubscriptionMode = trackPlaybackInfo.getContentSubscriptionMode();

        String selectionSourceId = selectionSourceInfo.getSelectionSourceId();
        String selectionSourceSessionId = selectionSourceInfo.getSelectionSourceSessionId();
        SelectionSourceType selectionSourceType = selectionSourceInfo.getSelectionSourceType();

        if (selectionSourceId != null) {
            metricsContext.put("selectionSourceId", selectionSourceId);
        }

        if (selectionSourceSessionId != null) {
            metricsContext.put("selectionSourceSessionId", selectionSourceSessionId);
        }

        if (selectionSourceType != null) {
            metricsContext.put("selectionSourceType", selectionSourceType.getMetricValue());
        }

        metricsContext.put("contentSubscriptionMode", contentSubscriptionMode);
        metricsContext.put("isShufflePlay", String.valueOf(mShuffled));
        metricsContext.put("asin", trackPlaybackInfo.getAsin());
        metricsContext.put("cdObjectId", trackPlaybackInfo.getCloudDriveObjectId());

        return metricsContext;
    }

    /**
     * Compares the ASIN first and falls back to the LUID only when the ASIN did not match. The ""
     * default means an id missing on the item never equals a non-empty track id.
     */
    private boolean matches(final MediaItem item, final MusicTrack track) {
        boolean result = false;
        if(item != null && track != null) {
            if(!TextUtils.isEmpty(track.getAsin())) {
                final String asin = MediaItem.getMediaItemIdString(item, MediaItemId.Type.ASIN, "");
                result = track.getAsin().equals(asin);
            }
            if(!result && !TextUtils.isEmpty(track.getLuid())) {
                final String luid = MediaItem.getMediaItemIdString(item, MediaItemId.Type.LUID, "");
                result = track.getLuid().equals(luid);
            }
        }
        return result;
    }

    /**
     * Rejects empty ids, ids that start with "local-" or "prime-", and ids without a hyphen; for
     * example, "abc-123" is valid but "local-5" and "12345" are not.
     */
    private boolean isValid(final String id) {
        return !(TextUtils.isEmpty(id) || id.startsWith("local-") || id.startsWith("prime-")
                || !id.contains("-"));
    }

    /**
     * Saves the casting queue ID in the settings preferences.
     */
    public static void saveQueueId(final Context context, final String queueId) {
        // apply() writes the preference asynchronously, so the call returns before the value is on
        // disk.
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.putString(context.getString(R.string.setting_key_last_casting_collection_queue_id), queueId);
        editor.apply();
    }

    /**
     * Reads mTrackPosition to log the starting entry. A non-null create request implies a
     * non-empty list and an in-range position, because the builder resets out-of-range positions
     * to 0.
     */
    private void dumpRequest(CreateQueueRequest request) {
        try {
            Log.debug(TAG, "--- createQueue request ---");
            Log.debug(TAG, "request.getTargetId() = " + request.getTargetId());
            Log.debug(TAG, "request.getIdentifierType() = " + request.getIdentifierType());
            Log.debug(TAG, "request.getIdentifiers().size() = " + request.getIdentifiers().size());
            Log.debug(TAG, "starting track identifierType = " + request.getIdentifiers().get(mTrackPosition).getIdentifierType());
            Log.debug(TAG, "starting track identifier = " + request.getIdentifiers().get(mTrackPosition).getIdentifier());
            Log.debug(TAG, "startAt.getTrackIdentifier() = " + request.getStartAt().getTrackIdentifier());
            Log.debug(TAG, "startAt.getTrackIdentifierType() = " + request.getStartAt().getTrackIdentifierType());
            Log.debug(TAG, "startAt.getPositionInMs() = " + request.getStartAt().getPositionInMs());
            Log.debug(TAG, "---------------------------");
        } catch (NullPointerException ex) {
            // if any of the fields from the request doesn't exist the dump can fail
        }
    }

    /**
     * A null request or a null StartAt ends the dump through the caught NullPointerException.
     */
    private void dumpRequest(TransferQueueRequest request) {
        try {
            Log.debug(TAG, "--- transferQueue request ---");
            Log.debug(TAG, "request.getTargetId() = " + request.getTargetId());
            Log.debug(TAG, "request.getQueueId() = " + request.getQueueId());
            Log.debug(TAG, "startAt.getTrackIdentifier() = " + request.getStartAt().getTrackIdentifier());
            Log.debug(TAG, "startAt.getTrackIdentifierType() = " + request.getStartAt().getTrackIdentifierType());
            Log.debug(TAG, "startAt.getPositionInMs() = " + request.getStartAt().getPositionInMs());
            Log.debug(TAG, "-----------------------------");
        } catch (NullPointerException ex) {
            // if any of the fields from the request doesn't exist the dump can fail
        }
    }
}
