package com.amazon.mp3.library.refinement.query

import android.net.Uri
import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.query.arg.Arg
import com.amazon.mp3.library.refinement.sort.SortOrder

data class DatabaseQuery<R: Refinable> (
    val uri: Uri,
    val projection: Array<String>?,
    val selection: Map<String, Set<Arg>> = mutableMapOf(),
    val sortColumn: Map<String, SortOrder> = emptyMap()
) {
    /**
     * Converts the column-to-arguments pairings of [selection] into the selection arguments needed
     * for calling [ContentResolver.query].
     */
    fun selectionArgs(): Array<String>? {
        if (selection.isEmpty()) {
            return null;
        }

        val result = mutableListOf<String>()

        // Arguments are emitted in the same map and set iteration order as selectionString, so
        // each placeholder lines up with its argument.
        for (v in selection.values.flatten()) {
            result.addAll(v.selectionArgs)
        }

        return result.toTypedArray()
    }

    /**
     * Builds a string for the selection query for [ContentResolver]'s [query] argument namely the
     * _where_ clause.
     */
    fun selectionString(): String? {
        if (selection.isEmpty()) {
            return null;
        }

        // All columns and all values within a column are joined with AND, so two values on one
        // column must both match. For example, {a: [x, y]} gives "a x AND a y".
        return selection.entries.joinToString (" AND ") { prevStr: Map.Entry<String, Set<Arg>> ->
            prevStr.value.joinToString(" AND ") { "${prevStr.key} ${it.selectionString}" }
        }
    }

    /**
     * Builds a string for the selection query for [ContentResolver]'s [query] argument namely the
     * sort order of the columns.
     */
    fun sortOrderString(): String? {
        if (sortColumn.isEmpty()) {
            return null;
        }

        // Each entry renders as column followed by the order's value, joined by commas, in map
        // iteration order.
        return sortColumn.entries.joinToString(", ") { "${it.key} ${it.value.value}" }
    }

    // Projection arrays are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DatabaseQuery<*>

        if (uri != other.uri) return false
        if (projection != null) {
            if (other.projection == null) return false
            if (!projection.contentEquals(other.projection)) return false
        } else if (other.projection != null) return false
        if (selection != other.selection) return false
        if (sortColumn != other.sortColumn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        // Uses contentHashCode to stay consistent with the content-based equals.
        result = 31 * result + (projection?.contentHashCode() ?: 0)
        result = 31 * result + selection.hashCode()
        result = 31 * result + sortColumn.hashCode()
        return result
    }
}
