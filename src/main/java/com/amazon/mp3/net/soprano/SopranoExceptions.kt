package com.amazon.mp3.net.soprano

import com.amazon.amazonmusicaudiolocatorservice.model.InternalErrorException
import com.amazon.mp3.net.service.ServiceException
import com.amazon.mp3.util.Log
import org.json.JSONObject

/**
 * Contains helper methods for extracting meaningful exceptions for Soprano requests.
 */
object SopranoExceptions {
    private val TAG = SopranoExceptions::class.java.simpleName

    /**
     * Maps Soprano exceptionCode strings to exceptions. Each value is a single shared object, so
     * every throw of a given code reuses the same instance.
     */
    private val EXCEPTION_TYPE_MAP = HashMap<String, ServiceException>().apply {
        this["1100"] = InvalidSubscriptionException
        this["1101"] = SharingIneligibleException
        this["1102"] = DependencyException
        this["1103"] = ChildAlreadySubscribedException
        this["1104"] = IneligibleOperationException
        this["1105"] = BadRequestException
        this["1106"] = AccountNotVerifiedException
    }

    /**
     * Checks if an error occured during a call to [SopranoHttpClient].  This is not the same as
     * an HTTP error handled by AbstractHttpClient, and needs to be checked in addition to the HTTP
     * status code, since Soprano errors come back with a 4xx HTTP status.
     *
     * @param sopranoHttpClient CoralHttpClient for JSON service response.
     */
    fun validateCoralResponse(sopranoHttpClient: SopranoHttpClient) {
        try {
            // No parsed result, such as after an accepted empty response, means there is nothing
            // to check and the call returns normally.
            val result: JSONObject = sopranoHttpClient.result ?: return
            Log.verbose(TAG, "Service returned result: $result")

            // Only a present exceptionCode is looked up. A code not in the map throws nothing
            // here.
            if (result.opt("exceptionCode") != null) {
                val exception = result.getString("exceptionCode")
                EXCEPTION_TYPE_MAP[exception]?.let {
                    throw it
                }
                // An exception code that is not mapped falls through to the checks below.
            }

            // InternalFailure is found through the Coral __type field, whether or not an
            // exceptionCode was present.
            if (result.opt("__type") != null &&
                    result.get("__type") == "com.amazon.coral.service#InternalFailure") {
                throw InternalErrorException()
            }

        } catch (e: Exception) {
            // Every exception, mapped or not, is logged and then rethrown unchanged.
            Log.error(TAG, "Service returned exception $e")
            throw e
        }
    }

    object InvalidSubscriptionException : ServiceException()

    object SharingIneligibleException : ServiceException()

    object DependencyException : ServiceException()

    object ChildAlreadySubscribedException : ServiceException()

    object IneligibleOperationException : ServiceException()

    object BadRequestException : ServiceException()

    object AccountNotVerifiedException : ServiceException()
}
