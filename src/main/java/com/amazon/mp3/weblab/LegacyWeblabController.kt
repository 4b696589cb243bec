/*
 * Resolves weblab treatments through a lazily created singleton that looks up its WeblabProvider
 * once, at construction, from the Providers registry. getTreatment falls back to treatment C when
 * the name is null or empty or no provider was found. The two deprecated wrappers call it with a
 * fixed trigger flag and log the result.
 */
package com.amazon.mp3.weblab

import com.amazon.mp3.util.Log
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.WeblabProvider

class LegacyWeblabController {
    companion object {
        private val TAG = LegacyWeblabController::class.java.simpleName
        @JvmStatic
        val instance by lazy {
            LegacyWeblabController()
        }
    }

    private var weblabProvider: WeblabProvider?

    private constructor() {
        // The safe cast leaves the field null if the registered instance is missing or of another
        // type, while the !! throws if no original class name resolves.
        weblabProvider = Providers.providerInstances.get(WeblabProvider::class.getOriginalClassName()!!) as? WeblabProvider
    }

    fun getTreatment(weblab: String?, shouldTrigger: Boolean) : WeblabTreatment {
        // For example, getTreatment("", true) returns C without ever reaching the provider.
        if (weblab.isNullOrEmpty()) return WeblabTreatment.C
        return weblabProvider?.getTreatment(weblab, shouldTrigger) ?: WeblabTreatment.C
    }

    @Deprecated (
        message = "Deprecated!!",
        replaceWith = ReplaceWith("getTreatment(weblab, false)")
    )
    fun getTreatmentAndDontTrigger(weblab: String?) : WeblabTreatment {
        val weblabTreatment = getTreatment(weblab, false)
        Log.error(TAG,"Weblab: $weblab, treatment: $weblabTreatment")

        return weblabTreatment
    }

    @Deprecated (
        message = "Deprecated!!",
        replaceWith = ReplaceWith("getTreatment(weblab, true)")
    )
    fun getTreatmentAndRecordTrigger(weblab: String?) : WeblabTreatment {
        val weblabTreatment = getTreatment(weblab, true)
        Log.error(TAG, "Weblab: $weblab, treatment: $weblabTreatment")

        return weblabTreatment
    }
}
