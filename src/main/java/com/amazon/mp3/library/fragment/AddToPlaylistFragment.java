/*
 * Shows a filterable track list with add and delete buttons on each row for editing one playlist,
 * and leaves every playlist change to a PlaylistMgmt built in onCreate from the fragment
 * arguments. onActivityCreated calls init, which reads the playlist URI, sets up the search header
 * and starts loading the playlist's track luids for the adapter. It then checks on an io thread
 * whether a cloud playlist is already at the configured maximum size, and if so shows a dialog and
 * finishes the activity. Button clicks run on the computation scheduler, and PlaylistMgmt reports
 * cache updates back through mOnPlaylistMgmt, which passes them to the adapter and redraws the
 * list.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.library.adapter.AddToPlaylistAdapter;
import com.amazon.mp3.library.adapter.EmptyFilterAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.Hashtable;
import java.util.Set;

import rx.Completable;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment used to show list of tracks in local or cirrus library. Adapter adds/remove button on
 * the right side of the list to add/remove tracks to an existing playlist.
 */
public class AddToPlaylistFragment extends TrackListFragment {
    private String TAG = AddToPlaylistFragment.class.getSimpleName();
    private InputMethodManager mImm;
    private PlaylistMgmt mPlaylistMgmt;
    private Uri mPlaylistUri;
    private AddToPlaylistAdapter mAdapter;
    private AutoCompleteTextView mFilterEditText;
    /**
     * Created on the first button click and set back to null in onPause after unsubscribing, so
     * clicks after a pause get a new composite.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Holds the max-size check started in onActivityCreated, so onDestroy can cancel it before its
     * callback touches a finished activity.
     */
    private Subscription mQuerySubscription;

