package com.amazon.mp3.search.suggestion;

import android.database.MatrixCursor;

import java.util.List;

/**
 * Expressions for various facets of search suggestions
 */
public class SearchSuggestionProvider {
    /**
     * Columns which suggestion-search is based upon (for use with a MatrixCursor)
     */
    public static final String[] COLUMNS = {"_id",
            "suggest_text_1"};

    /**
     * This method takes a list of suggestions and builds a MatrixCursor filled with them, able to
     * be used by the SearchView as they arrive.
     */
    public static MatrixCursor getSuggestionsCursor(List<String> suggestions) {
        // Null means no cursor at all, as opposed to an empty list, which gives an empty cursor.
        if (suggestions == null) {
            return null;
        }

        MatrixCursor cursor = new MatrixCursor(COLUMNS, suggestions.size());
        for (int i = 0; i < suggestions.size(); i++) {
            // The row index is used as the "_id" column, so ids run 0, 1, 2 in list order; a
            // cursor adapter needs that column.
            cursor.addRow(new String[] {Integer.toString(i), suggestions.get(i) });
        }
        return cursor;
    }
}
