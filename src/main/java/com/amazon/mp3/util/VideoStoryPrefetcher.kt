/*
 * Fetches pages of video stories in the background and hands them to a VideoStoryFragment as a
 * list of methods to run. Construction requests the first page only to learn its paging token.
 * Each prefetchStories call then fetches the page for the current token and stores the next token.
 * It also collects the story ASINs and, on the main thread, builds a serialized request for them
 * that it passes to the fragment. Until the first fetch has stored a token, prefetchStories does
 * nothing.
 */
package com.amazon.mp3.util

import CoreInterface.v1_0.Method

import Touch.LiveStreamPlayerTemplateInterface.v1_0.ImmutableDisplayGenericErrorMethod

import android.text.TextUtils

import com.amazon.mp3.prime.browse.BrowseFactory
import com.amazon.mp3.video.stories.VideoStoryFragment
import com.amazon.music.explore.Mappers
import com.amazon.music.explore.skyfire.SkyFireUtils
import com.amazon.musicensembleservice.brush.PageResponse
import com.amazon.musicensembleservice.brush.VideoStory

import java.util.HashMap

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoStoryPrefetcher(private val fragment: VideoStoryFragment) {

    private val SHOW_VIDEO_STORY_KEY = "/showVideoStory"

    private val STORIES_URI = "uri://home/recommendation/be1f5653-3ac3-481d-ad48-91c7ae508533"

    private val IDS_KEY = "ids"

    private val SEPARATOR = ","

    private val DEVICE_TYPE_KEY = "deviceType"

    /**
     * Paging token from the first block of the last fetched page; it is written on the IO thread
     * and stays null until a page with a token arrives.
     */
    private var nextToken: String? = null

    init {
        fetchFirstNextToken()
    }

    /**
     * Runs the page request on an IO thread and keeps only the token; the page content is dropped,
     * and failures are only printed.
     */
    private fun fetchFirstNextToken() {
        Observable.create { subscriber: Subscriber<in PageResponse?>? ->
            subscriber?.onNext(BrowseFactory.createUiPage(fragment.context).get(BrowseFactory.createPageRequest(fragment.context, STORIES_URI, nextToken, false), false))
            subscriber?.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response: PageResponse? ->
            setNewNextToken(response) }, { e: Throwable -> e.printStackTrace() })
    }

    /**
     * Reads only the first block, so a missing response, block or entity list yields an empty
     * list. Each entity is cast to VideoStory. The token is advanced before the list is emitted,
     * so the next call asks for the following page.
     */
    private fun fetchNewAsins(): Observable<List<String>> {
        return Observable.create { subscriber: Subscriber<in List<String>?>? ->
            val juniorPage = BrowseFactory.createUiPage(fragment.context)
            val asinsList: MutableList<String> = arrayListOf()
            val response = juniorPage.get(BrowseFactory.createPageRequest(fragment.context, STORIES_URI, nextToken, false), false)
            setNewNextToken(response)
            val entities = response?.content?.blocks?.getOrNull(0)?.content?.entities
            entities?.forEach {
                asinsList.add((it as VideoStory).asin)
            }
            subscriber?.onNext(asinsList)
            subscriber?.onCompleted()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getMoreVideoStories(asinsList: List<String>) {
        val serializedMethods = getSerializedMethods(asinsList)
        fragment.setInitialMethodsAndRun(serializedMethods as List<Method>)
    }

    /**
     * Joins the ids with commas, e.g. ["A", "B"] gives "A,B".
     */
    private fun getStoryAsins(metadataList: List<String>): String {
        val asinList: MutableList<String> = mutableListOf()
        asinList.addAll(metadataList)
        return TextUtils.join(SEPARATOR , asinList)
    }

    private fun setNewNextToken(response: PageResponse?){
        nextToken = response?.content?.blocks?.getOrNull(0)?.content?.nextToken
    }

    fun getSerializedMethods(storiesMetadata: List<String>): List<*> {
        // With no format arguments this yields the key string unchanged.
        val path = String.format(SHOW_VIDEO_STORY_KEY)
        val deviceType = if (BrowseFactory.isTabletDevice()) "tablet" else "phone"
        val dataMap: MutableMap<String, String> = HashMap()
        dataMap[IDS_KEY] = getStoryAsins(storiesMetadata)
        dataMap[DEVICE_TYPE_KEY] = deviceType
        val onSuccessMethodList: MutableList<Method> = mutableListOf()
        // Passed as the on-success method list of the HTTP skill call, queued on the queue
        // returned by SkyFireUtils.stHttpQueue.
        val onSuccessMethod = ImmutableDisplayGenericErrorMethod.builder().queue(SkyFireUtils.stHttpQueue()).build()
        onSuccessMethodList.add(onSuccessMethod)
        val methodList: MutableList<Method> = mutableListOf()
        methodList.add(SkyFireUtils.getInvokeHttpSkillMethod(path, dataMap, onSuccessMethodList))
        val methods = SkyFireUtils.getSerializedMethods(methodList)
        lateinit var initialMethods: List<*>
        try {
            // Round-trips the serialized methods through the mapper to get back a list whose
            // elements are typed as Method; on an exception only the stack trace is printed.
            initialMethods = Mappers.mapper().readValue<Any>(methods, Mappers.mapper().getTypeFactory().constructCollectionType(MutableList::class.java, Method::class.java)) as List<*>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return initialMethods
    }

    fun prefetchStories(){
        // Skips the fetch while no token is stored, as before the constructor's first fetch
        // completes or after a page that carried no token.
        if (nextToken == null) return
        fetchNewAsins().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ asinsList ->
            getMoreVideoStories(asinsList) }, { e: Throwable -> e.printStackTrace() })
    }
}
