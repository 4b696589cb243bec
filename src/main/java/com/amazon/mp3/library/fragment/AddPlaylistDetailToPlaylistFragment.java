/*
 * Shows a playlist's tracks with per-track add and delete buttons so they can be put into the
 * playlist being edited, and hands all editing work to a PlaylistMgmt instance. The fragment
 * forwards its lifecycle calls and job results to PlaylistMgmt. PlaylistMgmt calls back through
 * mOnPlaylistMgmt to submit jobs, store the duration text, refresh the header and push its cached
 * track table into the adapter. mPlaylistMgmt is created in onCreate and must exist before
 * onActivityCreated copies the playlist id and URI from it. Two AsyncTasks then load the
 * playlist's track LUIDs for the adapter and the header titles and duration.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.adapter.TrackListToPlaylistAdapter;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.Hashtable;
import java.util.Set;

public class AddPlaylistDetailToPlaylistFragment extends PlaylistDetailEditFragment {

    private TextView mPlaylistTrackCount;
    private TextView mEditedPlaylistName;
    private TrackListToPlaylistAdapter mAdapter;

    /**
     * Zero until onActivityCreated copies it from PlaylistMgmt; getCurrentPlaylistName relies on
     * it being set.
     */
    private long mPlaylistId;
    /**
     * Null until onActivityCreated; UpdatePlaylistTrackLuids and requireNetworkConnection read it
     * afterwards.
     */
    private Uri mPlaylistUri;
    private PlaylistMgmt mPlaylistMgmt;
    /**
     * Cached duration text, written by the PlaylistMgmt callback and read by
     * UpdatePlaylistInfoTask, so every access goes through the synchronized getDuration and
     * setDuration.
     */
    private String mDuration;

    /**
     * Callbacks PlaylistMgmt uses to reach back into this fragment; both job-finish hooks end in a
     * header refresh through updatePlaylistInfos.
     */
    private PlaylistMgmt.OnPlaylistMgmt mOnPlaylistMgmt = new PlaylistMgmt.OnPlaylistMgmt() {

        @Override
        public Cursor onAddAllTracksCursor() {
            return null;
        }

        @Override
        public long onAddJob(Job job) {
            return addJob(job);
        }

        @Override
        public boolean onShuffleExist() {
            return false;
        }

        @Override
        public void onPlaylistChangedObserver() {
        }

        @Override
        public void onAddAllTracksJobFinish() {
            updatePlaylistInfos();
        }

        @Override
        public void onAddAllTracksCursorFinish() {
        }

        @Override
        public void onCachePlaylistJobFinish() {
            updatePlaylistInfos();
        }

        @Override
        public void onSetDuration(String duration) {
            setDuration(duration);
        }

        @Override
        public void onUpdateCachePlaylist(Hashtable<String, PlaylistUtil.PlaylistTrack> cachePlaylistTracks) {
            // The adapter gets the new cache at once, but the list redraw is posted to mHandler so
            // the views are only touched on that handler's thread, whichever thread delivers this
            // callback.
            mAdapter.setCachePlaylist(cachePlaylistTracks);
            if(getListView() != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getListView().invalidateViews();
                    }
                });
            }
        }

    };

    private final OnClickListener mOnDoneClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The activity is null once the fragment is detached, so Done does nothing then;
            // otherwise finishing the host activity closes this screen.
            final Activity a = getActivity();
            if(a != null) {
                a.finish();
            }
        }

    };

    private final OnClickListener mOnAddAllClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mPlaylistMgmt.processAddAllButton();
        }

    };

    private TrackListToPlaylistAdapter.OnAddButtonClickListener mOnAddButtonClickListener =
            new TrackListToPlaylistAdapter.OnAddButtonClickListener() {

        @Override
        public void onClick(final Uri trackUri) {
            // Each tap starts its own thread, keeping PlaylistMgmt's work off the UI thread; quick
            // repeated taps run in parallel with no ordering between them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mPlaylistMgmt.processAddButtonClick(trackUri, false);
                }
            }).start();
        }

    };

    private TrackListToPlaylistAdapter.OnDeleteButtonClickListener mOnDeleteButtonClickListener =
            new TrackListToPlaylistAdapter.OnDeleteButtonClickListener() {

        @Override
        public void onClick(final long playlistTrackRowId, final long trackRowId) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mPlaylistMgmt.processDeleteButtonClick(playlistTrackRowId, trackRowId);
                }
            }).start();
        }

    };

    /**
     * Reads the name column of the row whose _id equals mPlaylistId, returning null when the query
     * yields no cursor or no row.
     */
    private String getCurrentPlaylistName() {
        final String mp3Source = getSourceId();
        String playlistName = null;
        Cursor cursor =
                getApplication().getContentResolver().query(MediaProvider.UdoPlaylists.getContentUri(mp3Source, mPlaylistId),
                        new String[] { "name" }, "_id=?", new String[] {String.valueOf(mPlaylistId)}, null);

        if (cursor != null && cursor.moveToFirst()) {
            playlistName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        }
        // The cursor is closed whether or not a row was found.
        DbUtil.closeCursor(cursor);

        return playlistName;
    }

    /**
     * Computes the duration only on the first call, using arguments 0 and 0, and returns the
     * cached text afterwards until setDuration replaces it.
     */
    private synchronized String getDuration() {
        if (mDuration == null) {
            mDuration = PlaylistUtil.calculateSongsDuration(getApplication(), 0, 0);
        }
        return mDuration;
    }

    /**
     * Hides the activity's header bar, inflates the add-to-playlist header from the stub, keeps
     * its name and count views for UpdatePlaylistInfoTask, and wires the Done and Add All buttons.
     */
    private void initViews() {
        View view = getActivity().findViewById(R.id.HeaderBarContainer);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        view = getActivity().findViewById(R.id.PlaylistHeaderViewStub);
        if(view != null) {
           ViewStub viewStub = (ViewStub) view;
           viewStub.setLayoutResource(R.layout.library_add_album_or_playlist_to_playlist_header);

           View header = viewStub.inflate();
           mEditedPlaylistName = (TextView) header.findViewById(R.id.PlaylistName);
           mPlaylistTrackCount = (TextView) header.findViewById(R.id.TrackCount);

           view = header.findViewById(R.id.HeaderBarFilter);
           if (view != null) {
               view.setVisibility(View.GONE);
            }

            view = header.findViewById(R.id.DoneButton);
            if (view != null) {
               view.setOnClickListener(mOnDoneClickListener);
            }
        }

        view = getActivity().findViewById(R.id.AddAllButton);
        if (view != null) {
            // Add All is hidden for Nightwing-only users and shown with its listener for everyone
            // else.
            if (UserSubscriptionUtil.isNightwingOnly()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(mOnAddAllClickListener);
            }
        }
    }

    private synchronized void setDuration(String duration) {
        mDuration = duration;
    }

    @Override
    protected TrackListAdapter createTrackListAdapter() {
        // The adapter is kept in mAdapter because the LUID task and the cache callback update it
        // later.
        mAdapter = new TrackListToPlaylistAdapter(getApplication(), getContentUri(),
                this, mOnAddButtonClickListener, mOnDeleteButtonClickListener, false);
        return mAdapter;
    }

    @Override
    protected int getContentViewLayoutId() {
        // The landscape layout is used only when the screen is not portrait and the id is
        // non-zero. For example, landscape gives the edit layout and portrait gives the detail
        // layout.
        int contentViewLandscapeLayout = getLandscapeLayout();
        return ((!ScreenUtil.isPortrait() && (contentViewLandscapeLayout != 0)))
                ? contentViewLandscapeLayout :
                R.layout.library_playlist_detail_fragment;
    }

    @Override
    protected int getLandscapeLayout() {
        return R.layout.library_playlist_detail_edit_fragment;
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
    protected String getSelection() {
        // Local sources and smart playlists are queried unfiltered (null). getSelectionArgs must
        // use the same condition so the selection and its arguments stay paired.
        return (isSourceLocal() || MediaProvider.isSmartPlaylist(getContentUri())) ? null :
            TrackListAdapter.getPlaylistSelection();
    }

    @Override
    protected String[] getSelectionArgs() {
        return (isSourceLocal() || MediaProvider.isSmartPlaylist(getContentUri())) ? null :
            TrackListAdapter.getPlaylistSelectionArgs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity is set before PlaylistMgmt's onActivityCreated runs. The id and URI are
        // read only afterwards, and the LUID task starts last because it needs mPlaylistUri.
        mPlaylistMgmt.setActivity(getActivity());
        mPlaylistMgmt.onActivityCreated(savedInstanceState);
        mPlaylistUri = mPlaylistMgmt.getPlaylistUri();
        mPlaylistId = mPlaylistMgmt.getPlaylistId();
        initViews();

        new UpdatePlaylistTrackLuids().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPlaylistMgmt.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(savedInstanceState);
        super.onCreate(savedInstanceState);

        // The fragment arguments are copied into a fresh Intent's extras, which is how
        // PlaylistMgmt receives them.
        mPlaylistMgmt = new PlaylistMgmt(null, getActivity(), getContentUri(),
                mOnPlaylistMgmt, new Intent().putExtras(getArguments()));
        mPlaylistMgmt.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlaylistMgmt.onDestroy();
    }

    @Override
    protected void onJobFinished(long jobId, Job job, int status, Bundle response) {
        // PlaylistMgmt handles the job result before the superclass does.
        mPlaylistMgmt.onJobFinished(jobId, job, status, response);
        super.onJobFinished(jobId, job, status, response);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This guards against saving state when no PlaylistMgmt has been created.
        if(mPlaylistMgmt != null) {
            mPlaylistMgmt.onSaveInstanceState(outState);
        }
    }

    @Override
    protected boolean requireNetworkConnection() {
        // A network connection is required only when the playlist URI's source is "cirrus".
        return "cirrus".equals(MediaProvider.getSource(mPlaylistUri));
    }

    @Override
    void setTheme(Bundle savedInstanceState) {
        getActivity().setTheme(R.style.Theme_AmazonMP3_Playlist);
    }

    @Override
    protected boolean showDownloadButton() {
        return false; //need to hide the download button in the edit mode (never show the button)
    }

    @Override
    protected void updateHeaderButtons(Cursor cursor) {
        super.updateHeaderButtons(cursor);
        if (mHeaderButton != null) {
            mHeaderButton.setVisibility(View.GONE); //need to hide the download button in the edit mode
        }
    }

    @Override
    protected void updatePlaylistInfos() {
        // The header task runs in the background, so the superclass refresh normally proceeds
        // before the new titles and duration arrive.
        new UpdatePlaylistInfoTask().execute();
        super.updatePlaylistInfos();
    }

    /**
     * This task is used to facilitate additional setup that must be performed before the screen
     * is finished rendering.
     * When completed, the +/- buttons are updated
     */
    private class UpdatePlaylistTrackLuids extends AsyncTask<Void, Void, Void> {
        /**
         * Filled off the UI thread and handed to the adapter in onPostExecute, which runs on the
         * UI thread.
         */
        private Set<String> mPlaylistTrackLuids;
        @Override
        protected Void doInBackground(Void... params) {
          mPlaylistTrackLuids =
                PlaylistUtil.getUdoPlaylistTracksLuids(getApplication(), mPlaylistUri);
          return null;
        }

        @Override
        protected void onPostExecute(Void ignored) {
            // With this set the adapter can show the +/- state of each row.
            mAdapter.setPlaylistTrackLuids(mPlaylistTrackLuids);
        }
    }

    class UpdatePlaylistInfoTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the fragment's mDuration and holds this run's snapshot of it for onPostExecute.
         */
        private String mDuration;
        private String mFocusedPlaylistTitle;
        private String mScratchPlaylistTitle;

        @Override
        protected Void doInBackground(Void... params) {

            // The focused title comes from the library item for the single-playlist URI, which is
            // separate from the playlist named in the edit header.
            mFocusedPlaylistTitle = AmazonApplication.getLibraryItemFactory().getPlaylist(getSinglePlaylistUri()).getName();

            final String playlistTitleStr = getCurrentPlaylistName();
            Context context = AmazonApplication.getContext();
            // The current playlist name is formatted into the add-to-playlist string resource.
            // That name is null when getCurrentPlaylistName finds no row.
            mScratchPlaylistTitle = context.getString(R.string.dmusic_title_add_to_playlist,playlistTitleStr);

            mDuration = getDuration();
            return null;
        }

        @Override
        protected void onPostExecute(Void ignored) {
            // mPlaylistName is not declared in this class, so it is checked for null before use,
            // like the header views inflated in initViews.
            if (mPlaylistName != null) {
              mPlaylistName.setText(mFocusedPlaylistTitle);
            }

            if (mEditedPlaylistName != null) {
                mEditedPlaylistName.setText(mScratchPlaylistTitle);
            }

            if (mPlaylistTrackCount != null) {
                // The track-count view shows the duration text.
                mPlaylistTrackCount.setText(mDuration);
            }
        }
    }
}
