/*
 * Page-header binder for DefaultPageHeaderModel. It keeps isSonicRushEnabled and pageType as
 * overridable, mutable properties. createView hands their current values to a new
 * DefaultPageHeaderView, and bind copies them into the base class before the shared header binding
 * runs.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.DefaultPageHeaderModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.DefaultPageHeaderView
import kotlin.reflect.KClass

class DefaultPageHeaderBinder(context: Context,
                              styleSheet: StyleSheet,
                              onClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
                              contextMenuListener: MetadataContextMenuProvider?,
                              contentEnabilityProvider: ContentEnabilityProvider,
                              override var isSonicRushEnabled: Boolean,
                              override var pageType: PageType?,
):
    PageHeaderBinder<DefaultPageHeaderView, DefaultPageHeaderModel>(context,styleSheet,onClickListenerMap,contextMenuListener,contentEnabilityProvider) {

    override fun getModelClass(): KClass<DefaultPageHeaderModel> {
        return DefaultPageHeaderModel::class
    }

    override fun createView(context: Context): DefaultPageHeaderView {
        return DefaultPageHeaderView(context, styleSheet, isSonicRushEnabled, pageType)
    }

    override fun bind(view: DefaultPageHeaderView, model: DefaultPageHeaderModel) {
        // These properties are vars and can change after the view is created. Writing the super
        // properties on every bind passes their current values to the base class before its bind
        // executes.
        super.isSonicRushEnabled = isSonicRushEnabled
        super.pageType = pageType
        super.bind(view, model)
    }
}
