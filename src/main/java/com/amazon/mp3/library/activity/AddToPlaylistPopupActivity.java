/*
 * Shows a popup that lists the playlists of the source owning the incoming tracks URI, with a
 * header row for creating a new playlist, and adds those tracks to the row the user picks.
 * onCreate reads the launch extras, stops early when a cirrus source is offline, and loads the
 * playlist cursor on an IO thread before building the list on the main thread. Tapping an existing
 * row, or creating a playlist, leads to addToCirrusPlaylist. That method either adds directly
 * through AddToPlaylistManager or first runs a job that fetches a prime album's tracks. Each
 * completed outcome finishes the popup and records the request id in a static field, which later
 * instances check when their session connects.
 */
package com.amazon.mp3.library.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.util.AddToPlaylistManager;
import com.amazon.mp3.library.util.CreatePlaylistTask;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.browse.GetAlbumTracksAndAddJob;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ListViewUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Provides an activity for adding Tracks to a Playlist
 */
public class AddToPlaylistPopupActivity extends LibraryBaseActivity {
    private static final String TAG = AddToPlaylistPopupActivity.class.getSimpleName();

    /**
     * These are the columns read from the playlists query. Only name is displayed; _id becomes the
     * row id that the click listener receives.
     */
    private static final String[] PROJECTION            = {
        "_id",
        "name",
        "type"
    };

    private AddToPlaylistManager mAddToPlaylistManager;
    private String mSourceId;
    private Uri mTracksUri;
    private String mSortOrder;
    /**
     * A value of -1 means no job is pending. The create and add paths go ahead only while it holds
     * -1, and onJobFinished resets it.
     */
    private Long mJobId                 = -1L;
    /**
     * The request id returned by addJob for the prime album fetch, matched in onJobFinished to
     * tell that job apart from others. It is -1 when no such job is queued.
     */
    private long mAddTracksJobId        = -1L;
    /**
     * The id this launch received from getStartIntent, or -1 when the extra is absent.
     */
    private long mRequestId             = -1L;
    private String mAlbumAsin;
    private boolean mPrimeCollection;
    private PageType mPageType;

    /**
     * The playlist chosen while the album fetch job runs, kept so the add can happen once that job
     * finishes.
     */
    private Uri mCurrentlyAddingPlaylist;
    /**
     * Shared across instances and holds the request id of the last launch that completed. An
     * instance whose own id matches it finishes as soon as its session connects.
     */
    private static long sLastRequestId  = -1;

    /**
     * Incremented each time getStartIntent builds an intent, so launches get distinct ids counting
     * up from 0.
     */
    private static long sNextRequestId  = 0;
    private Subscription cursorSubscription;

    /**
     * Both callbacks hide the progress dialog, finish the popup and record this request as done.
     * For an item already in the playlist, a toast is shown whose plural is picked with quantity
     * 0. For a full playlist, a dialog activity is started. Any other reason closes the popup
     * without a message.
     */
    private final AddToPlaylistManager.AddToPlaylistListener mAddToPlaylistListener = new AddToPlaylistManager.AddToPlaylistListener() {
        @Override
        public void onError( AddToPlaylistManager.ErrorReason reason ) {
            hideProgressDialog();
            switch ( reason ) {
                case ITEM_ALREADY_IN_PLAYLIST:
                    BauhausToastUtils.showDefaultToast( AddToPlaylistPopupActivity.this, getDuplicateTracksMessage( 0 ), 0 );
                    break;

                case MAX_PLAYLIST_SIZE_REACHED:
                    startActivity( DialogActivity.getStartIntent(
                            AddToPlaylistPopupActivity.this,
                            R.string.dmusic_playlist_edit_max_size_title,
                            R.string.dmusic_playlist_edit_max_size_desc ) );
                    break;
                default:
                    break;
            }
            finish();
            setLastRequestId( mRequestId );
        }

        @Override
        public void onSuccess() {
            hideProgressDialog();
            finish();
            setLastRequestId( mRequestId );
        }
    };

    public static Intent getStartIntent( final Context context, final Uri tracksContentUri, final PageType pageType ) {
        return getStartIntent( context, tracksContentUri, null, pageType );
    }