    /**
     * Callback given to PlaylistMgmt in onCreate. Jobs go to this fragment's addJob and cache
     * updates go to the adapter. Duration and cache-job completion are passed on to the host
     * activity only if it implements OnPlaylistMgmt, and the other events are ignored.
     */
    PlaylistMgmt.OnPlaylistMgmt mOnPlaylistMgmt = new PlaylistMgmt.OnPlaylistMgmt() {
        // Looks up the host on every call instead of caching it. Returns null when the fragment is
        // detached or the activity does not implement the interface.
        private PlaylistMgmt.OnPlaylistMgmt getOnPlaylistMgmt() {
            PlaylistMgmt.OnPlaylistMgmt onPlaylistMgmtCb = null;
            if (getActivity() instanceof PlaylistMgmt.OnPlaylistMgmt) {
                onPlaylistMgmtCb = (PlaylistMgmt.OnPlaylistMgmt) getActivity();
            }
            return onPlaylistMgmtCb;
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
        public void onUpdateCachePlaylist(Hashtable<String, PlaylistUtil.PlaylistTrack> cachePlaylist) {
            // Stores the new cache on the adapter, then posts invalidateViews through mHandler.
            // This keeps the redraw on the handler's thread even when this callback is invoked
            // from a worker.
            mAdapter.setCachePlaylist(cachePlaylist);
            if (getListView() != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getListView().invalidateViews();
                    }
                });
            }
        }

        @Override
        public Cursor onAddAllTracksCursor() {
            return null;
        }

        @Override
        public void onSetDuration(String duration) {
            PlaylistMgmt.OnPlaylistMgmt onPlaylistMgmtCb = getOnPlaylistMgmt();
            if (onPlaylistMgmtCb != null) {
                onPlaylistMgmtCb.onSetDuration(duration);
            }
        }

        @Override
        public void onPlaylistChangedObserver() { }

        @Override
        public void onAddAllTracksJobFinish() { }

        @Override
        public void onAddAllTracksCursorFinish() { }

        @Override
        public void onCachePlaylistJobFinish() {
            PlaylistMgmt.OnPlaylistMgmt onPlaylistMgmtCb = getOnPlaylistMgmt();
            if (onPlaylistMgmtCb != null) {
                onPlaylistMgmtCb.onCachePlaylistJobFinish();
            }
        }
    };

    private final TextWatcher mOnFilterTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Broadcasts the whole current text on every edit, including when it becomes empty.
            // The text is tagged with the filter id created in init, so the filter is driven by
            // the broadcast rather than applied here.
            getApplication().sendBroadcast(LibraryFilters.set(getFilterId(), s.toString()));
        }
    };

    /**
     * Listener for add buttons displayed in each row
     */
    private AddToPlaylistAdapter.OnAddButtonClickListener mOnAddButtonClickListener = new AddToPlaylistAdapter.OnAddButtonClickListener() {
        @Override
        public void onClick(final Uri trackUri) {
            if (mSubscriptions == null) {
                mSubscriptions = new CompositeSubscription();
            }

            // defer builds a fresh action for each subscription, and the action runs
            // processAddButtonClick(trackUri, false) on the computation scheduler with any error
            // logged. Adding it to mSubscriptions lets onPause cancel work that has not yet
            // finished.
            mSubscriptions.add(Completable.defer(() -> Completable.fromAction(() -> mPlaylistMgmt.processAddButtonClick(trackUri, false))).subscribeOn(Schedulers.computation()).doOnError(e -> Log.error(TAG, e.getMessage(), e)).subscribe());
        }
    };

    /**
     * Listener for delete buttons displayed in each row
     */
    private AddToPlaylistAdapter.OnDeleteButtonClickListener mOnDeleteButtonClickListener = new AddToPlaylistAdapter.OnDeleteButtonClickListener() {
        @Override
        public void onClick(final long playlistTrackId, final long udo) {
            if (mSubscriptions == null) {
                mSubscriptions = new CompositeSubscription();
            }

            // Same pattern as the add button, passing the row's playlist track id and udo through
            // unchanged to processDeleteButtonClick.
            mSubscriptions.add(Completable.defer(() -> Completable.fromAction(() -> mPlaylistMgmt.processDeleteButtonClick(playlistTrackId, udo))).subscribeOn(Schedulers.computation()).doOnError(e -> Log.error(TAG, e.getMessage(), e)).subscribe());
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any editor action, including the search key set by IME_ACTION_SEARCH in init, only
            // dismisses the keyboard. Returning true marks the action as consumed.
            hideSoftKeyboard();
            return true;
        }
    };

    private AdapterView.OnItemClickListener mOnSuggestionDropDownClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
           // Choosing a suggestion already changes the text, which reaches the filter through the
           // text watcher, so only the keyboard needs hiding here.
           hideSoftKeyboard();
        }
    };

    /**
     * Hides the soft keyboard
     */
    private void hideSoftKeyboard() {
        // Relies on mFilterEditText and mImm, which are set in init, so this must not run before
        // init.
        mFilterEditText.clearFocus();
        mImm.hideSoftInputFromWindow(mFilterEditText.getWindowToken(), 0);
    }

    private void hideSourceToggle() {
        // Searches this fragment's own view, so getView() must already exist when this is called.
        View sourceToggle = getView().findViewById(R.id.ActionBarSourceToggle);
        if (sourceToggle != null) {
            sourceToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after onCreate has built mPlaylistMgmt and after the list view exists, because it
     * reads the playlist URI and sets a listener on getListView().
     */
    private void init() {
        mPlaylistUri = mPlaylistMgmt.getPlaylistUri();
        // Each instance gets its own filter id, which onDestroy removes again.
        setFilterId(LibraryFilters.createFilterId());

        mImm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Setup the filter views
        View headerView = inflateHeader(R.layout.headerbar_search);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) headerView
                .getLayoutParams();
        // The dimension is truncated to whole pixels, so for example 16.7 becomes 16.
        int leftRightMargin = (int) getResources().getDimension(
                R.dimen.library_detail_padding);
        // Only the left and right margins are replaced. The header keeps its existing top and
        // bottom margins.
        marginLayoutParams.setMargins(leftRightMargin, marginLayoutParams.topMargin,
                leftRightMargin, marginLayoutParams.bottomMargin);

        // Reset the ID to prevent conflicts if ever a new ID is created for
        // this header view
        if (R.id.HeaderViewStub == headerView.getId()) {
            headerView.setId(-1);
        }

        // Runs asynchronously, and the luid set reaches the adapter only in onPostExecute, so rows
        // may first be drawn without it.
        new UpdatePlaylistTrackLuids().execute();

        mFilterEditText = (AutoCompleteTextView) headerView.findViewById(R.id.FilterEditText);
        mFilterEditText.setDropDownBackgroundResource(R.color.primo_blue);
        mFilterEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mFilterEditText.addTextChangedListener(mOnFilterTextChangeListener);
        mFilterEditText.setOnEditorActionListener(mOnEditorActionListener);
        mFilterEditText.setOnItemClickListener(mOnSuggestionDropDownClickListener);
        // The hint depends on whether the content URI matches the cloud source.
        mFilterEditText.setHint(CirrusMediaSource.matchCloud(getContentUri()) ? R.string.dmusic_library_udo_playlists_filter_hint_cirrus : R.string.dmusic_library_udo_playlists_filter_hint_local);

        // Focus on the layout so the GUI starts with a GONE keyboard
        headerView.setFocusable(true);
        headerView.setFocusableInTouchMode(true);
        headerView.requestFocus();
        mFilterEditText.clearFocus();

        // Disable the context menu because there are custom add/delete buttons
        // attached to each row
        getListView().setOnCreateContextMenuListener(null);
        hideSourceToggle();
    }

    @Override
    protected TrackListAdapter createTrackListAdapter() {
        // The adapter is kept in mAdapter so that luid and cache updates can be pushed to it
        // later.
        mAdapter = new AddToPlaylistAdapter(getApplication(), getContentUri(), this,
                mOnAddButtonClickListener, mOnDeleteButtonClickListener, false);
        return mAdapter;
    }

    @Override
    protected CursorAdapter getEmptyFilterListAdapter() {
        // Adapter shown when the filter matches nothing, with the no-tracks-found message.
        return new EmptyFilterAdapter(getApplication(), null,
                R.string.dmusic_library_empty_filter_no_tracks_found, false);
    }

    @Override
    protected PageType getPageType() {
        return PageType.ADD_TO_PLAYLIST_SONGS;
    }

    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.UNKNOWN;
    }

    @Override
    protected String getSelection() {
        if (isSourceLocal()) {
            // For a local source, only rows whose asin column is not null are listed. Other
            // sources use the parent's selection.
            return "asin NOT NULL ";
        }
        return super.getSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init has to come before the size check because the check reads mPlaylistUri, which init
        // sets.
        init();

        mQuerySubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Emits true only when the playlist source is "cirrus" and its track count is at
                // or above the configured maximum. For example, with a maximum of 100, a count of
                // 100 gives true and a count of 99 gives false. The count query runs on the io
                // scheduler.
                subscriber.onNext("cirrus".equals(MediaProvider.getSource(mPlaylistUri)) &&
                PlaylistUtil.getPlaylistCount(getActivity(), mPlaylistUri)
                        >= PlaylistConfigurationStorage.get().getMaximumNumberOfTracksInPlaylist());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean atMaxSize) {
                // The result arrives later on the main thread, so the activity is checked first in
                // case it is already gone.
                if(atMaxSize && ActivityKt.isAvailable(getActivity())) {
                    startActivity(DialogActivity.getStartIntent(getActivity(), R.string.dmusic_playlist_edit_max_size_title, R.string.dmusic_playlist_edit_max_size_desc));
                    getActivity().finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If the count cannot be read, the activity is also closed, so editing never goes
                // ahead without the size check.
                Log.error(TAG, "error fetching query count ", throwable);
                if(ActivityKt.isAvailable(getActivity()))
                    getActivity().finish();
            }
        });

        // PlaylistMgmt receives the current activity and the saved state only after init and the
        // size check have started.
        mPlaylistMgmt.setActivity(getActivity());
        mPlaylistMgmt.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mPlaylistMgmt.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built from the fragment arguments wrapped in an Intent, so getArguments() must not be
        // null.
        mPlaylistMgmt = new PlaylistMgmt(null, getActivity(), getContentUri(), mOnPlaylistMgmt, new Intent().putExtras(getArguments()));
        mPlaylistMgmt.onCreate(savedInstanceState);

        // The mutated flag is cleared only on a fresh start, so it survives when the fragment is
        // recreated from saved state.
        if (savedInstanceState == null) {
            PlaylistUtil.clearMutatedFlag(getActivity());
        }
    }

    @Override
    protected void onCreateListViewContextMenu(ContextMenu menu, View v,
            AdapterView.AdapterContextMenuInfo menuInfo) {
        // Context menu disabled on this screen. Adapter with add/remove buttons
        // will be attached to each row.
    }

    @Override
    public void onDestroy() {
        // The filter id is released before the parent's onDestroy runs.
        LibraryFilters.remove(getFilterId());
        super.onDestroy();

        if(mQuerySubscription != null && !mQuerySubscription.isUnsubscribed()) {
            mQuerySubscription.unsubscribe();
        }

        mPlaylistMgmt.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (null != mFilterEditText) {
            if (true == hidden) {
                // Hide the soft keyboard because it might be pinned to the screen
                hideSoftKeyboard();
            }
        }
    }

    /**
     * Row taps do nothing, because only the add and delete buttons act on the playlist.
     */
    @Override
    protected void onItemClick(AbsListView l, View v, int position, long id) {
    }

    @Override
    protected void onJobFinished(final long jobId, final Job job,
            final int status, final Bundle result) {
        // Posted to mHandler so that PlaylistMgmt handles each finished job first and the parent
        // handles it second, both on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlaylistMgmt.onJobFinished(jobId, job, status, result);
                AddToPlaylistFragment.super.onJobFinished(jobId, job, status, result);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, no playlist is marked as being edited, and onResume marks it again.
        PlaylistUtil.setPlaylistBeingEdited(null);
        mPlaylistMgmt.onPause();
        if (mSubscriptions != null) {
            //Kill the adapter bindings
            mSubscriptions.unsubscribe();
            // In RxJava 1, an unsubscribed CompositeSubscription unsubscribes anything added to it
            // at once. The field is therefore nulled so the next click builds a new composite.
            mSubscriptions = null;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Guarded because mPlaylistMgmt is only assigned in onCreate.
        if (mPlaylistMgmt != null) {
            mPlaylistMgmt.restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlaylistUtil.setPlaylistBeingEdited(mPlaylistUri);
        mPlaylistMgmt.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (mPlaylistMgmt != null)
            mPlaylistMgmt.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Loads the playlist's track luids in a worker thread and hands them to mAdapter
     */
    private class UpdatePlaylistTrackLuids extends AsyncTask<Void, Void, Void> {

        /**
         * Written on the worker thread in doInBackground and read on the main thread in
         * onPostExecute.
         */
        private Set<String> mPlaylistTrackLuids;

        UpdatePlaylistTrackLuids() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            mPlaylistTrackLuids = PlaylistUtil.getUdoPlaylistTracksLuids(getActivity(), mPlaylistMgmt.getPlaylistUri());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Passes the loaded luid set to the adapter on the main thread.
            mAdapter.setPlaylistTrackLuids(mPlaylistTrackLuids);
        }

    }
}
