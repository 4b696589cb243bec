/*
 * Provides now-playing tracks by running asynchronous queries against MediaProvider.NowPlaying
 * with a stored selection, arguments and sort order. Results are forwarded to the base class's
 * onQueryComplete. Token 1 marks a load and token 2 a refresh; each query carries its LoadCookie
 * through to the callback. mContentUri is not used as the query target: it drives the background
 * lookup of the collection's display name and is saved and restored with the other query settings
 * through JSON.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryTrackProvider extends AbsLibraryTrackProvider {
    private static final String TAG = LibraryTrackProvider.class.getSimpleName();

    /**
     * The collection this now-playing list came from. updateUri and restore change it, and it is
     * read by loadCollectionName and populateState.
     */
    protected Uri mContentUri;
    /**
     * Passed unchanged to every query; restore and init are the only places in this class that set
     * them.
     */
    private String mSortOrder;
    private String mSelection;
    private String[] mSelectionArgs;

    /**
     * Held so that cancel can stop an in-flight name lookup before a new one starts.
     */
    protected AsyncTask<Uri, Void, String> mLoadCollectionNameTask;

    /**
     * Uses the application's content resolver; the synchronized callback forwards every completed
     * query, along with its token and cookie, to the outer class.
     */
    private AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(
            AmazonApplication.getContext().getContentResolver()) {
        @Override
        protected synchronized void onQueryComplete(int token, Object cookie, Cursor cursor) {
            LibraryTrackProvider.this.onQueryComplete(token, cookie, cursor);
        }
    };

    private void init(Uri uri, String order, String selection, String[] selectionArgs) {
        mContentUri = uri;
        mSortOrder = order;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
    }

    // Query tokens: 1 loads the collection, 2 refreshes it.
    @Override
    protected synchronized void cancel(int operations) {
        super.cancel(operations);
        // Operation 1 cancels both load and refresh queries and the name task, 2 cancels only
        // refresh, 3 cancels only the name task, and any other value relies on super alone.
        switch (operations) {
            case 1:
                mQueryHandler.cancelOperation(1);
                mQueryHandler.cancelOperation(2);
                if (mLoadCollectionNameTask != null) {
                    mLoadCollectionNameTask.cancel(true);
                }
                break;
            case 2:
                mQueryHandler.cancelOperation(2);
                break;
            case 3:
                if (mLoadCollectionNameTask != null) {
                    mLoadCollectionNameTask.cancel(true);
                }
                break;

            default:
                break;
        }

    }

    public String getSelection() {
        return mSelection;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    /**
     * Get the source uri with the current source.
     */
    @Override
    public Uri getUri() {
        return mContentUri;
    }

    @Override
    protected void loadCollectionInternal(LoadCookie cookie) {
        // Token 1 identifies a load; the cookie is handed back unchanged to onQueryComplete.
        mQueryHandler.startQuery(1, cookie,
                MediaProvider.NowPlaying.CONTENT_URI, DEFAULT_TRACK_PROJECTION, mSelection,
                mSelectionArgs, mSortOrder);
    }

    @Override
    public void loadCollectionName() {
        // With no collection URI no name is loaded. Cancelling the previous task first keeps a
        // stale lookup from reaching setCollectionName, because a cancelled AsyncTask skips
        // onPostExecute.
        if (mContentUri != null) {
            cancel(3);
            mLoadCollectionNameTask = new LoadCollectionNameTask();
            mLoadCollectionNameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mContentUri);
        }
    }

    @Override
    public void populateState(JSONObject json) throws JSONException {
        json.put("uri", mContentUri);
        json.put("order", mSortOrder);

        // The default selection is left out; restore puts it back when the key is missing or
        // empty.
        if (!TextUtils.equals(mSelection, DEFAULT_TRACK_SELECTION)) {
            json.put("selection", mSelection);
        }

        // This is an identity check, so any array other than the shared default instance is
        // written, even one with equal contents.
        if (mSelectionArgs != DEFAULT_TRACK_SELECTION_ARGS) {
            JSONArray selectionArgs = new JSONArray();
            for (String arg : mSelectionArgs) {
                selectionArgs.put(arg);
            }
            json.put("selection_args", selectionArgs);
        }
    }

    @Override
    protected void refreshInternal(LoadCookie cookie) {
        mQueryHandler.startQuery(2, cookie,
                MediaProvider.NowPlaying.CONTENT_URI, DEFAULT_TRACK_PROJECTION, mSelection,
                mSelectionArgs, mSortOrder);
    }

    @Override
    public void restore(Context context, JSONObject json) throws JSONException {
        // "uri" is required and getString throws if it is missing. "order" falls back to null, and
        // optString returns an empty string for a missing "selection", which is then replaced by
        // the default.
        String uri = json.getString("uri");
        String order = json.optString("order", null);
        String selection = json.optString("selection");

        if (TextUtils.isEmpty(selection)) {
            selection = DEFAULT_TRACK_SELECTION;
        }

        // When no array was saved, the default instance itself is kept, so a later populateState
        // again omits the arguments.
        String[] selectionArgs = DEFAULT_TRACK_SELECTION_ARGS;
        JSONArray argsArray = json.optJSONArray("selection_args");
        if (argsArray != null) {
            selectionArgs = new String[argsArray.length()];
            for (int i = 0; i < argsArray.length(); i++) {
                selectionArgs[i] = argsArray.getString(i);
            }
        }

        init(Uri.parse(uri), order, selection, selectionArgs);
    }


    @Override
    protected void updateUri(MusicTrack track) {
        // A track with no collection URI leaves the current URI in place.
        Uri trackUri =  track.getCollectionUri();
        if (trackUri != null) {
            mContentUri = trackUri;
        }
    }

    /**
     * Retrieves the display name of the collection with the given URI.
     */
    private final class LoadCollectionNameTask extends AsyncTask<Uri, Void, String> {
        /**
         * Returns null for no arguments and an empty string when no name is found; only the first
         * URI is used.
         */
        @Override
        protected String doInBackground(Uri... uris) {
            if (uris == null || uris.length == 0) {
                return null;
            }

            String name = "";
            Uri contentUri = uris[0];
            // Cases are DefaultUriMatcher match codes.
            switch (DefaultUriMatcher.match(contentUri)) {
                // Match code 2 resolves a single track and uses its album name. If the item is
                // null, an error is logged and the empty name is returned.
                case 2:
                    MusicTrack track = (MusicTrack) AmazonApplication.getLibraryItemFactory().getItem(contentUri);
                    if (track != null) {
                        return track.getAlbumName();
                    }

                    Log.error(TAG, "Track is null ", contentUri);

                    break;

                // These codes are mapped to a collection URI, and the name depends on the item
                // type found there. A track item keeps the empty name, while any other item,
                // including null, gets the "all songs" label. A null collection URI also keeps the
                // empty name.
                case 1:
                case 5:
                case 9:
                case 15:
                case 16:
                case 26:
                    Uri uri = CirrusMediaSource.getCollectionUri(contentUri);
                    if (uri != null) {
                        AbstractItem item = AmazonApplication.getLibraryItemFactory().getItem(uri);
                        if (item instanceof Album) {
                            name = ((Album) item).getTitle();
                        } else if (item instanceof Artist) {
                            name = ((Artist) item).getName();
                        } else if (item instanceof Playlist) {
                            name = ((Playlist) item).getName();
                        } else if (item instanceof Genre) {
                            name = ((Genre) item).getName();
                        } else if (item instanceof MusicTrack) {
                            // Ignore this case.
                        } else {
                            name = AmazonApplication.getContext().getString(R.string.dmusic_player_now_playing_all_songs);
                        }
                    }
                    break;

                // Catalog playlists are read from the Prime playlist database by playlist id and
                // translated source; a missing playlist gives an empty title.
                case 28:
                case 33: {
                    String playlistId = MediaProvider.Playlists.getCatalogPlaylistId(contentUri);
                    int source = PrimePlaylistsTable.translateSource(MediaProvider.getSource(contentUri));
                    CatalogPlaylist playlist = new PrimePlaylistDatabaseManager().getPlaylist(playlistId, source);
                    return playlist != null ? playlist.getTitle() : "";

                }
                // Unmatched URIs fall through with the empty name.
                default:
            }

            return name;
        }

        @Override
        protected void onPostExecute(String name) {
            // onPostExecute runs on the main thread, so the name is set there.
            setCollectionName(name);
        }
    }

}
