package com.amazon.avod.media.framework.uriproxy;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map for the cache of {@link com.amazon.avod.media.framework.uriproxy.UriProxy}. Reference to the
 * cache items are ordered by latest addition or retrieval. To update recently used entries, they are removed then
 * re-added to the tail of the map.
 */
class UriCacheMap {
    private final Object mLock = new Object();
    /**
     * Insertion order is the usage order. The head holds the least recently added or touched
     * entry, and the tail holds the most recent.
     */
    private final LinkedHashMap<URI, Long> mCacheMap;
    /**
     * This total must equal the sum of the values in the map, and every change to it happens under
     * mLock.
     */
    private long mTotalSizeInBytes;

    /**
     * Constructs an empty map.
     */
    public UriCacheMap() {
        mTotalSizeInBytes = 0;
        mCacheMap = new LinkedHashMap<URI, Long>();
    }

    /**
     * Adds a new URI to the cache.
     *
     * @param uri The URI of the item being cached.
     * @param sizeInBytes The size of the item being cached.
     */
    public void add(final URI uri, final long sizeInBytes) {
        Preconditions.checkNotNull(uri);

        synchronized (mLock) {
            // Putting a URI that is already present leaves its position unchanged and adds its
            // size to the total again.
            mCacheMap.put(uri, sizeInBytes);
            mTotalSizeInBytes += sizeInBytes;
        }
    }

    /**
     * Empties the cache map.
     */
    public void clear() {
        synchronized (mLock) {
            mCacheMap.clear();
            mTotalSizeInBytes = 0;
        }
    }

    /**
     * @param uri The URI of the desired item.
     * @return True if the cache contains the provided URI.
     */
    public boolean contains(final URI uri) {
        // This reads the map without mLock; callers in this package hold mSetsLock instead.
        return mCacheMap.containsKey(uri);
    }

    /**
     * This supports the contains check but updates retain the order of our ordered cache map. It ensures that when we
     * trim our disk space, we preserve the most recently accessed cached content.
     *
     * @param uri the URI of the desired item
     * @return True if the cache contains the provided URI
     */
    public boolean containsThenUpdates(final URI uri) {
        Preconditions.checkNotNull(uri);
        synchronized (mLock) {
            // Removing the entry and putting it back moves it to the tail. LinkedHashMap in
            // insertion-order mode does not reorder on a plain put.
            final Long sizeInBytes = mCacheMap.remove(uri);
            if (sizeInBytes != null) {
                mCacheMap.put(uri, sizeInBytes);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * @return The total size of the cache.
     */
    public long getTotalSizeInBytes() {
        return mTotalSizeInBytes;
    }

    /**
     * @return The current number of items in the cache.
     */
    public int size() {
        return mCacheMap.size();
    }

    /**
     * Trims all items in the cache that aren't in the provided list.
     *
     * @param uris List of URIs that should not be trimmed from the cache map. All others will be removed.
     */
    public void trimIfNotIn(final List<URI> uris) {
        synchronized (mLock) {
            // An empty map has nothing to trim.
            if (mCacheMap.isEmpty()) {
                return;
            }

            final Iterator<Map.Entry<URI, Long>> iterator = mCacheMap.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<URI, Long> entry = iterator.next();
                // This is a linear search per entry, so the cost is map size times list size.
                if (!uris.contains(entry.getKey())) {
                    mTotalSizeInBytes -= entry.getValue();
                    iterator.remove();

                    // Stops once the map is empty.
                    if (mCacheMap.isEmpty()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Trims all oldest items from the cache until there is only the requested size remaining.
     *
     * @param sizeInBytes size to trim the cache down to
     * @return list of all removed items
     */
    public List<URI> trimTo(final long sizeInBytes) {
        final List<URI> uris = new ArrayList<URI>();

        synchronized (mLock) {
            final Iterator<Map.Entry<URI, Long>> iterator = mCacheMap.entrySet().iterator();
            // Entries are removed from the head, oldest first, until the total is at or below the
            // target. For example, entries of 40, 30 and 50 with a target of 60 remove 40 and 30,
            // leaving 50.
            while (mTotalSizeInBytes > sizeInBytes && iterator.hasNext()) {
                final Map.Entry<URI, Long> entry = iterator.next();
                mTotalSizeInBytes -= entry.getValue();
                uris.add(entry.getKey());
                iterator.remove();
            }

            return uris;
        }
    }
}
