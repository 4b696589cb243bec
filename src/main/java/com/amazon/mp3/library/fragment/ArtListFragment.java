package com.amazon.mp3.library.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.CursorAdapter;

import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp4.R;

/**
 * A cursor list whose rows show artwork from the {@link CacheManager}. While the fragment is
 * active it listens for the cache's "artwork cached" broadcast and refreshes its rows; after each
 * requery it prefetches the art of the first rows, keyed by {@link #getArtColumnName()}. Its
 * adapters read the art through it as their {@link IArtCache}.
 */
public abstract class ArtListFragment extends CursorListFragment implements IArtCache {

    /**
     * This has to equal the action of the cache's broadcast exactly, or rows are never refreshed
     * when art arrives.
     */
    private static final String ACTION_ALBUM_ARTWORK_CACHED =
            "com.amazon.mp3.library.cache.image.CacheManager.ACTION_ALBUM_ARTWORK_CACHED";

    private int mAlbumArtSize;

    private final BroadcastReceiver mArtLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onArtReceived(context, intent);
        }
    };

    /** The cache the rows' art comes from. */
    protected abstract CacheManager getAlbumArtCache();

    /** The cursor column whose value is the art id of a row. */
    protected abstract String getArtColumnName();

    /** The kind of art the rows show. */
    protected abstract ImageLoaderFactory.ItemType getImageType();

    /** Whether this list shows cached art at all; a list without it neither listens nor prefetches. */
    protected boolean albumArtCacheEnabled() {
        return true;
    }

    /** Edge length in pixels of the art a row shows. */
    protected int getAlbumArtSize() {
        // A value of 0 means not yet read; a dimension that itself resolves to 0 is read again on
        // every call.
        if (mAlbumArtSize == 0) {
            mAlbumArtSize = getApplication().getResources().getDimensionPixelSize(R.dimen.default_listview_art_size);
        }
        return mAlbumArtSize;
    }

    /** Whether the art of the first rows is fetched ahead after a requery. */
    protected boolean shouldPrefetchArt() {
        return albumArtCacheEnabled();
    }

    @Override
    public Drawable getDrawable(ImageLoaderFactory.ItemType type, String cacheKey, long id) {
        // The numeric id is turned into a string so both overloads reach the same cache key.
        return getAlbumArtCache().get(type, cacheKey, getAlbumArtSize(), Long.toString(id));
    }

    @Override
    public Drawable getDrawable(ImageLoaderFactory.ItemType type, String cacheKey, String id) {
        return getAlbumArtCache().get(type, cacheKey, getAlbumArtSize(), id);
    }

    /** A piece of art reached the cache: the rows are redrawn so they pick it up. */
    protected void onArtReceived(Context context, Intent intent) {
        final CursorAdapter adapter = getAdapter();
        // A broadcast that arrives before the adapter is set refreshes nothing.
        if (intent == null || adapter == null) {
            return;
        }
        // Every row is redrawn, whichever art arrived.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        if (albumArtCacheEnabled()) {
            // The receiver is registered only while the fragment is active, and only when the list
            // shows cached art.
            registerReceiver(mArtLoadedReceiver, new IntentFilter(ACTION_ALBUM_ARTWORK_CACHED));
        }
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        unregisterReceiver(mArtLoadedReceiver);
    }

    @Override
    protected void onCursorRequeried(final Cursor newCursor) {
        super.onCursorRequeried(newCursor);
        // Moving a closed cursor throws, so a null or closed cursor is not prefetched.
        if (newCursor != null && !newCursor.isClosed() && shouldPrefetchArt()) {
            prefetchArt(newCursor);
        }
    }

    /**
     * Queues the art of up to {@link CacheManager#getMaxPrefetchCount()} rows. The cursor's
     * position is restored afterwards, since the adapter reads from the same cursor.
     */
    private void prefetchArt(final Cursor cursor) {
        // getColumnIndex returns -1 for a missing column; then nothing is prefetched.
        final int column = cursor.getColumnIndex(getArtColumnName());
        if (column < 0) {
            return;
        }
        final CacheManager cache = getAlbumArtCache();
        final ImageLoaderFactory.ItemType type = getImageType();
        final int size = getAlbumArtSize();
        // Example: 500 rows and a maximum of 20 fetch rows 0 to 19; a cursor of 5 rows fetches all
        // 5.
        final int count = Math.min(cursor.getCount(), CacheManager.getMaxPrefetchCount());
        // The finally block restores this position even if a prefetch throws.
        final int position = cursor.getPosition();
        try {
            // The loop stops early if a move fails.
            for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
                final String id = cursor.getString(column);
                // Rows with a null art id are skipped.
                if (id != null) {
                    cache.prefetch(type, size, id, false);
                }
            }
        } finally {
            cursor.moveToPosition(position);
        }
    }
}
