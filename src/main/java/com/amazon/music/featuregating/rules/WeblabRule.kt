package com.amazon.music.featuregating.rules

import com.amazon.music.platform.AtomicMap
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.originalClassName
import com.amazon.music.platform.providers.InterfaceProvider
import com.amazon.music.platform.providers.WeblabProvider

/**
 * Rule that resolves a treatment for the named weblab and maps it to true/false through
 * evaluateTreatment.
 */
open class WeblabRule(
    open val weblabName: String, // a friendly name of the Weblab to consider
    open val treatmentResolver: (String) -> WeblabTreatment, // resolves the treatment for a Weblab name
    open val evaluateTreatment: (treatment: WeblabTreatment) -> Boolean // given a treatment for the Weblab, evaluate to true/false
) : Rule {

    constructor (
        weblabName: String, // a friendly name of the Weblab to consider
        enabledTreatment: WeblabTreatment // treatment that will be considered "satisfied"
    ) : this(
        weblabName = weblabName,
        treatmentResolver = Companion.defaultTreatementResolver,
        evaluateTreatment = Companion.getDefaultEvaluateTreatment(
            enabledTreatment = enabledTreatment
        )
    )

    /**
     * Uses a custom evaluation of the resolved treatment.
     */
    constructor (
        weblabName: String, // a friendly name of the Weblab to consider
        evaluateTreatment: (treatment: WeblabTreatment) -> Boolean // given a treatment for the Weblab, evaluate to true/false
    ) : this(
        weblabName = weblabName,
        treatmentResolver = Companion.defaultTreatementResolver,
        evaluateTreatment = evaluateTreatment
    )

    /**
     * The treatment is resolved anew on every call, never cached by this rule.
     */
    override fun isSatisfied(): Boolean {
        val treatment = treatmentResolver(weblabName)
        return evaluateTreatment(treatment)
    }

    companion object {
        /**
         * Compares by identity, so the resolved treatment must be the same instance as
         * enabledTreatment, not merely an equal one.
         */
        fun getDefaultEvaluateTreatment(enabledTreatment: WeblabTreatment): (treatment: WeblabTreatment) -> Boolean {
            return { treatment: WeblabTreatment ->
                treatment === enabledTreatment
            }
        }

        // falls back to treatment C when no weblab provider is registered or it has no treatment
        val defaultTreatementResolver: (String) -> WeblabTreatment
            get() = { weblabName: String ->
                val providerInstances = Providers.providerInstances
                val provider = providerInstances.get(WeblabProvider::class.originalClassName!!) as? WeblabProvider
                provider?.getTreatment(weblabName, true) ?: WeblabTreatment.C
            }
    }
}
