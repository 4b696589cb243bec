/*
 * Wraps the DAO's ownership-state lookup for the given track ids and ASINs in an Observable that
 * emits one list and then completes. The offline flag is read from the features provider on each
 * subscription. A SearchServiceException is logged and re-emitted as an error with a prefixed
 * message.
 */
package com.amazon.music.find.service

import com.amazon.music.find.data.database.LibrarySearchDao
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.providers.SearchFeaturesProvider
import io.reactivex.rxjava3.core.Observable
import org.slf4j.LoggerFactory

class LibraryStateServiceDefault(
    private val librarySearchDao: LibrarySearchDao,
    private val searchFeaturesProvider: SearchFeaturesProvider,
) : LibraryStateService {

    companion object {
        private val logger = LoggerFactory.getLogger(LibraryStateServiceDefault::class.java.name)
    }

    override fun requestState(
        executionContext: ExecutionContext,
        trackIds: List<Long>,
        trackAsins: List<String>,
        pageSize: Int?,
    ): Observable<List<ContentOwnershipItem>> {
        // The DAO call runs when a subscriber subscribes, not when requestState is called.
        return Observable.create { emitter ->
            try {
                emitter.onNext(
                    librarySearchDao.requestState(trackIds, trackAsins, searchFeaturesProvider.isOffline, pageSize),
                )
                emitter.onComplete()
            } catch (exception: SearchServiceException) {
                val exceptionMessage = "Something went wrong while getting library requestState, exception:" + exception.message
                logger.warn(exceptionMessage)
                // The original exception's type stays the same, but its message is prefixed and
                // its stack trace is not kept.
                emitter.onError(SearchServiceException(exceptionMessage))
            }
        }
    }
}
