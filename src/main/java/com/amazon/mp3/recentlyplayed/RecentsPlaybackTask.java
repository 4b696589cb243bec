package com.amazon.mp3.recentlyplayed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.mp3.external.api.uri.FindUriByAsinJob;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.external.api.uri.QueryArtistByAsin;
import com.amazon.mp3.external.api.uri.QueryPlaylistByAsin;
import com.amazon.mp3.external.api.uri.QueryPlaylistByLuid;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPlaybackComponent;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

/**
 *  An asynchronous task for handling playback in the recents card 
 *  based on the payload data present in the recents card.
 *
 *  This handles edge cases such as having missing parameters to play a certain
 *  track from a recent card.
 *
 */
public class RecentsPlaybackTask extends AsyncTask<Void, Void, Integer> {

    /** 
     *   An enum for all the possible tasks this task has.
     */
    public enum Task
    {
        NONE,
        PLAYBACK,
        PLAYBACK_FULLSCREEN
    }

    /**
     * The start time is taken when the task is built, not when it runs, so the time spent in the
     * background lookup is included in what is passed to startPlayback.
     */
    private final long mStartTime = Clock.now();
    private Context mContext;

    private int mStartingTrackPosition;

    private RecentlyPlayedItem mPlayedItem;
    private Task mTask;

    /**
     * Factory method to create this class easily
     * @param context The active context
     * @param playedItem The recently played item to interact with
     * @param showFullscreenPlayer If true, fullscreen player will be shown, otherwise it will just start playback.
     * @return An instance of the RecentsPlaybackTask to execute against.
     */
    public static RecentsPlaybackTask createPlaybackTask(Context context, RecentlyPlayedItem playedItem, boolean showFullscreenPlayer) {
        Task task = showFullscreenPlayer ? Task.PLAYBACK_FULLSCREEN : Task.PLAYBACK;
        return new RecentsPlaybackTask(context, playedItem, task);
    }

    public RecentsPlaybackTask(Context context, RecentlyPlayedItem playedItem, Task task) {
        mContext = context;
        mPlayedItem = playedItem;
        mTask = task;
    }
    
    /**
     * Returns null only when mPlayedItem is null. Any type not listed, songs included, falls
     * through to the song query.
     */
    private FindUriByAsinJob.QueryEntityById getQueryEntityById() {
        FindUriByAsinJob.QueryEntityById queryEntity = null;

        if(mPlayedItem != null) {
            RecentlyPlayedItem.Type type = mPlayedItem.getItemType();

            if(type.equals(RecentlyPlayedItem.Type.ALBUM))
                queryEntity = new QueryAlbumByAsin(mContext);
            else if(type.equals(RecentlyPlayedItem.Type.PRIME_PLAYLIST) || type.equals(RecentlyPlayedItem.Type.SMART_PLAYLIST))
                queryEntity = new QueryPlaylistByAsin(mContext);
            else if(type.equals(RecentlyPlayedItem.Type.PLAYLIST))
                queryEntity = new QueryPlaylistByLuid(mContext);
            else if(type.equals(RecentlyPlayedItem.Type.ARTIST))
                queryEntity = new QueryArtistByAsin(mContext);
            else
                queryEntity =  new QuerySongByAsin(mContext);
        } 

        return queryEntity;
    }

    /**
     * Playback always uses the collection URI plus "tracks". With no content URI it returns null
     * and onPostExecute starts nothing.
     */
    private Uri getTracksUri() {
        Uri trackUri = null;

        if(mPlayedItem != null && mPlayedItem.getContentUri() != null)
            trackUri = mPlayedItem.getContentUri().buildUpon().appendEncodedPath("tracks").build();

        return trackUri;
    }

    /**
     * The result 1 means a query entity exists and playback may start, and 3 means mPlayedItem was
     * null. Only 1 is acted on in onPostExecute.
     */
    @Override
    public Integer doInBackground(Void... params) {
        FindUriByAsinJob.QueryEntityById queryEntity = getQueryEntityById();
        if(queryEntity != null) {
            Uri contentUri = mPlayedItem.getContentUri();

            // Without a track LUID the position stays 0, so playback starts at the first track.
            if(!TextUtils.isEmpty(mPlayedItem.getTrackLuid()))  {
                mStartingTrackPosition = queryEntity.findTrackIndexInCollectionByLuid(
                    queryEntity.convertCollectionUriToTracksUri(contentUri), mPlayedItem.getTrackLuid());
                // A negative index means the track was not found in the collection, so playback
                // starts from the top instead.
                if(mStartingTrackPosition < 0) {
                    mStartingTrackPosition = 0;
                }
            }
            return 1;
        }

        return 3;
    }

    @Override
    protected void onPostExecute(Integer status) {
        //
        // Once we have the starting position, we can start playback
        //
        if(status.intValue() == 1) {
            Uri tracksUri = getTracksUri();
            if(tracksUri == null)
                return;

            // The two cases differ only in the boolean that opens the fullscreen player. NONE does
            // nothing.
            switch(mTask) {
                case PLAYBACK_FULLSCREEN:
                    ContextMenuPlaybackComponent.startPlayback(mContext, tracksUri,
                        mStartingTrackPosition, null, null, 
                        PlaybackPageType.RECENTLY_PLAYED, mStartTime, true, false,
                        mPlayedItem.getContentUri());
                    break;
                case PLAYBACK:
                    ContextMenuPlaybackComponent.startPlayback(mContext, tracksUri, 
                        mStartingTrackPosition, null, null, 
                        PlaybackPageType.RECENTLY_PLAYED, mStartTime, false, false,
                        mPlayedItem.getContentUri());
                    break;
                case NONE:
                default:
                    break;
            }
        }
    }
}
