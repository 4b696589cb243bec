/*
 * Binds a horizontally scrolling section of podcast items into a SectionWidget whose content is a
 * RecyclerView. Each bind first resets the widget through cleanWidget and hides it when there are
 * no items. Otherwise it fills the adapter through the adapter provider with the binders
 * registered at construction, and sets the title, subtitle and optional see-more button. It then
 * reports a content view and shows the section with margins, grid-aligned padding and a horizontal
 * layout manager. handleStateChange rebinds only for certain payload codes on sections tagged as
 * user-content rows, and createView stores the context that later binds use for resource lookups.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.PodcastShovelerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.SectionWidget

import java.util.HashMap

import kotlin.reflect.KClass

class PodcastShovelerBinder(
    private var context: Context,
    styleSheet: StyleSheet,
    private val seeMoreProvider: SeeMoreProvider?,
    private val adapterProvider: BaseViewModelAdapterProvider,
    override val contentViewedListener: ContentViewedListener,
    vararg binders: UniversalBinder<out View, out BaseViewModel>
) : BaseViewContainerBinder<PodcastShovelerModel, SectionWidget>(styleSheet, contentViewedListener),
    BaseStateChangeBinder<SectionWidget, PodcastShovelerModel> {
    override fun getModelClass(): KClass<PodcastShovelerModel> = PodcastShovelerModel::class

    init {
        buildBinders(*binders)
    }

    private fun bindModels(view: SectionWidget, models: List<BaseViewModel>) {
        // Reuses an existing adapter by swapping its items, and builds one from the registered
        // binders only on first bind; if binders is null, no adapter is set.
        view.getAdapter()?.let { adapter ->
            adapter.clear()
            adapterProvider.addItems(adapter, models)
            adapter.notifyDataSetChanged()
        } ?: run {
            binders?.let {
                view.setAdapter(adapterProvider.getAdapter(models, *it.toTypedArray()))
            }
        }
    }

    /**
     * Clears everything a previous model may have set, including padding, so a recycled widget
     * starts blank; if no grid size is found later, the padding stays 0.
     */
    private fun cleanWidget(view: SectionWidget) {
        view.setMoreButtonOnClickListener(null)
        view.setTitle("")
        view.setSubtitle("")
        view.setMoreButtonText("")
        view.setMoreButtonOnClickListener(null)
        view.getAdapter()?.clear()

        view.recyclerView?.setPadding(0, 0, 0, 0)
    }

    override fun bind(view: SectionWidget, model: PodcastShovelerModel) {
        // Resetting first keeps text, the more-button handler and padding from an earlier model
        // out of a reused widget.
        cleanWidget(view)

        // An empty list hides the section and skips both adapter binding and content reporting.
        if (model.models.isEmpty()) {
            hideView(view)
            return
        }

        var shouldShowMoreButton = true
        val modelList = model.models

        // The more button needs non-null moreText, a non-empty moreTarget and more items than the
        // podcast_vertical_item_count resource; with a count of 4, five items show the button and
        // four do not.
        shouldShowMoreButton = model.moreText != null
        bindModels(view, modelList)
        model.title?.let {
            view.setTitle(it)
        }
        model.subtitle?.let {
            view.setSubtitle(it)
        }

        val displayedItemCount = context.resources.getInteger(R.integer.podcast_vertical_item_count)

        if (shouldShowMoreButton &&
            !TextUtils.isEmpty(model.moreTarget) &&
            modelList.size > displayedItemCount
        ) {
            // The !! holds because shouldShowMoreButton is only true when moreText is non-null.
            view.setMoreButtonText(model.moreText!!)
            view.setMoreButtonOnClickListener {
                seeMoreProvider?.onSeeMoreClick(
                    model.moreTarget,
                    model.viewReferenceId,
                    model.nextPageToken
                )
            }
        } else {
            view.setMoreButtonText("")
        }

        // Only sections with a viewReferenceId are reported, and a rebind from handleStateChange
        // reports again.
        model.viewReferenceId?.let { viewReferenceId ->
            reportContentView(viewReferenceId, modelList.size)
        }

        showView(view)
    }

    /**
     * Matches only payloads equal to the Int values 8, 9 or 10; a payload of any other type never
     * matches.
     */
    private fun isPodcastUserContentPayload(payload: Any): Boolean {
        return payload == 10
                || payload == 8
                || payload == 9
    }

    /**
     * True when tags contain any one of the three strings; null tags give false.
     */
    private fun isPodcastUserContentShoveler(model: PodcastShovelerModel): Boolean {
        return model.tags?.contains("podcast-jump-back-in-episodes") == true
                || model.tags?.contains("podcast-followed-shows") == true
                || model.tags?.contains("podcast-saved-episodes") == true
    }

    /**
     * Both the payload and the section's tags must match; every other state change is ignored and
     * the section keeps its current binding.
     */
    override fun handleStateChange(view: SectionWidget, model: PodcastShovelerModel, payload: Any) {
        if (isPodcastUserContentPayload(payload) && isPodcastUserContentShoveler(model)) {
            bind(view, model)
        }
    }

    /**
     * Reports every item as viewable from index 0; six items give firstViewableIndex 0,
     * lastViewableIndex 5 and numItemsAccessible 6.
     */
    private fun reportContentView(identifier: String, numItemsAccessible: Int) {
        val params = HashMap<String, String>()
        params["blockRef"] = identifier
        params["firstViewableIndex"] = 0.toString()
        params["lastViewableIndex"] = (numItemsAccessible - 1).toString()
        params["numItemsAccessible"] = numItemsAccessible.toString()
        contentViewedListener.onItemRendered(identifier, params)
    }

    private fun showView(view: SectionWidget) {
        val topMargin = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        val bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)

        view.run {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setMargins(null, topMargin, null, bottomMargin)
            // The layout manager is created once and kept on later binds of the same widget.
            if (recyclerView?.layoutManager == null) {
                recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
            setVisibility(View.VISIBLE)
        }

        // Align the text and the list with the grid margins
        view.styleSheet.getGridSize(view.context)?.also {
            view.setTextMargins(it.marginSpace + it.columnSpace, null, null, null)
            view.recyclerView?.apply {
                // Turning off clipToPadding lets items scroll through the start padding instead of
                // being cut off at it.
                clipToPadding = false
            }
            // The list is inset by the margin plus half a column, while the text is inset by the
            // margin plus a full column; a margin of 16 and a column of 8 give list padding 20 and
            // text margin 24.
            view.recyclerView?.setPadding(it.marginSpace + it.columnSpace / 2, 0, 0, 0)
        }
    }

    override fun createView(context: Context): SectionWidget {
        // Overwrites the stored context, so bind reads resources through the context of the most
        // recently created view.
        this.context = context
        return SectionWidget(context, styleSheet).apply {
            setContentView(RecyclerView(context))
        }
    }

    companion object
}
