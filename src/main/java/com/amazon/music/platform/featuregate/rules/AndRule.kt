/*
 * True when 'all children pass' equals condition; all() stops at the first failure, and an empty
 * list yields condition.
 */
package com.amazon.music.platform.featuregate.rules

import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.freeze

class AndRule(
    private val rules: List<Rule>,
    private val condition: Boolean = true
) : Rule {

    init {
        freeze()
    }

    override fun isSatisfied(): Boolean = rules.all(Rule::isSatisfied) == condition
}
