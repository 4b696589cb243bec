/*
 * Builds LinkNavigator rows and fills them from a LinkNavigatorModel: bind sets the text, then
 * bindStyle applies height, icon, enabled state and badge, and last a click listener is attached
 * only if the view is already clickable. The click handler flips the model's isActive flag,
 * redraws the icon and passes the model's target to the BrushUriClickListenerProvider, so the
 * active state lives on the model and carries over to later binds of that model.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.graphics.drawable.Drawable
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.LinkNavigatorModel
import com.amazon.music.views.library.models.enums.IconType
import com.amazon.music.views.library.models.enums.LinkNavigatorType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.LinkNavigator
import kotlin.reflect.KClass

class LinkNavigatorBinder(private val styleSheet: StyleSheet, private val brushUriClickListenerProvider: BrushUriClickListenerProvider) : UniversalBinder<LinkNavigator, LinkNavigatorModel> {

    private lateinit var context: Context

    private fun bindStyle(view: LinkNavigator, model: LinkNavigatorModel) {
        // Only LARGE rows change the height; other types keep whatever height the view already
        // has.
        if (model.linkNavigatorType == LinkNavigatorType.LARGE) {
            view.setHeight(view.styleSheet.largeListItemHeight)
        }

        // ensure icon is shown or hidden
        view.setIconVisibility(model.iconType != null)

        // An icon is drawn only when iconType is set; the inactive resource is looked up first,
        // and the active one may be null.
        model.iconType?.let {
            getIconResource(it, false)?.let { res ->
                val drawable: Drawable = view.context.resources.getDrawable(res, null)

                val activeDrawable: Drawable? = getIconResource(it, true)?.let { activeRes ->
                    view.context.resources.getDrawable(activeRes, null)
                }

                // set the drawable
                view.setIconType(drawable, activeDrawable)
                view.setIconState(model.isActive)
            }
        }

        view.setEnabled(model.isEnabled)

        view.setNewBadgeVisibility(model.shouldShowNewBadge)
    }

    /**
     * Maps a type and state to a drawable: RADIO gets a checked or unchecked radio, and any other
     * type gets a chevron when inactive and no resource when active, so non-radio icons receive a
     * null active drawable.
     */
    private fun getIconResource(iconType: IconType, isActive: Boolean): Int? {
        return when (iconType) {
            IconType.RADIO -> {
                when {
                    isActive -> R.drawable.ic_action_radiocheck
                    else -> R.drawable.ic_action_radiouncheck
                }
            }
            else -> {
                val iconRes: Int? = when {
                    isActive -> null
                    else -> R.drawable.ic_chevron_right
                }
                iconRes
            }
        }
    }

    override fun getModelClass(): KClass<LinkNavigatorModel> {
        return LinkNavigatorModel::class
    }

    override fun createView(context: Context): LinkNavigator {
        this.context = context
        return LinkNavigator(context, styleSheet)
    }

    override fun bind(view: LinkNavigator, model: LinkNavigatorModel) {

        val text = model.text
        if (text != null) {
            view.setText(text, model.deemphasizedText)
        }

        bindStyle(view, model)

        // Which branch runs depends on the view's current clickable flag; non-clickable views lose
        // any earlier listener, and a missing viewReferenceId is sent as an empty string.
        when (view.isClickable) {
            true -> view.setOnClickListener {
                model.isActive = !model.isActive
                view.setIconState(model.isActive)
                brushUriClickListenerProvider.onClick(model.target, model.viewReferenceId.orEmpty(), model.targetType)
            }
            false -> view.setOnClickListener(null)
        }
    }
}
