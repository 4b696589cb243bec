/*
 * Wraps a weblab client so callers can read experiment treatments for a fixed set of registered
 * weblabs. When nothing comes back, it falls back to each weblab's default treatment. Construction
 * builds the client from the given context, customer and client info, and only then records the
 * weblabs as registered. Every read first checks that registration, then asks the client for a
 * snapshot and reads or triggers its treatment. Missing registrations, snapshots and treatments
 * are each reported through the shared metrics object, while customer changes go through
 * refreshClient off the main thread.
 */
package com.amazon.music.featuregating.weblabs

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.util.Log
import com.amazon.music.platform.data.WeblabTreatment
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WeblabManager(context: Context,
                    isAuthenticated: Boolean,
                    weblabs: List<WeblabDescriptor>,
                    customerInfo: WeblabCustomerInfo,
                    clientInfo: WeblabClientInfo,
                    private val metrics: WeblabMetrics = WeblabMetrics()) {
    companion object {
        /**
         * Created once per class load and shared by every instance: it starts a thread at
         * background priority and binds a Handler to its looper, so work posted here runs off the
         * main thread.
         */
        val backgroundHandler: Handler = HandlerThread("BackgroundRecordTriggerThread",
                Process.THREAD_PRIORITY_BACKGROUND).let { weblabThread ->
            weblabThread.start()
            Handler(weblabThread.looper)
        }

        private val TAG = WeblabManager::class.java.simpleName
    }

    private val executorService: ExecutorService

    private val client: WeblabClient
    /**
     * Holds exactly the weblabs passed to the constructor; lookups match on name, and if names
     * repeat the first match wins.
     */
    private val mutableRegisteredWeblabs = mutableListOf<WeblabDescriptor>()
    val registeredWeblabs: List<WeblabDescriptor>
        get() {
            return mutableRegisteredWeblabs
        }

    init {
        executorService = Executors.newSingleThreadExecutor()

        // Any Exception from the client constructor is reported with its message (empty text if
        // null) and rethrown wrapped, so callers see a single failure type.
        try {
            client = DefaultWeblabClient(context, isAuthenticated, weblabs, customerInfo, clientInfo, metrics)
        } catch (t: Exception) {
            metrics.clientInitFailed(t.message ?: "")
            throw NoWeblabManagerAvailable(t)
        }

        mutableRegisteredWeblabs.addAll(weblabs)
    }

    /**
     * Unknown names are reported to metrics and then thrown, so neither treatment read reaches the
     * client for a weblab missing from the constructor list.
     */
    private fun getRegisteredWeblab(weblabName: String): WeblabDescriptor {
        val weblab = mutableRegisteredWeblabs.find { it.name == weblabName }
        if (weblab == null) {
            metrics.trackUnregisteredWeblab(weblabName)
            throw RuntimeException("Provided weblab $weblabName must be registered prior to calling this API")
        }
        return weblab
    }

    private fun getTreatmentSnapshot(weblabName: String): WeblabTreatmentSnapshot? {
        val snapshot = client.treatmentSnapshot(weblabName)
        if (snapshot == null) {
            metrics.noTreatmentSnapshotReturned(weblabName)
            return null
        }
        return snapshot
    }

    private fun updateClientSessionParameters(customerInfo: WeblabCustomerInfo): Boolean {
        val currentCustomerInfo = client.customerInfo

        var hasBeenModified = false
        // Relies on equality of the customer info: an equal value leaves the client untouched and
        // returns false, so refreshClient skips the update.
        if (customerInfo != currentCustomerInfo) {
            client.customerInfo = customerInfo
            hasBeenModified = true
        }

        return hasBeenModified
    }

    fun isCurrentThreadMain(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun lockWeblab(weblabName: String, treatment: WeblabTreatment) {
        client.lockWeblab(weblabName, treatment)
    }

    fun refreshClient(data: WeblabCustomerInfo) {
        // Checked first because the update below runs synchronously and would block the calling
        // thread.
        if (isCurrentThreadMain()) {
            throw IllegalThreadStateException("Must not invoke from main thread")
        }

        if (updateClientSessionParameters(data)) {
            client.triggerUpdate(asynchronous = false)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    @JvmOverloads
    fun treatment(weblabName: String,
                  triggerResultCallback: ((WeblabTriggerResult) -> Unit)? = null): WeblabTreatment {
        // Registration is checked before the snapshot so an unknown name throws instead of quietly
        // returning a default.
        val weblab = getRegisteredWeblab(weblabName)

        val snapshot = getTreatmentSnapshot(weblabName)
        if (snapshot == null) {
            Log.e(TAG, "treatment: no treatment snapshot returned, weblab=$weblabName. " +
                    "Will return default treatment.")
            return weblab.defaultTreatment
        }

        // Unlike treatmentWithoutTriggering, this path triggers and hands its result to the
        // optional callback; a null treatment still falls back to the default.
        val result = snapshot.getTreatmentAndTrigger(triggerResultCallback)
        if (result == null) {
            metrics.noTreatmentReturned(weblabName)
            return weblab.defaultTreatment
        }
        return result
    }

    fun treatmentWithoutTriggering(weblabName: String): WeblabTreatment {
        val weblab = getRegisteredWeblab(weblabName)

        val snapshot = getTreatmentSnapshot(weblabName)
        if (snapshot == null) {
            Log.e(TAG, "treatmentWithoutTriggering: no treatment snapshot returned, weblab=$weblabName. " +
                    "Will return default treatment.")
            return weblab.defaultTreatment
        }

        // Plain read: nothing is triggered and no callback is involved.
        val result = snapshot.treatment
        if (result == null) {
            metrics.noTreatmentReturned(weblabName)
            return weblab.defaultTreatment
        }
        return result
    }

    fun unlockWeblab(weblabName: String) {
        client.unlockWeblab(weblabName)
    }
}
