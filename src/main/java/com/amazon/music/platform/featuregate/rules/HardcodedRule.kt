/*
 * Returns the constructor's Boolean on every check, independent of any outside state.
 */
package com.amazon.music.platform.featuregate.rules

import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.freeze

class HardcodedRule(
    private val value: Boolean
) : Rule {

    init {
        freeze()
    }

    override fun isSatisfied(): Boolean = value
}
