/*
 * The realm parser is exact and case-sensitive, so "na" or a padded " NA" throws instead of
 * matching.
 */
package com.amazon.music.curate.endpoint

enum class Realm {
    NA, FE, EU;

    companion object {
        @Throws(IllegalArgumentException::class)
        fun fromString(string : String) : Realm {
            return when (string) {
                "NA" -> NA
                "FE" -> FE
                "EU" -> EU
                else -> {
                    throw IllegalArgumentException("Invalid realm string $string")
                }
            }
        }

    }
}
