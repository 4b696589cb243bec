/*
 * Serves recent items, library listings, search suggestions and album artwork to other apps
 * through one content authority. Each item is named by a key that is the Base64 text of an
 * internal media-library URI: addRow builds these keys, and getTargetUri, queryRecentItem and the
 * library queries decode them again. Recent and search queries read their source cursors through
 * CursorWalker, and getMatrixCursor with addRow interleaves them into one MatrixCursor. Artwork
 * requests reach openFile, which serves cached PNG files from sFileCache or renders a bitmap with
 * generateBitmap. When only a placeholder image is available, openFile and generateBitmap also
 * queue a background render that may build a composite image.
 */
package com.amazon.mp3.library.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.playback.service.PlaybackService;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.util.CompositeImageGenerator;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.FastBitmapDrawable;
import com.amazon.mp3.util.FileCache;
import com.amazon.mp3.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Content provider exposing recent items, library queries, search suggestions and artwork
 * to other applications.
 */
public class ExternalProvider extends ContentProvider {
    /**
     * Columns exposed by this provider
     */
    public enum Columns {
        /**
         * Each constant carries the column name clients see, and toString returns that name, so
         * projections built from these constants match the names clients send back in.
         */
        KEY("key"),
        COUNT("_COUNT"),
        TYPE("type"),
        TITLE("title"),
        LAST_ACCESSED("lastAccessed"),
        DOWNLOAD_STATE("download_state"),
        THUMBNAIL_URI("thumbnailUri"),
        IMAGE_URI("previewUri"),
        VIEW_INTENT_URI("viewIntentUri"),

        ARTIST("artist"),
        AVAILABLE("available"),
        PLAYLIST_KIND("playlistKind"),

        SUGGEST_COLUMN_TEXT_1("suggest_text_1"),
        SUGGEST_COLUMN_TEXT_2("suggest_text_2"),
        SUGGEST_COLUMN_ICON_1("suggest_icon_1"),
        SUGGEST_COLUMN_ICON_2("suggest_icon_2"),
        SUGGEST_COLUMN_INTENT_ACTION("suggest_intent_action"),
        SUGGEST_COLUMN_INTENT_DATA("suggest_intent_data"),
        SUGGEST_COLUMN_SHORTCUT_ID("suggest_shortcut_id"),
        SUGGESTION_INDEX("suggestionIndex");

        public final String mColumn;

        /**
         * Registers every constant in sColumnsMap under its column name, which is how getColumn
         * turns a client's projection string back into a constant.
         */
        Columns(String column) {
            mColumn = column;
            sColumnsMap.put(column, this);
        }

        /**
         * Returns null for a name that no constant carries; addRow then writes an empty string in
         * that column, so unknown projection columns still come back, only blank.
         */
        public static Columns getColumn(String column) {
            return sColumnsMap.get(column);
        }

        /**
         * Keeps the given order, e.g. {KEY, TITLE} gives {"key", "title"}.
         */
        public static String[] getProjection(Columns[] projection) {
            String[] cols = new String[projection.length];
            int i = 0;
            for (Columns column : projection) {
                cols[i++] = column.toString();
            }

            return cols;
        }

        @Override
        public String toString() {
            return mColumn;
        }
    }

    private static final String TAG = "ExternalProvider";

    public static final String AUTHORITY = "com.amazon.mp3.content";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Artwork URIs take the form thumbnail/<key>, served at size 190, and image/<key>, served at
     * 380, unless a size query parameter overrides the size (see artworkSizeFromUri).
     */
    public static final Uri THUMBNAIL_BASE = AUTHORITY_URI.buildUpon().appendPath("thumbnail").build();
    public static final Uri IMAGE_BASE = AUTHORITY_URI.buildUpon().appendPath("image").build();
    public static final Uri RECENT_BASE = AUTHORITY_URI.buildUpon().appendPath("recent").build();
    public static final Uri NOWPLAYING_URI = AUTHORITY_URI.buildUpon().appendPath("nowplaying").build();

    /**
     * Shared by generateBitmap, both for composite artwork and for painting an item's metadata
     * onto a bitmap.
     */
    private static final CompositeImageGenerator sImageGenerator = new CompositeImageGenerator(
        .5f,
        1.f,
        46,
        30,
        46,
        84,
        50,
        Color.WHITE
    );

    /**
     * Filled by the Columns constructors and read by Columns.getColumn.
     */
    private static HashMap<String, Columns> sColumnsMap = new HashMap<String, Columns>();
    /**
     * Disk cache of rendered PNG artwork, keyed by cacheKeyFromUri, with a .default suffix for
     * placeholder images; openFile and buildThumbnailUriFromKey read it and generateBitmap writes
     * it.
     */
    private static final FileCache sFileCache = new FileCache("External", 100, -2147483648L);

    /**
     * Column lists sent to the media library for searches and single-item lookups. CursorWalker
     * resolves their names through its fallback lists; for example, playlists and artists supply
     * name, which the walker reads as the title.
     */
    private static final String[] INTERNAL_SEARCH_PROJECTION = new String[] {
        "_id",
        "title",
        "artist",
        "album_art_id"
    };

    private static final String[] INTERNAL_TRACKS_SEARCH_PROJECTION = new String[] {
        "_id",
        "luid",
        "title",
        "artist",
        "album_art_id",
        "album_id",
        "album"
    };

    private static final String[] INTERNAL_PLAYLISTS_SEARCH_PROJECTION = new String[] {
        "_id",
        "name",
    };

    private static final String[] INTERNAL_ARTISTS_SEARCH_PROJECTION = new String[] {
        "_id",
        "name"
    };

    /**
     * Schema of the intermediate cursor built by queryRecent and fillCursorWithRecents. Every row
     * added there must supply id, type, name, source, artist and lastAccessed in exactly this
     * order.
     */
    private static final String[] INTERAL_RECENT_PROJECTION = new String[] {
        "id",
        "type",
        "name",
        "source",
        Columns.ARTIST.mColumn,
        Columns.LAST_ACCESSED.mColumn
    };

    /**
     * Used when a recent query passes no projection.
     */
    private static final Columns[] DEFAULT_RECENT_PROJECTION = new Columns[] {
        Columns.KEY,
        Columns.COUNT,
        Columns.LAST_ACCESSED,
        Columns.AVAILABLE,
        Columns.THUMBNAIL_URI,
        Columns.IMAGE_URI,
        Columns.VIEW_INTENT_URI,
        Columns.TYPE,
        Columns.TITLE,
        Columns.ARTIST
    };

    /**
     * Used by runSearchQuery when the caller passes no projection; it adds the suggestion columns
     * to the recent columns.
     */
    private static final Columns[] DEFAULT_RECENT_SEARCH_PROJECTION = new Columns[] {
        Columns.KEY,
        Columns.COUNT,
        Columns.LAST_ACCESSED,
        Columns.AVAILABLE,
        Columns.THUMBNAIL_URI,
        Columns.IMAGE_URI,
        Columns.VIEW_INTENT_URI,
        Columns.TYPE,
        Columns.TITLE,
        Columns.ARTIST,
        Columns.SUGGEST_COLUMN_TEXT_1,
        Columns.SUGGEST_COLUMN_TEXT_2,
        Columns.SUGGEST_COLUMN_ICON_1,
        Columns.SUGGEST_COLUMN_INTENT_ACTION,
        Columns.SUGGEST_COLUMN_INTENT_DATA,
        Columns.SUGGEST_COLUMN_SHORTCUT_ID,
        Columns.SUGGESTION_INDEX
    };

    /**
     * Projection used for search suggestion results
     */
    private static final Columns[] SEARCH_RESULTS_PROJECTION = new Columns[] {
        Columns.COUNT,
        Columns.KEY,
        Columns.SUGGEST_COLUMN_TEXT_1,
        Columns.SUGGEST_COLUMN_TEXT_2,
        Columns.SUGGEST_COLUMN_ICON_1,
        Columns.SUGGEST_COLUMN_INTENT_ACTION,
        Columns.SUGGEST_COLUMN_INTENT_DATA,
        Columns.SUGGEST_COLUMN_SHORTCUT_ID,
        Columns.SUGGESTION_INDEX
    };

    /**
     * Maps incoming paths to the integer codes that query and getType switch on;
     * artworkSizeFromUri also relies on codes 3 and 4.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * MIME type for each match code; getType returns an empty string for codes that are not
     * listed.
     */
    private static final HashMap<Integer, String> sMatchTypes = new HashMap<Integer, String>();

