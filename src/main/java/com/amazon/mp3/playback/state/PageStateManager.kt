package com.amazon.mp3.playback.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.RecentsMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PodcastFeaturePlayModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.podcast.Podcast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

/**
 * Keeps track of the content state of a page. Open so that it can be extended.
 */
open class PageStateManager {
   private val equalizerJob = SupervisorJob()
   private val defaultScope = CoroutineScope(Dispatchers.Default + equalizerJob)

   // Map of all content models on the page - can be found by the ID of the content.
   private val mContentModelMap: HashMap<String, HashSet<BaseViewContentModel>> = HashMap()

   private val mStateMapSubject: PublishSubject<Set<String>> = PublishSubject.create()

   private var pageData: MutableLiveData<PageGridViewModel>? = null

   /**
    * Every page the LiveData delivers rebuilds the ID cache and pushes the resulting key set to
    * subscribers of getCachedIds.
    */
   private val pageDataObserver = Observer<PageGridViewModel?> { pageModel ->
      storeCurrentState(pageModel).subscribe(mStateMapSubject::onNext)
   }

   // Add each content model to the map based on its ID
   private fun addToModelMap(contentModel: BaseViewContentModel){
      val metadata = contentModel.metadata
      // Models whose metadata maps to no key, including podcast metadata, are skipped and never
      // cached.
      val itemId = getKeyForMetadata(metadata) ?: return
      val currentContentSet: HashSet<BaseViewContentModel> =
              if (!mContentModelMap.containsKey(itemId)) HashSet()
              else mContentModelMap[itemId]!!
      // The set is created on first sight of an ID and reused after, so several tiles for the same
      // content share one key.
      currentContentSet.add(contentModel)
      mContentModelMap[itemId] = currentContentSet
   }

   // map the "key" out of the given metadata based on the type of metadata it is
   // if the metadata is one we don't expect, it will return null
   private fun getKeyForMetadata(metadata: ContentMetadata?): String? =
           when(metadata) {
              is StationMetadata -> metadata.key
              is TrackMetadata -> metadata.asin
              is AlbumMetadata -> metadata.asin
              is PlaylistMetadata -> metadata.asin
              is UserPlaylistMetadata -> metadata.playlistId
              is RecentsMetadata -> metadata.collectionAsin
              else -> null
           }

   /**
    * ContentModels can sometimes be nested in ContainerModels, so the
    * nested ones are collected as well as the top-level ones.
    */
   private fun saveAllContentModels(baseModel: BaseViewModel,
                                    contentModels: HashSet<BaseViewContentModel>) {
      if (baseModel is BaseViewContainerModel<*>) {
         // Children that are not BaseViewModel are dropped; nesting of any depth is walked.
         baseModel.models?.mapNotNull { it as? BaseViewModel }?.forEach { innerModel ->
            saveAllContentModels(innerModel, contentModels)
         }
      }
      else if (baseModel is BaseViewContentModel) {
         contentModels += baseModel
      }
   }

   private fun storeCurrentState(pageModel: PageGridViewModel?): Observable<Set<String>> {
      return Observable.create<Set<String>> { subscriber ->
         // Clear the map if the page model is null
         if (pageModel == null) {
            mContentModelMap.clear()
         }
         else {
            val contentModels = hashSetOf<BaseViewContentModel>()
            pageModel.models.forEach {
               saveAllContentModels(it, contentModels)
            }
            contentModels.forEach { contentModel ->
               addToModelMap(contentModel)
            }
         }
         // Emits a copy of the key set of the shared map, so later pages do not change what a
         // subscriber already holds. A null page clears the map, but a non-null page only adds, so
         // keys from models no longer shown stay until a null page arrives.
         subscriber.onNext(HashSet(mContentModelMap.keys))
      }
   }

   private fun <T, S> updateModelState(coroutineScope: CoroutineScope,
                                       models: List<BaseViewModel>,
                                       itemToCompare: T,
                                       newState: S,
                                       updateCheck: (model: BaseViewModel, itemToCompare: T, newState: S) -> Boolean,
                                       callback: (() -> Unit)?) {
      val iterator = models.iterator()

      while (iterator.hasNext()) {
         when (val model = iterator.next()) {
            is BaseViewContainerModel<*> -> {
               // Recurses into containers of any depth, unlike updateContentModelState, which only
               // looks one level down.
               updateModelState(coroutineScope, model.models, itemToCompare, newState, updateCheck, callback)
            }
            else -> {
               if (updateCheck(model, itemToCompare, newState)) {
                  coroutineScope.launch(Dispatchers.Main) {
                     callback?.invoke()
                  }
                  // Stops only this level's loop after the first model for which updateCheck
                  // returns true; an enclosing level keeps iterating, so each nested container can
                  // still fire the callback once.
                  break
               }
            }
         }
      }
   }

   fun getCachedIds(): Observable<Set<String>> {
      // Both the emission and the subscription move to the io scheduler, so subscribers never run
      // on the thread that posted the page.
      return mStateMapSubject.observeOn(Schedulers.io())
              .subscribeOn(Schedulers.io())
   }

   fun getMetadataForId(id: String?): ContentMetadata? {
      // Returns the metadata of an arbitrary member of the set, since HashSet has no order; any
      // model stored under this ID is taken as representative.
      return getStoredModelsForId(id)?.elementAt(0)?.metadata
   }

