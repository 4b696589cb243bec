/*
 * Builds the library weblab client from customer data, client data and the weblab list. create
 * first runs validateWeblabData. Any status other than success is reported through WeblabMetrics
 * and thrown as IllegalArgumentException, so the library client is built only from data that
 * passes those checks. The attributes list each weblab with its default treatment. The runtime
 * configuration points the library at the app's private "weblab" directory on the production
 * endpoint.
 */
package com.amazon.music.featuregating.weblabs

import android.content.Context
import android.os.Build
import com.amazon.weblab.mobile.IMobileWeblabClient
import com.amazon.weblab.mobile.MobileWeblabClientFactory
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes
import com.amazon.weblab.mobile.settings.MobileWeblabOS
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint

internal object WeblabClientFactory {
    @Throws(IllegalArgumentException::class, RuntimeException::class)
    fun create(
        applicationContext: Context,
        isAuthenticated: Boolean,
        customerInfo: WeblabCustomerInfo,
        clientInfo: WeblabClientInfo,
        weblabs: List<WeblabDescriptor>
    ): IMobileWeblabClient {
        // For example, an empty marketplace yields "clientCreateFailureNullMarket", which becomes
        // both the metric status and the exception message.
        when (val status = validateWeblabData(isAuthenticated, customerInfo, clientInfo)) {
            "clientCreateSuccess" -> {}
            else -> {
                WeblabMetrics().clientInitFailed(status)
                throw IllegalArgumentException(status)
            }
        }

        return MobileWeblabClientFactory.createMobileWeblabClient(
            getClientAttributes(clientInfo, weblabs),
            getRuntimeConfiguration(applicationContext),
            customerInfo.sessionId,
            customerInfo.marketplace,
            customerInfo.directedId,
            applicationContext
        )
    }

    fun getClientAttributes(
        clientInfo: WeblabClientInfo,
        weblabs: List<WeblabDescriptor>
    ): MobileWeblabClientAttributes {
        val attributes = MobileWeblabClientAttributes(
            clientInfo.clientIdentifier,
            clientInfo.appName,
            clientInfo.appVersion,
            if (Build.MANUFACTURER == "Amazon") MobileWeblabOS.FIRE_OS else MobileWeblabOS.ANDROID,
            clientInfo.osVersion
        )

        for (weblab in weblabs) {
            attributes.addWeblab(weblab.name, weblab.defaultTreatment.treatment)
        }

        return attributes
    }


    fun getRuntimeConfiguration(context: Context): MobileWeblabRuntimeConfiguration {
        // getDir creates the directory if it is absent, so the path passed below always exists.
        val weblabDir = context.getDir(
            "weblab",
            Context.MODE_PRIVATE
        )

        val configuration = MobileWeblabRuntimeConfiguration(weblabDir.absolutePath).apply {
            endpoint = MobileWeblabServiceEndpoint.PROD
            setCleanUpAtInitEnabled(true)
            setUpdateAtInitEnabled(true)
        }

        return configuration
    }

    fun validateWeblabData(
        isAuthenticated: Boolean,
        customerInfo: WeblabCustomerInfo,
        clientInfo: WeblabClientInfo,
    ): String {
        // The checks run in order and the first failure is returned. With both marketplace and
        // sessionId empty, the result is the marketplace failure.
        if (customerInfo.marketplace.isEmpty()) {
            return "clientCreateFailureNullMarket"
        }

        if (customerInfo.sessionId.isEmpty()) {
            return "clientCreateFailureEmptySessionId"
        }

        if (clientInfo.appName.isEmpty()) {
            return "clientCreateFailureEmptyAppName"
        }

        // A null or empty directedId is accepted when not authenticated and rejected only when
        // authenticated.
        if (customerInfo.directedId.isNullOrEmpty() && isAuthenticated) {
            return "clientCreateFailureEmptyDirectedId"
        }

        return "clientCreateSuccess"
    }
}
