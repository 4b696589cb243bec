/*
 * Runs the lambda on every check and compares its result to condition, so condition false inverts
 * it.
 */
package com.amazon.music.platform.featuregate.rules

import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.freeze

class BooleanMethodRule(
    private val methodRule: () -> Boolean,
    private val condition: Boolean = true
) : Rule {

    init {
        freeze()
    }

    override fun isSatisfied(): Boolean = methodRule() == condition
}