    static {
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "app_state", 24);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "recent", 1);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "recent/*", 2);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "thumbnail/*", 3);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "image/*", 4);

        // In every library path the first wildcard is the source and any later wildcard is an
        // encoded key; the queryLibrary methods read them by segment index.
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/tracks", 10);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/tracks/*", 11);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/albums", 12);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/albums/*", 13);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/albums/*/tracks", 14);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/artists", 15);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/artists/*", 16);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/artists/*/albums", 17);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/artists/*/albums/*", 18);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/artists/*/albums/*/tracks", 19);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/artists/*/tracks", 20);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/playlists", 21);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/playlists/*", 22);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "library/*/playlists/*/tracks", 23);

        // Both forms map to one code; querySuggestions takes whatever the last path segment is as
        // the search text.
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, 6);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 6);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 7);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 7);

        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "recent/nowplaying", 8);
        sUriMatcher.addURI(ExternalProvider.AUTHORITY, "nowplaying", 8);

        sMatchTypes.put(1, "vnd.android.cursor.dir/vnd.amazon.mp3.recent");

        sMatchTypes.put(3, "vnd.android.cursor.item/vnd.amazonmp3.artwork");
        sMatchTypes.put(4, "vnd.android.cursor.item/vnd.amazonmp3.artwork");

        sMatchTypes.put(2, "vnd.android.cursor.item/vnd.amazon.mp3.recent");
        sMatchTypes.put(9, "vnd.android.cursor.item/vnd.amazon.mp3.recent");

        sMatchTypes.put(10, "vnd.android.cursor.dir/vnd.amazonmp3.track");
        sMatchTypes.put(20, "vnd.android.cursor.dir/vnd.amazonmp3.track");
        sMatchTypes.put(14, "vnd.android.cursor.dir/vnd.amazonmp3.track");
        sMatchTypes.put(11, "vnd.android.cursor.item/vnd.amazonmp3.track");

        sMatchTypes.put(12, "vnd.android.cursor.dir/vnd.amazonmp3.album");
        sMatchTypes.put(17, "vnd.android.cursor.dir/vnd.amazonmp3.album");
        sMatchTypes.put(13, "vnd.android.cursor.item/vnd.amazonmp3.album");

        sMatchTypes.put(15, "vnd.android.cursor.dir/vnd.amazonmp3.artist");
        sMatchTypes.put(16, "vnd.android.cursor.item/vnd.amazonmp3.artist");

        sMatchTypes.put(21, "vnd.android.cursor.dir/vnd.amazonmp3.playlists");
        sMatchTypes.put(22, "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
        sMatchTypes.put(23, "vnd.android.cursor.dir/vnd.amazonmp3.udoplaylisttrack");
    }

    /**
     * Resolved lazily by getCacheManager.
     */
    private CacheManager mCacheManager = null;

    private final long mPlaybackStartTime = 0;
    /**
     * Runs the background artwork renders queued by queueBackgroundArtworkLoad. Because the queue
     * is unbounded, ThreadPoolExecutor never grows past its two core threads, so at most two
     * renders run at once and the rest wait in the queue.
     */
    private final Executor mExecutor = new ThreadPoolExecutor(
        2, 4, 0, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>()
    );

    /**
     * URIs whose background render is queued or running. Only the two synchronized methods touch
     * this set, so it is guarded by this provider's monitor.
     */
    private final HashSet<Uri> mPendingUris = new HashSet<Uri>();

    /**
     * Copies the walker's current row into out, shaped by projection, then advances the walker and
     * returns whether it still has a row; a row the filter rejects is skipped without output.
     * count is the precomputed COUNT value that every row shares. When source is non-null it
     * overrides the KEY value and turns on now-playing handling; the shorter getMatrixCursor
     * overload passes null.
     */
    private boolean addRow(CursorWalker in, MatrixCursor out, Columns[] projection,
            String count, Skippable filter, String source) {

        if (filter != null && filter.shouldSkip(in)) {
            return in.moveToNext();
        }

        String kind;
        String id = in.getId();
        String src = in.getSource();
        // A numeric source read from the cursor is mapped to its source name; a non-numeric one,
        // such as a walker's fixed source string, is kept as it is.
        try {
            src = MediaProvider.CirrusBaseColumns.Source.convertToSourceId(Integer.parseInt(src));
        } catch (NumberFormatException e) {}
        String key = null;

        kind = in.getKind();

        // A playlist with an ASIN becomes playlists_prime, keyed by that ASIN; any other playlist
        // is treated as playlists_udo, keyed by its row id. This choice decides both the target
        // URI and the reported type.
        if(in.getKind().equals("playlists")) {
            if(!in.getAsin().isEmpty()) {
                id = in.getAsin();
                kind = "playlists_prime";
            } else {
                kind = "playlists_udo";
            }
        }

        // The key is the Base64 form of the target media URI; when the kind has no target URI, the
        // override source is used as the key instead.
        Uri keyUri = createTargetUri(src, kind, id);
        if(keyUri != null) {
            key = encodeKey(keyUri);
        } else {
            key = source;
        }

        Object[] data = new Object[projection.length];

        // i tracks the output column. Every branch, including null and unknown columns, fills
        // exactly one slot, which keeps data aligned with projection.
        int i = 0;
        for (Columns column : projection) {
            if (column != null) {
                switch (column) {
                    case COUNT:
                        data[i++] = count;
                        break;

                    case KEY:
                        data[i++] = source == null ? key : source;
                        break;

                    case TYPE:
                    // UDO and smart playlists are both reported as plain playlists, while
                    // playlists_prime keeps its own name.
                    case SUGGEST_COLUMN_TEXT_2:
                        if ("playlists_smart".equals(kind) || "playlists_udo".equals(kind))
                            data[i++] = "playlists";
                        else
                            data[i++] = kind;
                        break;

                    case TITLE:
                    case SUGGEST_COLUMN_TEXT_1:
                        data[i++] = in.getTitle();
                        break;

                    case THUMBNAIL_URI:
                    case SUGGEST_COLUMN_ICON_1:
                        // Size 190 yields a thumbnail/ URI. The nowplaying flag is added as a
                        // query parameter, which cacheKeyFromUri ignores, so the now-playing
                        // artwork shares the item's cache file.
                        Uri thumbnailUri = buildThumbnailUri(190, keyUri);

                        if (thumbnailUri != null && "nowplaying".equals(source)) {
                            thumbnailUri = thumbnailUri.buildUpon()
                                .appendQueryParameter("nowplaying", "1")
                                .build();
                        }

                        data[i++] = thumbnailUri != null ? thumbnailUri.toString() : "";
                        break;

                    case IMAGE_URI:
                        Uri imageUri = buildThumbnailUri(380, keyUri);

                        if (imageUri != null && "nowplaying".equals(source)) {
                            imageUri = imageUri.buildUpon()
                                .appendQueryParameter("nowplaying", "1")
                                .build();
                        }

                        data[i++] = imageUri != null ? imageUri.toString() : "";
                        break;

                    case VIEW_INTENT_URI:
                        data[i++] = buildViewUri(kind, keyUri, key, source);
                        break;

                    case SUGGESTION_INDEX:
                        data[i++] = "1";
                        break;

                    case SUGGEST_COLUMN_INTENT_ACTION:
                        data[i++] = Intent.ACTION_VIEW;
                        break;

                    case SUGGEST_COLUMN_INTENT_DATA:
                        data[i++] = RECENT_BASE.buildUpon().appendPath(key).toString();
                        break;

                    case SUGGEST_COLUMN_SHORTCUT_ID:
                        data[i++] = "_-1";
                        break;

                    case LAST_ACCESSED:
                        String accessed;

                        // The now-playing row uses the playback service's last interaction time,
                        // with negative values clamped to 0. For other rows, an empty cursor value
                        // is filled from the recent table through getLastAccessedTime, except for
                        // tracks, which keep the empty value.
                        if ("nowplaying".equals(source)) {
                            accessed = Long.toString(Math.max(0, PlaybackService.getLastUserInteractionTime()));
                        } else {
                            accessed = in.getLastAccessed();
                            if (TextUtils.isEmpty(accessed) && !"tracks".equals(kind) &&
                                    !"nowplaying".equals(source)) {
                                accessed = Long.toString(getLastAccessedTime(keyUri));
                            }
                        }
                        data[i++] = accessed;
                        break;

                    case DOWNLOAD_STATE:
                        data[i++] = "LOCAL";
                        break;

                    case ARTIST:
                        // A missing or empty artist is shown as a dash.
                        String artist = in.getArtist();
                        if (artist == null || "".equals(artist)) {
                            data[i++] = "-";
                        } else {
                            data[i++] = artist;
                        }
                        break;

                    default:
                        data[i++] = "";
                        break;
                }
            } else {
                data[i++] = "";
            }
        }

        out.addRow(data);

        return in.moveToNext();
    }

    /**
     * An explicit size parameter wins, e.g. thumbnail/K?size=500 gives 500. An unparsable size
     * falls back to the path default: 190 for thumbnail/, 380 for image/ and -1 for anything else,
     * which generateBitmap rejects.
     */
    private int artworkSizeFromUri(Uri uri) {
        int type = sUriMatcher.match(uri);
        int size = -1;
        String sizeText = uri.getQueryParameter("size");

        if (sizeText != null && !"".equals(sizeText)) {
            try {
                return Integer.parseInt(sizeText);
            } catch (NumberFormatException e) {}
        }

        switch (type) {
            case 3: // thumbnail/*
                size = 190;
                break;

            case 4: // image/*
                size = 380;
                break;
        }

        return size;
    }

    /**
     * @param size  The size of the drawable
     * @param uri   The uri we're generating for
     * @return The Uri for where the image can be found
     */
    public static Uri buildThumbnailUri(int size, Uri uri) {
        return buildThumbnailUriFromKey(size, encodeKey(uri));
    }

    /**
     * @param size      The size of the drawable
     * @param encoded   The encoded key for the object
     * @return The Uri for where the image can be found
     */
    public static Uri buildThumbnailUriFromKey(int size, String encoded) {
        // Example: size 190 gives thumbnail/K, size 380 gives image/K, and size 500 gives
        // image/K?size=500.
        Uri uri;

        if (size == 190) {
            uri = THUMBNAIL_BASE.buildUpon()
                .appendPath(encoded)
                .build();
        } else if (size == 380) {
            uri = IMAGE_BASE.buildUpon()
                .appendPath(encoded)
                .build();
        } else {
            uri = IMAGE_BASE.buildUpon()
                .appendPath(encoded)
                .appendQueryParameter("size", Integer.toString(size))
                .build();
        }

        // hash is 1 when the disk cache already holds this exact artwork and 0 otherwise, so the
        // same item yields a different URI string before and after its artwork is cached. The
        // cache key is computed from the URI built just above, so it includes any size parameter.
        if (uri != null) {
            uri = uri.buildUpon()
                .appendQueryParameter("hash", sFileCache.has(cacheKeyFromUri(uri)) ? "1" : "0")
                .build();
        }

        return uri;
    }

    /**
     * @param kind      The kind of item we're building the view uri for
     * @param uri       The raw uri
     * @param encoded   The encoded version of the above uri
     * @param source    "nowplaying" to view the now playing item, or null
     * @return A uri to handle viewing the object
     */
    private String buildViewUri(String kind, Uri uri, String encoded, String source) {
        // Tracks are viewed through their album: the album id is looked up from the track, and
        // when none is found the view URI points at the whole library of the track's source
        // instead. Every other kind is viewed through its own encoded key.
        Uri.Builder builder = RECENT_BASE.buildUpon();

        final String src = MediaProvider.getSource(uri);

        if ("nowplaying".equals(source)) {
            builder.appendPath(NOWPLAYING_URI.getLastPathSegment());
        } else if ("tracks".equals(kind)) {
            final long id = getAlbumIdFromTrack(uri);
            if (id != -1) {
                builder.appendPath(encodeKey(MediaProvider.Albums.getContentUri(src, id)));
            } else {
                builder.appendPath(encodeKey(Uri.parse("content://" + MediaProvider.AUTHORITY +
                        "/library/" + src)));
            }
        } else {
            builder.appendPath(encoded);
        }

        Uri viewUri = builder.build();
        // The recent view URI is wrapped in a VIEW intent and serialized with the intent: scheme,
        // so the caller receives one string that can be parsed back into a launchable intent.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(viewUri, "vnd.android.cursor.item/vnd.amazon.mp3.recent");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Joins the first two path segments and the size parameter; other query parameters, such as
     * hash and nowplaying, are ignored. Example: thumbnail/K gives thumbnail-K, and
     * image/K?size=500 gives image-K-500. A URI with fewer than two path segments throws.
     */
    private static String cacheKeyFromUri(Uri uri) {
        List<String> paths = uri.getPathSegments();
        String key = paths.get(0) + "-" + paths.get(1);
        String sizeText = uri.getQueryParameter("size");

        if (sizeText != null && !"".equals(sizeText)) {
            key = key + "-" + sizeText;
        }

        return key;
    }

    /**
     * @param projection The projection to query with
     * @param type       Type of media
     * @param needed     The Media Provider Uri
     * @param stored     The locally stored version
     * @return           A walker over whichever of the two has more rows
     */
    private CursorWalker createCursorWalker(String[] projection, String type, Uri needed,
            Uri stored) {

        Cursor local = MediaProvider.getInstance().query(stored, projection, null, null, null);

        // When signed out, only the local cursor is used and the remote query never runs.
        if (AccountCredentialUtil.get(getContext()).isSignedOut()) {
            return new CursorWalker(local, "cirrus-local", type);
        }

        Cursor remote = MediaProvider.getInstance().query(needed, projection, null, null, null);
        String source = "cirrus-local";

        // The cursor with more rows is kept and the other is closed; a tie keeps the local one.
        // Example: 3 local rows against 5 remote rows returns the remote cursor, labelled with the
        // remote URI's source.
        if (remote.getCount() > local.getCount()) {
            DbUtil.closeCursor(local);

            local = remote;
            source = MediaProvider.getSource(needed);
        } else {
            DbUtil.closeCursor(remote);
        }

        return new CursorWalker(local, source, type);
    }

    /**
     * @param source The target source
     * @param kind   The kind of item we're creating
     * @param id     The id of the item
     * @return       The target uri or null
     */
    private static Uri createTargetUri(String source, String kind, String id) {
        return createTargetUri(source, kind, id, false);
    }

    /**
     * @param source The target source
     * @param kind   The kind of item we're creating
     * @param id     The id of the item
     * @param album  Whether a track should be resolved to its album
     * @return       The target uri or null
     */
    public static Uri createTargetUri(String source, String kind, String id, boolean album) {
        // Albums, artists, smart playlists and UDO playlists need a numeric id, and Long.parseLong
        // throws NumberFormatException otherwise; tracks and prime playlists keep the id as text.
        // An unknown kind returns null. With album set, a track whose album cannot be found
        // resolves to the album URI for id -1.
        Uri uri = null;
        if ("albums".equals(kind)) {
            uri = MediaProvider.Albums.getContentUri(source, Long.parseLong(id));
        } else if ("artists".equals(kind)) {
            uri = MediaProvider.Artists.getContentUri(source, Long.parseLong(id));
        } else if ("tracks".equals(kind)) {
            uri = MediaProvider.Tracks.getContentUri(source, id);
            if (album) {
                uri = createTargetUri(source, "albums", Long.toString(getAlbumIdFromTrack(uri)));
            }
        } else if ("playlists_smart".equals(kind)) {
            uri = MediaProvider.SmartPlaylists.getContentUri(source, Long.parseLong(id));
        } else if ("playlists_udo".equals(kind)) {
            uri = MediaProvider.UdoPlaylists.getContentUri(source, Long.parseLong(id));
        } else if ("playlists_prime".equals(kind)) {
                uri = MediaProvider.PrimePlaylists.getContentUri(source, id);
        }

        return uri;
    }

    /**
     * @param encoded The Base64 encoded string to decode
     * @return String version of the given byte array
     */
    public static String decodeKey(String encoded) {
        // URL decoding turns '+' into a space, so each '+' from the Base64 alphabet is first
        // escaped as %2B to keep it. The result is then Base64-decoded and turned into a string
        // with the platform default charset, matching encodeKey.
        return new String(Base64.decode(URLDecoder.decode(encoded.replace("+", "%2B")), Base64.DEFAULT));
    }

    /**
     * @param value The decoded key to parse
     * @return The media provider library uri, or null if the value does not name one
     */
    private static Uri parseLibraryUri(String value) {
        // Accepts only URIs on the media provider authority whose path starts with library and has
        // a source segment. Anything else yields null, and the library query methods then return a
        // null cursor.
        Uri uri = Uri.parse(value);
        List<String> segments = uri.getPathSegments();

        if (MediaProvider.AUTHORITY.equals(uri.getAuthority()) && segments != null
                && segments.size() > 1 && "library".equals(segments.get(0))) {
            return uri;
        }

        return null;
    }

    /**
     * Fires a broadcast to remove recents references
     *
     * @param context   The Android context
     * @param uri       The Uri to remove
     */
    public static void deleteRecentKey(Context context, String uri) {
        // The broadcast data takes the form recent/<key>, the same form addRow writes into
        // SUGGEST_COLUMN_INTENT_DATA, so receivers can match it against rows they received
        // earlier.
        Uri.Builder builder = RECENT_BASE.buildUpon();
        builder.appendPath(encodeKey(uri));

        Intent intent = new Intent("com.amazon.provider.CONTENT_DELETE");
        intent.setDataAndType(builder.build(), "vnd.android.cursor.item/vnd.amazon.mp3.recent");
        context.sendBroadcast(intent);
    }

    /**
     * @param uri The uri to encode
     * @return The Base64 encoded string value
     */
    public static String encodeKey(Uri uri) {
        return encodeKey(uri.toString());
    }

    /**
     * @param str The string to encode
     * @return The Base64 encoded string value
     */
    public static String encodeKey(String str) {
        // NO_WRAP leaves out line breaks, so the key contains no newline characters. The bytes
        // come from the platform default charset.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Tops up the recent cursor with albums from three smart playlists, tried in order, each with
     * its own date column, until the cursor holds max rows. Rows follow INTERAL_RECENT_PROJECTION
     * with the kind albums. Sources other than the local one are skipped while signed out.
     */
    private void fillCursorWithRecents(MatrixCursor cursor, int max) {
        Uri[] uris = new Uri[] {
            MediaProvider.SmartPlaylists.Tracks.getContentUri("cirrus", 0),
            MediaProvider.SmartPlaylists.Tracks.getContentUri("cirrus", 1),
            MediaProvider.SmartPlaylists.Tracks.getContentUri("cirrus-local", 2),
        };

        String[] dates = new String[] {
            "date_purchased",
            "date_created",
            "date_created"
        };

        // One projection serves all three sources and carries both date columns; dates[i] picks
        // which of them becomes the row's lastAccessed.
        String[] projection = new String[] {
            "album_id",
            "album",
            "album_artist",
            dates[0],
            dates[1]
        };

        Cursor c = null;
        for (int i = 0; i < uris.length; ++i) {
            // If we don't have a valid login token, we can only query
            // the local source
            if (!AccountCredentialUtil.get(getContext()).isSignedOut()
                    || !"cirrus".equals(MediaProvider.getSource(uris[i]))) {

                // Ids already in the id column are collected so that an album is not added twice,
                // whether it comes from this source or from rows added earlier.
                Set<String> added = new HashSet<String>(max);

                // Build list of items already in the cursor, to filter dups.
                if (cursor.getCount() > 0) {
                    int oldPosition = cursor.getPosition();
                    int keyColumnId = cursor.getColumnIndex("id");
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        added.add(cursor.getString(keyColumnId));
                    }
                    cursor.moveToPosition(oldPosition);
                }

                try {
                    c = MediaProvider.getInstance().query(uris[i], projection, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        int titleColumn = c.getColumnIndex("album");
                        int timestampColumn = c.getColumnIndex(dates[i]);
                        int idColumn = c.getColumnIndex("album_id");
                        int artistColumn = c.getColumnIndex("album_artist");
                        String source = MediaProvider.getSource(uris[i]);

                        // The do-while handles the current row before its test, so the first row
                        // is always considered. Rows with an empty album title are dropped and do
                        // not count toward max.
                        do {
                            String id = c.getString(idColumn);
                            if (added.add(id)) {
                                final String title = c.getString(titleColumn);
                                final long lastAccessed = c.getLong(timestampColumn);
                                final String artist = c.getString(artistColumn);

                                if (!TextUtils.isEmpty(title)) {
                                    Object[] data = new Object[] {
                                        id,
                                        "albums",
                                        title,
                                        source,
                                        artist,
                                        lastAccessed,
                                    };

                                    cursor.addRow(data);
                                }
                            }
                        } while (cursor.getCount() < max && c.moveToNext());

                        // As soon as the cursor holds any rows, including rows queryRecent added
                        // before this call, later sources are not consulted.
                        if (cursor.getCount() > 0) {
                            break;
                        }
                    }
                } finally {
                    DbUtil.closeCursor(c);
                }
            }
        }
    }

    /**
     * Called by the executor task when a render finishes, which allows the same URI to be queued
     * again.
     */
    private synchronized void finishBackgroundArtworkLoad(Uri uri) {
        mPendingUris.remove(uri);
    }

    /**
     * Fires a broadcast to signal all files should be refreshed
     *
     * @param context   The Android context
     */
    public static void fireBulkUpdate(Context context) {
        Intent intent = new Intent("com.amazon.provider.CONTENT_BULK_UPDATE");
        intent.setDataAndType(RECENT_BASE, "vnd.android.cursor.dir/vnd.amazon.mp3.recent");
        context.sendBroadcast(intent);
    }

    /**
     * Renders artwork for an image or thumbnail URI. generateComposite is false on the synchronous
     * openFile path and true for background renders, which may build a composite image. With
     * useDefaultBitmap set, the method returns null instead of a placeholder. The result is
     * written to sFileCache on its own thread, under a .default key when it is a placeholder.
     */
    private Bitmap generateBitmap(Uri uri, boolean generateComposite, boolean useDefaultBitmap)
            throws FileNotFoundException {

        int size = artworkSizeFromUri(uri);
        boolean usingDefault = false;
        boolean paintMetadata = false;

        if (size == -1) {
            throw new FileNotFoundException(String.format(Locale.US,
                "Unknown URI - %s", uri.toString()));
        }

        //Get the raw URI from the given URI
        Uri track = getTargetUri(uri);
        // The decoded key must be of a kind lookupKind recognises; any other key fails the same
        // way as an unknown file.
        String kind = lookupKind(track);
        boolean hasAlbumArt = false;
        long albumIdForRequestedImage = -1;

        if (kind == null) {
            throw new FileNotFoundException(String.format(Locale.US, "Unknown key uri %s",
                track.toString()));
        }

        // Only tracks and albums read an album id. Finding the row is enough to take the album-art
        // path, whether or not the album really has art. Artists and playlists fall through to
        // composite or placeholder art.
        if ("tracks".equals(kind)) {
            String[] cols = new String[] { "album_art_id", "album_id" };
            Cursor c = MediaProvider.getInstance().query(track, cols, null, null, null);

            if (c != null && c.moveToFirst()) {
                hasAlbumArt = true;
                albumIdForRequestedImage = c.getLong(c.getColumnIndex("album_id"));
            }
            DbUtil.closeCursor(c);
        } else if ("albums".equals(kind)) {
            String[] cols = new String[] { "album_art_id", "_id" };
            Cursor c = MediaProvider.getInstance().query(track, cols, null, null, null);

            if (c != null && c.moveToFirst()) {
                hasAlbumArt = true;
                albumIdForRequestedImage = c.getLong(c.getColumnIndex("_id"));
            }
            DbUtil.closeCursor(c);
        }

        Bitmap composite = null;
        Drawable drawable = null;

        // Album art has metadata painted on it only when it falls back to a placeholder, while the
        // other path always paints metadata, on the composite or on the placeholder.
        if (hasAlbumArt) {
            DrawableResult result = getAlbumArt(size, albumIdForRequestedImage, generateComposite);
            drawable = result.getDrawable();
            usingDefault = result.isDefault();
            paintMetadata = usingDefault;
        } else {
            if (generateComposite) {
                composite = sImageGenerator.getCompositeBitmap(size, track);
            }

            if (composite == null) {
                drawable = getCacheManager().getDefault(ImageLoaderFactory.ItemType.ALBUM, size);
                usingDefault = true;
            }
            paintMetadata = true;
        }

        // Background renders pass useDefaultBitmap as true, so they stop here and never overwrite
        // the cache with another placeholder.
        if (usingDefault && useDefaultBitmap) {
            return null;
        }

        // A synchronous request that produced only a placeholder queues a background render that
        // is allowed to build a composite.
        if (!generateComposite && usingDefault) {
            queueBackgroundArtworkLoad(uri, true);
        }

        // Retrieve the Bitmap from the Drawable, if available
        Bitmap bitmap = composite;

        if (bitmap == null) {
            bitmap = drawable instanceof FastBitmapDrawable ?
                    ((FastBitmapDrawable) drawable).getBitmap() :
                    (drawable instanceof BitmapDrawable ? ((BitmapDrawable)drawable).getBitmap() : null);
        }

        if (bitmap != null) {
            //Paint the item's metadata onto the bitmap
            boolean shouldCache = true;
            if (paintMetadata) {
                Bitmap spriteAppliedSrc = sImageGenerator.paintMetadataOnBitmap(bitmap, track, size);

                if (spriteAppliedSrc == null) {
                    //Painting failed, so don't cache
                    shouldCache = false;
                } else {
                    bitmap = spriteAppliedSrc;
                }
            }

            // Example: a placeholder for image/K?size=500 is stored as image-K-500.default, which
            // openFile then serves while it queues a better render.
            final String cacheKey = cacheKeyFromUri(uri) + (usingDefault ? ".default" : "");

            // Only a background render that produced real or composite art announces an update,
            // and it does so after its file is written, so receivers can reload the item.
            final boolean bThrowUpdate = generateComposite && !usingDefault;

            if (shouldCache) {
                final Bitmap bFinal = bitmap;
                // The write runs off the calling thread, so the caller gets the bitmap at once;
                // the hash flag in newly built thumbnail URIs turns to 1 only once the file
                // exists.
                new Thread("Bitmap cache thread") {
                    @Override
                    public void run() {
                        sFileCache.put(cacheKey, new FileCache.CacheWriter() {
                            @Override
                            public boolean writeCacheFile(OutputStream stream) {
                                return bFinal.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            }
                        });

                        if (bThrowUpdate) {
                            updateRecentKey(AmazonApplication.getContext(), track.toString());
                        }
                    }
                }.start();
            }
        }

        return bitmap;
    }

    /**
     * The third argument is generateBitmap's generateComposite flag. An in-memory hit counts as
     * real art. Otherwise, when the flag is set or the art is on disk, the drawable is loaded
     * synchronously on a DrawableThread that is joined at once. That load counts as a placeholder
     * only when a drawable came back while the disk cache still lacks the album. If the join is
     * interrupted, the drawable stays null and generateBitmap ends without a bitmap.
     */
    private DrawableResult getAlbumArt(int size, long albumIdForRequestedImage, boolean onMainThread) {
        Drawable drawable = null;

        boolean usingDefault = true;

        String albumId = Long.toString(albumIdForRequestedImage);
        if (getCacheManager().contains(ImageLoaderFactory.ItemType.ALBUM, size, albumId)) {
            usingDefault = false;
            drawable = getCacheManager().get(ImageLoaderFactory.ItemType.ALBUM, size, albumId);
        } else if(onMainThread || getCacheManager().hasOnDisk(ImageLoaderFactory.ItemType.ALBUM, size, albumId)) {
            DrawableThread thread = new DrawableThread(size, albumIdForRequestedImage);
            thread.start();

            try {
                thread.join();
                drawable = thread.mDrawable;
            } catch (InterruptedException e) {}

            //Only do a second call if we know its going to work
            usingDefault = drawable != null
                    && !getCacheManager().hasOnDisk(ImageLoaderFactory.ItemType.ALBUM, size, albumId);
        } else {
            // Neither in memory nor loaded synchronously: whatever get returns is treated as a
            // placeholder.
            drawable = getCacheManager().get(ImageLoaderFactory.ItemType.ALBUM, size, albumId);
        }

        return new DrawableResult(drawable, usingDefault);
    }

    /**
     * Returns -1 when the track row is missing; buildViewUri treats that as no album.
     */
    private static long getAlbumIdFromTrack(Uri track) {
        String[] cols = new String[] { "album_id" };
        Cursor c = MediaProvider.getInstance().query(track, cols, null, null, null);

        long id = -1;
        if (c != null && c.moveToFirst()) {
            id = c.getLong(c.getColumnIndex("album_id"));
        }
        DbUtil.closeCursor(c);

        return id;
    }

    private CacheManager getCacheManager() {
        if (mCacheManager == null) {
            mCacheManager = CacheManager.getInstance();
        }
        return mCacheManager;
    }

    /**
     * Reads the newest matching timestamp for this exact URI string from the media recent table,
     * or 0 when there is none.
     */
    private long getLastAccessedTime(Uri uri) {
        Uri lastAccessUri = MediaProvider.Recent.CONTENT_URI
                .buildUpon()
                .appendQueryParameter("limit", "1")
                .build();
        Cursor recent = MediaProvider.getInstance().query(lastAccessUri,
                new String[]{ "timestamp" },
                "key=?", new String[]{ uri.toString() }, null);
        long lastAccessedTime = 0;
        if (recent != null && recent.moveToFirst()) {
            lastAccessedTime = recent.getLong(0);
        }
        DbUtil.closeCursor(recent);
        return lastAccessedTime;
    }

    private MatrixCursor getMatrixCursor(
            CursorWalker[] walkers, String[] projection, int limit) {

        return getMatrixCursor(walkers, projection, limit, null, null);
    }

    /**
     * Interleaves walkers round-robin. Each pass adds one row from every walker that still has
     * rows, in array order, until the cursor reaches limit or no walker advanced.
     */
    private MatrixCursor getMatrixCursor(
            CursorWalker[] walkers, String[] projection, int limit, Skippable filter, String source) {

        // Projection names that Columns lacks become null here, and addRow fills them with an
        // empty string.
        Columns[] cols = new Columns[projection.length];

        int i = 0;
        for (String col : projection) {
            cols[i++] = Columns.getColumn(col);
        }

        // limit is used only as the initial capacity of the MatrixCursor.
        MatrixCursor cursor = new MatrixCursor(projection, limit);

        int count = 0;

        //Determine total number of returnable items, for COUNT purposes
        for (CursorWalker walker : walkers) {
            if (walker != null) {
                count += walker.getCount();
            }
        }

        // COUNT is the same for every row: the total across walkers, capped at limit. Example:
        // walkers with 3 and 8 rows give "10" with limit 10 and "11" with limit 20.
        final String countStr = Integer.toString(Math.min(limit, count));

        boolean hasNext;
        do {
            // hasNext is reset on each pass and set by any walker that still holds rows after
            // giving up its row, so the loop ends once every walker is exhausted.
            hasNext = false;

            for (CursorWalker walker : walkers) {
                if (walker != null && walker.hasMore()) {
                    hasNext |= addRow(walker, cursor, cols, countStr, filter, source);
                }
            }
        } while (cursor.getCount() < limit && hasNext);

        return cursor;
    }

    /**
     * Pulls the raw URI out of our pretty content uris
     *
     * @param uri   The URI we are querying for
     * @return      The pure media provider uri
     */
    private Uri getTargetUri(Uri uri) {
        // Segment 1 of a thumbnail/ or image/ URI is the encoded key. A decoded library URI with a
        // numeric source segment has that number replaced by its source name, so
        // library/<n>/albums/7 becomes library/<name>/albums/7. A non-numeric source, or a URI
        // outside the library, is returned unchanged.
        Uri raw = Uri.parse(decodeKey(uri.getPathSegments().get(1)));
        final List<String> segments = raw.getPathSegments();

        if (segments != null && segments.size() != 0 &&
                segments.get(0).equals("library")) {

            try {
                final String source = MediaProvider.CirrusBaseColumns.Source.
                        convertToSourceId(Integer.parseInt(segments.get(1)));
                final StringBuilder sb = new StringBuilder();
                sb.append(raw.getScheme()).append("://").
                        append(raw.getAuthority()).append("/").
                        append("library").append("/").
                        append(source);

                for (int i = 2; i < segments.size(); ++i) {
                    sb.append('/').append(segments.get(i));
                }

                raw = Uri.parse(sb.toString());
            } catch (NumberFormatException e) {}
        }

        return raw;
    }

    // -- /library/*/albums/
    // -- /library/*/albums/*/
    // -- /library/*/artists/*/albums
    // -- /library/*/artists/*/albums/*
    private Cursor queryLibraryAlbums(int code, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Segment 1 is the source. The item's encoded key sits at segment 3, or at segment 5 for
        // an album listed under an artist. An invalid key leaves media null, and the method then
        // returns null.
        String source = uri.getPathSegments().get(1);
        Uri media = null;

        switch (code) {
            case 12:
                media = MediaProvider.Albums.getContentUri(source);
                break;

            case 13:
                //TODO: perhaps honor the selection args from the query, so we can verify that its
                // actually an album?
                media = parseLibraryUri(decodeKey(uri.getPathSegments().get(3)));
                break;

            // The artist key is first resolved to the artist's row id, and the albums URI is built
            // from that id and the incoming URI's source. A missing artist leaves media null.
            case 17:
                String encoded = uri.getPathSegments().get(3);
                Uri pretty = parseLibraryUri(decodeKey(encoded));
                if (pretty == null) {
                    break;
                }
                Cursor artists = MediaProvider.getInstance().query(pretty,
                    new String[] { "_id" }, null, null, null);

                try {
                    if (artists != null && artists.moveToFirst()) {
                        long id = artists.getLong(artists.getColumnIndex("_id"));
                        media = MediaProvider.Artists.Albums.getContentUri(MediaProvider.getSource(uri), id);
                    }
                } finally {
                    DbUtil.closeCursor(artists);
                }

                break;

            case 18:
                //TODO: should we do a sanity check?
                media = parseLibraryUri(decodeKey(uri.getPathSegments().get(5)));
                break;
        }

        if (media != null) {
            return transformLibraryCursor(MediaProvider.getInstance().query(
                media, projection, selection, selectionArgs, sortOrder), projection);
        } else {
            return null;
        }
    }

    // -- /library/*/artists/
    // -- /library/*/artists/*/
    private Cursor queryLibraryArtists(int code, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Same layout as the album queries: the source is at segment 1 and a single artist's
        // encoded key is at segment 3.
        String source = uri.getPathSegments().get(1);
        Uri media = null;

        switch (code) {
            case 15:
                media = MediaProvider.Artists.getContentUri(source);
                break;

            case 16:
                //TODO: perhaps honor the selection args from the query, so we can verify that its
                // actually an artist?
                media = parseLibraryUri(decodeKey(uri.getPathSegments().get(3)));
                break;
        }

        if (media != null) {
            return transformLibraryCursor(MediaProvider.getInstance().query(
                media, projection, selection, selectionArgs, sortOrder), projection);
        } else {
            return null;
        }
    }

    // -- /library/*/playlists/
    // -- /library/*/playlists/*/
    private Cursor queryLibraryPlaylists(int code, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Uri media = null;

        switch (code) {
            case 21:
                // The playlist list takes its source straight from segment 1, and a single
                // playlist's key sits at segment 3.
                media = MediaProvider.Playlists.getContentUri(uri.getPathSegments().get(1));
                break;

            case 22:
                media = parseLibraryUri(decodeKey(uri.getPathSegments().get(3)));
                break;
        }

        if (media != null) {
            return transformLibraryCursor(MediaProvider.getInstance().query(
                media, projection, selection, selectionArgs, sortOrder), projection);
        } else {
            return null;
        }
    }

    // -- /library/*/tracks/
    // -- /library/*/tracks/*/
    // -- /library/*/albums/*/tracks
    // -- /library/*/artists/*/albums/*/tracks
    // -- /library/*/artists/*/tracks
    // -- /library/*/playlists/*/tracks
    private Cursor queryLibraryTracks(int code, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        String source = uri.getPathSegments().get(1);
        Uri media = null;

        switch (code) {
            case 14:
            case 20:
            case 23:
                // Child-track lists append /tracks to the decoded parent key before it is
                // validated, so a decoded album URI library/<src>/albums/7 becomes
                // library/<src>/albums/7/tracks.
                String encoded = uri.getPathSegments().get(3);
                media = parseLibraryUri(decodeKey(encoded) + "/tracks");
                break;

            case 19:
                encoded = uri.getPathSegments().get(5);
                media = parseLibraryUri(decodeKey(encoded) + "/tracks");
                break;

            case 10:
                media = MediaProvider.Tracks.getContentUri(source);
                break;

            case 11:
                media = parseLibraryUri(decodeKey(uri.getPathSegments().get(3)));
                break;
        }

        //Manually set DB projection here to force local_uri in it
        String[] dbProjection = new String[] {
            "_id",
            "luid",
            "title",
            "local_uri",
            "track_num",
            "album",
            "album_id",
            "album_art_id",
            "artist",
            "artist_id",
            "album_artist",
            "album_artist_id",
            "disc_num",
            "duration"
        };

        // The caller's projection is not sent to the database; the fixed column set above is
        // always requested.
        if (media != null) {
            return transformLibraryCursor(MediaProvider.getInstance().query(
                media, dbProjection, selection, selectionArgs, sortOrder), projection);
        } else {
            return null;
        }
    }

    /**
     * Queries the recently played items via content://com.amazon.mp3.content/recent, or runs
     * a search when a search_query parameter is given.
     *
     * @param uri           The Uri to query
     * @param projection    The query's projection
     * @param selection     The query's select statement, if any
     * @param selectionArgs The arguments for the query's select statement
     * @param sortOrder     The order to sort the results in
     * @return A cursor of recent items or search results
     */
    private Cursor queryRecent(
            Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        // limit defaults to 10, and an unparsable value is ignored.
        String limitString = uri.getQueryParameter("limit");
        String searchQuery = uri.getQueryParameter("search_query");
        int limit = 10;

        if (limitString != null) {
            try {
                limit = Integer.parseInt(limitString);
            } catch (NumberFormatException e) {}
        }

        // Any search_query other than null or a single space turns the request into a search with
        // the same limit and projection.
        if (searchQuery != null && !" ".equals(searchQuery) ) {
            return runSearchQuery(searchQuery, limit, projection);
        }

        if (projection == null) {
            projection = Columns.getProjection(DEFAULT_RECENT_PROJECTION);
        }

        List<RecentlyPlayedItem> items = RecentlyPlayedManager.getInstance(getContext())
                .queryRecentItems();

        // The capacity is sized to the recent items, and fillCursorWithRecents may add more rows
        // later.
        MatrixCursor contentCursor = new MatrixCursor(INTERAL_RECENT_PROJECTION, items.size());

        // Each recent item becomes one row of INTERAL_RECENT_PROJECTION. The column set chosen for
        // each match code names the id, the title and, where present, the artist; for the code
        // lookupKind maps to artists, name is read as both title and artist. Items whose code has
        // no column set, and items whose row is missing or has an empty name, are dropped.
        for (RecentlyPlayedItem item : items) {
            final String type = lookupKind(item.getContentUri());
            final long lastPlayed = item.getLastPlayedTime();
            final String[] columns;
            final int match = DefaultUriMatcher.match(item.getContentUri());

            switch (match) {
                case 2:
                case 4:
                    columns = new String[] {
                            "_id",
                            "title",
                            "artist"
                    };
                    break;

                case 8:
                    columns = new String[] { "_id", "name", "name" };
                    break;

                case 13:
                case 14:
                    columns = new String[] { "_id", "name" };
                    break;

                default:
                    columns = null;
            }

            if (columns != null) {
                Cursor query = MediaProvider.getInstance().query(item.getContentUri(), columns,
                    null, null, null);

                try {
                    if (query != null && query.moveToFirst()) {
                        // Values are read by column name, because the column order requested
                        // differs from kind to kind.
                        String name = query.getString(query.getColumnIndex(columns[1]));
                        String id = query.getString(query.getColumnIndex(columns[0]));
                        String source = MediaProvider.getSource(item.getContentUri());

                        String artist = columns.length > 2 ?
                                query.getString(query.getColumnIndex(columns[2])) : "";

                        if (!TextUtils.isEmpty(name)) {
                            Object[] row = new Object[] { id, type, name, source, artist,
                                    lastPlayed };

                            contentCursor.addRow(row);
                        }
                    }
                } finally {
                    DbUtil.closeCursor(query);
                }
            }
        }

        // fillCursorWithRecents runs only while the cursor holds fewer than limit rows.
        if ((limit - contentCursor.getCount()) > 0) {
            fillCursorWithRecents(contentCursor, limit);
        }

        // An empty kind makes the walker read each row's kind from the type column and its source
        // from the source column.
        return getMatrixCursor(new CursorWalker[] {
            new CursorWalker(contentCursor, "", "")
        }, projection, limit);
    }

    /**
     * Accepts both recent/<key> and a bare <key>. The decoded key must be a media URI whose kind
     * lookupKind recognises and that has a projection listed below; otherwise the result is null.
     */
    private Cursor queryRecentItem(Uri uri, String[] projection) {
        List<String> paths = uri.getPathSegments();
        String[] sourceProjection;
        boolean skipFirst = paths.size() > 0 && "recent".equals(paths.get(0));
        int offset = skipFirst ? 2 : 1;
        Cursor out = null;

        // Example: recent/K has two segments against an offset of 2, so it passes, while plain
        // recent has one segment and returns null.
        if (paths.size() >= offset) {
            if (projection == null) {
                projection = Columns.getProjection(DEFAULT_RECENT_PROJECTION);
            }

            Uri media = Uri.parse(ExternalProvider.decodeKey(paths.get(skipFirst ? 1 : 0)));
            String kind = lookupKind(media);

            if (kind == null) {
                return null;
            }

            switch (DefaultUriMatcher.match(media)) {
                case 2:
                    sourceProjection = INTERNAL_TRACKS_SEARCH_PROJECTION;
                    break;

                case 4:
                    sourceProjection = INTERNAL_SEARCH_PROJECTION;
                    break;

                case 8:
                    sourceProjection = INTERNAL_ARTISTS_SEARCH_PROJECTION;
                    break;

                case 13:
                case 14:
                    sourceProjection = INTERNAL_PLAYLISTS_SEARCH_PROJECTION;
                    break;

                default:
                        return null;
            }

            // Segment 1 of the media URI is its source, which the walker uses when the cursor has
            // no source column.
            final String source = media.getPathSegments().get(1);
            final Cursor cursor = MediaProvider.getInstance().query(
                media, sourceProjection, null, null, null);

            try {
                // The single source row is copied into a one-row MatrixCursor, which is why the
                // source cursor can be closed right afterwards.
                out = getMatrixCursor(new CursorWalker[] {
                    new CursorWalker(cursor, source, kind)
                }, projection, 1);
            } finally {
                DbUtil.closeCursor(cursor);
            }
        }

        return out;
    }

    /**
     * Runs a query based on a quick access search string. The query will be limited to tracks,
     * albums, playlists, and artists matching the given input string.
     *
     * @param uri quick access uri
     * @return A cursor of search suggestions
     */
    private Cursor querySuggestions(Uri uri) {
        // The search text is the last path segment, lowercased with Locale.US; the limit is
        // handled as in queryRecent.
        String search = uri.getLastPathSegment().toLowerCase(Locale.US);
        String limitString = uri.getQueryParameter("limit");
        int limit = 10;

        if (limitString != null) {
            try {
                limit = Integer.parseInt(limitString);
            } catch (NumberFormatException e) {}
        }

        return runSearchQuery(search, limit, Columns.getProjection(SEARCH_RESULTS_PROJECTION));
    }

    /**
     * A URI that is already pending is not queued again, so repeated requests for the same
     * placeholder start only one render. The task calls generateBitmap with composites allowed and
     * usingDefault as useDefaultBitmap; both callers pass true, so a render that again finds only
     * a placeholder stores nothing.
     */
    private synchronized void queueBackgroundArtworkLoad(final Uri uri,
            final boolean usingDefault) {

        if (!mPendingUris.contains(uri)) {
            mPendingUris.add(uri);

            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        generateBitmap(uri, true, usingDefault);
                    } catch (FileNotFoundException e) {
                        Log.debug(TAG, "Unable to generate artwork for %s", uri);
                    }

                    finishBackgroundArtworkLoad(uri);
                }
            });
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    private Cursor transformLibraryCursor(Cursor cursor, String[] projection) {
        // We might want to do some work here to return a fixed cursor based on the items that
        // were queried
        return cursor;
    }

    /**
     * Fires a broadcast to signal an updated file version
     *
     * @param context   The Android context
     * @param uri       The Uri to update
     */
    public static void updateRecentKey(Context context, String uri) {
        // Uses the same data form as deleteRecentKey, but grants read permission on the URI so
        // receivers can query the updated item.
        Uri.Builder builder = RECENT_BASE.buildUpon();
        builder.appendPath(encodeKey(uri));

        Intent intent = new Intent("com.amazon.provider.CONTENT_UPDATE");
        intent.setDataAndType(builder.build(), "vnd.android.cursor.item/vnd.amazon.mp3.recent");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.sendBroadcast(intent);
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Unmatched URIs, and codes without an entry, give an empty string rather than null.
        int type = sUriMatcher.match(uri);

        if (sMatchTypes.containsKey(type)) {
            return sMatchTypes.get(type);
        }

        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Given a provided uri, determine and return the kind of media it represents
     *
     * @param uri The uri to check for
     * @return The string kind of the media or null
     */
    String lookupKind(Uri uri) {
        // The codes come from DefaultUriMatcher, and the kind strings returned here are the ones
        // createTargetUri and addRow switch on.
        switch (DefaultUriMatcher.match(uri)) {
            case 2:
                return "tracks";

            case 4:
                return "albums";

            case 8:
                return "artists";

            case 13:
                return "playlists_smart";

            case 14:
                return "playlists_udo";

            default:
                return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Serves artwork in three steps: a cached real image first, then a cached placeholder
        // while a background render is queued, and last a synchronous render streamed through a
        // pipe. mode is never read.
        String key = cacheKeyFromUri(uri);
        File cacheFile = sFileCache.get(key);

        if (cacheFile != null && cacheFile.exists()) {
            return ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        cacheFile = sFileCache.get(key + ".default");

        if (cacheFile != null && cacheFile.exists()) {
            // The placeholder is returned at once, and once the queued render has stored real art,
            // the first check above serves that file instead.
            queueBackgroundArtworkLoad(uri, true);
            return ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        // generateBitmap throws FileNotFoundException for unknown URIs or keys, and a null bitmap
        // is reported the same way.
        final Bitmap bFinal = generateBitmap(uri, false, false);
        if (bFinal == null) {
            throw new FileNotFoundException();
        }

        try {
            // PNG compression runs on its own thread and writes to the pipe's write end, so the
            // client can start reading pipe[0] while data is still being produced. Closing the
            // auto-close stream closes the write descriptor, which gives the reader end of file.
            ParcelFileDescriptor[] pipe = new PipeCreator().createPipe();
            final ParcelFileDescriptor descriptor = pipe[1];

            final OutputStream outStream = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);

            new Thread("Bitmap compress thread") {
                @Override
                public void run() {
                    try {
                        bFinal.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.close();
                    } catch (IOException e) {
                    }
                }
            }.start();

            return pipe[0];
        } catch (IOException e) {
            throw new FileNotFoundException();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        Cursor cursor = null;
        // Dispatches on the match code. Unmatched URIs, search shortcuts and now playing all yield
        // null.
        int match = sUriMatcher.match(uri);

        switch (match) {
            case 24: // app_state
                cursor = queryAppState();
                break;

            case 1: // recent
                cursor = queryRecent(uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 6: // search suggestions
                cursor = querySuggestions(uri);
                break;

            case 7: // search shortcut
            case 8: // now playing
                return null;

            case 2: // recent item
                cursor = queryRecentItem(uri, projection);
                break;

            case 9: // encoded recent item
                cursor = queryEncodedRecentItem(uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 12:
            case 13:
            case 17:
            case 18:
                cursor = queryLibraryAlbums(match, uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 15:
            case 16:
                cursor = queryLibraryArtists(match, uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 21:
            case 22:
                cursor = queryLibraryPlaylists(match, uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 10:
            case 11:
            case 14:
            case 19:
            case 20:
            case 23:
                cursor = queryLibraryTracks(match, uri, projection, selection, selectionArgs, sortOrder);
                break;
        }

        return cursor;
    }

    /**
     * Returns one row holding a bit field: 1 when signed in, and 2 when any tracks exist, either
     * counted remotely while signed in or present in the local source. Example: signed out with
     * local tracks gives 2, and signed in with remote tracks gives 3.
     */
    public Cursor queryAppState() {
        final Context context = getContext();
        boolean hasLogin = AccountCredentialUtil.get(context).isSignedIn();
        boolean hasTracks = hasLogin && CirrusDatabaseUtil.
                getCachedTrackCount(AmazonApplication.getContext(), "cirrus",
                        true) > 0;

        Cursor localCirrus = AmazonApplication.getContext().getContentResolver().query(
                MediaProvider.Tracks.getContentUri("cirrus-local"),
                new String[] { "_id" },
                null,
                null,
                null
        );

        try {
            // The local check runs whether or not the user is signed in, and the cursor is closed
            // even if counting throws.
            hasTracks |= localCirrus != null && localCirrus.getCount() > 0;
        } finally {
            DbUtil.closeCursor(localCirrus);
        }

        int state = 0;
        state |= (hasLogin) ? 1 : 0;
        state |= (hasTracks) ? 2 : 0;
        MatrixCursor stateCursor = new MatrixCursor(new String[] { "state" });
        stateCursor.newRow().add(state);

        return stateCursor;
    }

    /**
     * Rebuilds a URI whose last segment is still URL-encoded as recent/<decoded>, with the
     * original query appended.
     */
    public Cursor queryEncodedRecentItem(
            Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        String lastSegment = uri.getLastPathSegment();
        String decoded = URLDecoder.decode(lastSegment);
        String formatted = uri.getScheme() + "://" + uri.getAuthority() + "/recent/" +
            decoded + "?" + uri.getQuery();

        // If the rebuilt string equals the incoming URI, nothing was encoded and the URI is
        // handled as a recent item; otherwise the rebuilt URI goes back through query for normal
        // dispatch.
        if (formatted.equals(uri.toString())) {
            return queryRecentItem(uri, projection);
        } else {
            return query(
                    Uri.parse(formatted),
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);
        }
    }

    /**
     * Builds four walkers, for playlists, artists, albums and tracks. Each chooses between a
     * remote or merged filter query and the local one through createCursorWalker, with
     * restrictFields=1 on every URI. getMatrixCursor interleaves them in that order, so the first
     * rows are one playlist, one artist, one album and one track.
     */
    public Cursor runSearchQuery(String search, int limit, String[] projection) {
        if (MediaProvider.getInstance() == null) {
            //If Media Provider is dead, don't even try
            return null;
        }

        if (projection == null) {
            projection = Columns.getProjection(DEFAULT_RECENT_SEARCH_PROJECTION);
        }

        // Query playlists first
        String pq   = "restrictFields";
        Uri projUri = null;
        Uri localUri = null;

        // Playlists are compared between the cirrus source and the local one, while the other
        // three kinds use merged.
        projUri = MediaProvider.UdoPlaylists.getFilterContentUri(
            "cirrus",
            search)
            .buildUpon()
            .appendQueryParameter(pq, "1")
            .build();
        Uri localPlaylists = MediaProvider.UdoPlaylists.getFilterContentUri(
            "cirrus-local",
            search)
            .buildUpon()
            .appendQueryParameter(pq, "1")
            .build();

        CursorWalker playlists = createCursorWalker(
            INTERNAL_PLAYLISTS_SEARCH_PROJECTION, "playlists", projUri, localPlaylists);

        projUri = MediaProvider.Artists.getFilterContentUri(
            "merged",
            search)
            .buildUpon()
            .appendQueryParameter(pq, "1")
            .build();
        localUri = MediaProvider.Artists.getFilterContentUri(
            "cirrus-local",
            search)
            .buildUpon()
            .appendQueryParameter(pq, "1")
            .build();
        CursorWalker artists = createCursorWalker(INTERNAL_ARTISTS_SEARCH_PROJECTION,
            "artists", projUri, localUri);

        projUri = MediaProvider.Albums.getFilterContentUri(
            "merged",
            search)
            .buildUpon()
            .appendQueryParameter(pq, "1")
            .build();
        localUri = MediaProvider.Albums.getFilterContentUri(
            "cirrus-local",
            search)
            .buildUpon()
            .appendQueryParameter(pq, "1")
            .build();

        CursorWalker albums = createCursorWalker(
            INTERNAL_SEARCH_PROJECTION, "albums", projUri, localUri);

        projUri = MediaProvider.Tracks.getFilterContentUri(
            "merged",
            search)
            .buildUpon()
            .appendQueryParameter(pq, "1")
            .build();
        localUri = MediaProvider.Tracks.getFilterContentUri(
            "cirrus-local",
            search)
            .buildUpon()
            .appendQueryParameter(pq, "1")
            .build();

        CursorWalker tracks = createCursorWalker(
            INTERNAL_TRACKS_SEARCH_PROJECTION, "tracks", projUri, localUri);

        MatrixCursor cursor = getMatrixCursor(
            new CursorWalker[] {playlists, artists, albums, tracks}, projection, limit);

        // The walkers are closed only after getMatrixCursor has copied their rows into the
        // returned cursor.
        playlists.close();
        artists.close();
        albums.close();
        tracks.close();

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Reads cursors with differing schemas in one way. Each getter uses the first column found
     * among several candidate names and falls back to a fixed value when none exists. mMore
     * mirrors the result of the last move, and getMatrixCursor relies on it to stop reading a
     * walker.
     */
    private static class CursorWalker {
        private boolean mMore = false;

        private Cursor mCursor;

        private String mSource;
        private String mKind;

        private int mIdColumn         = -1;
        private int mArtistColumn     = -1;
        private int mTitleColumn      = -1;
        private int mAlbumColumn      = -1;
        private int mKindColumn       = -1;
        private int mSourceColumn     = -1;
        private int mLastAccessedColumn = -1;
        private int mTrackCountColumn = -1;
        private int mAlbumCountColumn = -1;
        private int mAsinColumn       = -1;

        public CursorWalker(Cursor c, String source, String kind) {
            // A null cursor leaves mMore false and every column at -1, so the walker reports no
            // rows and getMatrixCursor never reads it.
            if (c == null) {
                mMore = false;
                return;
            }

            mCursor = c;
            mSource = source;

            // Candidate names are tried in order and the first column present wins; for example,
            // the recent cursor supplies artist, while playlist and artist searches supply name.
            mArtistColumn = getIndexForColumns(
                c,
                Columns.ARTIST.toString(),
                "artist",
                "artist",
                "name");

            // Recent rows use id, and searched rows have _id, so luid is used only when _id is
            // absent.
            mIdColumn = getIndexForColumns(
                c,
                "_id",
                "_id",
                "id",
                "_id",
                "luid");

            mTitleColumn = getIndexForColumns(
                c,
                "title",
                "title",
                "name",
                "name",
                "name");

            mSourceColumn = getIndexForColumns(
                c,
                "source",
                "source");

            mAlbumColumn = getIndexForColumns(
                c,
                "album",
                "title",
                "name");

            mTrackCountColumn = getIndexForColumns(
                    c,
                    "track_count",
                    "track_count");

            mAlbumCountColumn = getIndexForColumns(
                    c,
                    "track_count");

            mLastAccessedColumn = getIndexForColumns(
                c,
                Columns.LAST_ACCESSED.toString());

            // An empty kind means the cursor carries each row's kind in a type column, as the
            // recent cursor does.
            if (TextUtils.isEmpty(kind)) {
                mKindColumn = c.getColumnIndex("type");
            } else {
                mKindColumn = -1;
                mKind = kind;
            }

            mAsinColumn = getIndexForColumns(
                c,
                "asin");

            // Positions the walker on its first row; an empty cursor sets mMore to false at once.
            moveToFirst();
        }

        /**
         * Returns -1 when no candidate exists, and each getter treats that as an absent column.
         */
        private static int getIndexForColumns(Cursor cursor, String... columns) {
            int index = -1;

            for (String column : columns) {
                if ((index = cursor.getColumnIndex(column)) != -1) {
                    return index;
                }
            }

            return index;
        }

        public void close() {
            DbUtil.closeCursor(mCursor);
        }

        public int getAlbumCount() {
            return mAlbumCountColumn != -1 ?
                mCursor.getInt(mAlbumCountColumn) : 0;
        }

        public String getArtist() {
            return mArtistColumn != -1 ?
                mCursor.getString(mArtistColumn) : "";
        }

        public String getAsin() {
            return mAsinColumn != -1 ?
                mCursor.getString(mAsinColumn) : "";
        }

        public int getCount() {
            return mCursor != null ? mCursor.getCount() : 0;
        }

        public String getId() {
            return mIdColumn != -1 ?
                mCursor.getString(mIdColumn) : "";
        }

        /**
         * Without a type column, the fixed kind given to the constructor is returned.
         */
        public String getKind() {
            return mKindColumn != -1 ?
                mCursor.getString(mKindColumn) : mKind;
        }

        public String getLastAccessed() {
            return mLastAccessedColumn != -1 ?
                mCursor.getString(mLastAccessedColumn) : "";
        }

        /**
         * Falls back to the source given to the constructor, such as the one chosen by
         * createCursorWalker.
         */
        public String getSource() {
            return mSourceColumn != -1 ?
                mCursor.getString(mSourceColumn) : mSource;
        }

        public String getTitle() {
            return mTitleColumn != -1 ?
                mCursor.getString(mTitleColumn) : "";
        }

        public int getTrackCount() {
            return mTrackCountColumn != -1 ?
                mCursor.getInt(mTrackCountColumn) : 0;
        }

        public boolean hasMore() {
            return mMore;
        }

        public boolean moveToFirst() {
            return (mMore = mCursor.moveToFirst());
        }

        /**
         * Moving past the last row sets mMore to false, and addRow returns that value to
         * getMatrixCursor.
         */
        public boolean moveToNext() {
            return (mMore = mCursor.moveToNext());
        }
    }

    /**
     * Pairs a drawable with whether it counts as a placeholder, as decided by getAlbumArt.
     */
    private static class DrawableResult {
        private final Drawable mDrawable;
        private final boolean mIsDefault;

        public DrawableResult(Drawable drawable, boolean isDefault) {
            mDrawable = drawable;
            mIsDefault = isDefault;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public boolean isDefault() {
            return mIsDefault;
        }
    }

    /**
     * Lets a caller make addRow skip rows; the getMatrixCursor calls shown here pass null.
     */
    interface Skippable {
        boolean shouldSkip(CursorWalker walker);
    }

    /**
     * Element 0 of the returned pair is the read end, which openFile hands to clients, and element
     * 1 is the write end.
     */
    private static class PipeCreator {
        public ParcelFileDescriptor[] createPipe() throws IOException {
            return ParcelFileDescriptor.createPipe();
        }
    }

    /**
     * Loads album art on a new thread through the cache manager. getAlbumArt joins the thread
     * before reading mDrawable, and the join makes that write visible to the caller.
     */
    private static class DrawableThread extends Thread {
        private Drawable mDrawable;
        private final int mSize;
        private final long mAlbumId;

        public DrawableThread(int size, long id) {
            mSize = size;
            mAlbumId = id;
        }

        @Override
        public void run() {
            mDrawable = CacheManager.getInstance().getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM, mSize,
                    Long.toString(mAlbumId), false);
        }
    }
}
