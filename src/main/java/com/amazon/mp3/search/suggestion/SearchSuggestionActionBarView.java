package com.amazon.mp3.search.suggestion;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.search.suggestion.OnSuggestionReadyListener;
import com.amazon.music.search.suggestion.SearchSuggestionException;
import com.amazon.music.search.suggestion.ThrottleSearchSuggestion;

import java.util.List;

/**
 * Action bar view that shows search suggestions in its SearchView.
 */
public class SearchSuggestionActionBarView extends LinearLayout {

    private static final String TAG = SearchSuggestionActionBarView.class.getSimpleName();

    protected SearchView mSearchView;

    private ThrottleSearchSuggestion mThrottleSearchSuggestion;

    public SearchSuggestionActionBarView(Context context) {
        super(context);
    }

    /**
     *  Create the ThrottleSearchSuggestion and set a SuggestionReadyListener to update search view.
     */
    protected void initThrottleSearchSuggestion() {
        // Stays null when no suggestion URL could be built; querySearchSuggestions and
        // unregisterSearchSuggestionListener then do nothing.
        mThrottleSearchSuggestion = getThrottleSearchSuggestion();
        if (mThrottleSearchSuggestion != null) {
            mThrottleSearchSuggestion.setListener(new OnSuggestionReadyListener() {

                @Override
                public void onSuggestionReady(List<String> suggestions) {
                    setSuggestions(suggestions);
                }
            });
        }
    }

    /**
     * Create a ThrottleSearchSuggestion that uses a request interceptor.
     */
    protected ThrottleSearchSuggestion getThrottleSearchSuggestion() {
        // A new provider and interceptor are built on every call, so each call yields a separate
        // ThrottleSearchSuggestion; call this once per view.
        RequestInterceptor interceptor =
                new RequestInterceptorFactory(getContext()).provideRequestInterceptor();
        ThrottleSearchSuggestionProvider provider = new ThrottleSearchSuggestionProvider(
                getContext(), interceptor);
        return provider.getThrottleSearchSuggestion();
    }

    /**
     * Connect to Search Suggestion.
     *
     * @param query
     *            The current query string
     */
    protected boolean querySearchSuggestions(String query) {
        // Null or empty queries are never sent, and a missing suggestion source is reported as
        // false rather than thrown.
        if (query == null || query.isEmpty() || mThrottleSearchSuggestion == null) {
            return false;
        }

        try {
            mThrottleSearchSuggestion.query(query);
        } catch (SearchSuggestionException e) {
            // A failed query is only logged; the view keeps whatever suggestions it last showed.
            Log.error(TAG, "Error when fetching search suggestions: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Set search view suggestions. This method used as SuggestionReadyListener callback when
     * suggestions are returned for the target query.
     *
     * @param suggestions
     *            The list of returned suggestions
     */
    protected void setSuggestions(List<String> suggestions) {
        // A null list gives a null cursor, which changeCursor then receives and so clears the
        // shown suggestions.
        final MatrixCursor matrixCursor = SearchSuggestionProvider.getSuggestionsCursor(suggestions);
        // Create handler on UI to update search view. Search suggestion is on non-UI thread but
        // search view update must be on UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // The cursor is built on the calling thread; only the adapter swap is posted, so a late
        // result can still replace a newer one if callbacks arrive out of order.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The adapter may not be set yet, or the search view may be gone, when the posted
                // update runs.
                if (mSearchView != null && mSearchView.getSuggestionsAdapter() != null) {
                    mSearchView.getSuggestionsAdapter().changeCursor(matrixCursor);
                }
            }
        });
    }

    /**
     * Get the query String for the given position in the suggestion list.
     *
     * @param position
     *            the item position to get query
     */
    protected String getQueryAtPosition(int position) {
        // Assumes the suggestions adapter is set and position is within its count; the item is the
        // cursor moved to that row.
        Cursor cursor = (Cursor) mSearchView.getSuggestionsAdapter().getItem(position);
        int index = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        return cursor.getString(index);
    }

    /**
     * Remove listener from ThrottleSearchSuggestion
     */
    protected void unregisterSearchSuggestionListener() {
        if (mThrottleSearchSuggestion != null) {
            // Clearing the listener stops late results from touching this view after it is torn
            // down.
            mThrottleSearchSuggestion.setListener(null);
        }
    }
}
