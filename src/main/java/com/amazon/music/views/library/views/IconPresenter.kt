package com.amazon.music.views.library.views

import android.content.Context
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.amazon.music.views.library.R
import com.amazon.ui.foundations.views.BaseButton

/**
 * Shows a single icon on a button and skips restyling when the same icon type is set again.
 */
class IconPresenter(private var buttonView: BaseButton, private var buttonBuilder: BaseButton.StyleBuilder?, private var context: Context?) {

    /**
     * [drawableId]: Drawable icon resource Id specific to the type.
     * [resourceId] : Resource Id of the icon type to be set on the button view.
     */
    enum class IconType(val drawableId: Int, val resourceId: Int, val descriptionId: Int? = null) {
        DOWNLOAD_ICON(R.drawable.ic_action_download, R.id.download_button_icon),
        PLAY_ICON(R.drawable.ic_play_bauhaus, R.id.play_icon),
        OVERFLOW_ICON(R.drawable.ic_action_more, R.id.overflow_icon)
    }

    private var currentIconType: IconType? = null

    /**
     * Clearing the current type makes the next setIcon call reapply its style even for the same
     * type.
     */
    fun reset() {
        currentIconType = null
        buttonView.visibility = View.GONE
    }

    fun setIcon(iconType: IconType, styleBuilder: BaseButton.StyleBuilder) {
        if (currentIconType != iconType) {
            // Without a context, the icon drawable is not applied, but the id and visibility are
            // still updated.
            context?.let { context ->
                AppCompatResources.getDrawable(context, iconType.drawableId)?.let { drawable ->
                    styleBuilder.withIcon(drawable).applyStyle(buttonView)
                }
            }

            // The view id is swapped to match the icon type so lookups by id find this button for
            // the current type.
            buttonView.id = iconType.resourceId
            buttonView.contentDescription = buttonView.context.getString(iconType.drawableId)
            currentIconType = iconType
            buttonView.visibility = View.VISIBLE
        }
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        buttonView.setOnClickListener(onClickListener)
    }

    fun getCurrentIconType(): IconType? {
        return currentIconType
    }
}
