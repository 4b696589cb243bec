/*
 * Fetches customer results or suggestion strings for a search input and returns an empty list on
 * the failures it catches. Each public method asks IdentityProvider for the token, device id and
 * device type, then has CustomerLookupRequestBuilder build the request. It runs the request on the
 * shared OkHttpClient and hands the body text to CustomerLookupServiceResponse for parsing.
 * execute() blocks the calling thread until the response arrives, so the view model calls these
 * methods from a background coroutine.
 */
package com.amazon.music.connect.customerlookup.service

import com.amazon.music.connect.IdentityProvider
import com.amazon.music.connect.customerlookup.CustomerLookupResult
import okhttp3.OkHttpClient
import okhttp3.Request
import org.slf4j.LoggerFactory
import java.io.IOException

class CustomerLookupService (private val identityProvider: IdentityProvider, private val endpoints : Map<String,String>) {

    private val TAG = CustomerLookupService::class.simpleName

    private val SUGGESTIONS_API_ERROR = "Customer Suggestions API Call Failed"
    private val RESULTS_API_ERROR =  "Customer Results API Call Failed"
    private val RESPONSE_ERROR = "No Response Received"
    private val AUTH_ERROR = "Missing required information to build request"

    private val httpClient = OkHttpClient()
    private val logger = LoggerFactory.getLogger(TAG)
    private val requestBuilder = CustomerLookupRequestBuilder(endpoints)

    private fun getResultsRequest(input: String): Request {
        val token = identityProvider.getToken()
        val deviceId = identityProvider.getDeviceId()
        val deviceType = identityProvider.getDeviceType()
        return requestBuilder.getResultsRequest(input, token, deviceId, deviceType)
    }


    private fun getSuggestionRequest(input: String): Request {
        val token = identityProvider.getToken()
        val deviceId = identityProvider.getDeviceId()
        val deviceType = identityProvider.getDeviceType()
        return requestBuilder.getSuggestionsRequest(input, token, deviceId, deviceType)
    }

    fun getCustomerResults(input: String): ArrayList<CustomerLookupResult> {
        var request:Request
        // Any exception from building is logged as AUTH_ERROR and yields an empty list, including
        // a blank input or a missing endpoint. The builder's own message is not logged.
        try{ request = getResultsRequest(input) }
        catch(e:Exception) { logger.error(AUTH_ERROR); return ArrayList() }

        // An IOException becomes an empty string and a missing body becomes null, so both take the
        // isNullOrEmpty branch below. The body is read whatever the HTTP status, and the parser
        // then drops anything that is not a JSON array.
        var rawJsonDataResponse:String? = try {
            val response = httpClient.newCall(request).execute()
            response.body?.string()
        } catch (e: IOException) {
            logger.error(RESULTS_API_ERROR, e)
            e.printStackTrace()
            ""
        }

        return if(rawJsonDataResponse.isNullOrEmpty()){
            logger.error(RESPONSE_ERROR)
            ArrayList()
        }
        else {
            CustomerLookupServiceResponse(rawJsonDataResponse).getLookupResults()
        }
    }

    fun getCustomerSuggestions(input: String): ArrayList<String> {
        var request:Request
        try{ request = getSuggestionRequest(input) }
        catch(e:Exception) { logger.error(AUTH_ERROR); return ArrayList() }

        // Same flow as getCustomerResults, but a non-empty body is parsed as a plain array of
        // strings.
        var rawJsonDataResponse:String? = try {
            val response = httpClient.newCall(request).execute()
            response.body?.string()
        } catch (e: IOException) {
            logger.error(SUGGESTIONS_API_ERROR, e)
            e.printStackTrace()
            ""
        }

        return if(rawJsonDataResponse.isNullOrEmpty()){
            logger.error(RESPONSE_ERROR)
            ArrayList()
        }
        else {
            CustomerLookupServiceResponse(rawJsonDataResponse).getSuggestionResults()
        }
    }
}
