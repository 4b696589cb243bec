/*
 * Contract for a weblab's treatment, read either plainly or while triggering with an optional
 * callback.
 */
package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.data.WeblabTreatment

interface WeblabTreatmentSnapshot {
    val treatment: WeblabTreatment?

    fun getTreatmentAndTrigger(triggerResult: ((WeblabTriggerResult) -> Unit)?): WeblabTreatment?
}
