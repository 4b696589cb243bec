/*
 * Holds the SQL operator text that ListArg places before its placeholder list.
 */
package com.amazon.mp3.library.refinement.query.arg

internal enum class ListArgType(val value: String) {
    IN("IN"),
    NOT_IN("NOT IN")
}
