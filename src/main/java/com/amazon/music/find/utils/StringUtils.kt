package com.amazon.music.find.utils

import java.util.Locale
import org.apache.commons.lang3.StringUtils.normalizeSpace
import org.apache.commons.lang3.StringUtils.stripAccents

object StringUtils {
    /**
     * Removes accents from input string and maps smart quotes/apostrophes to simple quotes
     *
     * @param target string that needs to be stripped off accented characters
     * @return lowercased input string with stripped accents and normalized quotes/apostrophes
     */
    fun normalize(target: String): String {
        // Whitespace runs are collapsed before lowercasing, e.g. "  Hello   World " becomes "hello
        // world".
        val cleanedTarget = normalizeSpace(target.trim()).lowercase(Locale.ROOT)
        val withoutAccents = stripAccents(cleanedTarget)
        // Only the curly single quotes are mapped to an apostrophe; curly double quotes are left
        // as they are.
        return withoutAccents.replace("\u2019", "'").replace("\u2018", "'")
    }
}
