/*
 * Checks the wrapped rule against condition, but if it throws any Exception the check yields
 * defaultValue instead.
 */
package com.amazon.music.platform.featuregate.rules

import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.freeze

class FailableRule(
    private val rule: Rule,
    private val condition: Boolean = true,
    private val defaultValue: Boolean = false,
) : Rule {

    init {
        freeze()
    }

    override fun isSatisfied(): Boolean {
        return try {
            rule.isSatisfied() == condition
        } catch (e: Exception) {
            // Returned as-is, not compared with condition.
            defaultValue
        }
    }
}
