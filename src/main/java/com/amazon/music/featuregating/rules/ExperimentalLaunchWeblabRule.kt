package com.amazon.music.featuregating.rules

import com.amazon.music.platform.featuregate.Rule

/**
 * ExperimentalLaunchWeblab consists of three weblabs - a launch weblab, an AA weblab and an AB weblab.
 * It is satisfied when both the launch weblab and the AB weblab are satisfied.
 */
open class ExperimentalLaunchWeblabRule(
    private val launchWeblabRule: WeblabRule,
    private val aaWeblabRule: WeblabRule,
    private val abWeblabRule: WeblabRule
) : Rule {
    /**
     * The AA weblab result is discarded; only launch and AB decide the outcome.
     */
    override fun isSatisfied(): Boolean {
        // Evaluate aa weblab even though it doesn't affect experience.
        aaWeblabRule.isSatisfied()
        // Short-circuits: when launch is not satisfied, the AB weblab is never resolved.
        return launchWeblabRule.isSatisfied() && abWeblabRule.isSatisfied()
    }
}
