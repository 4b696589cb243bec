package com.amazon.mp3.library.refinement.query.arg

/**
 * This class represent a simple SQL selection string.
 */
internal data class SingleArg(
    val value: String,
    val type: SingleArgType = SingleArgType.EQUALS
) : Arg {
    /**
     * Example: EQUALS with "x" yields the operator text, then "?", bound to "x".
     */
    override val selectionString: String
        get() = "${type.value} ?"

    override val selectionArgs: List<String>
        get() = listOf(value)

}
