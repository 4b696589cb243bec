/*
 * Parses one response body, which must be a JSON array, into either customer results or suggestion
 * strings. The body is stored as given, and each getter re-parses it on every call. A body that is
 * not a JSON array, or an empty array, leaves the matching list at its empty default.
 */
package com.amazon.music.connect.customerlookup.service

import com.amazon.music.connect.customerlookup.CustomerLookupResult
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.slf4j.LoggerFactory

class CustomerLookupServiceResponse (rawResponse: String) {

    private val TAG = CustomerLookupServiceResponse::class.java.simpleName
    private val raw = rawResponse
    private var customerResults: ArrayList<CustomerLookupResult> = ArrayList()
    private var customerSuggestions: ArrayList<String> = ArrayList()
    private val logger = LoggerFactory.getLogger(TAG)
    private val gson = Gson()

    private fun interpretResultsRawResponse(rawResponse: String) {
        val customerJsonArray: JSONArray
        try {
            // Serves only to check that the text is a JSON array: "{}" or plain text throws
            // JSONException, and the method returns with customerResults untouched. Gson then
            // reads this array's toString().
            customerJsonArray = JSONArray(rawResponse)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        val customerLookupResults = gson.fromJson(customerJsonArray.toString(), Array<CustomerLookupResult>::class.java)
        // An empty array "[]" skips the assignment, which gives the same result as the empty
        // default.
        if(customerLookupResults.isNotEmpty()) {
            customerResults = customerLookupResults.toCollection(ArrayList())
        }
    }

    private fun interpretSuggestionsRawResponse(rawResponse: String) {
        val customerJsonArray: JSONArray
        try {
            customerJsonArray = JSONArray(rawResponse)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        val customerLookupSuggestions = gson.fromJson(customerJsonArray.toString(), Array<String>::class.java)
        if(customerLookupSuggestions.isNotEmpty()) {
            customerSuggestions = customerLookupSuggestions.toCollection(ArrayList())
        }
    }

    fun getLookupResults(): ArrayList<CustomerLookupResult> {
        interpretResultsRawResponse(raw)
        return customerResults
    }

    fun getSuggestionResults(): ArrayList<String> {
        interpretSuggestionsRawResponse(raw)
        return customerSuggestions
    }
}
