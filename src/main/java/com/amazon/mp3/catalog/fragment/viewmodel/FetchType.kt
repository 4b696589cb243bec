package com.amazon.mp3.catalog.fragment.viewmodel

/**
 * The type of fetch performed on the view models. Used to determine how the new models should be
 * merged with existing ones.
 */
enum class FetchType {
    /** Just initializing the page, replace the current models, if any, with the given ones. **/
    INIT,

    /** The user interacted with the page and data would be updated, replace only the specific models. **/
    UPDATE,

    /** An additional set of models under this page, append the new models to the end of the model list. **/
    MORE,

    /**
     * Sort the existing models. This will only update the filter items since there are no models
     * being fetched.
     */
    SORT,

    /**
     * Filter the models. This will only update the filter items since there are no models being
     * fetched.
     */
    FILTER,

    /** Fetches the page and removes any stale view models that are no longer present. */
    FETCH_AND_REPLACE,

    /** Same as FETCH_AND_REPLACE except it allows for no network scenarios. */
    SYNC,
}
