/*
 * Lists tracks with add and delete buttons for one playlist, hides the playlist search bar, and
 * hands each button press to PlaylistMgmt on a new thread. init reads the playlist URI and submits
 * GetPlaylistTrackLuidsJob, and onJobFinished passes that job's luid set to the adapter when the
 * job id matches. onActivityCreated then checks on the calling thread whether a cloud playlist is
 * already at its maximum size, and if so shows a dialog and finishes the activity. mPlaylistMgmt
 * must be non-null before onActivityCreated.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.adapter.TrackListToPlaylistAdapter;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.Collections;
import java.util.Set;

/**
 * Fragment used to show a list of tracks.
 * Adapter adds/removes button on the right side of the list to add/remove tracks to a playlist.
 */
public class AddTrackListToPlaylistFragment extends TrackListFragment {
    private PlaylistMgmt mPlaylistMgmt;
    private Uri mPlaylistUri;
    private TrackListToPlaylistAdapter mAdapter;
    /**
     * A value of -1 means no luid job is pending, and the field is reset to -1 once that job's
     * result has been applied.
     */
    private long mGetPlaylistTrackLuidsJobId = -1;
    /** Listener for add buttons displayed in each row */
    private TrackListToPlaylistAdapter.OnAddButtonClickListener mOnAddButtonClickListener = new TrackListToPlaylistAdapter.OnAddButtonClickListener() {
        @Override
        public void onClick(final Uri trackUri) {
            // Each click starts its own plain thread. Nothing keeps track of these threads, so
            // they can keep running after onPause.
            new Thread (new Runnable() {
                @Override
                public void run() {
                    mPlaylistMgmt.processAddButtonClick(trackUri, false);
                }
            }).start();
        }
    };

    /**
     * Listener for delete buttons displayed in each row
     */
    private TrackListToPlaylistAdapter.OnDeleteButtonClickListener mOnDeleteButtonClickListener = new TrackListToPlaylistAdapter.OnDeleteButtonClickListener() {
        @Override
        public void onClick(final long playlistTrackId, final long udo) {
            new Thread (new Runnable() {
                @Override
                public void run() {
                    mPlaylistMgmt.processDeleteButtonClick(playlistTrackId, udo);
                }
            }).start();
        }
    };

    private void hideSearchBar() {
        // Searches the activity's view tree rather than the fragment's, because the header belongs
        // to the activity layout.
        View playlistHeaderView = getActivity().findViewById(R.id.PlaylistHeaderViewStub);
        if (playlistHeaderView != null) {
            View searchBar = playlistHeaderView.findViewById(R.id.HeaderBarFilter);
            if (searchBar != null) {
                searchBar.setVisibility(View.GONE);
            }
        }
    }

    private void init() {
        hideSearchBar();
        mPlaylistUri = mPlaylistMgmt.getPlaylistUri();
        // The returned job id is kept so that onJobFinished can recognise this job among all
        // finished jobs.
        mGetPlaylistTrackLuidsJobId = addJob(new GetPlaylistTrackLuidsJob(getApplication(), mPlaylistUri));
    }

    @Override
    protected TrackListAdapter createTrackListAdapter() {
        mAdapter = new TrackListToPlaylistAdapter(getApplication(), getContentUri(), this,
                mOnAddButtonClickListener, mOnDeleteButtonClickListener, false);
        return mAdapter;
    }

    @Override
    protected PageType getPageType() {
        return null;
    }

    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.UNKNOWN;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();

        final boolean mint = "cirrus".equals(MediaProvider.getSource(mPlaylistMgmt.getPlaylistUri()));
        // Unlike the asynchronous check elsewhere, this count query runs synchronously on the
        // thread calling onActivityCreated.
        if (mint && PlaylistUtil.getPlaylistCount(getActivity(), mPlaylistUri) >= PlaylistConfigurationStorage.get().getMaximumNumberOfTracksInPlaylist()) {
            startActivity(DialogActivity.getStartIntent(getActivity(), R.string.dmusic_playlist_edit_max_size_title, R.string.dmusic_playlist_edit_max_size_desc));
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        LibraryFilters.remove(getFilterId());

        super.onDestroy();
        mPlaylistMgmt.onDestroy();
    }

    @Override
    protected void onJobFinished(final long jobId, final Job job,
            final int status, final Bundle result) {
        super.onJobFinished(jobId, job, status, result);

        // Only the luid job matches this id, and every other job is handled by super alone.
        if (mGetPlaylistTrackLuidsJobId == jobId) {
            mGetPlaylistTrackLuidsJobId = -1;
            if (mAdapter != null) {
                // The cast is valid because the id matched. If run failed before assigning, the
                // adapter receives the default empty set.
                mAdapter.setPlaylistTrackLuids(((GetPlaylistTrackLuidsJob) job).mPlaylistTrackLuids);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlaylistMgmt.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlaylistMgmt.onResume();
    }

    @Override
    protected boolean requireNetworkConnection() {
        // A network connection is required only for a cloud playlist. mPlaylistUri stays null
        // until init runs.
        return "cirrus".equals(MediaProvider.getSource(mPlaylistUri));
    }

    /**
     * Fills GetPlaylistTrackLuidsJob.mPlaylistTrackLuids in a worker thread
     */
    private static class GetPlaylistTrackLuidsJob extends Job {

        private final Context mContext;
        private Uri mPlaylistUri;
        /**
         * Starts as an empty set so that readers never see null.
         */
        private Set<String> mPlaylistTrackLuids = Collections.emptySet();

        public GetPlaylistTrackLuidsJob(Context context, Uri playlistUri) {
            mContext = context;
            mPlaylistUri = playlistUri;
        }

        @Override
        public int run() throws Exception {
            mPlaylistTrackLuids = PlaylistUtil.getUdoPlaylistTracksLuids(mContext, mPlaylistUri);
            return 1;
        }

    }

}
