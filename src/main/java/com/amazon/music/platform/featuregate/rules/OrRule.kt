/*
 * True when 'any child passes' equals condition; any() stops at the first pass, and an empty list
 * yields !condition.
 */
package com.amazon.music.platform.featuregate.rules

import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.freeze

class OrRule(
    private val rules: List<Rule>,
    private val condition: Boolean = true
) : Rule {

    init {
        freeze()
    }

    override fun isSatisfied(): Boolean = rules.any(Rule::isSatisfied) == condition
}
