/*
 * Wraps the library's weblab client, which WeblabClientFactory builds and validates at
 * construction, so the constructor throws IllegalArgumentException on invalid customer or client
 * data. Treatment lookups, locks and unlocks pass straight through to the library client. Reading
 * customerInfo builds a new value from the library client each time, and setting it writes the
 * value back, then starts an asynchronous update.
 */
package com.amazon.music.featuregating.weblabs

import android.content.Context
import android.util.Log
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.weblab.mobile.IMobileWeblabClient
import com.amazon.weblab.mobile.model.MobileWeblabException

internal class DefaultWeblabClient(
    context: Context,
    isAuthenticated: Boolean,
    weblabs: List<WeblabDescriptor>,
    customerInfo: WeblabCustomerInfo,
    clientInfo: WeblabClientInfo,
    private val metrics: WeblabMetrics
) : WeblabClient {
    companion object {
        private val TAG = DefaultWeblabClient::class.java.simpleName
    }

    private val client: IMobileWeblabClient = WeblabClientFactory.create(
        context, isAuthenticated, customerInfo, clientInfo, weblabs
    )
    override var customerInfo: WeblabCustomerInfo
        get() = WeblabCustomerInfo(
            marketplace = client.marketplace,
            sessionId = client.session,
            directedId = client.directedId,
        )
        set(value) = client.run {
            directedId = value.directedId
            // The directed id is applied before session and marketplace, and the update starts
            // only after all three are set, so it uses the new customer.
            setSessionAndMarketplaceId(value.sessionId, value.marketplace)
            triggerUpdate(true)
        }

    override fun lockWeblab(weblabName: String, treatment: WeblabTreatment) {
        client.lockWeblab(weblabName, treatment.toString())
    }

    @Throws(IllegalArgumentException::class, IllegalStateException::class)
    override fun treatmentSnapshot(weblabName: String): WeblabTreatmentSnapshot? {
        // Returns null when the library returns no weblab for that name.
        return client.getWeblab(weblabName)?.let { WeblabTreatmentSnapshotImpl(it) }
    }

    /**
     * Synchronized, so two update calls on this instance never overlap.
     */
    @Synchronized
    override fun triggerUpdate(asynchronous: Boolean) {
        try {
            if (asynchronous) {
                client.updateAsync()
            } else {
                client.update()
            }
        } catch (exp: Exception) {
            if (exp is MobileWeblabException) {
                Log.e(TAG, "Client update failed with MobileWeblabException")
            }

            metrics.trackException(TAG, "triggerUpdate", exp)
        }
    }

    override fun unlockWeblab(weblabName: String) {
        client.unlockWeblab(weblabName)
    }
}
