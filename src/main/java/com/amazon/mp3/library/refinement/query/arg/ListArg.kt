/*
 * Renders a list as an IN or NOT IN clause with bound placeholders.
 */
package com.amazon.mp3.library.refinement.query.arg

internal data class ListArg(
    val value: List<String>,
    val type: ListArgType = ListArgType.IN
) : Arg {
    /**
     * Three values give "IN (?,?,?)".
     */
    override val selectionString: String
        get() = "${type.value} (${value.indices.joinToString(","){"?"}})"
    override val selectionArgs: List<String>
        get() = value
}
