/*
 * Lets the user rename a playlist, reorder its tracks by drag and drop, open the add-tracks screen
 * and save the result. doInit derives mPlaylistUri from the content URI, inflates the header and
 * wires the drag-drop list. Each successful drop moves a track by its "udo" value on a worker
 * thread and marks the playlist mutated. Saving first runs renamePlaylist, which renames on an io
 * thread and then calls back on the main thread. If anything was mutated, the callback launches
 * SavePlaylistActivity for a result, and onActivityResult finishes the activity. Mutation state is
 * kept in mMutated, the adapter and an activity-level flag in PlaylistUtil, and onResume/onPause
 * register and clear the playlist being edited.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.library.activity.AddToPlaylistTabActivity;
import com.amazon.mp3.library.activity.SavePlaylistActivity;
import com.amazon.mp3.library.adapter.EditPlaylistListAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.job.RenamePlaylistJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.view.DragDropListView;
import com.amazon.mp3.view.DragDropListView.DropListener;
import com.amazon.mp4.R;
import com.amazon.music.curate.data.PlaylistIntentReceiverService;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditPlaylistFragment extends PlaylistDetailEditFragment {
    private static final String TAG = EditPlaylistFragment.class.getSimpleName();

    private static final String EXTRA_PLAYLIST_NEW_NAME = "com.amazon.mp3.library.EXTRA_PLAYLIST_NEW_NAME";
    private static final String EXTRA_PLAYLIST_MUTATED
        = "com.amazon.mp3.library.EXTRA_PLAYLIST_MUTATED";

    /**
     * Request codes are taken from UniqueCodeUtil when the class loads; onActivityResult compares
     * the returned code against these to choose how to react.
     */
    private static final int REQUEST_SAVE_AND_FINISH = UniqueCodeUtil.nextUniqueCode();
    private static final int REQUEST_SAVE_AND_ADD = UniqueCodeUtil.nextUniqueCode();

    private View mHeaderView;
    private Button mDoneButton;
    private TextView mTrackCountTextView;
    // don't expose to subclass
    private EditText mPlayListNameEditText;
    private TextView mPlaylistNameTextView;

    /**
     * Set by any keystroke after the watcher is attached, or by restoring a saved name; while
     * true, getPlaylistName returns the edit box text and a back press goes through saving.
     */
    private boolean mPlayListNameHasChanged = false;
    // stores modified version of content uri (with arguments)
    private Uri mContentUri;
    /**
     * UdoPlaylists URI of the playlist being edited, with the scratch argument for cloud
     * playlists; used for the track count, track moves, saving and the add-tracks screen.
     */
    private Uri mPlaylistUri;
    private EditPlaylistListAdapter mAdapter = null;
    /**
     * Set only after a successful drag move; kept across recreation through the saved bundle and
     * is one of the three sources read by userMutatedPlaylist.
     */
    private boolean mMutated;

    private final TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Done is enabled only when the name has a non-whitespace character; for example "  "
            // has a trimmed length of 0 and disables it.
            mDoneButton.setEnabled(!TextUtils.isEmpty(s) && TextUtils.getTrimmedLength(s) > 0);
            // Any edit sets the flag, even one that restores the original text; renamePlaylist
            // then compares with the stored name, so no rename job runs.
            mPlayListNameHasChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    private final OnClickListener mOnAddToClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The rename starts asynchronously with no callback, so the add-tracks screen opens
            // without waiting for it to finish.
            renamePlaylist(null);
            startAddToPlaylistActivity();
        }
    };

    private final OnClickListener mOnCancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes without renaming or saving; the null check covers a fragment that is no
            // longer attached.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    };

    private final OnClickListener mOnDoneClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            savePlaylistAndFinish();
        }
    };

    /**
     * Get the number of tracks in the current playlist
     *
     * @return The number of tracks in the current playlist
     */
    private int getPlaylistCount() {
        int count = 0;
        if (mPlaylistUri != null) {
            // Only _ID is projected because just the row count of the playlist's "tracks" sub-URI
            // is needed; with a null URI or a null cursor the count stays 0.
            Cursor c = getContentResolver().query(
                    mPlaylistUri.buildUpon().appendEncodedPath("tracks").build(),
                    new String[] { MediaStore.Audio.Media._ID },
                    null, null, null);
            if (c != null) {
                count = c.getCount();
            }
            DbUtil.closeCursor(c);
        }
        return count;
    }
    
    @Override
    protected int getEmptyLayoutID() {
        return R.layout.library_list_fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.library_list_fragment;
    }

    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.UNKNOWN;
    }
    
    @Override
    protected PageType getPageType() {
        return PageType.EDIT_PLAYLIST;
    }
    
	/**
	 * Reads the "udo" column of the fragment's cursor at a list position and throws if the column
	 * is absent; callers must pass a row inside the cursor, which the drop listener checks first.
	 */
	private int getUdoAtPosition(int position) {
		final Cursor cursor = getCursor();
		final int udoColumn = cursor.getColumnIndexOrThrow("udo");
		cursor.moveToPosition(position);
		return cursor.getInt(udoColumn);
	}

	private final DropListener mDropListener = new DropListener() {
		
		@Override
		public void drop(final int from, final int to) {
			
			// Drops landing at or past the end are ignored; with 5 rows, a drop to position 5
			// returns here.
			final int cursorSize = getCursor().getCount();
			if ((from >= cursorSize) || (to >= cursorSize)) {
				return;
			}

			// Both udo values are read on the UI thread before the worker starts, so the move uses
			// the rows as they were at drop time even if the cursor is requeried later.
			final int fromUdo = getUdoAtPosition(from);
			final int toUdo = getUdoAtPosition(to);

			// The move runs off the UI thread; on success it sets the activity-level flag and
			// mMutated and requeries so the list shows the new order.
			new Thread(new Runnable() {
				public void run() {
					if (PlaylistUtil.moveUdoPlaylistTrack(
							getApplication(),
							mPlaylistUri,
							fromUdo,
							toUdo)) {
						PlaylistUtil.setMutatedFlag(getActivity());
						mMutated = true;
						requeryCursorInBackground();
					}
				}
			}).start();
		}
	};
    
	
	@Override
    public void onActivated() {
        super.onActivated();
        sendUiPageViewMetric("editPlaylist", Long.toString(getPlaylistId()), "PLAYLIST_ID");
    }

	@Override
	public Uri getContentUri() {
		// Built lazily and cached: the first call takes the parent's URI and, for cloud URIs,
		// appends the scratch argument. Later calls return that same URI, so the adapter and
		// doInit use identical queries.
		if (mContentUri == null) {
			mContentUri = super.getContentUri();
			if (CirrusMediaSource.match(mContentUri)) {
				// append out of band scratch args
				mContentUri = PlaylistUtil.withAppendedScratchArgument(mContentUri);
			}
		}
		return mContentUri;
	}

	@Override
    protected void doInit(Bundle arguments) {
    	// The playlist id parsed from the content URI is combined with the source id to address
    	// the same playlist through UdoPlaylists.
    	mPlaylistUri = MediaProvider.UdoPlaylists.getContentUri(getSourceId(),
                PlaylistUtil.getPlaylistId(getContentUri()));

        if (CirrusMediaSource.match(getContentUri())) {
            // append out of band scratch args
            mPlaylistUri = PlaylistUtil.withAppendedScratchArgument(mPlaylistUri);
        }

        final ViewStub headerContainer = (ViewStub) getActivity().findViewById(R.id.HeaderViewStub);
        
        // With song search enabled, the header layout without the add button is used, and the
        // header button cancels instead.
        headerContainer.setLayoutResource(AmazonApplication.getCapabilities().isPlaylistSongSearchEnabled() ?
                R.layout.library_edit_playlist_detail_header :
                R.layout.library_edit_playlist_detail_header_with_add);
        initHeaderBar(headerContainer);
        
		DragDropListView listView = (DragDropListView) getListView();
        // Called only for its effect before drag-drop is set up; the returned adapter is not used
        // here.
        getAdapter();
		// Row height goes in as pixels, while the gripper size is passed as a dimension resource
		// id.
		listView.initDragDrop(getResources().getDimensionPixelSize(R.dimen.listview_row_height),
		                    R.dimen.library_edit_playlist_drag_gripper_size);
		// Item clicks and context menus are cleared so rows react only to dragging.
		listView.setOnItemClickListener(null);
		listView.setOnCreateContextMenuListener(null);
		listView.setDropListener(mDropListener);
    }

    @Override
    protected boolean showDownloadButton() {
        return false;
    }


    private void initHeaderBar(ViewStub headerContainer) {
        // Inflating replaces the stub; every header field is looked up here, and later calls such
        // as updatePlaylistName and renamePlaylist depend on this having run.
        mHeaderView = headerContainer.inflate();
        mHeaderButton = mHeaderView.findViewById(R.id.HeaderButton);
        // With song search enabled the header button cancels instead of adding tracks
        View.OnClickListener onAddToClickListener = AmazonApplication.getCapabilities().isPlaylistSongSearchEnabled()? mOnCancelClickListener : mOnAddToClickListener;
        mHeaderButton.setOnClickListener(onAddToClickListener);
        mDoneButton = (Button) mHeaderView.findViewById(R.id.DoneButton);
        mDoneButton.setOnClickListener(mOnDoneClickListener);
        mPlayListNameEditText = (EditText) mHeaderView.findViewById(R.id.PlaylistName);
        mPlayListNameEditText.setSelectAllOnFocus(true);
        mPlaylistNameTextView = (TextView) mHeaderView.findViewById(R.id.PlaylistNameTextView);
        mTrackCountTextView = (TextView) mHeaderView.findViewById(R.id.TrackCount);
    }

    /**
     * The action runs once on each path: blank name, unchanged name, rename success or rename
     * error. After a rename it runs on the main thread. For example, retyping the original "Road
     * Trip" sets the changed flag, but the names match, so the action runs immediately.
     */
    private void renamePlaylist(final Runnable action) {
        String newName = mPlayListNameEditText.getText().toString();
        // do not rename to an empty playlist name
        if (TextUtils.getTrimmedLength(newName) == 0) {
            if (action != null) action.run();
            return;
        }

        // The parent's getPlaylistName is used because this class's override returns the edited
        // text once the name has changed.
        if (mPlayListNameHasChanged && !super.getPlaylistName().equals(newName)) {
            Observable.create(subscriber -> {
                try {
                    subscriber.onNext((new RenamePlaylistJob(getSourceId(),
                            newName,
                            getPlaylistId(),
                            getActivity().getApplication())).run());
                } catch (Exception exception) {
                    subscriber.onError(exception);
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( res -> {
                    if (action != null) action.run();
                },
                exception -> {
                    // Errors are only logged, and the action still runs, so saving or finishing
                    // continues under the old name.
                    Log.error(TAG, "An error happened when renaming playing, message: " + exception.getMessage());
                    if (action != null) action.run();
                });
        }
        else if (action != null) {
            action.run();
        }
    }

    private void restorePlaylistNameEditView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final String newName = savedInstanceState.getString(EXTRA_PLAYLIST_NEW_NAME);
            if (newName != null) {
                // Marks the name as changed so getPlaylistName and onBackPressed treat the
                // restored text as a user edit.
                mPlayListNameHasChanged = true;
                mPlayListNameEditText.setText(newName);
            }
        }
    }

    private void startAddToPlaylistActivity() {
        // The add-tracks URI carries whether the playlist was mutated, and the source is read from
        // the playlist URI.
        final Intent intent = AddToPlaylistTabActivity.getStartIntent(
                getActivity(),
                PlaylistUtil.getAddToPlaylistUri(mPlaylistUri, userMutatedPlaylist()),
                MediaProvider.getSource(mPlaylistUri), false);
        startActivity(intent);
    }

    private boolean userMutatedPlaylist() {
        // True if any source reports a change: a drag move here, a change reported by the adapter,
        // or the activity-level flag; mAdapter must already exist.
        return mMutated
        || mAdapter.userMutatedPlaylist()
        || PlaylistUtil.getMutatedFlag(getActivity());
    }

    @Override
    protected void updateHeaderButtons(final Cursor cursor) {
    	// nothing to do
    }
    
    @Override
    protected void updateCountAndDuration(String countAndDuration) {
        // The count can arrive before the header is inflated, so a null view is skipped.
        if (mTrackCountTextView != null) {
            mTrackCountTextView.setText(countAndDuration);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Any reorder or name edit sends back through saving and consumes the press; otherwise
        // false lets default back handling run.
        if (userMutatedPlaylist() || mPlayListNameHasChanged) {
            savePlaylistAndFinish();
            return true;
        }
        return false;
    }

    @Override
    protected TrackListAdapter createTrackListAdapter() {
    	// Kept in mAdapter so userMutatedPlaylist can ask it about changes; it queries the cached
    	// content URI.
    	mAdapter = new EditPlaylistListAdapter(getActivity(), getContentUri(), this, false);
        return mAdapter;
    }

    @Override
    protected String[] getProjection() {
        return EditPlaylistListAdapter.getDefaultProjection();
    }
    
    @Override
    protected String getSelection() {
        return TrackListAdapter.getPlaylistSelection();
    }

    @Override
    protected String[] getSelectionArgs() {
        return TrackListAdapter.getPlaylistSelectionArgs();
    }

    @Override
    protected Uri getSinglePlaylistUri() {
        // The scratch argument is appended here for every source, not only cloud ones.
        return PlaylistUtil.withAppendedScratchArgument(super.getSinglePlaylistUri());
    }

    @Override
    protected String getPlaylistName() {
        // Once edited, the box's own text is returned, so a refresh that calls updatePlaylistName
        // shows what the user typed.
        return mPlayListNameHasChanged ? mPlayListNameEditText.getText().toString()
                : super.getPlaylistName();
    }

    @Override
    protected void updatePlaylistName(final boolean isEditable) {
        if (isEditable) {
            // The text is set before the watcher is attached, so filling in the current name
            // neither marks it changed nor toggles Done.
            mPlayListNameEditText.setText(getPlaylistName());
            mPlayListNameEditText.addTextChangedListener(mTextChangeListener);
        } else {
            mPlaylistNameTextView.setText(getPlaylistName());
            mPlayListNameEditText.setVisibility(View.GONE);
            mPlaylistNameTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaylistUtil.setPlaylistBeingEdited(null);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The playlist is registered as being edited only while the fragment is resumed; onPause
        // clears it.
        PlaylistUtil.setPlaylistBeingEdited(mPlaylistUri);
    }
    
    /* Lifecycle */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Close the editor when a cloud playlist already holds the maximum number of tracks
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String playlistSource = MediaProvider.getSource(mPlaylistUri);
                if ("cirrus".equals(playlistSource)) {
                    if (getPlaylistCount() >= PlaylistConfigurationStorage.get().getMaximumNumberOfTracksInPlaylist()) {
                        startActivity(DialogActivity.getStartIntent(EditPlaylistFragment.this.getActivity(), R.string.dmusic_playlist_edit_max_size_title,
                                R.string.dmusic_playlist_edit_max_size_desc));
                        EditPlaylistFragment.this.getActivity().finish();
                    }
                }
            }
        }).start();

        restorePlaylistNameEditView(savedInstanceState);

        // Clear the mutated flag on a fresh start
        if (savedInstanceState == null) {
            PlaylistUtil.clearMutatedFlag(getActivity());
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	if (savedInstanceState != null) {
    		// Restored before the parent's restore runs.
    		mMutated = savedInstanceState.getBoolean(EXTRA_PLAYLIST_MUTATED, false);
    	}
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// mMutated is always saved, but the name only when edited, so a restore marks the name
    	// changed only in that case.
    	outState.putBoolean(EXTRA_PLAYLIST_MUTATED, mMutated);
        if (mPlayListNameHasChanged) {
            outState.putString(EXTRA_PLAYLIST_NEW_NAME, mPlayListNameEditText.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful save clears the activity-level flag and finishes with RESULT_OK. A non-OK
        // result for this request falls through to the parent, and the editor stays open.
        if (requestCode == REQUEST_SAVE_AND_FINISH
                && resultCode == Activity.RESULT_OK) {
            // Reset mutated flag
            PlaylistUtil.clearMutatedFlag(getActivity());

            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (requestCode == REQUEST_SAVE_AND_ADD) {
            startAddToPlaylistActivity();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Renames first, then either starts SavePlaylistActivity for a result when anything was
     * mutated, or finishes at once. In the save path, finishing happens later in onActivityResult.
     */
    protected void savePlaylistAndFinish() {
        renamePlaylist(() -> {
            if (userMutatedPlaylist()) {
                startActivityForResult(SavePlaylistActivity.getStartIntent(getApplication(),
                        mPlaylistUri), REQUEST_SAVE_AND_FINISH);
                // The application context is taken up front; it is used both by the io-thread
                // playlist lookup and by the update call to PlaylistIntentReceiverService.
                Context context = getContext().getApplicationContext();
                Observable.create(subscriber -> {
                        subscriber.onNext(PlaylistUtil.getPlaylistLuid(context, mPlaylistUri));
                        subscriber.onCompleted();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playlistLuid -> {
                    PlaylistIntentReceiverService.processUpdatePlaylist(context, (String) playlistLuid);
                });
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }
}
