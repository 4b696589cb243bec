package com.amazon.mp3.prime.cta;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil;
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.external.api.uri.FindUriByAsinJob;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPlaybackComponent;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.fragment.AlbumRemoteMetadataListener;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.playback.PlaybackError;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.mp3.playback.handler.PlayWithContentUriPlaybackUtil;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.PrimeTracksCache;
import com.amazon.mp3.prime.TrackRequester;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrimeCollectionTask {
    private static final String TAG = PrimeCollectionTask.class.getSimpleName();
    /**
     * Stays false until fetchCollection asks the cache, so reading it before the fetch finishes
     * gives false.
     */
    private boolean mHasPrimeContent;
    private final CTAPrimeCache mPrimeCache;
    protected Uri mCollectionUri;
    private String mCollectionArtUrl;
    /**
     * Count of Prime tracks for the album that are not in the library; forced to 0 when the cache
     * reports no Prime content.
     */
    private int mPrimeCacheTrackCount;
    /**
     * Changes from HIDE only when the cache reports Prime content for the album.
     */
    private PrimeTracksCache.PrimeUIState mPrimeUIState = PrimeTracksCache.PrimeUIState.HIDE;
    private final String mCollectionAsin;
    /**
     * Protected so the track subclass can use it as its lookup key; here it is only used to locate
     * the start index.
     */
    protected final String mStartingTrackAsin;
    /**
     * Index into the tracks URI where playback begins. Defaults to 0 and can be replaced by
     * withStartIndex, and again by fetchCollection when the starting ASIN is found.
     */
    private int mStartingTrackPosition;
    private OnUriReadyCallback mUriReadyCallback;
    private final boolean mForceCTARefresh;
    private Context mContext;
    /**
     * When true, fetchCollection skips the album request, so the track list stays empty and
     * artwork can come only from the cache.
     */
    private boolean mIsVideo;
    private PlaybackMetricInformation mMetricInformation;
    protected PlaybackPageType mPageType;
    private FindUriByAsinJob.QueryByAsin mQueryByAsin;
    /**
     * Selects the branch in onCollectionFetched; NONE, the default of the shortest constructor,
     * dispatches nothing after the fetch.
     */
    private Task mTask;
    private long mStartTime;
    /**
     * Gates the casting restart after queue and playlist actions; the constructors that do not
     * take it set it to true.
     */
    private boolean mRefreshCollection;

    protected PlaybackListener mPlaybackListener;

    /**
     * Used both to check cloud-queue eligibility and as the control source handed to the
     * sequencer.
     */
    private ControlSource mPlaybackControlSource = ControlSource.APP_UI;
    private MediaCollectionId mMediaCollectionId;

    private AlbumRemoteMetadataListener mAlbumRemoteMetadataListener;

    public enum Task {
        NONE,
        PLAYBACK,
        PLAYBACK_SHUFFLE,
        PLAYBACK_FULLSCREEN,
        ADD_TO_PLAYLIST,
        ADD_TO_PLAYQUEUE,
        ADD_TO_PLAYQUEUE_NO_NOTIFICATIONS,
        ADD_TO_PLAYQUEUE_SHUFFLE_NO_NOTIFICATIONS,
        PLAY_NEXT
    }

    /**
     * Both methods are called from fetchCollection on the worker thread, not the main thread.
     * onError fires only for thrown exceptions; a URI that cannot be found returns 3 without
     * calling either method.
     */
    public interface OnUriReadyCallback {
        void onAlbumUriReady(Uri albumUri);
        void onError(Exception ex);
    }

    /**
     * Builds a task with no starting track, metric info or URI callback, refresh set to true and
     * Task.NONE.
     */
    public PrimeCollectionTask(Context context, String collectionAsin, FindUriByAsinJob.QueryByAsin queryByAsin,
            long startTime) {

        this(context, collectionAsin, false, Task.NONE, queryByAsin, startTime, null);
    }

    public PrimeCollectionTask(Context context, String collectionAsin, String startingTrackAsin,
            boolean forceCtaRefresh, PlaybackMetricInformation metricInformation, PrimeCollectionTask.Task task,
            FindUriByAsinJob.QueryByAsin queryByAsin, long startTime,
            PrimeCollectionTask.OnUriReadyCallback uriCallback) {

        this(context, collectionAsin, startingTrackAsin, forceCtaRefresh, metricInformation, task, queryByAsin, startTime, uriCallback, true, null);
    }

    /**
     * Every other constructor ends here. Each task creates its own CTAPrimeCache.
     */
    public PrimeCollectionTask(Context context, String collectionAsin, String startingTrackAsin,
            boolean forceCtaRefresh, PlaybackMetricInformation metricInformation, PrimeCollectionTask.Task task,
            FindUriByAsinJob.QueryByAsin queryByAsin, long startTime,
            PrimeCollectionTask.OnUriReadyCallback uriCallback, boolean refreshCollection,
            AlbumRemoteMetadataListener albumMetadataListener) {
        mContext = context;
        mCollectionAsin = collectionAsin;
        mStartingTrackAsin = startingTrackAsin;
        mStartingTrackPosition = 0;
        mPrimeCache = new CTAPrimeCache(context, 900000);
        mForceCTARefresh = forceCtaRefresh;
        mMetricInformation = metricInformation;
        mTask = task;
        mQueryByAsin = queryByAsin;
        mStartTime = startTime;
        mUriReadyCallback = uriCallback;
        mRefreshCollection = refreshCollection;
        mAlbumRemoteMetadataListener = albumMetadataListener;
    }

    public PrimeCollectionTask(Context context, String collectionAsin, boolean forceCtaRefresh, Task task,
            FindUriByAsinJob.QueryByAsin queryByAsin, long startTime,
            AlbumRemoteMetadataListener albumMetadataListener) {

        this(context, collectionAsin, null, forceCtaRefresh, null, task, queryByAsin, startTime, null, true, albumMetadataListener);
    }

    public static PrimeCollectionTask createAddToPlaylistTask(Context context, String collectionAsin,
            FindUriByAsinJob.QueryByAsin queryByAsin) {

        // Goes through the Task.NONE constructor, so execute only resolves the URI and fills the
        // fields; onCollectionFetched dispatches nothing.
        return new PrimeCollectionTask(context, collectionAsin, queryByAsin, Clock.now());
    }

    /**
     * @param forceCtaRefresh this parameter Turn on/Turn off the refresh of album metadata.
     */
    public static PrimeCollectionTask createPlaybackTask(Context context, String collectionAsin, String startingTrack,
            boolean forceCtaRefresh, PlaybackPageType pageType, Task task, FindUriByAsinJob.QueryByAsin queryByAsin,
            OnUriReadyCallback uriCallback) {
        // No constructor takes the page type, so it is assigned afterwards. Metric info is null
        // here, so onCollectionFetched later builds a NOT_DIRECTED default tagged with this page
        // type.
        PrimeCollectionTask t = new PrimeCollectionTask(context, collectionAsin, startingTrack, forceCtaRefresh, null,
                task, queryByAsin, Clock.now(), uriCallback);
        t.mPageType = pageType;
        return t;
    }

    public static PrimeCollectionTask createPlaybackTask(Context context, String collectionAsin, PlaybackPageType pageType,
            FindUriByAsinJob.QueryByAsin queryByAsin) {

        return createPlaybackTask(context, collectionAsin, pageType, queryByAsin,
                Task.PLAYBACK_FULLSCREEN);
    }

    public static PrimeCollectionTask createPlaybackTask(Context context, String collectionAsin, PlaybackPageType pageType,
            FindUriByAsinJob.QueryByAsin queryByAsin, Task task) {

        // No starting track and no CTA refresh; the start index comes only from withStartIndex.
        PrimeCollectionTask t = new PrimeCollectionTask(context, collectionAsin, false, task, queryByAsin, Clock.now(), null);

        t.mPageType = pageType;
        return t;
    }

    public static PrimeCollectionTask createPlaybackTask(final Context context,
                                                        final String collectionAsin,
                                                        final String startingTrackAsin,
                                                        final PlaybackPageType pageType,
                                                        final FindUriByAsinJob.QueryByAsin queryByAsin,
                                                        PlaybackListener playbackListener) {

        // Resolves to the seven-argument overload below with Task.PLAYBACK. The listener is
        // assigned afterwards and receives SERVICE_REQUEST_ERROR from fetchCollection on failure.
        PrimeCollectionTask task = PrimeCollectionTask.createPlaybackTask(context, collectionAsin, startingTrackAsin,
                pageType, Task.PLAYBACK, queryByAsin, null);

        task.mPlaybackListener = playbackListener;

        return task;
    }

    public static PrimeCollectionTask createPlaybackTask(Context context, String collectionAsin, String startingTrackAsin, PlaybackPageType pageType,
            Task task, FindUriByAsinJob.QueryByAsin queryByAsin, OnUriReadyCallback uriCallback) {

        PrimeCollectionTask t = new PrimeCollectionTask(context, collectionAsin, startingTrackAsin, false, null, task,
                queryByAsin, Clock.now(), uriCallback);

        t.mPageType = pageType;

        return t;
    }
    /**
     * Runs on the main thread with fetchCollection's result. Any value other than 1 is ignored,
     * because failures were already reported during the fetch. getTracksUri is virtual: here it is
     * the collection URI plus a tracks segment, and in the track subclass it is the bare URI.
     */
    private void onCollectionFetched(Integer result) {
        if (result == 1) {
            Uri uri = getTracksUri();
            //We need replace queue sequencer with cloud queue sequencer
            boolean useCloudQueue = AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled()
                    && AmazonApplication.getCapabilities().isCloudQueueEnabledForAOM(mPlaybackControlSource)
                    && Feature.cloud_queue_content.isEnabled();

            //Use cloud queue if it's enabled and current sequencer is cloud queue sequencer
            boolean usePlayQueue = !(useCloudQueue && CloudQueueSequencer.isCloudQueuePlaying());

            // Fills in a default for factories that pass no metric info, so every dispatch below
            // gets a non-null value.
            if (mMetricInformation == null) {
                mMetricInformation = new PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, mPageType);
            }
            // Only the playlist and queue cases set this, and only when mRefreshCollection is
            // true; the playback cases leave it false.
            boolean notifyCasting = false;
            switch (mTask) {
                case PLAYBACK_FULLSCREEN:
                    if (useCloudQueue) {
                        // The cloud path passes both the tracks URI and the collection URI; the
                        // local path passes only the tracks URI plus the media collection id.
                        ContextMenuPlaybackComponent.startPlayback(mContext, uri, mStartingTrackPosition, null, mMetricInformation, mPageType, mStartTime, true, mIsVideo, mCollectionUri);
                    } else {
                        PlayWithContentUriPlaybackUtil.INSTANCE.startPlayback(mContext, mPlaybackControlSource, uri,
                                mStartingTrackPosition, null, mMetricInformation, mMediaCollectionId, mPageType, mStartTime, true, false);
                    }
                    break;
                case PLAYBACK:
                    if (useCloudQueue) {
                        // The cloud start receives the collection URI. The handler's
                        // handlePlayback falls back to the local play-queue sequencer with the
                        // same arguments as the else branch, capturing the tracks URI.
                        StartPlaybackUtil.startCollectionPlayback(mContext, null, mCollectionUri, null,
                                mStartingTrackPosition, false, false, null, mPageType, false, mPlaybackControlSource,
                                mMediaCollectionId, false, mPlaybackListener, false, new NoOpCloudQueueClientHandler() {
                            @Override
                            public void handlePlayback() {
                                PlayQueueSequencer.getInstance().setAsCurrentSequencer(mPlaybackControlSource, uri, null, null, null, mStartingTrackPosition,
                                        false, true, mMetricInformation, mMediaCollectionId, null, mStartTime);
                            }
                        });
                    } else {
                        PlayQueueSequencer.getInstance().setAsCurrentSequencer(mPlaybackControlSource, uri, null, null, null, mStartingTrackPosition,
                                false, true, mMetricInformation, mMediaCollectionId, null, mStartTime);
                    }

                    break;
                case PLAYBACK_SHUFFLE:
                    if (useCloudQueue) {
                        StartPlaybackUtil.startCollectionPlayback(mContext, null, mCollectionUri, null,
                                mStartingTrackPosition, true, false, null, mPageType, false, mPlaybackControlSource,
                                mMediaCollectionId, false, mPlaybackListener, false, new NoOpCloudQueueClientHandler() {
                            @Override
                            public void handlePlayback() {
                                // Same fallback as PLAYBACK, except the first boolean is true,
                                // matching the shuffle argument given to startCollectionPlayback.
                                PlayQueueSequencer.getInstance().setAsCurrentSequencer(mPlaybackControlSource, uri, null, null, null, mStartingTrackPosition,
                                    true, true, mMetricInformation, mMediaCollectionId, null, mStartTime);
                            }
                        });
                    } else {
                        // Like the cloud branch and the fallback handler above, this call passes
                        // true for the shuffle flag.
                        PlayQueueSequencer.getInstance().setAsCurrentSequencer(mPlaybackControlSource, uri, null, null,
                                null, mStartingTrackPosition, true, true, mMetricInformation, mMediaCollectionId, null, mStartTime);
                    }
                    break;
                case ADD_TO_PLAYLIST:
                    notifyCasting = mRefreshCollection;
                    // The popup receives the tracks URI and the collection ASIN, so the whole
                    // resolved list is offered for adding.
                    mContext.startActivity(AddToPlaylistPopupActivity.getStartIntent(mContext, uri, true, mCollectionAsin, null));
                    break;
                case ADD_TO_PLAYQUEUE:
                    notifyCasting = mRefreshCollection;
                    // The local queue is used unless the cloud queue is eligible and its sequencer
                    // is already playing. For example, if it is eligible but not playing,
                    // usePlayQueue is true.
                    if (usePlayQueue) {
                        PlayQueueSequencer.getInstance().addToPlayQueue(uri, null, null, false, true);
                    } else {
                        CloudQueuePlaybackUtil.Companion.addTrackToCurrentQueue(uri, false, true);
                    }
                    break;
                case ADD_TO_PLAYQUEUE_NO_NOTIFICATIONS:
                    notifyCasting = mRefreshCollection;
                    if (usePlayQueue) {
                        PlayQueueSequencer.getInstance().addToPlayQueue(uri, null, null, false, false);
                    } else {
                        CloudQueuePlaybackUtil.Companion.addTrackToCurrentQueue(uri, false, false);
                    }
                    break;
                case ADD_TO_PLAYQUEUE_SHUFFLE_NO_NOTIFICATIONS:
                    notifyCasting = mRefreshCollection;
                    if (usePlayQueue) {
                        PlayQueueSequencer.getInstance().addToPlayQueue(uri, null, null, false, false);
                        // Shuffle is turned on after the append and always on the APP_UI
                        // controller, whatever mPlaybackControlSource is. The cloud branch only
                        // appends.
                        PlaybackControllerProvider.getController(ControlSource.APP_UI).setShuffled(true);
                    } else {
                        CloudQueuePlaybackUtil.Companion.addTrackToCurrentQueue(uri, false, false);
                    }
                    break;
                case PLAY_NEXT:
                    notifyCasting = mRefreshCollection;
                    if (usePlayQueue) {
                        // Play-next passes true as the fourth argument in both branches, where the
                        // add-to-queue cases pass false; the last argument is the notification
                        // flag.
                        PlayQueueSequencer.getInstance().addToPlayQueue(uri, null, null, true, true);
                    } else {
                        CloudQueuePlaybackUtil.Companion.addTrackToCurrentQueue(uri, true, true);
                    }
                    break;
            }
            // Restarts the local sequencer on the cast target only when this action requested it,
            // CastingUtil reports casting with supported current content, and the local play queue
            // was the one modified.
            if(notifyCasting && CastingUtil.isCastingToAlexa() && CastingUtil.isSupportedContent(PlayQueueSequencer.getInstance().getCurrentMediaItem()) && usePlayQueue) {
                // Snapshots the start time into a local so the nested lambdas capture a fixed
                // value.
                long looptime = mStartTime;
                // Hops to the sequencer's background executor and then back to the main thread
                // before starting. The cast assumes the current playback provider is a
                // SequencerPlaybackProvider.
                PlayQueueSequencer.getInstance().getBackgroundExecutor().execute(() -> ThreadUtils.runOnMainThread(() -> ((SequencerPlaybackProvider) Playback.getInstance().getPlaybackProvider()).startSequencer(PlayQueueSequencer.getInstance(), mPlaybackControlSource, looptime)));
            }
        }
    }

    /**
     * The returned Subscription lets callers unsubscribe, which stops delivery of the result to
     * onCollectionFetched. fetchCollection catches its own exceptions and returns 3, so its
     * failures arrive as a normal result rather than through the logging error handler.
     */
    public Subscription execute() {
        return Observable.fromCallable(this::fetchCollection)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onCollectionFetched,
                        e -> Log.error(TAG, "Error fetching collection", e));
    }

    /**
     * Blocking work, run off the main thread by execute. Returns 1 on success and 3 on failure.
     * The steps run in order: request tracks or track data, resolve the URI with one
     * sync-and-retry, notify the URI callback, then fill in art, start index and Prime state.
     */
    public Integer fetchCollection() {
        try {
            List<PrimeTrack> tracks = new ArrayList<>();
            if (mIsVideo) {
                TrackRequester tr = new TrackRequester(mContext);
                // The track result is not kept, so on this path the track list stays empty.
                tr.getTrackFromAsin(mStartingTrackAsin);
            } else {
                AlbumRequester requester = new CtaAlbumRequester(mContext, mForceCTARefresh);
                // The track list is used only as the artwork fallback below.
                tracks = requester.requestTracksForAsin(mCollectionAsin);

                // The metadata listener is invoked on the worker thread, before the URI lookup.
                if (mAlbumRemoteMetadataListener != null) {
                    AlbumMetadata metadata = requester.requestAlbumRemoteMetadataForAsin(mCollectionAsin);
                    mAlbumRemoteMetadataListener.onAlbumMetadataAvailable(metadata);
                }
            }

            // If we can't find it let's see if we should sync
            mCollectionUri = mQueryByAsin.findCollectionUriByAsin(getAsinToQuery());
            if (mCollectionUri == null) {
                // Blocks this worker thread on SyncService before querying once more. A second
                // miss reports SERVICE_REQUEST_ERROR to the playback listener and returns 3.
                SyncService.waitForSync(mContext, 1563, 15L);
                // Now let's requery
                mCollectionUri = mQueryByAsin.findCollectionUriByAsin(mCollectionAsin);

                if (mCollectionUri == null) {
                    if (mPlaybackListener != null) {
                        mPlaybackListener.onPlaybackFailure(PlaybackError.SERVICE_REQUEST_ERROR, null);
                    }
                    return 3;
                }
            }

            // Fires before art, start index and Prime fields are filled, so getters read inside
            // the callback may still return defaults.
            if (mUriReadyCallback != null) {
                mUriReadyCallback.onAlbumUriReady(mCollectionUri);
            }

            mCollectionArtUrl = mPrimeCache.getArtworkUrlForAsin(mCollectionAsin);
            // Prefers cached artwork and falls back to the first fetched track. It stays null when
            // the cache misses and the list is empty, as on the video path.
            if (mCollectionArtUrl == null) {
                if (tracks.size() > 0) {
                    mCollectionArtUrl = tracks.get(0).getArtworkUri();
                }
            }

            if (mStartingTrackAsin != null) {
                //Find index of the track in the CTA that would be most applicable
                int index = mQueryByAsin.findTrackIndexInCollectionByAsin(getTracksUri(), mStartingTrackAsin);
                
                //If there was a valid reference to the requested asin, get its index
                if (index != -1) {
                    mStartingTrackPosition = index;
                }
            }

            mHasPrimeContent = mPrimeCache.hasPrimeContent(mCollectionAsin);

            if(mHasPrimeContent) {
                // The count and UI state are only read when the cache reports Prime content;
                // otherwise the UI state keeps its previous value.
                mPrimeCacheTrackCount = mPrimeCache.getNonLibPrimeTrackCount("album_asin", mCollectionAsin);

                mPrimeUIState = mPrimeCache.getPrimeUIState(mCollectionAsin);
            } else {
                mPrimeCacheTrackCount = 0;
            }

            return 1;

        } catch (Exception ex) {
            // Any exception in the steps above reaches both callbacks, is logged, and yields 3,
            // which onCollectionFetched ignores.
            if (mUriReadyCallback != null) {
                mUriReadyCallback.onError(ex);
            }

            if (mPlaybackListener != null) {
                mPlaybackListener.onPlaybackFailure(PlaybackError.SERVICE_REQUEST_ERROR, ex);
            }

            Log.error(TAG, "PrimeCollectionTask failed", ex);
            return 3;
        }
    }

    /**
     * Key for the first URI lookup in fetchCollection; the track subclass overrides it to return
     * the starting track ASIN.
     */
    public String getAsinToQuery() {
        return mCollectionAsin;
    }

    public String getCollectionArtUrl() {
        return mCollectionArtUrl;
    }

    public int getPrimeTrackCacheCount() {
        return mPrimeCacheTrackCount;
    }

    public PrimeTracksCache.PrimeUIState getPrimeUIState() { return mPrimeUIState;}

    public Uri getTracksUri() {
        return (mCollectionUri != null) ? mCollectionUri.buildUpon().appendEncodedPath("tracks").build() : null;
    }

    public Uri getUri() {
        return mCollectionUri;
    }

    public boolean hasPrimeContent() {
        return mHasPrimeContent;
    }

    /**
     * Must be set before execute, since fetchCollection reads it on the worker thread.
     */
    public void setIsVideo(boolean isVideo) {
        mIsVideo = isVideo;
    }

    /**
     * These with* setters return void, so they cannot be chained; call them before execute.
     */
    public void withMediaCollectionId(MediaCollectionId id) {
        mMediaCollectionId = id;
    }

    public void withPlaybackControlSource(ControlSource controlSource) {
        mPlaybackControlSource = controlSource;
    }

    public void withStartIndex(int index) {
        // fetchCollection overwrites this when a starting track ASIN is set and found in the
        // collection.
        mStartingTrackPosition = index;
    }
}
