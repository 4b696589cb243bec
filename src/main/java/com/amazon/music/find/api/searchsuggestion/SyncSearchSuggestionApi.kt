/*
 * Wraps a blocking suggestion lookup in an RxJava Observable that emits one response and then
 * completes. The constructor builds an HTTP suggestion service from the service configuration and
 * pairs it with the maximum suggestion count read from the UI configuration. Each subscription
 * runs the query synchronously, brackets it with start and completion marks on the execution
 * context, and maps each raw suggestion to a text model. A SearchSuggestionServiceException is
 * logged and re-emitted as a new exception carrying a prefixed message.
 */
package com.amazon.music.find.api.searchsuggestion

import com.amazon.music.find.model.SearchSuggestionText
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.service.SearchSuggestionServiceException
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.search.suggestion.HttpSearchSuggestionService
import com.amazon.music.search.suggestion.SearchSuggestion
import com.amazon.music.search.suggestion.SearchSuggestionService
import com.amazon.music.search.suggestion.SearchSuggestionServiceConfiguration
import io.reactivex.rxjava3.core.Observable
import org.slf4j.LoggerFactory

class SyncSearchSuggestionApi(suggestionServiceConfiguration: SearchSuggestionServiceConfiguration, uiConfigurationService: UIConfigurationService) : SearchSuggestionApi {
    private val searchSuggestionService: SearchSuggestionService
    override fun getSearchSuggestions(executionContext: ExecutionContext, request: SearchSuggestionRequest): Observable<SearchSuggestionResponse> {
        // Observable.create is cold, so the query runs again for every subscription, on the
        // subscribing thread unless a scheduler is applied.
        return Observable.create<SearchSuggestionResponse> { subscriber ->
            try {
                executionContext.markApiRequestStarted()
                val suggestions = searchSuggestion.query(request.query)
                // A null result from the query becomes an empty list, so the response always
                // carries a list.
                val texts = suggestions?.map{ suggestion -> SearchSuggestionText(suggestion)}?: listOf()
                val response = SearchSuggestionResponse(texts)
                // Completion is marked before onNext, so the measured span excludes downstream
                // handling of the response.
                executionContext.markApiRequestCompleted()
                subscriber.onNext(response)
                subscriber.onComplete()
            } catch (e: SearchSuggestionServiceException) {
                val message = "Something went wrong while getting Tenzing response:" + e.message
                logger.warn(message)
                // Only this exception type is caught here, and the downstream error keeps the
                // message but not the original cause.
                subscriber.onError(SearchSuggestionServiceException(message))
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SyncSearchSuggestionApi::class.java.name)
    }

    private var searchSuggestion: SearchSuggestion

    init {
        val suggestionConfiguration = uiConfigurationService.getSearchSuggestionConfiguration()
        searchSuggestionService = HttpSearchSuggestionService(suggestionServiceConfiguration)
        // Runs after the field declarations, so both services are set before getSearchSuggestions
        // can be called.
        searchSuggestion = SearchSuggestion(searchSuggestionService, suggestionConfiguration.maxSearchSuggestionCount)
    }
}
