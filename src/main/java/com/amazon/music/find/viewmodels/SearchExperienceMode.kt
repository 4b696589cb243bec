/*
 * Search screens; metric calls pass one to name the current screen.
 */
package com.amazon.music.find.viewmodels

enum class SearchExperienceMode {
    FIND_LANDING,
    SEARCH_HISTORY,
    SEARCH_SUGGESTION,
    SEARCH_RESULT,
    SEARCH_FILTER,
    SEE_ALL,
}
