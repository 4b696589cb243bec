/*
 * Binds a VideoStoryShovelerModel into a SectionWidget whose content is a RecyclerView of child
 * tiles. Each bind resets the reused widget and hides it when there are no models. Otherwise it
 * hands the models to an adapter built from the constructor's binders, fills the title, subtitle
 * and see-more button, reports the rendered range, and sets layout and tile width through
 * GridLayoutUtils. Alongside that it launches a background fetch of story template data for the
 * first tile when that tile is a video story.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.metadata.VideoStoryMetadata
import com.amazon.music.views.library.models.VideoStoryShovelerModel
import com.amazon.music.views.library.models.VideoStoryTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.providers.VideoStoryPlaybackDataProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.SectionWidget

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoStoryShovelerBinder(
    private var context: Context,
    styleSheet: StyleSheet,
    private val seeMoreProvider: SeeMoreProvider?,
    private val adapterProvider: BaseViewModelAdapterProvider,
    override val contentViewedListener: ContentViewedListener,
    private val videoStoryPlaybackDataProvider: VideoStoryPlaybackDataProvider?,
    vararg binders: UniversalBinder<out View, out BaseViewModel>)
    : BaseViewContainerBinder<VideoStoryShovelerModel, SectionWidget>(styleSheet, contentViewedListener), BaseStateChangeBinder<SectionWidget, VideoStoryShovelerModel>{

    private val gridLayoutUtils = GridLayoutUtils(context, styleSheet)
    private val playbackContainerBinder = PlaybackContainerBinder()

    init {
        // Registers the child binders with the base container so bindModels can later build an
        // adapter from this.binders.
        buildBinders(*binders)
    }

    private fun bindStyle(view: SectionWidget, model: VideoStoryShovelerModel) {
        // In peek mode the outer margins drop to zero and the list gets left padding. With
        // marginSpace 16 and columnSpace 8, the text margin is 24 and the list's left padding is
        // 16 + 4 = 20.
        if(gridLayoutUtils.shouldDisplayPeek(model.models.size, model.tileType)) {
            view.setMargins(0, null, 0)
            view.setContentMargins(0, null, 0)
            styleSheet.getGridSize(context)?.let { gridSize ->
                view.setTextMargins(gridSize.marginSpace + gridSize.columnSpace)
                // Lets tiles draw and scroll through the padded area instead of being cut off at
                // it.
                view.recyclerView?.clipToPadding = false
                view.recyclerView?.setPadding(
                    gridSize.marginSpace + gridSize.columnSpace/2, 0,0, 0)
            }
        }
    }

    /**
     * Widgets are reused, so every field bind may set is reset here first. Without this, an
     * earlier model's title, button, items or padding could remain.
     */
    private fun cleanWidget(view: SectionWidget) {
        view.setMoreButtonOnClickListener(null)
        view.setTitle("")
        view.setSubtitle("")
        view.setMoreButtonText("")
        view.setMoreButtonOnClickListener(null)
        view.getAdapter()?.clear()
        view.setInitialMargins()
        view.recyclerView?.setPadding(0, 0,0,0)
        view.showBackground(false)
        view.showImage(false)
        view.setPlaybackContainerBodyMargins()
        view.setPlaybackContainerHeaderMargins()
        view.highlightTitle(null)
        playbackContainerBinder.reset(view)
    }

    private fun bindModels(view: SectionWidget, models: List<BaseViewModel>) {
        // An existing adapter is reused and only its items change. If there is no adapter and
        // binders is null, no adapter is set and the list stays empty.
        if (view.getAdapter() != null) {
            adapterProvider.updateItems(view.getAdapter()!!, models)
        } else {
            this.binders?.let {
                view.setAdapter(adapterProvider.getAdapter(models, *it.toTypedArray()))
            }
        }
    }

    private fun showView(view: SectionWidget, model: VideoStoryShovelerModel) {
        view.recyclerView?.let { recyclerView ->
            gridLayoutUtils.setLayoutManager(
                recyclerView = recyclerView,
                tileLayoutId = model.tileType,
                itemCount = model.models.size
            )
        }

        bindStyle(view, model)

        // tile type 17 always gets a fixed item width
        if (gridLayoutUtils.shouldDisplayPeek(model.models.size, model.tileType) || (model.tileType == 17)) {
            val width = gridLayoutUtils.getShovelerItemWidth(model.models.size, model.tileType)

            (view.getAdapter() as? UniversalAdapter)?.setTileViewWidth(width)
        }

        // Set last so a widget hidden by an earlier empty bind becomes visible again.
        view.visibility = View.VISIBLE
    }


    override fun bind(view: SectionWidget, model: VideoStoryShovelerModel) {

        cleanWidget(view)

        // cleanWidget has already run, so a hidden widget carries no stale content.
        if (model.models.isNullOrEmpty()) {
            hideView(view)
            return
        }

        val models = model.models
        val hasMoreButton = model.moreText != null

        bindModels(view, models)

        // Runs on the IO dispatcher in GlobalScope, outside any view lifecycle, concurrently with
        // the rest of this bind.
        GlobalScope.launch(Dispatchers.IO) {
            ifApplicablePrepareStoriesForPlayback(models)
        }

        // tile type 20 shows no title or subtitle
        if(model.tileType != 20) {
            model.title?.let { view.setTitle(it) }
            view.highlightTitle(model.stringsToHighlight)
            model.subtitle?.let { view.setSubtitle(it) }
        }

        // The button appears only when text, a non-empty target and a provider are all present.
        // The click passes the model's target, reference id and next page token.
        if (hasMoreButton && !TextUtils.isEmpty(model.moreTarget) && seeMoreProvider != null) {
            view.setMoreButtonText(model.moreText!!)
            view.setMoreButtonOnClickListener {
                seeMoreProvider.onSeeMoreClick(model.moreTarget, model.viewReferenceId, model.nextPageToken)
            }
        }

        model.viewReferenceId?.let {
            reportContentView(it, models.size)
        }

        this.showView(view, model)
    }

    override fun createView(context: Context): SectionWidget {
        this.context = context
        return SectionWidget(context, styleSheet).apply {
            this.setContentView(RecyclerView(context))
        }
    }

    override fun getModelClass() = VideoStoryShovelerModel::class

    /**
     * Reports every item as viewable. For 5 items the event carries firstViewableIndex 0,
     * lastViewableIndex 4 and numItemsAccessible 5.
     */
    private fun reportContentView(viewReferenceId: String, itemsCount: Int) {
        val viewEvent = HashMap<String, String>().apply {
            put("blockRef", viewReferenceId)
            put("firstViewableIndex", 0.toString())
            put("lastViewableIndex", (itemsCount - 1).toString())
            put("numItemsAccessible", itemsCount.toString())
        }
        contentViewedListener.onItemRendered(viewReferenceId, viewEvent)
    }

    /**
     * Fetches and stores the story template data for the stories of the first video story tile.
     *
     * @param [models] List of BaseViewModel of Video Story Tiles
     * */
    private fun ifApplicablePrepareStoriesForPlayback(models : List<BaseViewModel>){
        // Only the first model is checked. Its metadata is cast to VideoStoryMetadata without a
        // check, which throws if it is another type.
        if(models.getOrNull(0) is VideoStoryTileModel){
            val selectedModel = models.first() as VideoStoryTileModel
            // A story without an asin contributes an empty entry, so the list keeps one entry per
            // story.
            val asins = (selectedModel.metadata as VideoStoryMetadata).storiesMetadata?.map { metadata ->
                metadata.asin ?: ""
            }
            asins?.let {
                videoStoryPlaybackDataProvider?.fetchAndStoreVideoStoriesTemplate(it)
            }
        }
    }
}
