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
        // Null titles are cleared, so a reused view does not keep text from an earlier
        // model.
        view.setHeaderText(model.title ?: "")
        view.setSecondaryHeaderText(model.secondaryTitle ?: "")
        view.setTertiaryHeaderText(model.tertiaryTitle ?: "")
    }

    override fun getModelClass(): KClass<GridListHeaderModel> {
        return GridListHeaderModel::class
    }
}