   fun getStoredModelsForId(id: String?): Set<BaseViewContentModel>? {
      id ?: return null
      return mContentModelMap[id]
   }

   open fun observeOnCleared(observable: Observable<Void>) {
      observable.subscribe {
         pageData?.removeObserver(pageDataObserver)
      }
   }

   fun observePageData(pageData: MutableLiveData<PageGridViewModel>) {
      this.pageData = pageData
      // observeForever is not tied to a lifecycle, so onCleared or the observable given to
      // observeOnCleared must remove the observer or this manager keeps receiving pages. A second
      // call replaces the stored LiveData without removing the observer from the first.
      pageData.observeForever(pageDataObserver)
   }

   fun onCleared() {
      pageData?.removeObserver(pageDataObserver)
   }

   /**
    * Only top-level containers are visited; nested containers are not passed to performAction.
    */
   fun performActionPerContainerModel(performAction: (BaseViewContainerModel<*>) -> Unit) {
      pageData?.value?.models?.forEach { baseViewModel ->
         if (baseViewModel is BaseViewContainerModel<*>) {
            performAction.invoke(baseViewModel)
         }
      }
   }

   fun performActionPerContentModel(performAction: (BaseViewContentModel) -> Unit) {
      pageData?.value?.models?.forEach { baseViewModel ->
         if (baseViewModel is BaseViewContainerModel<*>) {
            baseViewModel.models?.forEach { containedModel ->
               if (containedModel is BaseViewContentModel) {
                  performAction.invoke(containedModel)
               }
            }
         }
         else if (baseViewModel is BaseViewContentModel) {
            performAction.invoke(baseViewModel)
         }
      }
   }

   fun performActionPerModel(models: List<BaseViewModel>, performAction: (BaseViewModel) -> Unit) {
      models.forEach { baseViewModel ->
         if (baseViewModel is BaseViewContainerModel<*>) {
            // Containers themselves are never passed to performAction, only their non-container
            // descendants.
            performActionPerModel(baseViewModel.models, performAction)
         }
         else if (baseViewModel is BaseViewModel) {
            performAction.invoke(baseViewModel)
         }
      }
   }

   fun performActionPerModel(performAction: (BaseViewModel) -> Unit) {
      pageData?.value?.models?.let { models ->
         performActionPerModel(models, performAction)
      }
   }

   /**
    * This is a utility function that just makes iterating through the set of
    * ContentModels and comparing it to another value much easier to do.
    */
   fun <T, S> updateContentModelState(itemToCompare: T,
                                      newState: S,
                                      updateCheck: (model: BaseViewContentModel, itemToCompare: T, newState: S) -> Unit,
                                      callback: (() -> Unit)?) {
      // Runs on GlobalScope, so the work is not cancelled by onCleared and can touch models after
      // the page is gone.
      GlobalScope.launch(Dispatchers.Default) {
         // The model list is read once at launch; a page posted while this runs is not seen.
         val iterator = pageData?.value?.models?.iterator()

         while (iterator?.hasNext() == true) {
            when (val model = iterator.next()) {
               is BaseViewContainerModel<*> -> {
                  val containerIterator = model.models.iterator()
                  // Only one level of nesting is walked here; content models inside a container
                  // nested in another container are never passed to updateCheck.
                  while (containerIterator?.hasNext() == true) {
                     val containerModel = containerIterator.next()
                     if (containerModel is BaseViewContentModel) {
                        updateCheck.invoke(containerModel, itemToCompare, newState)
                     }
                  }
               } else -> {
                  if (model is BaseViewContentModel) {
                     updateCheck.invoke(model, itemToCompare, newState)
                  }
               }
            }
         }
         // The callback runs on Main after every model has been visited, even when pageData or its
         // value is null and nothing was visited.
         launch(Dispatchers.Main) {
            callback?.invoke()
         }
      }
   }

   /**
    * This is a utility function that just makes iterating through the set of
    * models and comparing it to another value much easier to do.
    */
   fun <T, S> updateModelState(itemToCompare: T,
                               newState: S,
                               updateCheck: (model: BaseViewModel, itemToCompare: T, newState: S) -> Boolean,
                               callback: (() -> Unit)? = null) {
      GlobalScope.launch(Dispatchers.Default) {
         val models = pageData?.value?.models
         models?.let {
            updateModelState(this, it, itemToCompare, newState, updateCheck, callback)
         }
      }
   }

   open fun updatePodcastPlayState(model: BaseViewContentModel, playState: Int) {
      // Update the playState of podcast content models
      if (model is PodcastFeaturePlayModel || model is SimpleHorizontalTileModel) {
         val podcastMetadata = (model.metadata as? PodcastMetadata) ?: return
         if (podcastMetadata.catalogId != Podcast.getMediaId() &&
                 podcastMetadata.catalogId != Podcast.getMediaCollectionId()) {
            // Any podcast model whose catalog ID matches neither the current media ID nor the
            // collection ID is given play state 1 instead of playState, so only the playing item
            // takes the state passed in.
            model.updatePlayState(1)
         } else {
            model.updatePlayState(playState)
         }
      }
   }
}
