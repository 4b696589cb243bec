package com.amazon.mp3.library.refinement.query.arg

/**
 * This sealed interface represent an arg that should be transformed into SQL.
 */
sealed interface Arg {
    /**
     * Text placed after a column name, with one "?" per entry in selectionArgs.
     */
    val selectionString: String
    val selectionArgs: List<String>
}