    public static Intent getStartIntent( final Context context, final Uri tracksContentUri, final String sortOrder, final PageType pageType ) {
        return getStartIntent( context, tracksContentUri, sortOrder, null, false, null, pageType );
    }

    public static Intent getStartIntent( final Context context, final Uri tracksContentUri, final boolean primeCollection, final String albumAsin, final PageType pageType ) {
        return getStartIntent( context, tracksContentUri, null, null, primeCollection, albumAsin, pageType );
    }

    /**
     * All the overloads end here. Only context is checked for null. Each call takes the next value
     * of sNextRequestId, so two intents built for the same tracks still carry different ids.
     */
    public static Intent getStartIntent( final Context context, final Uri tracksContentUri, final String sortOrder, final String name, final boolean primeCollection, final String albumAsin, final PageType pageType ) {
        if ( context == null ) {
            throw new IllegalArgumentException( "sourceId must be valid and non-null, context must be non-null" );
        }
        final Intent intent = new Intent( context, AddToPlaylistPopupActivity.class );
        intent.putExtra( "com.amazon.mp3.library.activity.EXTRA_TRACKS_CONTENT_URI", tracksContentUri );
        intent.putExtra( "com.amazon.mp3.library.activity.EXTRA_TRACKS_SORT_ORDER", sortOrder );
        intent.putExtra( "com.amazon.mp3.library.activity.EXTRA_ADD_TO_LAST_OBJECTNAME", name );
        intent.putExtra( "com.amazon.mp3.library.activity.EXTRA_UNIQUE_ADD_ID", sNextRequestId++ );
        intent.putExtra( "com.amazon.mp3.library.activity.EXTRA_PRIME_COLLECTION", primeCollection );
        intent.putExtra( "com.amazon.mp3.library.activity.EXTRA_PRIME_ALBUM_ASIN", albumAsin );
        intent.putExtra( "com.amazon.mp3.library.activity.EXTRA_PAGE_TYPE", pageType);
        return intent;
    }

    /**
     * Builds an intent for the item the playback controller currently holds. Returns null when
     * that item has no content URI, so callers must check the result before starting it.
     */
    public static Intent getStartIntentForCurrentItem( final Context context, final PageType pageType ) {
        final Uri uri                       = MediaItemHelper.getContentUri(
                PlaybackControllerProvider.getController( ControlSource.NONE ).getCurrentMediaItem() );
        if ( uri == null ) {
            return null;
        }
        return AddToPlaylistPopupActivity.getStartIntent( context, uri, pageType );
    }

    /**
     * Chooses the plural resource from the code DefaultUriMatcher returns for the tracks URI.
     * Codes 15 and 16 share one message, and any unmatched code uses the same message as code 1.
     */
    private String getDuplicateTracksMessage( final int size ) {
        final Resources resources   = getResources();
        switch ( DefaultUriMatcher.match( mTracksUri ) ) {
            case 1:
                return resources.getQuantityString( R.plurals.dmusic_playlist_track_already_in_playlist, size );
            case 5:
                return resources.getQuantityString( R.plurals.dmusic_playlist_album_already_in_playlist, size );
            case 9:
                return resources.getQuantityString( R.plurals.dmusic_playlist_artist_already_in_playlist, size );
            case 26:
                return resources.getQuantityString( R.plurals.dmusic_playlist_genre_already_in_playlist, size );
            case 15:
            case 16:
                return resources.getQuantityString( R.plurals.dmusic_playlist_playlist_already_in_playlist, size );
            default:
                return resources.getQuantityString( R.plurals.dmusic_playlist_track_already_in_playlist, size );
        }
    }

    @Override
    protected String getSourceId() {
        return mSourceId;
    }

    /*
     * Does a query on the content provider and constructs a cursor from the result set with fields
     * ID, NAME, TYPE
     */
    private Cursor createCursor() {
        // Called on the IO scheduler from onCreate. A null result is tolerated: initViews then
        // skips cursor management and the adapter starts empty.
        return getContentResolver().query( MediaProvider.UdoPlaylists.getContentUri(  mSourceId   ),
                                    PROJECTION, null, null, null );
    }

