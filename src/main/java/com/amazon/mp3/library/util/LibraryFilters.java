package com.amazon.mp3.library.util;

import android.content.Intent;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LibraryFilters is used to store search filter queries by filter id.
 */
public final class LibraryFilters {

    /**
     * A plain HashMap with no locking, so get, set and remove are meant for a single thread; only
     * ID generation is atomic.
     */
    private static HashMap<Integer, String> sFilters = new HashMap<Integer, String>();
    private static AtomicInteger sNextFilterId = new AtomicInteger(0);

    private LibraryFilters() {
        // We only use static methods in LibraryFilters to provide a repository for filter data.
    }

    /**
     * Obtains a unique id which can be used to uniquely identify a filter.
     *
     * @return A unique filter id which can be used to store, retrieve and remove filter data.
     */
    public static int createFilterId() {
        // IDs start at 1 and rise with each call, so 0 is never handed out; a wrap past
        // Integer.MAX_VALUE would repeat IDs.
        return sNextFilterId.incrementAndGet();
    }

    /**
     * Gets the filter query associated with the specified filterId.
     *
     * @param filterId The id of the filter to retrieve. If the filter has not been previously
     *                 set or has been subsequently removed, an empty string will be returned.
     * @return A String with the value of the filter query. If the filter is not currently active,
     *         an empty string will be returned.
     */
    public static String get(int filterId) {
        String filter = sFilters.get(filterId);
        if (filter == null) {
            // Convert null values to an empty string. Filters should NEVER be null.
            filter = "";
        }
        return filter;
    }

    /**
     * Removes the specified filter.
     *
     * @param filterId The id of the filter to remove.
     * @return The previous filter associated with {@code filterId} or null if none was set.
     */
    public static String remove(int filterId) {
        return sFilters.remove(filterId);
    }

    /**
     * Sets the filter query for data loaders to use when searching the library.
     *
     * All set filters should be removed when they are no longer needed by a query.
     *
     * @param filterId The id of the filter to update.
     * @param filterQuery The queryString to use with queries when filterId is specified.
     * @return An Intent with the filter-set action, the filter id extra set to
     *         {@code filterId} and the filter value extra set to {@code filterQuery}
     *         which can be broadcasted to all listeners.
     */
    public static Intent set(int filterId, String filterQuery) {
        // Overwrites any earlier query for this ID; the value may be null, and get() then returns
        // "".
        sFilters.put(filterId, filterQuery);

        Intent intent = new Intent("com.amazon.mp3.library.ACTION_LIBRARY_FILTER_SET");
        // Built but not sent; the caller decides whether to broadcast it.
        intent.putExtra("com.amazon.mp3.EXTRA_LIBRARY_FILTER_ID", filterId);
        intent.putExtra("com.amazon.mp3.EXTRA_LIBRARY_FILTER_VALUE", filterQuery);
        return intent;
    }
}
