/*
 * Fetches a profile through a GraphQL service provider located at runtime and exposes the result
 * to the UI. fetchProfile runs on the IO dispatcher and sends a metric event before the request.
 * It sends another with the request's latency, and a third marking success or failure. On success
 * it first stores a simplified header model in profileModel, then posts the raw outcome to the
 * LiveData. clearData resets both back to null.
 */
package com.amazon.mp3.library.mylibrary.profileheader

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.graphql.generated.UserProfileQuery
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.FireFlyServiceProvider
import com.amazon.music.views.library.models.CompactHeaderModel
import com.apollographql.apollo3.api.ApolloResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfileHeaderViewModel : ViewModel() {
    private val TAG = ProfileHeaderViewModel::class.java.simpleName

    /*
     * cache control headers values
     * this will allow clearing of cache while making Fireflyprofile query
     */
    private val CACHE_CONTROL_HEADER_KEY = "Cache-Control"
    private val CACHE_CONTROL_HEADER_NO_CACHE_VALUE = "no-cache"

    /**
     * Holds either null (initially and after clearData) or the last outcome from fetchProfile. It
     * is written with postValue because the fetch runs off the main thread.
     */
    private val _profileResponseLiveData =
        MutableLiveData<Outcome<ApolloResponse<UserProfileQuery.Data>>?>()
    val profileResponseLiveData: LiveData<Outcome<ApolloResponse<UserProfileQuery.Data>>?> =
        _profileResponseLiveData
    /**
     * Assigned only on a successful fetch. A failed fetch leaves the previous model in place.
     */
    var profileModel: CompactHeaderModel? = null
    private fun getElapsedTime(startTime: Long, endTime: Long): Float {
        // Both arguments come from SystemClock.elapsedRealtime, so the result is in milliseconds;
        // for example, 1200 and 1650 give 450f.
        return (endTime - startTime).toFloat()
    }

    private fun buildAndSendEvent(builder: FlexEvent.Builder) {
        MetricsLogger.sendEvent(builder.build())
    }

    private fun parseApolloResponse(response: ApolloResponse<UserProfileQuery.Data>): CompactHeaderModel {
        // If any step in the data chain is null, this returns a CompactHeaderModel with default
        // values. Only the first image is used, and the URL is null when the list is empty.
        return response.data?.user?.user?.run {
            CompactHeaderModel(
                primaryText = name,
                label = tier,
                imageUrl = images?.firstOrNull()?.image?.url
            )
        } ?: CompactHeaderModel()
    }

    /**
     * Transform Apollo response into simple data class to interact with UI layer only
     */
    private fun transformOutcomeToModel(outcome: Outcome.Success<ApolloResponse<UserProfileQuery.Data>>) {
        profileModel = parseApolloResponse(outcome.value)
    }

    fun clearData() {
        // The LiveData is cleared asynchronously on the main thread, while profileModel is cleared
        // at once.
        _profileResponseLiveData.postValue(null)
        profileModel = null
    }

    fun fetchProfile(): Job = viewModelScope.launch(Dispatchers.IO) {
        /**
         * Here we are getting the FireFlyServiceProvider
         * from com.amazon.music.platform.locator package,
         * which will internally dispatch a network layer graphQl call.
         */
        val fireflyServiceProvider =
            Providers.get(FireFlyServiceProvider::class.java)
        // When no provider is registered, the job ends without sending metrics or posting
        // anything.
        if (fireflyServiceProvider != null) {
            val query = UserProfileQuery()
            val builder = FlexEvent.builder("profileFireflyRequest")
            buildAndSendEvent(builder)
            val startTime = SystemClock.elapsedRealtime()
            val outCome = fireflyServiceProvider.query(
                query, mapOf(
                    Pair(
                        CACHE_CONTROL_HEADER_KEY,
                        CACHE_CONTROL_HEADER_NO_CACHE_VALUE
                    )
                )
            )
            val endTime = SystemClock.elapsedRealtime()
            buildAndSendEvent(
                FlexEvent.builder("profileFireflyLatency")
                    .withFlexNum1(getElapsedTime(startTime, endTime))
            )
            if (outCome is Outcome.Success) {
                buildAndSendEvent(FlexEvent.builder("profileFireflyResponseSuccess"))
                // This runs before the post at the end, so observers reacting to the new outcome
                // can already read the updated profileModel.
                transformOutcomeToModel(outCome)
            } else if (outCome is Outcome.Failure) {
                buildAndSendEvent(
                    FlexEvent.builder("profileFireflyResponseFailure")
                        .withFlexStr1(outCome.cause.message)
                )
                Log.error(TAG, outCome.cause.message)
            }
            // The outcome is posted whether it succeeded or failed, so observers must check its
            // type.
            _profileResponseLiveData.postValue(outCome)
        }
    }

    companion object
}
