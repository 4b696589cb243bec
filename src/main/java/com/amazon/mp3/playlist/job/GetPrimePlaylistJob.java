package com.amazon.mp3.playlist.job;

import android.text.TextUtils;

import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;

/**
 * Fetches a catalog playlist by ID through PrimePlaylistUtil and records its follow state and
 * whether the local copy can be updated.
 */
public class GetPrimePlaylistJob extends Job
{
	private static final String TAG = GetPrimePlaylistJob.class.getSimpleName();
	
	private final String mPlaylistId;
	private final int mPlaylistSource;
	private final PrimePlaylistDatabase mCache;
	private CatalogPlaylist mPlaylist;
	private boolean mAddToLibrary;
	private boolean mIsSharedUserPlaylist;
	private boolean mIsLocalPrimePlaylistUpdateable;

    public boolean isIsLocalPrimePlaylistUpdateable()
    {
        return mIsLocalPrimePlaylistUpdateable;
    }

    public GetPrimePlaylistJob(PrimePlaylistDatabase cache, String playlistId,
			int playlistSource, boolean addToLibrary, boolean isSharedUserPlaylist)
	{
		mPlaylistSource = playlistSource;
		mPlaylistId = playlistId;
		mCache = cache;
		mAddToLibrary = addToLibrary;
		mIsSharedUserPlaylist = isSharedUserPlaylist;
	}	
	
	public CatalogPlaylist getPlaylist()
	{
		return mPlaylist;
	}
	
	@Override
	public int run() throws Exception
	{
		// Return code 3 signals failure, and 1 signals success.
		if (TextUtils.isEmpty(mPlaylistId))
		{
			Log.error(TAG, "Cannot retrieve Playlist without an ID");
			return 3;
		}

		// Adding to the library follows the playlist
		if (mAddToLibrary)
		{
			mPlaylist = PrimePlaylistUtil.followPrimePlaylist(getContext(), mCache, mPlaylistSource, mPlaylistId);
		}
		
		// if this is a shared playlist from a user, fetch it as a shared user playlist
		else if(mIsSharedUserPlaylist)
		{
            mPlaylist = PrimePlaylistUtil.fetchSharedUserPlaylist(mCache, mPlaylistSource, mPlaylistId);
		}
		
		else
		{
			mPlaylist = PrimePlaylistUtil.fetchPrimePlaylist(mCache, mPlaylistSource, mPlaylistId);
		}

		// check the follow state, and set if it is not set and we can retrieve it from the database
		if(mPlaylist != null && !mPlaylist.isFollowed())
		{
			boolean followState = PrimePlaylistUtil.getExistingFollowedState(mCache, mPlaylist.getLuid(), mPlaylistSource);
			mPlaylist.setFollowed(followState);
		} 


		// If locally cached Prime playlist exists and is updatable
		if (mPlaylist != null && !TextUtils.isEmpty(mPlaylist.getLuid()) && (mPlaylistSource == 0))
		{
			mIsLocalPrimePlaylistUpdateable = PrimePlaylistUtil.isLocalPrimePlaylistUpdatable(mCache, mPlaylist);
		}
		else
		{
			mIsLocalPrimePlaylistUpdateable = false;
		}

		// A null playlist from any fetch path is reported as failure.
		return (mPlaylist != null) ? 1 : 3;
	}
}
