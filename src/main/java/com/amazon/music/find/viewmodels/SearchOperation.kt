/*
 * Operations in the search flow: showing suggestions or history, running searches from different
 * sources, refreshing, paging see-more results and clearing.
 */
package com.amazon.music.find.viewmodels

enum class SearchOperation {
    SHOW_SEARCH_SUGGESTIONS,
    SHOW_SEARCH_HISTORY,
    CLEAR_SEARCH_HISTORY,
    EXECUTE_SEARCH_FROM_TERM,
    EXECUTE_SEARCH_FROM_METADATA,
    EXECUTE_SEARCH_FROM_SPELL_CORRECTION,
    EXECUTE_SEARCH_FROM_QUERY,
    EXECUTE_SEARCH_FROM_APPLY_FILTER,
    REFRESH_SEARCH,
    EXECUTE_SEE_MORE,
    FETCH_SEE_MORE_NEXT_PAGE,
    REFRESH_SEE_MORE,
    CLEAR_SEARCH_QUERY,
}
