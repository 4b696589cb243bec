/*
 * A popup window that hosts a RefinementOverflowView and acts as its RefinementOverflowContainer,
 * so clicks and resets inside the view come back through the interface's default methods.
 * initStyleSheet should run first, to wire the view and read the drop-down offset. show then
 * displays a top-level filter list below an anchor.
 */
package com.amazon.mp3.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleOwner
import com.amazon.mp4.R
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.RefinementOverflowView

class RefinementOverflowPopupWindow(
    private val context: Context,
    override val refinementCallback: RefinementCallback
) : PopupWindow(context), RefinementOverflowContainer {

    private var offsetY = 0

    override var currentFilterCollection: FilterCollectionModel? = null
    override var singleCollectionModel: FilterCollectionModel? = null

    /**
     * Resolved from contentView, which init sets before anything else can read this property.
     */
    override val refinementOverflowView: RefinementOverflowView by lazy {
        contentView.findViewById<RefinementOverflowView>(R.id.overflow_view)
    }

    init {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.refinement_overflow_popup_window, null)
        contentView = layout
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.refinement_popup_window_background))
    }

    private fun initOverflowView(context: Context, styleSheet: StyleSheet) {
        // Only a LifecycleOwner context can back the adapter provider; for any other context the
        // overflow view is left uninitialized and the reset button gets no listener.
        if (context is LifecycleOwner) {
            refinementOverflowView.init(BaseViewModelAdapterProvider(context), styleSheet, this)
            refinementOverflowView.setResetButtonClickListener(this)
        }
    }

    fun initStyleSheet(styleSheet: StyleSheet) {
        initOverflowView(context, styleSheet)
        // offsetY stays 0 when the LARGE spacer is missing or when this method is never called.
        offsetY = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
    }

    fun show(filters: List<FilterModel>, title: String, anchor: View?) {
        refinementOverflowView.display(filters, title)
        // Clearing the drilled-in collection makes a later reset fall back to
        // singleCollectionModel.
        currentFilterCollection = null
        showAsDropDown(anchor, 0, offsetY)
    }
}
