/*
 * Serves pages of the current cloud queue as grid view models and applies clear, delete and move
 * edits to the queue sequencer. fetchViewModelItems splits the playing sequence's entity ids into
 * pages of 100. It builds a page from the sequencer's local entity map when that map holds every
 * id of the page, and otherwise calls fetchItemsObservable, which asks the cloud queue client.
 * Both paths pass the entity list to CloudQueuePlaybackUtil for conversion. The sequencer is read
 * once when the object is built, so a null sequencer at that point turns off fetching and editing
 * for this instance.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.util.Log
import com.amazon.music.views.library.models.PageGridViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

/**
 * isCarModePage is passed unchanged into every view model conversion.
 */
class AmplifyPageModelDAO(private val isCarModePage: Boolean = false) : EditablePageViewModelDao {
    private val TAG = AmplifyPageModelDAO::class.java.simpleName
    private val sequencer = CloudQueueSequencer.getCloudQueueSequencer()
    private val DEFAULT_PAGE_SIZE = 100

    /**
     * For each client the client observable emits, emits one list of entities for ids, built on
     * the computation scheduler.
     */
    fun fetchItemsObservable(ids: List<String>): Observable<List<QueueEntityMetadata>> {
        return CloudQueueClientSingleton.getCloudQueueClientObservable()
                .concatMap { client ->
                    Observable.just(ids)
                        .concatMap<List<QueueEntityMetadata>> {
                            Observable.create<List<QueueEntityMetadata>> { e ->
                                val queueEntities = client.getQueueEntityById(it)
                                // The client result is used only when it succeeded with one entry
                                // per id; nulls are still dropped, so the list can be shorter than
                                // ids.
                                if (queueEntities is Outcome.Success &&
                                    queueEntities.value.size == it.size) {
                                    e.onNext(queueEntities.value.filterNotNull())
                                    e.onComplete()
                                } else {
                                    // Fall back to the entities cached by the sequencer
                                    val metadataList = mutableListOf<QueueEntityMetadata>()
                                    val entityMap = CloudQueueSequencer.getCloudQueueSequencer()?.entityMap
                                    val localEntityMap = CloudQueueSequencer.getCloudQueueSequencer()?.localEntityMap
                                    // Each id is looked up first in entityMap, then in
                                    // localEntityMap; ids found in neither are logged and skipped,
                                    // and the found ones keep their order.
                                    it.forEach {
                                        entityMap?.get(it)?.let { queueEntityMetadata ->
                                            metadataList.add(queueEntityMetadata)
                                        } ?: localEntityMap?.get(it)?.let { queueEntityMetadata ->
                                            metadataList.add(queueEntityMetadata)
                                        } ?: Log.error(TAG, "Failed to get queue entity with id $it")
                                    }
                                    e.onNext(metadataList)
                                    e.onComplete()
                                }
                            }.subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation())
                        }
                }
    }

    override fun fetchViewModelItems(pageIndex: Int, pageSize: Int, fetchType: FetchType, nextPageToken: String?):
            Single<PageGridViewModel> {
        if (sequencer == null) {
            Log.warning(TAG, "fetchViewModelItems: sequencer is not initialized")
            return Single.create { }
        } else {
            // Ids come from the currently playing local sequence slice; with no slice the method
            // returns at once.
            val itemIds = CloudQueueSequencer.getCurrentPlayingLocalQueueSequenceSlice()?.entityReferences?.map { it.identifier }
                    ?: return Single.create { }

            val offset = pageIndex * DEFAULT_PAGE_SIZE
            // The page end is capped by the item count and, for an online interaction with
            // upcoming items hidden, by maxAvailableStationItems; for example, pageIndex 1 with
            // 250 ids gives offset 100 and limit 200, or limit 120 if the station cap is 120.
            val limit = Math.min((pageIndex + 1) * DEFAULT_PAGE_SIZE, Math.min((if (sequencer.isOnlineInteraction && CloudQueueSequencer.hideUpcomingItem())
                    sequencer.maxAvailableStationItems else itemIds.size), itemIds.size))
            // A page that starts at or past the cap, such as pageIndex 3 with 250 ids, yields no
            // items.
            return if (offset >= limit) {
                Single.create { }
            } else {
                val ids = itemIds.subList(offset, limit)
                val localEntityMap = sequencer.localEntityMap
                // The page is served from the local map only when every id is present in it.
                if (localEntityMap.keys.containsAll(ids)) {
                    val queueList = mutableListOf<QueueEntityMetadata>()
                    for (id in ids) {
                        val item = localEntityMap[id]
                        item?.let {
                            queueList.add(it)
                        }
                    }

                    // This page is built from the local map without contacting the client.
                    return Single.create({ e: SingleEmitter<PageGridViewModel> ->
                        e.onSuccess(CloudQueuePlaybackUtil.convertQueueEntitiesIntoViewModel(queueList, pageIndex, DEFAULT_PAGE_SIZE, isCarModePage))
                    })
                }
                if (ids.isNotEmpty()) {
                    // singleOrError turns the stream into the page's Single and signals an error
                    // unless exactly one list is emitted.
                    fetchItemsObservable(ids)
                            .subscribeOn(Schedulers.io())
                            .map { CloudQueuePlaybackUtil.convertQueueEntitiesIntoViewModel(it, pageIndex, DEFAULT_PAGE_SIZE, isCarModePage) }.singleOrError()
                } else Single.create { }
            }
        }
    }

    /**
     * All three edits do nothing when the sequencer was null at construction.
     */
    override fun clearItems() {
        sequencer?.clearQueue()
    }

    override fun deleteItem(index: Int) {
        sequencer?.removeTracks(index, false)
    }

    override fun reorderItem(from: Int, to: Int) {
        sequencer?.move(from, to)
    }
}