    /**
     * The dialog stays up until the manager reports back through mAddToPlaylistListener, which
     * hides it.
     */
    private void addTracksToPlaylist( final Uri playlistUri) {
        showProgressDialog( R.string.dmusic_playlist_progress_updating, 0 );
        mAddToPlaylistManager.addToPlaylist( playlistUri, mTracksUri );
    }

    /**
     * Queues the fetch job and stores the target playlist. When onJobFinished matches
     * mAddTracksJobId with status 1, it calls addTracksToPlaylist with that stored URI. Without
     * storing it here, the finished job would have no target playlist.
     */
    private void addPrimeAlbumTracks( final Uri playlistUri ) {
        mAddTracksJobId = addJob( new GetAlbumTracksAndAddJob( this, mAlbumAsin ) );
        showProgressDialog( R.string.dmusic_playlist_progress_adding_songs, 0 );
        mCurrentlyAddingPlaylist = playlistUri;
    }

    /**
     * Shared entry point for existing and newly created playlists, and it does nothing while a job
     * is pending. A cirrus playlist with no connection shows the network error dialog and leaves
     * the popup open so the user can retry. Album tracks from a prime collection go through the
     * fetch job; everything else is added directly.
     */
    private void addToCirrusPlaylist( final Uri playlistUri ) {
        if ( mJobId == -1L ) {
            if ( !ConnectivityUtil.hasAnyInternetConnection() && "cirrus".equals( MediaProvider.getSource( playlistUri ) ) ) {
                startActivity( NetworkErrorDialogActivity.getStartIntent( AddToPlaylistPopupActivity.this ) );
                return;
            }

            if ( MediaProvider.Albums.Tracks.isAlbumTracks( mTracksUri ) && mPrimeCollection ) {
                addPrimeAlbumTracks( playlistUri );
            } else {
                addTracksToPlaylist( playlistUri );
            }
        }
    }
    
    /*
     * Initializes the list of playlists
     * @param cursor Cursor generated from querying the MediaProvider
     */
    private void initViews( final Cursor cursor ) {
        final ListView lv               = ( ListView ) findViewById( R.id.ListView );
        final TextView tv               = ( TextView ) findViewById( R.id.library_add_to_playlist_title );
        final LayoutInflater inflater   = getLayoutInflater();
        // The header reuses the row layout and is added before setAdapter. A header row reports
        // item id -1, which the click listener treats as the create-playlist row.
        final View header               = inflater.inflate( R.layout.library_popup_listview_rows, lv, false );
        final TextView headerText       = ( TextView ) header.findViewById( android.R.id.text1 );
        headerText.setText( R.string.dmusic_playlist_create_playlist );
        lv.addHeaderView( header );

        if ( cursor != null ) {
            // Ties the cursor to the activity lifecycle so the activity manages and closes it.
            this.startManagingCursor( cursor );
        }

        final SimpleCursorAdapter allSongsAdapter   = new SimpleCursorAdapter( this,
                                            R.layout.library_popup_listview_rows,
                                            cursor,
                                            new String[] { "name" },
                                            new int[] { android.R.id.text1 } );

        ListViewUtil.stopScroll( lv );
        lv.setAdapter( allSongsAdapter );

        // The title shows the cloud text for the cirrus source and the offline text for any other
        // source. The layout may not contain this view, hence the null check.
        if ( tv != null ) {
            if ( "cirrus".equals( mSourceId ) ) {
                tv.setText( R.string.dmusic_cloud_playlist_add_to_popup_title );
            } else {
                tv.setText( R.string.dmusic_offline_playlist_add_to_popup_title );
            }
        }
        lv.setOnItemClickListener( mOnItemClickListener );
    }

