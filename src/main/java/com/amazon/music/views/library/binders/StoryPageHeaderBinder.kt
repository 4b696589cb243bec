package com.amazon.music.views.library.binders

import android.content.Context
import android.view.View
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.StoryPageHeaderModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.StoryPageHeaderView
import kotlin.reflect.KClass

/**
 * Binder class to bind [StoryPageHeaderModel] and [StoryPageHeaderView]
 */
class StoryPageHeaderBinder(
    context: Context,
    styleSheet: StyleSheet,
    onClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
    contextMenuListener: MetadataContextMenuProvider?,
    contentEnabilityProvider: ContentEnabilityProvider,
    private val textContainerOnTouchListener: View.OnTouchListener?,
    private val paginationCount: Int?
) : PageHeaderBinder<StoryPageHeaderView, StoryPageHeaderModel>(context,
        styleSheet,
        onClickListenerMap,
        contextMenuListener,
        contentEnabilityProvider){

    // bind Pagination setting
    private fun bindPagination(view: StoryPageHeaderView) {
        // Nothing to bind when no pagination count is given
        if (paginationCount == null) return
        // The count is constructor-fixed, so every bound header shows the same number of dots.
        view.setPagination(paginationCount)
    }

    // bind TextContainerOnTouchListener related functionalities
    private fun bindTextContainerOnTouchListener(view: StoryPageHeaderView) {
        // Nothing to bind when no listener is given
        if (textContainerOnTouchListener == null) return
        view.setTextContainerOnTouchListener(textContainerOnTouchListener)
    }

    /**
     * Method to bind a model with the view
     */
    override fun bind(view: StoryPageHeaderView, model: StoryPageHeaderModel) {
        // The parent binds the shared header content first; the story-specific touch listener and
        // pagination are added on top.
        super.bind(view, model)
        // set TextContainerOnTouchListener
        bindTextContainerOnTouchListener(view)
        // bind pagination
        bindPagination(view)
    }

    override fun getModelClass(): KClass<StoryPageHeaderModel> =
        StoryPageHeaderModel::class

    override fun createView(context: Context): StoryPageHeaderView {
        return StoryPageHeaderView(context, styleSheet)
    }

    override fun handleStateChange(
        view: StoryPageHeaderView, model: StoryPageHeaderModel, payload: Any
    ) {
        // The parent handles every payload first, 17 included, and the pagination update then runs
        // in addition to it.
        super.handleStateChange(view, model, payload)
        when (payload) {
            // story index change payload for pagination update
            17 -> {
                // Moves the highlighted dot from the previous index to the current one without
                // rebuilding the pagination.
                view.updatePagination(model.prevDotIndex, model.curDotIndex)
            }
        }
    }
}
