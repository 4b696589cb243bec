package com.amazon.mp3.library.refinement.query.arg

/**
 * The value is the SQL comparison operator written before the single placeholder.
 */
internal enum class SingleArgType(val value: String) {
    EQUALS("="),
    NOT_EQUALS("!="),
    LESS_THAN("<"),
    /**
     * In SQLite, LIKE ignores case for ASCII letters, unlike EQUALS.
     */
    LIKE("LIKE")
}
