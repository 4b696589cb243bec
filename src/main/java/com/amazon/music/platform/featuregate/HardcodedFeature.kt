/*
 * Feature pinned to one Boolean; each rule read builds a fresh HardcodedRule.
 */
package com.amazon.music.platform.featuregate

import com.amazon.music.platform.featuregate.rules.HardcodedRule

class HardcodedFeature(
    private val value: Boolean
) : Feature {
    override val rule: Rule
        get() = HardcodedRule(value)
}
