/*
 * Serves weblab treatments through a process-wide singleton that wraps a WeblabManager. The
 * constructor subscribes to the account's authentication state. Each distinct value rebuilds the
 * customer identity (session ID, directed ID, home marketplace). It then either creates the
 * manager with the merged descriptor list or refreshes the existing one with the new customer
 * info. Until a manager exists, treatment lookups return C and the registered list is empty.
 * Locking and unlocking are forwarded to the manager and also remembered locally as a single
 * override.
 */
package com.amazon.mp3.platform.providers

import android.content.Context
import android.os.Build

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.config.ApplicationAttributes
import com.amazon.mp3.util.IoUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.weblab.Weblab
import com.amazon.mp4.R
import com.amazon.music.authentication.AuthDataType
import com.amazon.music.authentication.AuthInfo
import com.amazon.music.authentication.AuthenticationException
import com.amazon.music.featuregating.weblabs.WeblabClientInfo
import com.amazon.music.featuregating.weblabs.WeblabConfigurationReader
import com.amazon.music.featuregating.weblabs.WeblabCustomerInfo
import com.amazon.music.featuregating.weblabs.WeblabDescriptor
import com.amazon.music.featuregating.weblabs.WeblabManager
import com.amazon.music.featuregating.weblabs.WeblabSessionIdGenerator
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.providers.WeblabProvider

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implementation of WeblabProvider based on [WeblabManager].
 */
class WeblabProviderImpl private constructor(context: Context) : WeblabProvider {

    companion object {
        private val TAG = WeblabProviderImpl::class.java.simpleName
        private const val UNAUTHENTICATED_SESSION_ID_KEY = "unauthenticatedSessionIdKey"
        /**
         * Volatile lets the unlocked fast-path read in getInstance see an instance published by
         * another thread.
         */
        @Volatile
        private var instance: WeblabProviderImpl? = null

        /**
         * Double-checked creation: after the first instance exists, calls return without locking.
         * Inside the lock the field is read again, so two racing callers build only one instance.
         * The context passed by any later call is ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): WeblabProvider {
            instance?.let {
                return it
            }

            return synchronized(this) {
                (instance ?: WeblabProviderImpl(context)
                    .also { instance = it })
            }
        }

        /**
         * Legacy names come first, then configured descriptors. The union drops entries that
         * compare equal, so a weblab listed in both places appears once.
         */
        private fun allWeblabs(context: Context, resourceId: Int = R.raw.weblabs): List<WeblabDescriptor> {
            return legacyWeblabs().union(modernWeblabs(context, resourceId)).toList()
        }

        private fun legacyWeblabs(): Set<WeblabDescriptor> {
            // Legacy descriptors carry only a name; every other field keeps its default.
            return Weblab.getAllWeblabs().map { weblabName ->
                WeblabDescriptor(
                    name = weblabName,
                )
            }.toSet()
        }

        private fun modernWeblabs(context: Context, resourceId: Int): Set<WeblabDescriptor> {
            // Any failure opening, reading or parsing the resource gives an empty set, so the
            // manager is still built from the legacy names alone.
            return try {
                val rawResource = context.resources.openRawResource(resourceId)
                val weblabConfiguration = IoUtil.streamToString(rawResource)
                rawResource.close()
                WeblabConfigurationReader.read(weblabConfiguration).toSet()
            } catch (e: Exception) {
                Log.error(TAG, "Failed to init configuration with resourceId $resourceId", e)
                emptySet()
            }
        }

        /**
         * The signed-out session ID is generated once and stored in private preferences named by
         * TAG. Later launches therefore reuse the same ID. apply() writes the value
         * asynchronously.
         */
        fun generateUniqueSessionId(context: Context): String {
            val sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
            var unauthenticatedSessionId: String? = sharedPreferences
                    .getString(UNAUTHENTICATED_SESSION_ID_KEY, null)
            if (unauthenticatedSessionId == null) {
                unauthenticatedSessionId = WeblabSessionIdGenerator.generateSessionId()
                sharedPreferences
                    .edit()
                    .putString(UNAUTHENTICATED_SESSION_ID_KEY, unauthenticatedSessionId).apply()
            }

            return unauthenticatedSessionId
        }

        /**
         * Returns null when authInfo is missing or the lookup throws. reset treats a null session
         * ID as a failure and skips client creation.
         */
        fun getSessionId(authInfo: AuthInfo?): String? {
            if (authInfo == null) {
                Log.error(TAG, "Unable to fetch session ID due to missing AuthInfo")
                return null
            }
            var sessionId: String? = null

            try {
                sessionId = authInfo.find(AuthDataType.SESSION_ID)
            } catch (e: AuthenticationException) {
                Log.error(TAG, "Unable to fetch session ID from AuthInfo ${e.message}")
            } catch (e: Exception) {
                Log.error(TAG, "MAP token fetch failed with error ${e.message}, cause: ${e.cause?.message}")
            }
            return sessionId
        }

        /**
         * Same contract as getSessionId. A null directed ID stops reset only for authenticated
         * users.
         */
        fun getDirectedId(authInfo: AuthInfo?): String? {
            if (authInfo == null) {
                Log.error(TAG, "Unable to fetch directedID due to missing AuthInfo")
                return null
            }
            var directedId: String? = null

            try {
                directedId = authInfo.find(AuthDataType.DIRECTED_ID)
            } catch (e: AuthenticationException) {
                Log.error(TAG, "Unable to fetch session ID from AuthInfo ${e.message}")
            } catch (e: Exception) {
                Log.error(TAG, "MAP token fetch failed with error ${e.message}, cause: ${e.cause?.message}")
            }

            return directedId
        }
    }