    private void createPlaylist( final String playlistName ) {
        final AddToPlaylistPopupActivity activity = this;
        // Creates the playlist in the background. Only when the task asks for the add message does
        // it apply visibility, log a creation metric and add the pending tracks.
        new CreatePlaylistTask( this, mSourceId, playlistName, new CreatePlaylistTask.OnPlaylistCreatedListener() {
            @Override
            public void onPlaylistCreated( CreatePlaylistTask.Result result, boolean showAddMessage ) {
                if ( showAddMessage ) {
                    final SharedPreferences preferences = activity.getSharedPreferences( "com.amazon.mp3.CreatePlaylistDialogFragment", Context.MODE_PRIVATE );
                    // The preference holds the last state of the public toggle, and a missing
                    // value counts as private. The playlist is therefore made public only when the
                    // stored value is true; private playlists are left unchanged.
                    final boolean privatePlaylist       = !preferences.getBoolean( getString( R.string.playlist_creation_public_toggle_last_state ), false );
                    if ( !privatePlaylist ) {
                        PlaylistUtil.setPlaylistVisibility( activity, result.mPlaylistUri, MediaProvider.Playlists.VisibilityState.PUBLIC );
                    }

                    // Send metrics for visibility event
                    UiClickEvent.Builder builder = UiClickEvent.builder( privatePlaylist ? ActionType.CREATE_PRIVATE_PLAYLIST : ActionType.CREATE_PUBLIC_PLAYLIST )
                                .withInteractionType( InteractionType.TAP )
                                .withPageType( mPageType )
                                .withEntityId( MediaProvider.UdoPlaylists.getPlaylistLuid( result.mPlaylistUri ) )
                                .withEntityIdType( EntityIdType.PLAYLIST_ID )
                                .withEventTime( System.currentTimeMillis() );

                    if (mPageType != null) {
                        builder = builder.withPageType( mPageType );
                    }
                    UiClickEvent event = builder.build();
                    MetricsHolder.getManager().handleEvent( event );

                    // Converts the created playlist URI into the same tracks-URI form used for
                    // existing rows, then takes the same path with its job and connectivity
                    // checks.
                    long playlistId = MediaProvider.Playlists.getPlaylistId( result.mPlaylistUri );
                    final Uri tracksUri = MediaProvider.UdoPlaylistTracks.getContentUri( mSourceId, playlistId );
                    addToCirrusPlaylist( tracksUri );
                }
            }
        } ).execute();
    }

    /**
     * The page type is optional; when it is null it is left off the event.
     */
    private void sendUiClickMetrics(ActionType action) {
        UiClickEvent.Builder builder = UiClickEvent.builder( action )
                .withInteractionType( InteractionType.TAP )
                .withEventTime( System.currentTimeMillis() );

        if (mPageType != null) {
            builder = builder.withPageType( mPageType );
        }
        UiClickEvent event = builder.build();
        MetricsHolder.getManager().handleEvent( event );
    }

