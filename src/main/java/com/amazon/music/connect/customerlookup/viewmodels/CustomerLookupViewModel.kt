/*
 * Holds the customer lookup screen's state: search results, suggestion strings and a stream of
 * fragment events. fetchCustomerResults and fetchCustomerSuggestions each run a blocking
 * CustomerLookupService call in a coroutine. They publish the returned list through the LiveData
 * that observers get from getLookupResults and getCustomerSuggestions. Fragment events go through
 * postEvent on a separate LiveData.
 */
package com.amazon.music.connect.customerlookup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amazon.music.connect.IdentityProvider
import com.amazon.music.connect.customerlookup.CustomerLookupEvent
import com.amazon.music.connect.customerlookup.CustomerLookupResult
import com.amazon.music.connect.customerlookup.service.CustomerLookupService
import com.amazon.music.views.library.styles.StyleSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * Runs lookups on GlobalScope, so a request in flight outlives the ViewModel; results are set
 * on the main thread once the lookup returns.
 */
class CustomerLookupViewModel(private val identityProvider: IdentityProvider, val styleSheet: StyleSheet, private val endpoints : Map<String,String>) : ViewModel() {

    private val TAG = CustomerLookupViewModel::class.simpleName

    private val logger = LoggerFactory.getLogger(TAG)
    private var lookupService = CustomerLookupService(identityProvider, endpoints)
    private var lookupEventLiveData = MutableLiveData<CustomerLookupEvent>()
    /**
     * Typed as read-only LiveData for the getters but created as MutableLiveData, which the fetch
     * methods cast back to in order to set it.
     */
    private var lookupResults : LiveData<List<CustomerLookupResult>> = MutableLiveData()
    private var customerSuggestions: LiveData<List<String>> = MutableLiveData()
    /**
     * Hold the last list set on the main thread, the same object published through the LiveData.
     */
    private var suggestions:List<String> = ArrayList()
    private var results:List<CustomerLookupResult> = ArrayList()
    private var resultsJob: Job? = null
    private var suggestionsJob: Job? = null

    fun fetchCustomerResults(input: String){
        // A newer call cancels the one in flight; the answer is set on the main thread, where the
        // calls and the cancel come from, so an older input's late answer never replaces a newer one.
        resultsJob?.cancel()
        resultsJob = GlobalScope.launch {
            // Runs on a Dispatchers.Default thread, because launch is given no dispatcher.
            // cancel() does not interrupt the HTTP call, so a cancelled job still waits for it and
            // is stopped only on entering withContext.
            val found = lookupService.getCustomerResults(input)
            withContext(Dispatchers.Main) {
                results = found
                (lookupResults as MutableLiveData).value = results
            }
        }
    }

    fun fetchCustomerSuggestions(input: String){
        // Same cancel-then-launch pattern as fetchCustomerResults, for the suggestions list.
        suggestionsJob?.cancel()
        suggestionsJob = GlobalScope.launch {
            val found = lookupService.getCustomerSuggestions(input)
            withContext(Dispatchers.Main) {
                suggestions = found
                (customerSuggestions as MutableLiveData).value = suggestions
            }
        }
    }

    fun getLookupResults(): LiveData<List<CustomerLookupResult>>{
        return lookupResults
    }

    fun getCustomerSuggestions(): LiveData<List<String>>{
        return customerSuggestions
    }

    fun getCustomerLookupEventLiveData() : LiveData<CustomerLookupEvent> {
        return lookupEventLiveData
    }

    fun getLookupResultsValue(): ArrayList<CustomerLookupResult> {
        // The cast holds because the only values set are ArrayLists from CustomerLookupService.
        // Before any fetch completes, the value is null and a fresh empty list is returned.
        return if (lookupResults.value != null) lookupResults.value as ArrayList<CustomerLookupResult> else ArrayList()
    }

    fun postEvent(eventType: CustomerLookupEvent.FragmentAction, profileId: String? = null){
        val event = CustomerLookupEvent(eventType, profileId)
        // postValue may be called from any thread. Observers get the event later on the main
        // thread, and only the latest of several quick posts is delivered.
        lookupEventLiveData.postValue(event)
    }
}
