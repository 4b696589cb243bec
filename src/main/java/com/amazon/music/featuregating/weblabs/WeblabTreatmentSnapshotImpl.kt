/*
 * Wraps an IMobileWeblab so callers get its treatment as a WeblabTreatment, either from a value
 * read once at construction or from a fresh read that also records a trigger.
 * getTreatmentAndTrigger reads the treatment on the caller's thread. It then hands the wait for
 * the trigger's future to WeblabManager's background handler, where the result is mapped by
 * convertTreatmentResultEnum and passed to the optional lambda. Failures on either path go to a
 * shared WeblabMetrics instance instead of being thrown.
 */
package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.weblab.mobile.IMobileWeblab
import com.amazon.weblab.mobile.IMobileWeblabTreatmentAndTriggerResult
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult

/**
 * Weblab WeblabTreatmentSnapshot implementation.
 */
class WeblabTreatmentSnapshotImpl(private val mobileWeblab: IMobileWeblab) : WeblabTreatmentSnapshot {
    /**
     * Read once when the object is built, so later assignment changes show up only through
     * getTreatmentAndTrigger.
     */
    override val treatment: WeblabTreatment = WeblabTreatment.from(mobileWeblab.treatmentAssignment)

    /**
     * Consumer may supply a lambda that takes WeblabTriggerResult and
     * executes a callback method for the weblab trigger result:
     * ``` triggerResult: { weblabTriggerResult ->
     *        metrics.trackMetric("SPL::Client::Hs", "WeblabTriggerSuccess", 1.0, "count")
     *     }
     * ```
     * The lambda is executed on the weblab background handler thread.
     *
     * @param triggerResult lambda that takes WeblabTriggerResult and executes
     *     code using real Future result
     */
    override fun getTreatmentAndTrigger(triggerResult: ((WeblabTriggerResult) -> Unit)?): WeblabTreatment? {
        // Stays null if reading the treatment throws, so the method then returns null instead of
        // raising the exception.
        var weblabTreatmentString: String? = null
        try {
            val treatmentAndRecordTrigger: IMobileWeblabTreatmentAndTriggerResult = mobileWeblab.treatmentAndRecordTrigger
            weblabTreatmentString = treatmentAndRecordTrigger.treatment
            val r = Runnable {
                try {
                    // get() blocks until the trigger is recorded, which is why this runs on the
                    // background handler and not on the caller's thread.
                    val futureMW = treatmentAndRecordTrigger.futureMobileWeblabTrigger.get()
                    if (triggerResult != null) {
                        triggerResult(convertTreatmentResultEnum(futureMW))
                    }
                } catch (e: Exception) {
                    metrics.trackException(TAG, "Failed to record trigger", e)
                }
            }
            WeblabManager.backgroundHandler.post(r)
        } catch (e: Exception) {
            metrics.trackException(TAG, "getTreatmentAndTrigger", e)
        }
        return weblabTreatmentString?.let { WeblabTreatment.from(it) }
    }

    companion object {
        private val TAG = WeblabTreatmentSnapshotImpl::class.simpleName

        /**
         * metrics tracker instance.
         */
        private val metrics: WeblabMetrics = WeblabMetrics()

        /**
         * Maps each of the four platform results to the local value of the same name; FAILED and
         * FILTERED are never produced here.
         */
        fun convertTreatmentResultEnum(triggerResult: MobileWeblabTriggerResult): WeblabTriggerResult {
            return when (triggerResult) {
                MobileWeblabTriggerResult.SUCCESSFUL -> WeblabTriggerResult.SUCCESSFUL
                MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH -> WeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH
                MobileWeblabTriggerResult.OVERRIDDEN -> WeblabTriggerResult.OVERRIDDEN
                MobileWeblabTriggerResult.OVERRIDDEN_LOCALLY -> WeblabTriggerResult.OVERRIDDEN_LOCALLY
            }
        }
    }
}