    /*
     * Implements create playlist and placing tracks into the existing playlist
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( final AdapterView< ? > adapter, final View v, final int position, final long id ) {
            // The header row reports id -1, while playlist rows carry their _id. When the playlist
            // limit is reached, a notice activity opens instead of the create screen, and no
            // metric is sent.
            if ( id == -1L ) {
                // Launch activity for creating a playlist
                if(mJobId == -1L) {
                    if(PlaylistUtil.maxNumberOfPlaylistsReached(AddToPlaylistPopupActivity.this)) {
                        startActivity(NumberOfPlaylistsLimitReachedActivity.getStartIntent());
                    }
                    else {
                        startActivityForResult(CreateOrRenamePlaylistActivity.getStartIntentForCreate(AddToPlaylistPopupActivity.this, mPageType),
                                CreateOrRenamePlaylistActivity.REQUEST_CODE);
                        sendUiClickMetrics(ActionType.CREATE_PLAYLIST_ATTEMPT_OVERFLOW);
                    }
                }
            } else {

                // Add tracks to existing playlist
                final Uri uri   = MediaProvider.UdoPlaylistTracks.getContentUri(  mSourceId, id   );
                // The row id is the playlist _id from PROJECTION, combined with this popup's
                // source to build that playlist's tracks URI.
                addToCirrusPlaylist( uri );
                sendUiClickMetrics(ActionType.ADD_TO_PLAYLIST_OVERFLOW);
            }
        }
    };

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only a RESULT_OK from the create screen continues. Cancelling leaves the popup open on
        // its list.
        if( requestCode == CreateOrRenamePlaylistActivity.REQUEST_CODE ) {
            if( resultCode == RESULT_OK ) {
                String playlistName = data.getStringExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_NAME");
                createPlaylist(playlistName);
            }
        }
    }

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        // Must come before setContentView, otherwise Android rejects the window feature request.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        final Intent intent = getIntent();
        // The extras are read before super.onCreate, so getSourceId already returns the real
        // source while the base class initialises.
        mTracksUri          = intent.getParcelableExtra( "com.amazon.mp3.library.activity.EXTRA_TRACKS_CONTENT_URI" );
        mSortOrder          = intent.getStringExtra( "com.amazon.mp3.library.activity.EXTRA_TRACKS_SORT_ORDER" );
        mSourceId           = MediaProvider.getSource( mTracksUri );
        mRequestId          = intent.getLongExtra( "com.amazon.mp3.library.activity.EXTRA_UNIQUE_ADD_ID", -1);
        mPrimeCollection    = intent.getBooleanExtra( "com.amazon.mp3.library.activity.EXTRA_PRIME_COLLECTION", false );
        mAlbumAsin          = intent.getStringExtra( "com.amazon.mp3.library.activity.EXTRA_PRIME_ALBUM_ASIN" );
        mPageType           = (PageType) intent.getSerializableExtra("com.amazon.mp3.library.activity.EXTRA_PAGE_TYPE");

        super.onCreate(savedInstanceState);

        // Fast fail on network issues
        if (!ConnectivityUtil.hasAnyInternetConnection() && "cirrus".equals(MediaProvider.getSource(mTracksUri))) {
            // Even this early exit records the request id, so the request counts as finished for
            // later instances.
            startActivity( NetworkErrorDialogActivity.getStartIntent( AddToPlaylistPopupActivity.this ) );
            finish();
            setLastRequestId(mRequestId);
            return;
        }

        setContentView( R.layout.library_popup_listview );

        // The query runs on the IO scheduler and initViews runs on the main thread. A query error
        // is only logged, which leaves the popup without a list.
        cursorSubscription = Observable.create(new Observable.OnSubscribe<Cursor>() {
            @Override
            public void call(Subscriber<? super Cursor> subscriber) {
                subscriber.onNext(createCursor());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Cursor>() {
                    @Override
                    public void call(Cursor cursor) {
                        initViews(cursor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.error( TAG, "error when creating cursor ", throwable );
                    }
                });

        // Assigned at the end of onCreate. The main-thread callback that builds the list can only
        // run after onCreate returns, so clicks always find the manager set.
        mAddToPlaylistManager = new AddToPlaylistManager(this, mAddToPlaylistListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing prevents a pending query from delivering its cursor to a destroyed
        // activity.
        if (null != cursorSubscription && !cursorSubscription.isUnsubscribed()) {
            cursorSubscription.unsubscribe();
        }
    }

    @Override
    protected void onJobFinished( final long requestId, final Job job, final int status, final Bundle data ) {
        hideProgressDialog();
        mJobId = -1L;
        if ( requestId == mAddTracksJobId && status == 1 ) {
            mAddTracksJobId = -1L;
            addTracksToPlaylist( mCurrentlyAddingPlaylist );
        } else if ( requestId != mAddTracksJobId && status == 1 ) {
            finish();
            setLastRequestId( mRequestId );
        }
        super.onJobFinished( requestId, job, status, data );
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );
        createSessionIfNecessary();
    }

    @Override
    protected void onSessionConnected( final long sessionId ) {
        super.onSessionConnected( sessionId );
        // Closes this instance when its id equals the last finished request. Both values start at
        // -1, so a launch without the id extra and with no prior completion also closes here.
        if ( mRequestId == sLastRequestId ) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent( final MotionEvent event ) {
        // Any touch the activity receives directly, one not consumed by its views, dismisses the
        // popup without recording the request.
        finish();
        return true;
    }

    private static void setLastRequestId( final long requestId ) {
        sLastRequestId = requestId;
    }
}
