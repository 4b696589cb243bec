/*
 * Fetches a Prime playlist in the background, then acts on it on the UI thread according to the
 * chosen Task. When a starting track ASIN is given, doInBackground turns it into a track index in
 * the fetched playlist. doInBackground returns 1 on success and 3 on any exception, and
 * onPostExecute acts only on 1: it adds the playlist to the play queue or starts playback.
 * Playback takes the cloud-queue or the non-cloud path depending on capability checks. The with
 * and set methods change fields read during execution.
 */
package com.amazon.mp3.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.external.api.uri.QueryPlaylistByAsin;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPlaybackComponent;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.playback.PlaybackError;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.mp3.playback.handler.PlayWithContentUriPlaybackUtil;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

/**
 * AsyncTask responsible for retrieving the track listing from a Prime playlist.
 * 
 */
public class GetPrimePlaylistTracksTask extends AsyncTask<Void, Void, Integer> {
    /**
     * NONE fetches the playlist but does nothing afterwards; PLAYBACK_FULLSCREEN differs from
     * PLAYBACK only in the fullscreen flag passed to playback.
     */
    public static enum Task {
        NONE,
        ADD_TO_PLAYQUEUE,
        PLAY_NEXT,
        PLAYBACK,
        PLAYBACK_FULLSCREEN
    }
    
    private Context mContext;
    private String mPlaylistAsin;
    private int mStartingTrackPosition;
    private String mStartingTrackAsin;
    private Task mTask;
    private boolean mIsVideoPlayback;
    private PlaybackPageType mPageType;
    private MediaCollectionId mMediaCollectionId;
    private ControlSource mPlaybackControlSource = ControlSource.APP_UI;
    private boolean mShuffleState = false;
    /**
     * Taken when the task is built, not when it runs, and passed to playback as its start time.
     */
    private final long mStartTime = Clock.now();
    private PlaybackListener mPlaybackListener;

    public GetPrimePlaylistTracksTask(Context context, String primePlaylistAsin, Task task,
            boolean isVideoPlayback) {
        // The null argument can only match the String overload, since an int cannot be null, so
        // this starts at position 0 with no starting track ASIN.
        this(context, primePlaylistAsin, null, task, isVideoPlayback);
    }

    public GetPrimePlaylistTracksTask(Context context, String primePlaylistAsin,
            int startingTrackPosition, Task task, boolean isVideoPlayback) {
        mContext = context;
        mPlaylistAsin = primePlaylistAsin;
        mStartingTrackAsin = null;
        mStartingTrackPosition = startingTrackPosition;
        mTask = task;
        mIsVideoPlayback = isVideoPlayback;
    }

    public GetPrimePlaylistTracksTask(Context mContext, String primePlaylistAsin, 
            String startTrackAsin, Task task, boolean isVideoPlayback) {
        this.mContext = mContext;
        this.mPlaylistAsin = primePlaylistAsin;
        this.mStartingTrackAsin = startTrackAsin;
        // Placeholder until doInBackground replaces it with the index found for startTrackAsin.
        this.mStartingTrackPosition = 0;
        this.mTask = task;
        this.mIsVideoPlayback = isVideoPlayback;
    }

    public static GetPrimePlaylistTracksTask createPlaybackTask(Context context, String primePlaylistAsin, String startTrackAsin, PlaybackPageType pageType,
                                                                PlaybackListener playbackListener) {
        GetPrimePlaylistTracksTask task = createPlaybackTask(context, primePlaylistAsin, startTrackAsin, pageType, Task.PLAYBACK);
        // This listener is also told of a failure in doInBackground, not only of the outcome of
        // playback.
        task.mPlaybackListener = playbackListener;
        return task;
    }

    public static GetPrimePlaylistTracksTask createPlaybackTask(Context context, String primePlaylistAsin, String startTrackAsin, PlaybackPageType pageType, Task task) {
        GetPrimePlaylistTracksTask getPrimePlaylistTracksTask = new GetPrimePlaylistTracksTask(context, primePlaylistAsin, startTrackAsin, task, false);
        getPrimePlaylistTracksTask.setPlaybackPageType(pageType);
        return getPrimePlaylistTracksTask;
    }

    public static GetPrimePlaylistTracksTask createPlaybackTask(Context context, String primePlaylistAsin, int startingTrackPosition, PlaybackPageType pageType, Task task) {
        GetPrimePlaylistTracksTask getPrimePlaylistTracksTask = new GetPrimePlaylistTracksTask(context, primePlaylistAsin, startingTrackPosition, task, false);
        getPrimePlaylistTracksTask.setPlaybackPageType(pageType);
        return getPrimePlaylistTracksTask;
    }

    public static GetPrimePlaylistTracksTask createPlaybackTask(Context context, String primePlaylistAsin, PlaybackPageType pageType, boolean isVideoPlayback) {
        GetPrimePlaylistTracksTask getPrimePlaylistTracksTask = new GetPrimePlaylistTracksTask(context, primePlaylistAsin, Task.PLAYBACK_FULLSCREEN, isVideoPlayback);
        getPrimePlaylistTracksTask.setPlaybackPageType(pageType);
        return getPrimePlaylistTracksTask;
    }

