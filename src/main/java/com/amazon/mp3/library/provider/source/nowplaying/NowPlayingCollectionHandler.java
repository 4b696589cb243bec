/*
 * Keeps the now-playing collection for playback: the active TrackProvider, the current position,
 * shuffle and repeat settings, and a TrackOrder that maps playback steps to collection positions.
 * loadCollection swaps in a provider, may rebuild the play queue on an IO thread, then asks the
 * provider to load; the provider reports back through the TrackProviderListener methods, and
 * onCollectionLoaded, posted to the main looper, picks the start track and builds the TrackOrder.
 * Changes reach the rest of the app through NowPlayingListener callbacks, intents to
 * PlaybackService and ordered refresh broadcasts. save and restore round-trip the collection as a
 * JSON string in shared preferences. The TrackOrder is never built while mLoading is set, so
 * loading must be cleared before initTrackOrder is called.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.casting.CastingTrack;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.service.PlaybackService;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.service.ServiceUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.widget.PlayerWidgetController;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.playback.event.CollectionLoadEndEvent;
import com.amazon.music.playback.event.CollectionLoadStartEvent;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NowPlayingCollectionHandler implements com.amazon.mp3.library.provider.source.nowplaying.TrackProviderListener
{
    public static enum CollectionSource
    {
        STORE, LIBRARY;

        /**
         * STORE maps to ResourceType.STORE; LIBRARY, like any other constant, takes the default
         * branch and maps to CLOUD_PLAYER.
         */
        public ResourceType toResourceType() {
            switch (this) {
                case STORE:
                    return ResourceType.STORE;
                default:
                    return ResourceType.CLOUD_PLAYER;
            }
        }
    }


    private static final String TAG = NowPlayingCollectionHandler.class.getSimpleName();


    private static final int[] DEFAULT_REPEAT_MODES = { 0, 2, 1 };


    private final Context mApplicationContext;
    /**
     * Copy-on-write lets callbacks iterate the listeners while others register, without locking,
     * and the set ignores a listener registered twice.
     */
    private final CopyOnWriteArraySet<NowPlayingListener> mNowPlayingListeners = new CopyOnWriteArraySet<>();
    /**
     * Handler bound to the main looper; load results, delayed refreshes and restore work are
     * posted here so they run on the UI thread.
     */
    private final Handler mHandler;

    /**
     * Current source of tracks, null when nothing is loaded; clear cancels, deregisters from and
     * closes it before it is replaced.
     */
    private TrackProvider mProvider;

    /**
     * Set by loadCollection and refreshCollection and cleared when the provider reports
     * completion; initTrackOrder does nothing while it is true.
     */
    private boolean mLoading;
    private boolean mShuffle;
    /**
     * Collection index of the current track; loadCollection sets it to -2 until the load finishes,
     * and updateTrack treats both -2 and -1 as no track.
     */
    private int mCurrentPosition;
    /**
     * Built by initTrackOrder after a load and on each shuffle change; clear resets and drops it,
     * so it is null between a new load and its completion.
     */
    private TrackOrder mTrackOrder;
    private int mRepeatMode;
    /**
     * True when loadCollection got a negative position with shuffle on; onCollectionLoaded then
     * lets the new TrackOrder pick the start track instead of the cookie position.
     */
    private boolean mSelectInitialTrackRandomly;
    /**
     * Incremented for every load and refresh so each LoadCookie carries its own request id.
     */
    private AtomicInteger mRequestId;
    /**
     * Track at mCurrentPosition, set by updateTrack; null after clear or while the position is not
     * a real index.
     */
    private MusicTrack mTrack;

    // used for playback metric events and populated during play calls to the player service
    private PlaybackMetricInformation mMetricInformation;

    private CollectionSource mCollectionSource = CollectionSource.LIBRARY;
    private int[] mAvailableRepeatModes = NowPlayingCollectionHandler.DEFAULT_REPEAT_MODES;
    private String mCollectionName;

    private NowPlayingQueueHelper mNowPlayingQueueHelper;

    /**
     * Uri of the last completed load, set in onCollectionLoaded; hasContentChanged compares a new
     * provider's Uri against it.
     */
    private Uri mUri;

    /**
     * Written by getNextAvailablePosition for each track it checks and by updateTrack for each new
     * current track.
     */
    private MusicTrack lastTrackCheckedForAvailability;

    /**
     * Stores the application context, so an Activity passed in is not retained by this object.
     */
    public NowPlayingCollectionHandler(Context applicationContext) {
        mRequestId = new AtomicInteger();
        mHandler = new Handler(Looper.getMainLooper());
        mApplicationContext = applicationContext.getApplicationContext();
        mNowPlayingQueueHelper = new NowPlayingQueueHelper(mApplicationContext);
    }


    /**
     * Delivers the mutation to PlaybackService as a started-service intent rather than a
     * broadcast; position -1 leaves out the track id extra, and metric info travels as a bundle.
     */
    private void broadcastMutation(int flags, int position, PlaybackMetricInformation metricInfo, boolean showNotification) {
        final Intent intent = new Intent(mApplicationContext, PlaybackService.class);
        intent.setAction("com.amazon.mp3.library.provider.NowPlaying.ACTION_NOW_PLAYING_MUTATED");
        intent.putExtra("com.amazon.mp3.library.provider.NowPlaying.EXTRA_MUTATION_FLAGS", flags);
        intent.putExtra("com.amazon.mp3.library.provider.NowPlaying.EXTRA_SHOW_NOTIFICATION", showNotification);
        if (position != -1) intent.putExtra("com.amazon.mp3.library.provider.NowPlaying.EXTRA_CURRENT_TRACK_ID", position);
        if (metricInfo != null) {
            intent.putExtra("com.amazon.mp3.library.provider.NowPlaying.EXTRA_PLAYBACK_METRIC_BUNDLE", metricInfo.writeToBundle());
        }

        ServiceUtil.startService(mApplicationContext, intent);
    }


    /**
     * Ordered broadcast, so receivers run one after another; position -1 leaves out the track id,
     * and the metadata-refresh extra is added only while that casting mode is active.
     */
    private void broadcastRefresh(int flags, int position) {
        final Intent intent = new Intent("com.amazon.mp3.library.provider.NowPlaying.ACTION_NOW_PLAYING_REFRESH");
        intent.putExtra("com.amazon.mp3.library.provider.NowPlaying.EXTRA_MUTATION_FLAGS", flags);
        if (position != -1) intent.putExtra("com.amazon.mp3.library.provider.NowPlaying.EXTRA_CURRENT_TRACK_ID", position);
        if (CastingUtil.isCastingToAlexa()) intent.putExtra("com.amazon.mp3.library.provider.NowPlaying.EXTRA_REFRESH_METADATA", true);

        mApplicationContext.sendOrderedBroadcast(intent, null);
    }


    /**
     * Called from the synchronized updateTrack, so listener callbacks and the widget update run
     * while this instance's lock is held.
     */
    private void broadcastTrackChanged(int currentPosition) {
        for (final NowPlayingListener listener : mNowPlayingListeners) {
            listener.onTrackChanged(currentPosition, mTrack);
        }

        // update player widget
        PlayerWidgetController.getInstance().updateWidget();
    }


    /**
     * Cancels, deregisters from and closes the provider before nulling it, then drops the track,
     * track order and collection name. suppressBroadcast skips the mutation intent; triggerSave
     * also wipes persisted shuffle, repeat and now-playing state. mShuffle, mRepeatMode and
     * mCurrentPosition are left as they were.
     */
    private synchronized void clear(boolean suppressBroadcast, boolean triggerSave) {
        mMetricInformation = null;

        if (mProvider != null) {
            mProvider.cancel();
            mProvider.deregisterListener(this);
            mProvider.close();
            mProvider = null;
        }
        mTrack = null;

        if (mTrackOrder != null) {
            mTrackOrder.reset();
            mTrackOrder = null;
        }

        mCollectionName = null;

        if (!suppressBroadcast) {
            broadcastMutation(64,
                              -1,
                              null,
                              false);  // This should never show the notification
        }

        if (triggerSave) {
            clearPlaybackState();
        }
    }


    /**
     * Removes both saved casting identifiers; onCollectionLoaded calls this once a casting restore
     * has used them.
     */
    private synchronized void clearCastingTrackInfo() {
        final SharedPreferences.Editor editor = SettingsUtil.getPrefs(mApplicationContext).edit();
        editor.remove(mApplicationContext.getString(R.string.setting_key_last_casting_track_asin));
        editor.remove(mApplicationContext.getString(R.string.setting_key_last_casting_track_luid));
        editor.apply();
    }


    /**
     * Removes shuffle, repeat mode and the serialized now-playing state through one editor and a
     * single apply.
     */
    private synchronized void clearPlaybackState() {
        final SharedPreferences.Editor editor = SettingsUtil.getPrefs(mApplicationContext).edit();
        editor.remove(mApplicationContext.getString(R.string.setting_key_playback_service_shuffle));
        editor.remove(mApplicationContext.getString(R.string.setting_key_playback_service_repeat_mode));
        editor.remove(mApplicationContext.getString(R.string.setting_key_now_playing_state));
        editor.apply();
    }


    /**
     * The order starts at the current collection position and spans getTrackCount tracks, which is
     * 0 while the provider is loading; that is why initTrackOrder waits for loading to end.
     * isRepeatMode is passed as playToEnd.
     */
    private TrackOrder createTrackOrder(boolean playToEnd) {
        return new SequentialTrackOrder(getCollectionTrackPosition(), getTrackCount(), playToEnd);
    }


    /**
     * Scans forward from position for the first track with no catalog unavailable reason and
     * returns its index; while casting, position comes back unchecked. If every remaining track is
     * unavailable the result is 0. The cursor is moved back to where it was. Example: start 3,
     * tracks 3 and 4 unavailable, track 5 playable, returns 5.
     */
    private int getNextAvailablePosition(Cursor cursor, int position) {
        if (CastingUtil.isCasting()) {
            return position;
        }

        final int savedPosition = cursor.getPosition();
        int returnedPosition = 0;
        cursor.moveToPosition(position);
        while (!cursor.isAfterLast()) {
            final MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(cursor);

            final ContentUnavailableReason unavailableReason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(track);
            lastTrackCheckedForAvailability = track;
            if (unavailableReason == null) {
                returnedPosition = cursor.getPosition();
                break;
            }
            cursor.moveToNext();
        }
        cursor.moveToPosition(savedPosition);
        return returnedPosition;
    }


    /**
     * Returns 0 when shuffling or when the Uri is an unlimited collection, otherwise the next
     * available position; any exception also yields 0. The cursor is closed afterwards, so callers
     * must pass one they no longer need.
     */
    final int getPositionForCollection(Cursor cursor, Uri uri, int position) {
        int returnedPosition;
        try {
            if (getShuffle() || mNowPlayingQueueHelper.isUnlimitedCollection(uri)) {
                returnedPosition = 0;
            } else {
                returnedPosition = getNextAvailablePosition(cursor, position);
            }
        } catch (final Exception e) {
            Log.error(TAG, "Unable to getNextAvailablePosition ", e);
            returnedPosition = 0;
        }

        if (cursor != null) {
            cursor.close();
        }

        return returnedPosition;
    }


    /**
     * Returns the index of the first provider track matching the saved ASIN, or the saved LUID
     * when no ASIN was stored; 0 when neither matches or the provider is null. Each step calls
     * mProvider.getTrack, so the cost grows with collection size.
     */
    private synchronized int getPositionFromCastingTrackInfo() {
        if (mProvider == null) {
            Log.error(TAG, "Cannot get saved casting track position since provider is null");
            return 0;
        }

        // Linear search over all of the tracks in the provider, matching the saved asin,
        // or the saved luid if no asin was saved.
        final SharedPreferences prefs = SettingsUtil.getPrefs(mApplicationContext);
        String asin = prefs.getString(mApplicationContext.getString(R.string.setting_key_last_casting_track_asin), null);
        String luid = prefs.getString(mApplicationContext.getString(R.string.setting_key_last_casting_track_luid), null);
        if (!TextUtils.isEmpty(asin)) {
            for (int i = 0; i < mProvider.getCount(); i++) {
                if (asin.equals(mProvider.getTrack(i).getAsin())) {
                    return i;
                }
            }
        } else if (!TextUtils.isEmpty(luid)) {
            for (int i = 0; i < mProvider.getCount(); i++) {
                if (luid.equals(mProvider.getTrack(i).getLuid())) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * -1 signals that no track order exists yet.
     */
    private synchronized int getTrackOrderCurrentCursorPosition() {
        if (hasTrackOrder()) {
            return mTrackOrder.getCurrentCollectionPosition();
        }
        return -1;
    }


    /**
     * Decides whether loadCollection must reload. No current track always counts as changed.
     * Station providers compare only Uri and position; others also fetch the track at newPos and
     * compare match hashes, so a slot now holding a different track still reloads. Example: same
     * Uri, position 4, but track 4 hashes differently, returns true.
     */
    private boolean hasContentChanged(TrackProvider provider, int newPos)
    {
        MusicTrack newTrack;
        final MusicTrack currentTrack = getTrack();
        if (currentTrack == null) {
            Log.debug(TAG, "NO CURRENT TRACK");
            return true;
        }

        final boolean differentUri = (mUri == null || !mUri.equals(provider.getUri()));
        final boolean differentPosition = (newPos != getCollectionTrackPosition());

        if (provider instanceof StationTrackProvider) {
            return differentUri || differentPosition;
        }

        boolean differentTrack = true;
        if (!differentUri && !differentPosition) {
            newTrack = provider.getTrack(newPos);
            // A null track keeps differentTrack true, so a position the provider cannot read
            // forces a reload.
            if (newTrack != null) {
                differentTrack = (newTrack.getMatchHash() != currentTrack.getMatchHash());
            }
        }

        return differentUri || differentPosition || differentTrack;
    }


    private synchronized boolean hasTrackOrder() {
        return (mTrackOrder != null);
    }


    /**
     * Resets the old order before replacing it; during a load this is a no-op, and
     * onCollectionLoaded calls it again after clearing mLoading.
     */
    private synchronized void initTrackOrder() {
        if (!isLoading()) {
            final TrackOrder trackOrder = createTrackOrder(isRepeatMode());
            if (mTrackOrder != null) {
                mTrackOrder.reset();
            }
            mTrackOrder = trackOrder;
        }
    }


    /**
     * Repeat counts as on when the mode is non-zero and the provider, if any, supports it; with no
     * provider the stored mode alone decides.
     */
    private boolean isRepeatMode() {
        boolean isRepeatAvailable = mProvider == null || mProvider.supportsRepeatMode();
        return isRepeatAvailable && mRepeatMode != 0;
    }


    /**
     * The same position fills both cookie position slots, and the cookie carries whatever metric
     * info is current at this moment; onCollectionLoaded later reads the position back from the
     * cookie.
     */
    final void loadCollectionProvider(TrackProvider provider, int position, boolean shuffle, boolean isCastingRestore, boolean isRefresh) {
        // load collection
        provider.loadCollection(new LoadCookie(
                mRequestId.incrementAndGet(), position, position, mMetricInformation, shuffle, isCastingRestore, isRefresh));
        provider.loadCollectionName();
    }


    /**
     * A mode of 1 is never written, so the previously stored value stays in preferences. The track
     * order's repeat flag is updated either way to match isRepeatMode.
     */
    private void persistRepeatMode() {
        final int repeatMode = getRepeatMode();
        if (repeatMode != 1) {
            final SharedPreferences.Editor editor = SettingsUtil.getPrefs(mApplicationContext).edit();
            editor.putInt(mApplicationContext.getString(R.string.setting_key_playback_service_repeat_mode), repeatMode);
            editor.apply();
        }
        if (mTrackOrder != null) {
            final boolean isRepeatMode = isRepeatMode();
            mTrackOrder.setRepeat(isRepeatMode);
        }
    }


    /**
     * Writes collection fields, the provider's own state under "provider", and metric info into
     * state. A null metric info is replaced with UNKNOWN values so metric fields are still
     * written. With no provider nothing is written and only an error is logged.
     */
    private synchronized void save(JSONObject state, PlaybackMetricInformation metricInformation) {
        if (mProvider != null) {
            try {
                saveCollectionState(state);
                final JSONObject providerState = new JSONObject();
                mProvider.populateState(providerState);

                state.put("provider", providerState);

                // Without metric information, log the issue and proceed with save using "UNKNOWN" as our data.
                if (metricInformation == null) {
                    Log.error(TAG, "Attempted to save playing state with null metric information.  Proceeding with unknown data.");
                    metricInformation = new PlaybackMetricInformation(DirectedPlayStatus.UNKNOWN, PlaybackPageType.UNKNOWN);
                }

                metricInformation.writeToJSONObject(state);
            } catch (JSONException e) {
                Log.warning(TAG, "Unable to save Now Playing State", e);
            }
        } else {
            Log.error(TAG, "Attempted to save playing state with a null provider, while metric information was: " + (metricInformation == null ? "null" : "not null"));
        }
    }

    /**
     * Stores just one identifier, the ASIN when present and otherwise the LUID; the other key is
     * not removed.
     */
    private synchronized void saveCastingTrackInfo(CastingTrack track) {
        if (track == null) {
            Log.error(TAG, "Cannot save casting track since it's null");
            return;
        }
        final SharedPreferences.Editor editor = SettingsUtil.getPrefs(mApplicationContext).edit();
        String asin = track.getAsin();
        String luid = track.getLuid();
        if (!TextUtils.isEmpty(asin)) {
            editor.putString(mApplicationContext.getString(R.string.setting_key_last_casting_track_asin), track.getAsin());
        } else if (!TextUtils.isEmpty(luid)) {
            editor.putString(mApplicationContext.getString(R.string.setting_key_last_casting_track_luid), track.getLuid());
        }

        editor.apply();
    }


    /**
     * Records position, repeat, shuffle, current LUID and the provider class name that restore
     * passes to Class.forName. A single-track Uri always saves position 0. The instanceof branch
     * records one provider subclass as LibraryTrackProvider, so restore recreates a library
     * provider for it.
     */
    private JSONObject saveCollectionState(JSONObject state) throws JSONException {
        if (mUri == null || !MediaProvider.Tracks.isTrack(mUri)) {
            state.put("position", getCollectionTrackPosition());
        } else {
            // A single track collection is always saved at position 0
            state.put("position", 0);
        }
        state.put("repeat", getRepeatMode());
        state.put("shuffle", getShuffle());
        // JSONObject.put with a null value removes the key, so with no current track "track_luid"
        // is absent rather than null.
        state.put("track_luid", mTrack == null ? null : mTrack.getLuid());

        final String providerClass = mProvider.getClass().getName();
        if (mProvider instanceof AlexaTrackProvider) {
            // AlexaTrackProvider is persisted as the library track provider
            state.put("provider_class", LibraryTrackProvider.class.getName());
        } else {
            state.put("provider_class", providerClass);
        }
        return state;
    }


    private synchronized void setCollectionName(String name) {
        mCollectionName = name;
    }


    private synchronized void setLoading(boolean loading) {
        mLoading = loading;
    }


    /**
     * Reads the track only when a provider exists, is not loading and the position is a real
     * index; otherwise mTrack becomes null. A null from the provider returns early and keeps the
     * previous mTrack. On success it records casting info, tells listeners, and saves state on an
     * AsyncTask so preferences are written off the calling thread.
     */
    private synchronized void updateTrack() {
        if (mProvider != null && !mProvider.isLoading() && mCurrentPosition != -2 && mCurrentPosition != -1) {
            final MusicTrack track = mProvider.getTrack(mCurrentPosition);
            if (track == null) {
                return;
            }
            mTrack = track;
            lastTrackCheckedForAvailability = track;
            // Save the state of the casting track so we can restore it in the collection provider.
            if (mTrack instanceof CastingTrack) {
                saveCastingTrackInfo((CastingTrack) track);
            }

            Log.info(TAG, "updateTrack: Track LUID = %s", mTrack.getLuid());

            broadcastTrackChanged(mCurrentPosition);

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    save();
                }
            });
        } else {
            mTrack = null;
        }
    }


    /**
     * Always sends the mutation intent; triggerSave decides whether persisted playback state is
     * wiped.
     */
    synchronized public void clear(boolean triggerSave)
    {
        clear(false, triggerSave);
    }


    synchronized public String getCollectionName()
    {
        return mCollectionName;
    }


    synchronized public int getCollectionTrackPosition()
    {
        // Uses the TrackOrder's position once it exists, otherwise the raw mCurrentPosition, which
        // is -2 during a load.
        return (mTrackOrder == null) ? mCurrentPosition : mTrackOrder.getCurrentCollectionPosition();
    }


    public synchronized int getPlaybackPosition()
    {
        // -1 whenever no track order exists, for example during a load or after clear.
        return (mTrackOrder == null) ? -1 : mTrackOrder.getCurrentPlaybackPosition();
    }


    synchronized public int getRepeatMode() {
        final boolean isRepeatAvailable = (mProvider == null || mProvider.supportsRepeatMode());
        // Reports 0 when the provider cannot repeat, without changing the stored mode.
        return isRepeatAvailable ? mRepeatMode : 0;
    }


    synchronized public boolean getShuffle() {
        final boolean isShuffleAvailable = (mProvider == null || mProvider.supportsShuffle());
        // Reports false when the provider cannot shuffle, without changing the stored flag.
        return isShuffleAvailable && mShuffle;
    }


    synchronized public MusicTrack getTrack()
    {
        return mTrack;
    }


    synchronized public int getTrackCount()
    {
        // 0 while there is no provider or it is still loading, so callers never read a count from
        // a half-loaded provider.
        return ((mProvider == null || mProvider.isLoading()) ? 0 : mProvider.getCount());
    }


    synchronized public Uri getUri()
    {
        return (mProvider == null) ? null : mProvider.getUri();
    }


    synchronized public boolean isLoading()
    {
        return mLoading;
    }


    /**
     * Returns early on a negative position without shuffle or on a provider with no Uri. When
     * hasContentChanged reports new content, it clears old state, installs the provider with
     * position -2 and loading on, then either rebuilds the play queue before loading or loads
     * directly; otherwise it only sends a restart mutation when forceRestart is set. metricInfo is
     * dereferenced, so it must not be null.
     */
    public void loadCollection(TrackProvider provider, int position, boolean forceRestart, boolean shuffleOn,
            PlaybackMetricInformation metricInfo, boolean resetPlayQueue, boolean isCastingRestore,
            boolean isRefresh)
    {
        // must either be shuffled or have a position
        if ((position < 0 && !shuffleOn) || provider == null || provider.getUri() == null) {
            Log.warning(TAG, "Quick Exit: Position required if not shuffling, or provider is null, or collection Uri is not available");
            return;
        }

        long start = System.currentTimeMillis();
        Uri mediaUri = provider.getUri();
        Log.verbose(TAG, "PlaybackMetricsEventBus: Collection started loading and Posting start = %d, mUri = %s", start, mediaUri != null ? mediaUri.toString() : mediaUri);
        EventBus.getDefault().post(new CollectionLoadStartEvent(start, mediaUri));

        // if no page type is supplied, use the page type of the previous metric information
        final PlaybackMetricInformation previousMetricInformation = mMetricInformation;
        // Example: a call with no page type after an earlier load reuses that load's page type;
        // with no earlier metric info it becomes UNKNOWN.
        if (metricInfo.getPageType() == null) {
            if (previousMetricInformation != null) {
                metricInfo.setPageType(previousMetricInformation.getPageType());
            } else {
                // fallback if there is no previous metric info
                metricInfo.setPageType(PlaybackPageType.UNKNOWN);
            }
        }

        // Show the notification unless the play queue is reset
        boolean showNotification = !resetPlayQueue;

        // avoid reloading if we are already playing
        if (mediaUri == null || hasContentChanged(provider, position)) {
            mSelectInitialTrackRandomly = (position < 0 && shuffleOn);

            // Casting collections clear without wiping persisted state, other loads wipe it;
            // forceRestart is passed as suppressBroadcast, so a forced restart skips clear's
            // mutation intent.
            if (MediaProvider.Casting.isCastingCollection(provider.getUri())) {
                clear(false, false);
            } else {
                // close any current media if we are about to load a new one
                clear(forceRestart, true);
            }
            // Assigned after clear, which nulls mMetricInformation, so the cookie built in
            // loadCollectionProvider carries this info.
            mMetricInformation = metricInfo;

            // position stays uninitialized until the collection has loaded
            mCurrentPosition = -2;

            // create new provider
            mProvider = provider;
            setLoading(true);
            // Runs with the new provider installed, so its shuffle support is checked; a changed
            // value calls initTrackOrder, a no-op here because loading is on, and also starts a
            // queue shuffle or a delayed refresh.
            setShuffle(shuffleOn);

            // listen in for provider events
            mProvider.registerListener(this);

            setCollectionName(mProvider.getCollectionName());

            setCollectionSource(CollectionSource.LIBRARY);

            // The play queue is rebuilt only when it is not being reset and the queue utility
            // supports this Uri.
            if (!resetPlayQueue && NowPlayingQueueUtil.getInstance().isUriSupported(mediaUri)) {

                final Uri queueUri;
                if (MediaProvider.PrimeBrowseTracksCollection.isCollection(mediaUri)) {
                    // Uses the new collection's track at position, or the collection uri when the
                    // provider has none yet.
                    final MusicTrack startTrack = provider.getTrack(position);
                    queueUri = startTrack != null ? startTrack.getContentUri() : mediaUri;
                } else {
                    queueUri = mediaUri;
                }

                String selectionClause = null;
                String[] selectionArgs = null;
                String sortOrder = null;

                // get parameters for library results
                if (mProvider instanceof LibraryTrackProvider) {
                    LibraryTrackProvider libraryTrackProvider = (LibraryTrackProvider) mProvider;
                    selectionClause = libraryTrackProvider.getSelection();
                    selectionArgs = libraryTrackProvider.getSelectionArgs();
                    sortOrder = libraryTrackProvider.getSortOrder();
                }

                // some argument in function params has to be final
                // because it will be used inside lambda function
                final String finalSelectionClause = selectionClause;
                final String[] finalSelectionArgs = selectionArgs;
                final String finalSortOrder = sortOrder;

                // Runs on an IO thread: the queue contents are replaced with the collection, the
                // Uri is queried again for a fresh cursor because getPositionForCollection closes
                // its cursor, and only then does the provider load start with the adjusted
                // position, so that load begins off the main thread.
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        final Cursor cursor = NowPlayingQueueUtil.getInstance()
                                .getCursorFromUri(
                                        queueUri,
                                        finalSelectionClause,
                                        finalSelectionArgs,
                                        finalSortOrder);
                        NowPlayingQueueUtil.getInstance().getRxPlayQueue().replace(
                                cursor, // first we replace now playing with track
                                queueUri,
                                position,
                                getShuffle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .doOnNext(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        // after replacing now playing done
                                        // find out the next available to play after unplayable track
                                        final int returnedPosition =
                                                getPositionForCollection(
                                                        NowPlayingQueueUtil.getInstance()
                                                                .getCursorFromUri(
                                                                        queueUri,
                                                                        finalSelectionClause,
                                                                        finalSelectionArgs,
                                                                        finalSortOrder),
                                                        queueUri, position);
                                        // returnedPosition replaces the caller's position, so an
                                        // unplayable start track is skipped, and with shuffle the
                                        // load starts at 0.
                                        loadCollectionProvider(provider, returnedPosition, shuffleOn, isCastingRestore, isRefresh);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new NowPlayingQueueObserver());
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {

                            }
                        }, new Action1<Throwable>() {
                            // Errors raised while building the queue are only logged here.
                            @Override
                            public void call(Throwable throwable) {
                                Log.error(TAG, "Received error while loading collection", throwable);
                            }
                        });
            } else {
                loadCollectionProvider(provider, position, shuffleOn, isCastingRestore, isRefresh);
            }
        } else {
            // Same content: nothing reloads, and a forced restart just tells PlaybackService to
            // restart at position with the new metric info.
            if (forceRestart) {
                broadcastMutation(16, position, metricInfo, showNotification);
            }
        }
    }


    /**
     * Positions at or past the order's max wrap to 0, e.g. with 10 tracks trackNumber 10 becomes
     * 0. Without a track order the number is stored unchecked, so -1 yields no track in
     * updateTrack.
     */
    synchronized public void moveToTrackNumber(int trackNumber)
    {
        mCurrentPosition = trackNumber;
        if (mTrackOrder != null) {
            if (mTrackOrder.getMax() <= trackNumber) {
                mCurrentPosition = 0;
            }
            mTrackOrder.setCurrentPosition(mCurrentPosition);
        }

        updateTrack();
    }


    @Override
    public void onCollectionChanged()
    {
        // Each call posts its own refresh, which runs five seconds later on the main thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCollection();
            }
        }, 5 * 1000);
    }

    @Override
    public void onCollectionLoaded(final LoadCookie cookie) {
        // The end time is taken on the calling thread before posting, so the load-end event
        // excludes time spent waiting in the handler queue.
        final long end = System.currentTimeMillis();
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mUri = getUri();
                if (mUri == null) {
                    Log.error(TAG, "Collection Loaded but uri is null");
                    return;
                }
                Log.verbose(TAG, "PlaybackMetricsEventBus: Collection Loaded and Posting end = %d, mUri = %s", end, mUri.toString());
                EventBus.getDefault().post(new CollectionLoadEndEvent(end, mUri));
                // Loading must be cleared before any initTrackOrder call below, which is skipped
                // while loading.
                setLoading(false);
                // Casting restore and the normal path move first and build the order after,
                // because with no track order getCollectionTrackPosition returns mCurrentPosition,
                // which createTrackOrder uses as its start. The random-start path builds the order
                // first and then jumps to the position the order chose.
                if (cookie.shouldRestoreFromCasting()) {
                    moveToTrackNumber(getPositionFromCastingTrackInfo());
                    initTrackOrder();
                    clearCastingTrackInfo();
                } else if (mSelectInitialTrackRandomly) {
                    initTrackOrder();
                    moveToTrackNumber(getTrackOrderCurrentCursorPosition());
                } else {
                    moveToTrackNumber(cookie.getCollectionPosition());
                    initTrackOrder();
                }
                // When the cookie asks for a refresh, as restore's loads do, an ordered refresh
                // broadcast follows with the playback position.
                if (cookie.shouldRefreshCollection()) {
                    broadcastRefresh(16,
                            getPlaybackPosition());
                }
                final Iterator<NowPlayingListener> iter = mNowPlayingListeners.iterator();
                while (iter.hasNext()){
                    final NowPlayingListener listener = iter.next();
                    listener.onCollectionLoaded(mTrack);
                }
            }
        });
    }


    @Override
    public void onCollectionNameLoaded(String collectionName) {
        setCollectionName(collectionName);

        Iterator<NowPlayingListener> iter = mNowPlayingListeners.iterator();
        while (iter.hasNext()) {
            NowPlayingListener listener = iter.next();
            listener.onCollectionNameLoaded(mCollectionName);
        }
    }


    @Override
    public void onCollectionRefreshed(boolean success)
    {
        if (!success) {
            setLoading(false);
            return;
        }
        if (mTrackOrder != null) {
            mTrackOrder.setMax(mProvider.getCount());
        } else {
            Log.error(TAG, "mTrackOrder is null in onCollectionRefreshed(), not able to set max()");
        }
        moveToTrackNumber(getTrackOrderCurrentCursorPosition());
        setLoading(false);
        // Holding the lock makes the position read and the broadcast one step relative to the
        // other synchronized updates.
        synchronized (this) {
            broadcastRefresh(16,
                    getTrackOrderCurrentCursorPosition());
        }

        for (final NowPlayingListener listener : mNowPlayingListeners) {
            listener.onMetaDataChanged(getTrack());
        }
    }

    @Override
    public void onCountChanged(int size) {
        if(mTrackOrder != null) {
            mTrackOrder.setMax(size);
        }

        for (final NowPlayingListener listener : mNowPlayingListeners) {
            listener.onCollectionCountChanged(size);
        }
    }

    @Override
    public void onPositionChanged(int newPosition) {
        if(mTrackOrder == null) {
            return;
        }

        mTrackOrder.onPositionChanged(newPosition);
    }


    public void refreshCollection()
    {
        if (mProvider != null) {
            setLoading(true);
            mProvider.refresh(
                    new LoadCookie(
                            mRequestId.incrementAndGet(),
                            getPlaybackPosition(),
                            getCollectionTrackPosition(),
                            mMetricInformation,
                            getShuffle(),
                            false,
                            true));
        }
    }


    public void registerListener(NowPlayingListener listener) {
        mNowPlayingListeners.add(listener);
    }


    /**
     * Parses repeat, shuffle, provider class, provider blob and position at once, returning false
     * on JSON or class errors; the provider is built and loaded later on the main looper, so true
     * means only that parsing succeeded. Repeat and shuffle are applied while the old provider is
     * still installed. Station providers ignore the saved position.
     */
    public boolean restore(final JSONObject state, final boolean forceRestart,
                           final boolean resetPreQueueList, final boolean isCastingRestore) {
        try {
            setRepeatMode(state.getInt("repeat"));
            final boolean shuffle = state.getBoolean("shuffle");
            setShuffle(shuffle);

            final Class providerClass = Class.forName(state.getString("provider_class"));
            final JSONObject providerBlob = state.getJSONObject("provider");

            // Station providers always restart at position 0
            final int tempPosition;
            if (StationTrackProvider.class.isAssignableFrom(providerClass)) {
                tempPosition = 0;
            } else {
                tempPosition = state.getInt("position");
            }

            final PlaybackMetricInformation metricInformation = PlaybackMetricInformation.createFromJSONObject(state);

            // A forced restart sends the stop command right away, before the new provider is even
            // built.
            if (forceRestart) {
                final Intent stopIntent = new Intent("com.amazon.mp3.playerservicecommand.stop");
                stopIntent.putExtra("com.amazon.mp3.playstate_mutation_reason", PlayStateMutationReason.NEW_COLLECTION);
                mApplicationContext.sendBroadcast(stopIntent);
            }

            // The provider is created and loaded on the main thread
            final int position = tempPosition;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final TrackProvider provider = (TrackProvider) providerClass.newInstance();

                        provider.restore(mApplicationContext, providerBlob);

                        // At this point we actually have a playable provider, load it
                        final Uri uri = provider.getUri();
                        // Uris matching these three matcher codes always pass false for resetting
                        // the play queue; other Uris use the caller's flag.
                        if (DefaultUriMatcher.match(uri) == 36 ||
                                DefaultUriMatcher.match(uri) == 38 ||
                                DefaultUriMatcher.match(uri) == 2) {
                            loadCollection(provider, position, forceRestart, shuffle,
                                    metricInformation, false, isCastingRestore, true);
                        } else {
                            loadCollection(provider, position, forceRestart, shuffle,
                                    metricInformation, resetPreQueueList, isCastingRestore, true);
                        }
                    } catch (JSONException e) {
                        Log.warning(TAG, "Unable to restore Now Playing as the provider format changed", e);
                    } catch (IllegalAccessException e1) {
                        Log.error(TAG, "Provider cannot instantiate", e1);
                    } catch (InstantiationException exception) {
                        Log.error(TAG, "Provider cannot instantiate", exception);
                    } catch (SQLiteException exception) {
                        Log.error(TAG, "SQL query failed when attempting to restore state with msg: ", exception);
                    }
                }
            });
        } catch (JSONException e1) {
            Log.info(TAG, "Unable to restore Now Playing as the format changed", e1);
            return false;
        } catch (ClassNotFoundException e2) {
            Log.info(TAG, "Unable to restore Now Playing as the provider no longer exists", e2);
            return false;
        }
        return true;
    }


    // The settings are updated in a row and applied once.
    public void save()
    {
        final SharedPreferences.Editor editor = SettingsUtil.getPrefs(mApplicationContext).edit();

        // only save the state if there is a collection.
        if (mProvider != null) {
            if (!MediaProvider.Casting.isCastingCollection(mProvider.getUri())) {
                final JSONObject state = new JSONObject();
                save(state);
                final String toStore = state.toString();
                editor.putString(mApplicationContext.getString(R.string.setting_key_now_playing_state), toStore);
            }
        } else {
            Log.debug(TAG, "Save called when provider is null, removing now playing state");
            editor.remove(mApplicationContext.getString(R.string.setting_key_now_playing_state));
        }
        editor.apply();
    }

    public void save(final JSONObject state) {
        // Uses the metric info of the current load.
        save(state, mMetricInformation);
    }


    public void setCollectionSource(CollectionSource source)
    {
        mCollectionSource = source;
    }


    /**
     * Ignored when the current provider cannot repeat, so no listener is told. Otherwise listeners
     * hear the new mode before it is persisted and pushed into the track order.
     */
    synchronized public void setRepeatMode(int repeat) {
        final boolean isRepeatAvailable = (mProvider == null || mProvider.supportsRepeatMode());
        if (!isRepeatAvailable) {
            return;
        }
        mRepeatMode = repeat;

        for (final NowPlayingListener listener : mNowPlayingListeners) {
            listener.onRepeatModeChanged(mRepeatMode, getTrack());
        }

        persistRepeatMode();
    }


    /**
     * Ignored when the provider cannot shuffle and when the value is unchanged. A change is saved
     * as a preference; with no provider it stops there without telling listeners. Otherwise the
     * order is rebuilt, turning shuffle on shuffles the play queue around the current position and
     * refreshes once that finishes, and turning it off schedules onCollectionChanged's delayed
     * refresh. Listeners are told before either refresh completes.
     */
    public synchronized void setShuffle(boolean shuffle)
    {
        final boolean isShuffleAvailable = (mProvider == null || mProvider.supportsShuffle());
        if (!isShuffleAvailable) {
            return;
        }

        if( mShuffle != shuffle) {
            mShuffle = shuffle;

            SettingsUtil.setBooleanPref(R.string.setting_key_playback_service_shuffle, mShuffle);
            if (mProvider == null) return;

            initTrackOrder();

            if (getShuffle()) {
                NowPlayingQueueUtil.getInstance().getRxPlayQueue()
                        .shuffle(getCollectionTrackPosition())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NowPlayingQueueObserver<Void>() {
                            @Override
                            public void onNext(Void aVoid) {
                                refreshCollection();
                            }
                        });
            } else {
                onCollectionChanged();
            }

            for (final NowPlayingListener listener : mNowPlayingListeners) {
                listener.onShuffleSet(mShuffle, mTrack);
            }
        }
    }
}
