/*
 * Fetches playback items for a list of video story ids and publishes them through the
 * playbackTemplates LiveData. fetchAndStoreVideoStoriesTemplate skips a repeat of the last id
 * list, detaches any pending data source callback, and then starts an IO coroutine. That coroutine
 * builds a serialized invoke-HTTP-skill call to "/showVideoStory" carrying the ids and device
 * type, and hands it to a new remote data source. When data arrives, the response is cast to
 * VideoQueueTemplate, its video items become the LiveData value, and the source is dropped.
 */
package com.amazon.mp3.video.stories

import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Template

import Touch.LiveStreamPlayerTemplateInterface.v1_0.ImmutableDisplayGenericErrorMethod
import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate
import Touch.VideoQueueTemplateInterface.v1_0.VideoQueueTemplate

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.amazon.alexa.mobilytics.util.Log
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.prime.browse.BrowseFactory
import com.amazon.mp3.util.extensions.toString
import com.amazon.music.explore.Mappers
import com.amazon.music.explore.skyfire.SkyFireUtils
import com.amazon.music.views.library.providers.VideoStoryPlaybackDataProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoStoryPlaybackDataRepository : VideoStoryPlaybackDataProvider {

    var videoStoryPlaybackDataRemoteDataSource: VideoStoryPlaybackDataRemoteDataSource? = null
    /**
     * Holds the last requested ids joined with ", " (the joinToString default), so ["a","b"] is
     * stored as "a, b"; it is set only inside this class.
     */
    var requestedStoryIds: String? = null
        private set

    val playbackTemplates: MutableLiveData<List<PlaybackTemplate>> = MutableLiveData()

    /**
     * Returns a one-element method list: an invoke-HTTP-skill call whose error callback is a
     * generic-error display method queued on the SkyFire HTTP queue, serialized and then read back
     * as a list of Method.
     */
    private fun getSerializedMethods(metadataList: List<String>): List<Method> {
        val invokeHttpSkillMethodEndPoint = "/showVideoStory"

        // Sent as the deviceType request parameter, so the server can tell tablets from phones.
        val deviceType = if (BrowseFactory.isTabletDevice()) "tablet" else "phone"

        val params = mutableMapOf<String, String>()
        params["ids"] = getStoryAsins(metadataList)
        params["deviceType"] = deviceType

        val errorCallbackList = mutableListOf<Method>()
        val genericMethod: Method = ImmutableDisplayGenericErrorMethod.builder()
                .queue(SkyFireUtils.stHttpQueue()).build()
        errorCallbackList.add(genericMethod)

        val invokeHttpSkillMethods = mutableListOf<Method>()
        invokeHttpSkillMethods.add(SkyFireUtils.getInvokeHttpSkillMethod(invokeHttpSkillMethodEndPoint,
                params, errorCallbackList))

        val serializedMethodsStr = SkyFireUtils.getSerializedMethods(invokeHttpSkillMethods)

        // Left uninitialized when deserialization fails, so the return throws
        lateinit var initialMethods: List<Method>
        try {
            // Parses the serialized string into a List of Method using a collection type built
            // from the shared mapper's type factory.
            initialMethods = Mappers.mapper().readValue(
                    serializedMethodsStr,
                    Mappers.mapper().typeFactory.constructCollectionType(MutableList::class.java, Method::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return initialMethods
    }

    /**
     * Joins the ids with a bare comma, so ["s1","s2"] becomes "s1,s2" in the ids parameter, unlike
     * the ", " form kept in requestedStoryIds.
     */
    private fun getStoryAsins(metadataList: List<String>): String {
        val values: MutableList<String> = ArrayList()
        values.addAll(metadataList)
        return TextUtils.join(",", values)
    }

    private fun requestVideoStoriesDataAndUpdatePlaybackTemplate(videoStoryIds: List<String>) {
        Log.d(TAG, "Making API call to fetch stories data, storyIds - ${videoStoryIds.toString(" ")}")

        val applicationContext = AmazonApplication.getApplication().applicationContext

        // Each request gets its own data source, kept in the field so a later fetch can detach its
        // callback.
        videoStoryPlaybackDataRemoteDataSource = VideoStoryPlaybackDataRemoteDataSource(applicationContext)
        videoStoryPlaybackDataRemoteDataSource?.setCallback(object : VideoStoryPlaybackDataRemoteDataSource.Callback {
            override fun onDataLoaded(response: Template) {
                val videoQueueTemplate = response as VideoQueueTemplate
                // Replaces the whole list with the items of this response; earlier items are not
                // merged.
                playbackTemplates.value = videoQueueTemplate.videoQueue().videoItems()
                // Once the result is delivered, the callback is removed and the reference cleared,
                // so a later fetch has nothing left to detach.
                videoStoryPlaybackDataRemoteDataSource?.removeCallback()
                videoStoryPlaybackDataRemoteDataSource = null
            }
        })

        videoStoryPlaybackDataRemoteDataSource?.dispatchMethods(getSerializedMethods(videoStoryIds))
    }

    override fun fetchAndStoreVideoStoriesTemplate(storyIds: List<String>) {
        // Only an identical, same-order id list counts as a repeat, so ["b","a"] after ["a","b"]
        // triggers a new fetch.
        if (requestedStoryIds == storyIds.joinToString()) {
            return
        }
        // Detaches the previous request's callback before a new one starts.
        videoStoryPlaybackDataRemoteDataSource?.removeCallback()
        videoStoryPlaybackDataRemoteDataSource = null
        // Recorded before the coroutine launches, so an identical call made while this fetch is
        // still running returns early.
        requestedStoryIds = storyIds.joinToString()
        GlobalScope.launch(Dispatchers.IO) {
            requestVideoStoriesDataAndUpdatePlaybackTemplate(storyIds)
        }
    }

    companion object {
        private val TAG = VideoStoryPlaybackDataRepository::class.java.simpleName
        private var sInstance: VideoStoryPlaybackDataRepository? = null

        /**
         * Creates the instance on the first call and returns that same instance on every later
         * call.
         */
        fun get(): VideoStoryPlaybackDataRepository {
            if (sInstance == null) {
                sInstance = VideoStoryPlaybackDataRepository()
            }
            return sInstance!!
        }
    }
}
