/*
 * Lists treatments C and T1 to T5 and parses strings into them.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.freeze

enum class WeblabTreatment(val treatment: String) {
    C("C"),
    T1("T1"),
    T2("T2"),
    T3("T3"),
    T4("T4"),
    T5("T5");

    init {
        freeze()
    }

    companion object {
        /**
         * Uppercases the input before matching, so "t2" gives T2, while unmatched input such as
         * "X" falls back to C.
         */
        fun from(value: String): WeblabTreatment {
            values().forEach {
                if (it.treatment == value.uppercase()) {
                    return it
                }
            }
            return C
        }
    }
}
