package com.amazon.mp3.library.refinement.sort

/**
 * Direction of a sort column; the value is the SQL keyword written after the column name.
 */
enum class SortOrder(val value: String) {
    /**
     * Written after the column name, as in "title ASC".
     */
    ASCENDING("ASC"),
    DESCENDING("DESC")
}
