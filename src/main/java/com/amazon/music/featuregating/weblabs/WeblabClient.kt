package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.data.WeblabTreatment

/**
 * A client to interact with weblab data.
 */
interface WeblabClient {
    /**
     * Makes sure that the snapshot of weblab treatment is updated and
     * cached information is patched if needed.
     */
    fun triggerUpdate(asynchronous: Boolean = true)

    /**
     * Customer info associated with this client; setting it updates the client.
     */
    var customerInfo: WeblabCustomerInfo

    /**
     * Forces this weblab to be the [treatment]
     */
    fun lockWeblab(weblabName: String, treatment: WeblabTreatment)

    /**
     * Returns snapshot of weblab's treatment if weblab name is one of the weblab
     * in configured weblabs. Otherwise, null is returned.
     */
    fun treatmentSnapshot(weblabName: String): WeblabTreatmentSnapshot?

    /**
     * Remove weblab lock.
     */
    fun unlockWeblab(weblabName: String)
}
