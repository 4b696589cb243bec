package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.views.library.models.BaseDetailHeaderModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.BaseHeaderView

import kotlin.reflect.KClass

/**
 * Binds a header model to a BaseHeaderView. Only the title is bound.
 */
class BaseDetailHeaderBinder(
    private val styleSheet: StyleSheet
) : UniversalBinder<BaseHeaderView, BaseDetailHeaderModel> {

    override fun getModelClass(): KClass<BaseDetailHeaderModel> =
        BaseDetailHeaderModel::class

    override fun createView(context: Context): BaseHeaderView {
        return BaseHeaderView(context, styleSheet)
    }

    override fun bind(view: BaseHeaderView, model: BaseDetailHeaderModel) {
        // A null title clears the text, so a reused view does not keep an earlier model's title.
        view.setHeaderText(model.title ?: "")

    }

}
