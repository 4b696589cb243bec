package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.models.GridListHeaderModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.BaseHeaderView
import kotlin.reflect.KClass

/**
 * Binder for binding GridListHeaderModel to BaseHeaderView.
 */
class GridListHeaderBinder(private val styleSheet: StyleSheet) :
    UniversalBinder<BaseHeaderView, GridListHeaderModel> {

    /**
     * The grid list header layout is applied once here at creation, so bind only has to set text.
     */
    override fun createView(context: Context): BaseHeaderView {
        return BaseHeaderView(context, styleSheet).apply {
            applyGridListHeaderLayout()
        }
    }

    override fun bind(view: BaseHeaderView, model: GridListHeaderModel) {
        // Null titles are skipped rather than cleared, so a reused view keeps text from an earlier
        // model.
        model.title?.let { view.setHeaderText(it) }
        model.secondaryTitle?.let { view.setSecondaryHeaderText(it) }
        model.tertiaryTitle?.let { view.setTertiaryHeaderText(it) }
    }

    override fun getModelClass(): KClass<GridListHeaderModel> {
        return GridListHeaderModel::class
    }
}
