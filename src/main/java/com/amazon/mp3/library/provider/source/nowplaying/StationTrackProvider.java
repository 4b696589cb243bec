/*
 * Serves a station's tracks one at a time. Each next track is fetched on a single background
 * thread and appended to an in-memory list, which grows as playback nears its end. restore calls
 * init, which builds the Station and sets the context and station item; getTrack and
 * loadCollection use these. loadCollection starts the first fetch, and listeners get
 * onCollectionLoaded when it finishes. Later fetches, started by getTrack, report the new count
 * through refresh. A fetch failure is stored as a reason plus a position and sent as a local
 * broadcast, either at once or from close.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.prime.station.StationTrack;
import com.amazon.mp3.prime.station.StationsFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.station.NoNextTrackException;
import com.amazon.music.station.Station;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.SynchronizedTrackItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StationTrackProvider implements TrackProvider {
    private static final String TAG = StationTrackProvider.class.getSimpleName();

    /**
     * Bound to the main looper, so the delayed check posted by close runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs fetch tasks one after another, so each queued GetNextTrackTask asks the
     * station for the track after the previous one.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Iterating this set during callbacks stays valid even if listeners register or deregister
     * meanwhile. Adding the same listener twice keeps only one copy.
     */
    private final CopyOnWriteArraySet<TrackProviderListener> mTrackProviderListeners = new CopyOnWriteArraySet<>();

    /**
     * Appended only in onPostExecute. doInBackground reads its size to log and to set the failure
     * position.
     */
    private final List<MusicTrack> mTracks = new ArrayList<>();
    private Station mStation;
    private StationItem mStationItem;
    private Context mContext;
    private Uri mContentUri;
    private LoadCookie mCookie;

    private boolean mIsCastingToAlexa;
    private volatile boolean mIsLoading;
    /**
     * Position of the last broadcast failure. clearExceptions does not reset it, so a repeated
     * failure at the same position is not broadcast twice.
     */
    private volatile int mExceptionPositionNotified = -1;
    /**
     * Pending failure reason, or null when there is none. It is set by a failed fetch and cleared
     * by a successful fetch or by a broadcast.
     */
    private volatile NoNextTrackException.Reason mExceptionReason;
    private volatile int mExceptionPosition = -1;

    /**
     * Action and extra keys of the error broadcast. The startup extra is true when the failure
     * happened at position 0.
     */
    private static final String STATION_ERROR_INTENT = "com.amazon.music.prime.station.error";
    private static final String STATION_ERROR_REASON = STATION_ERROR_INTENT + ".reason";
    private static final String STATION_STARTUP_ERROR = STATION_ERROR_INTENT + ".atstartup";

    private void clearExceptions() {
        mExceptionReason = null;
        mExceptionPosition = -1;
    }

    /**
     * Stores the application context. A casting target id is passed to Station.create only when
     * casting to Alexa; otherwise it is null.
     */
    private void init(Context context, Uri contentUri, StationItem stationItem) {
        mContext = context.getApplicationContext();
        mContentUri = contentUri;
        mStationItem = stationItem;

        AccountDetailUtil accountDetailUtil = AccountDetailUtil.get(context);
        Marketplace homeMarketPlace = accountDetailUtil.getHomeMarketPlace();
        StationsFactory stationFactory = StationsFactory.getInstance(context);
        boolean filterExplicit = AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();

        String targetId = null;
        mIsCastingToAlexa = CastingUtil.isCastingToAlexa();
        if (mIsCastingToAlexa) {
            CastingSessionManager sessionManager = CastingSessionManager.getInstance();
            targetId = sessionManager.getCastingDevice().getTargetId();
        }

        mStation = Station.create(homeMarketPlace, mStationItem, stationFactory.getStationService(), filterExplicit,
                targetId);
    }

    private void notifyStationError() {
        // Example: a failure at position 3 is broadcast and records 3 as notified. If a retry
        // fails again at 3, it is skipped.
        boolean sameLoadAfterError = mExceptionPosition != -1 && mExceptionPosition == mExceptionPositionNotified;
        if (mExceptionReason != null && !sameLoadAfterError) {
            mExceptionPositionNotified = mExceptionPosition;
            Intent intent = new Intent(STATION_ERROR_INTENT);
            intent.setClass(mContext, StationTrackProvider.class);
            intent.putExtra(STATION_ERROR_REASON, mExceptionReason);
            intent.putExtra(STATION_STARTUP_ERROR, mExceptionPosition == 0);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
            broadcastManager.sendBroadcast(intent);
            clearExceptions();
        }
    }

    public static void stationItemToJson(JSONObject json, StationItem stationItem, Uri contentUri)
            throws JSONException {
        StationStorageUtil.toJson(stationItem, json);
        json.put("content_uri", contentUri.toString());
    }

    @Override
    public void cancel() {

    }

    @Override
    public void close() {
        // After 500 ms, sends any pending error only if no item is current or this station is
        // still the current source.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri currentUri = MediaItemHelper.getCurrentUri();
                if (currentUri == null || currentUri.equals(mContentUri)) {
                    notifyStationError();
                }
            }
        }, 500);
    }

    @Override
    public void deregisterListener(TrackProviderListener listener) {
        mTrackProviderListeners.remove(listener);
    }

    @Override
    public String getCollectionName() {
        return mStationItem.getTitle();
    }

    @Override
    public int getCount() {
        return mTracks.size();
    }

    @Override
    public MusicTrack getTrack(int position) {
        // While casting to Alexa no tracks are fetched here, so there is nothing to return.
        if (mIsCastingToAlexa) return null;

        MusicTrack track = null;
        int numTracks = mTracks.size();
        Log.info(TAG, "get position %d of size %d", position, numTracks);

        // Queues a fetch when the requested position is the last one or beyond it. Example: with 3
        // tracks, position 2 queues a fetch and position 1 does not. With no tracks, any position
        // from -1 up queues one.
        if (position >= numTracks - 1) {
            new GetNextTrackTask(false).executeOnExecutor(mExecutorService);
        }

        // A position outside the list falls back to the last track. Example: with 3 tracks,
        // position 7 returns the track at index 2. With an empty list the result is null.
        if (position >= 0 && position < numTracks) {
            track = mTracks.get(position);
        } else if (numTracks > 0) {
            int lastPosition = numTracks - 1;
            track = mTracks.get(lastPosition);
            Log.info(TAG, "Position %d is out of bounds. Returning track at last position %d", position, lastPosition);
        } else {
            Log.info(TAG, "getTrack called but there are no tracks");
        }

        return track;
    }

    @Override
    public Uri getUri() {
        return mContentUri;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void loadCollection(LoadCookie cookie) {
        // Cleared in onPostExecute of any fetch task. When casting to Alexa no task is queued, so
        // neither the flag nor the listeners are touched afterwards.
        mIsLoading = true;
        mCookie = cookie;
        if (!mIsCastingToAlexa) {
            new GetNextTrackTask(true).executeOnExecutor(mExecutorService);
        }
    }

    @Override
    public void loadCollectionName() {
        for (TrackProviderListener listener : mTrackProviderListeners) {
            listener.onCollectionNameLoaded(mStationItem.getTitle());
        }
    }

    @Override
    public void populateState(JSONObject json) throws JSONException {
        stationItemToJson(json, mStationItem, mContentUri);
    }

    /**
     * The cookie is not used. Listeners only get the current list size.
     */
    @Override
    public void refresh(LoadCookie cookie) {
        for (TrackProviderListener listener : mTrackProviderListeners) {
            listener.onCountChanged(mTracks.size());
        }
    }

    @Override
    public void registerListener(TrackProviderListener listener) {
        mTrackProviderListeners.add(listener);
    }

    @Override
    public void restore(Context context, JSONObject json) throws JSONException {
        // Reads the content_uri key and the station fields written by stationItemToJson. getString
        // throws JSONException if the key is absent.
        Uri contentUri = Uri.parse(json.getString("content_uri"));
        StationItem stationItem = StationStorageUtil.fromJson(json);
        Log.debug(TAG, "Restoring station \"%s\"", stationItem.getTitle());
        init(context, contentUri, stationItem);
    }

    @Override
    public boolean supportsRepeatMode() {
        return false;
    }

    @Override
    public boolean supportsShuffle() {
        return false;
    }

    private final class GetNextTrackTask extends AsyncTask<Void, Void, MusicTrack> {

        private final boolean mStartStation;

        GetNextTrackTask(boolean startStation) {
            mStartStation = startStation;
        }

        /**
         * Blocks on the station service. A track marked as previously catalog is turned into
         * NoNextTrackException, so the retry loop treats it as a failed fetch.
         */
        @WorkerThread
        private MusicTrack getNextTrack() throws NoNextTrackException, InterruptedException {
            SynchronizedTrackItem trackItem = mStation.nextTrack();
            String isPrimeCatalog = "isPrime = " + trackItem.isPrime() + ", isMusicSubscription = " +
                    trackItem.isMusicSubscription();
            Log.debug(TAG, isPrimeCatalog);
            MusicTrack track = new StationTrack(trackItem);
            if (track.getContentCatalogStatus().isPreviouslyCatalog()) {
                Exception cause = new Exception("Service returned non-catalog track");
                throw new NoNextTrackException(cause);
            }
            return track;
        }

        @Override
        protected MusicTrack doInBackground(Void... args) {
            MusicTrack track = null;
            // Up to three attempts. No wait comes before the first; 1 s comes before the second
            // and 2 s before the third. A success breaks out of the loop, and if all three fail
            // the result stays null.
            int attemptCount = 3;
            for (int attemptNum = 1; attemptNum <= attemptCount; ++attemptNum) {

                Log.info(TAG, "Fetching track %d, attempt %d", mTracks.size(), attemptNum);

                if (attemptNum > 1) {
                    SystemClock.sleep((attemptNum - 1) * 1000);
                }

                try {
                    track = getNextTrack();
                    PrimeContentUtil.loadLibraryInfoForTrack(mContext, track);
                    clearExceptions();
                    break;
                } catch (NoNextTrackException e) {
                    // The failure is tied to the index the missing track would have taken. It is
                    // broadcast now only when the player's current index is that index. Otherwise
                    // it stays pending for close.
                    mExceptionPosition = mTracks.size();
                    mExceptionReason = e.getReason();
                    int currentIndex = PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentIndex();
                    if (mExceptionPosition == currentIndex) {
                        notifyStationError();
                    }
                    Log.warning(TAG, "no more next track " + e.getMessage());
                } catch (InterruptedException e) {
                    Log.warning(TAG, "interruption exception: " + e.getMessage());
                }
            }
            return track;
        }

        @Override
        protected void onPostExecute(MusicTrack result) {
            // A null result leaves the list unchanged, but listeners are still notified below.
            if (result != null) {
                mTracks.add(result);
            }
            mIsLoading = false;
            // The task started by loadCollection saves the station item and sends
            // onCollectionLoaded with the stored cookie. Prefetch tasks report through refresh.
            if (mStartStation) {
                StationStorageUtil.insert(mContext, mStationItem);
                for (TrackProviderListener listener : mTrackProviderListeners) {
                    listener.onCollectionLoaded(mCookie);
                }
            } else {
                refresh(mCookie);
            }
        }
    }
}
