package com.amazon.music.find.model.filter

/**
 * Defines whether the client can select one or more elements within the given subtree.
 */
enum class SelectionMode {
    /**
     * At most one element in the subtree may be selected.
     */
    SELECTION_MODE_SINGLE,
    /**
     * Any number of elements in the subtree may be selected.
     */
    SELECTION_MODE_MULTIPLE
}