    private void playThroughCloudQueue(Uri uri, Task task) {
        boolean shouldStartFullscreen = (task == Task.PLAYBACK_FULLSCREEN);
        if (mStartingTrackAsin != null) {
            // With a starting track ASIN, the overload without a shuffle argument is used, so
            // mShuffleState applies on this path only when no starting track is given.
            ContextMenuPlaybackComponent.startPlayback(mContext, uri, mStartingTrackPosition, null, null, mPageType, mStartTime, shouldStartFullscreen, mIsVideoPlayback, uri, mPlaybackControlSource, mPlaybackListener);
        } else {
            ContextMenuPlaybackComponent.startPlayback(mContext, uri, mStartingTrackPosition, null, null, mPageType, mStartTime, shouldStartFullscreen, mShuffleState, mIsVideoPlayback, uri, mPlaybackControlSource, mPlaybackListener);
        }
    }

    private void playThroughNonCloudQueue(Uri uri, Task task){
        boolean shouldStartFullscreen = (task == Task.PLAYBACK_FULLSCREEN);
        if(mStartingTrackAsin != null){
            PlayWithContentUriPlaybackUtil.INSTANCE.startPlayback(mContext, mPlaybackControlSource, uri, mStartingTrackPosition, null, null, mMediaCollectionId, mPageType, mStartTime, shouldStartFullscreen, mShuffleState);
        } else {
            // Without a starting track ASIN, "order_num" is passed where the other branch passes
            // null; shuffle state is passed in both branches.
            PlayWithContentUriPlaybackUtil.INSTANCE.startPlayback(mContext, mPlaybackControlSource, uri, mStartingTrackPosition, "order_num", null, mMediaCollectionId, mPageType, mStartTime, shouldStartFullscreen, mShuffleState);
        }
    }

    @Override
    public Integer doInBackground(Void ... params) {
        Integer updateResult;

        try {
            final PrimePlaylistDatabaseManager manager =
                    new PrimePlaylistDatabaseManager(mContext);

            final CatalogPlaylist playlist =
             PrimePlaylistUtil.fetchPrimePlaylist(manager,
                     0, mPlaylistAsin);

           if (mStartingTrackAsin != null) {
                // The fetched playlist's ASIN replaces the requested one when they differ, so the
                // track lookup here and the URI in onPostExecute both use the fetched ASIN.
                if (!playlist.getAsin().equals(mPlaylistAsin)) {
                    mPlaylistAsin = playlist.getAsin();
                }
                
                QueryPlaylistByAsin queryComp = new QueryPlaylistByAsin(mContext);
                Uri collectionUri = MediaProvider.PrimePlaylists.getContentUri("cirrus", mPlaylistAsin);
                Uri tracksUri = queryComp.convertCollectionUriToTracksUri(collectionUri);
                mStartingTrackPosition = queryComp.findTrackIndexInCollectionByAsin(tracksUri, mStartingTrackAsin);
                // A negative index means the track was not found; for example, -1 becomes 0, so
                // playback starts at the first track.
                if (mStartingTrackPosition < 0) {
                    mStartingTrackPosition = 0;
                }
            }

            updateResult = 1;
        } catch (Exception ex) {
            if(mPlaybackListener != null){
                mPlaybackListener.onPlaybackFailure(PlaybackError.SERVICE_REQUEST_ERROR, ex);
            }
            updateResult = 3;
        }
        return updateResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread after doInBackground; results other than 1 are ignored.
        switch (result) {
            case 1:
                Uri uri = MediaProvider.PrimePlaylists.getContentUri("cirrus", mPlaylistAsin);
                // The cloud queue is used only when cloud-queue playback is enabled overall and
                // also enabled for this control source.
                boolean cloudQueueEnabled = AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled()
                        && AmazonApplication.getCapabilities().isCloudQueueEnabledForAOM(mPlaybackControlSource);

                switch (mTask) {
                    case ADD_TO_PLAYQUEUE:
                           NowPlayingQueueUtil.getInstance().addToPlayQueue(uri, false);
                           break;

                    case PLAY_NEXT:
                           // Differs from ADD_TO_PLAYQUEUE only by passing true as the second
                           // argument.
                           NowPlayingQueueUtil.getInstance().addToPlayQueue(uri, true);
                           break;

                    case PLAYBACK_FULLSCREEN:
                    case PLAYBACK:

                        // Both playback tasks fall through to here; the helpers derive the
                        // fullscreen flag from mTask.
                        if(cloudQueueEnabled){
                            playThroughCloudQueue(uri, mTask);
                        }else{
                            playThroughNonCloudQueue(uri, mTask);
                        }

                        break;

                    default:
                           break;
                }
                break;

            default:
              break;
        }
    }

    /**
     * Set the {@link PlaybackPageType}
     *
     * @param pageType
     */
    public void setPlaybackPageType(PlaybackPageType pageType) {
        mPageType = pageType;
    }

    /**
     * Sets the MediaCollectionId used for playback outside the cloud queue.
     *
     * @param mediaCollectionId
     */
    public void withMediaCollectionId(MediaCollectionId mediaCollectionId) {
        // Read only by the non-cloud playback path; the cloud-queue path does not use it.
        mMediaCollectionId = mediaCollectionId;
    }

    /**
     * Sets the {@link ControlSource}
     * Defaults to {@link ControlSource#APP_UI} if not set.
     *
     * @param controlSource
     */
    public void withPlaybackControlSource(ControlSource controlSource) {
        // Read in onPostExecute for both the capability check and playback, so it must be set
        // before execute to take effect.
        mPlaybackControlSource = controlSource;
    }

    /**
     * Sets the shuffle state.
     *
     * @param shuffle
     */
    public void withShuffleState(boolean shuffle) {
        // Read when playback starts in onPostExecute; the cloud-queue path ignores it when a
        // starting track ASIN is set.
        mShuffleState = shuffle;
    }
}