    private val accountCompositeDisposable = CompositeDisposable()
    private var weblabManager: WeblabManager? = null
    /**
     * Null until the first emission, so the filter always lets the first value through, whether
     * true or false.
     */
    private var isAuthenticated: Boolean? = null

    /**
     * Holds one override only. Locking a second weblab replaces the first in these fields.
     */
    private var overriddenWeblab: String? = null
    private var overriddenTreatment: String? = null

    init {
        // The filter compares each emission with the last applied value. For example, emissions
        // true, true, false cause two resets.
        accountCompositeDisposable.add(
            AccountCredentialUtil.get(context)
                .isAuthenticatedObservable.subscribeOn(Schedulers.computation())
                // only notify when something changes
                .filter { shouldUpdate: Boolean -> isAuthenticated != shouldUpdate }
                .subscribe({
                    // The state update and the reset run under the instance monitor.
                    synchronized(this@WeblabProviderImpl) {
                        isAuthenticated = it
                        val authInfo = AmazonApplication.getAuthInfoMAPR5()

                        reset(context, it, authInfo, allWeblabs(context))
                    }
                }, {
                    // Errors are only logged. Under RxJava rules onError ends the subscription, so
                    // later authentication changes are no longer applied.
                    val message = "Failed to create a weblab due to error: ${it.message} cause: ${it.cause?.message}"
                    Log.error(TAG, message)
                })
        )
    }

    private fun createOrUpdateClient(
        context: Context,
        isAuthenticated: Boolean,
        clientInfo: WeblabClientInfo,
        customerInfo: WeblabCustomerInfo,
        weblabs: List<WeblabDescriptor>
    ) {
        // Only the first successful call builds the manager with the descriptors and the auth
        // flag. Later calls only refresh customer info on an IO coroutine, so new descriptor lists
        // are not applied. If construction throws, the field stays null and the next
        // authentication change tries again.
        if (weblabManager == null) {
            try {
                weblabManager = WeblabManager(
                    context = context,
                    isAuthenticated = isAuthenticated,
                    weblabs = weblabs,
                    customerInfo = customerInfo,
                    clientInfo = clientInfo
                )
            } catch (e: Exception) {
                val message = "WeblabManager Init Failed " + " with exception: ${e.message}" +
                        " cause: ${e.cause?.message}"
                Log.error(TAG, message)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                weblabManager?.refreshClient(data = customerInfo)
            }
        }
    }

    /**
     * Signed out: the persisted generated ID is used, and a null directed ID is allowed. Signed
     * in: a failed SESSION_ID or DIRECTED_ID lookup logs an error and leaves the manager
     * untouched.
     */
    private fun reset(context: Context, isAuthenticated: Boolean, authInfo: AuthInfo, weblabs: List<WeblabDescriptor>) {
        val before = System.currentTimeMillis()

        val sessionId = if (isAuthenticated) getSessionId(authInfo) else generateUniqueSessionId(context)

        // Measures only the session ID lookup, not the directed ID or client setup.
        val timeTaken = System.currentTimeMillis() - before
        Log.debug(TAG, "Time taken  to fetch session ID: $timeTaken")

        val directedId = getDirectedId(authInfo)

        if (sessionId == null || (isAuthenticated && directedId == null)) {
            Log.error(TAG, "Failed to update or create weblab client!")
        } else {
            val homeMarketPlaceId: String = AccountDetailUtil.get(context).homeMarketPlaceId
            val customerInfo = WeblabCustomerInfo(homeMarketPlaceId, sessionId, directedId)

            val appVersion = ApplicationAttributes.getInstance(context).version
            val osLevel = Build.VERSION.SDK_INT.toString()
            createOrUpdateClient( // update client with customer ID
                context = context,
                isAuthenticated = isAuthenticated,
                clientInfo = WeblabClientInfo(
                    appName = "DigitalMusicAndroid3PWeblabs",
                    clientIdentifier = "DigitalMusicAndroid3P",
                    appVersion = appVersion,
                    osVersion = osLevel
                ),
                customerInfo = customerInfo,
                weblabs = weblabs
            )
        }
    }

    fun getAllRegisteredWeblabs(): List<WeblabDescriptor> = weblabManager?.registeredWeblabs ?: emptyList()

    /**
     * shouldTrigger selects treatment versus treatmentWithoutTriggering. With no manager both
     * paths return C.
     */
    override fun getTreatment(weblabName: String, shouldTrigger: Boolean): WeblabTreatment = if (shouldTrigger) {
        weblabManager?.treatment(weblabName) ?: WeblabTreatment.C
    } else {
        weblabManager?.treatmentWithoutTriggering(weblabName) ?: WeblabTreatment.C
    }


    /**
     * The override fields are set even when no manager exists, in which case the lock is not
     * forwarded.
     */
    fun lockWeblab(weblabName: String, treatment: String) {
        overriddenWeblab = weblabName
        overriddenTreatment = treatment
        Log.debug(TAG, "Locking weblab: $weblabName to treatment: $treatment")
        weblabManager?.lockWeblab(
            weblabName = weblabName,
            treatment = WeblabTreatment.from(treatment)
        )
    }

    /**
     * Clears the stored override whatever name is passed, even if it differs from the locked
     * weblab.
     */
    fun unlockWeblab(weblabName: String) {
        overriddenWeblab = null
        overriddenTreatment = null
        Log.debug(TAG, "Unlocking weblab: $weblabName")
        weblabManager?.unlockWeblab(weblabName)
    }

    fun getOverriddenWeblab(): String? = overriddenWeblab

    fun getOverriddenTreatment(): String? = overriddenTreatment
}
